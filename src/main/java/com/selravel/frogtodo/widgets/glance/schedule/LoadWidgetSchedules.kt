/*
 * Suspending entry point that hands loading a widget's schedules for the selected date to
 * ScheduleWidgetStateManager.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.glance.GlanceId

suspend fun loadWidgetSchedules(
    context: Context,
    id: GlanceId,
    selectedDate: String
) {
    ScheduleWidgetStateManager.loadSchedules(context, id, selectedDate)
}
