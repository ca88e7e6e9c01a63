/*
 * Suspending entry point that hands schedule loading for one widget id and date to
 * ScheduleWidgetStateManager.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.glance.GlanceId

/**
 * 加载日程数据
 */
suspend fun loadWidgetSchedules(
    context: Context, id: GlanceId,
    selectedDate: String
) {
    ScheduleWidgetStateManager.loadSchedules(context, id, selectedDate)
}
