package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.glance.GlanceId

/**
 * 加载指定Widget实例的月视图数据
 * 
 * @param context 应用上下文
 * @param glanceId Widget实例ID
 */
internal suspend fun loadWidgetMonthData(
    context: Context,
    glanceId: GlanceId
) {
    // Only delegates to the shared state manager; no loading logic lives here.
    MonthWidgetStateManager.loadMonthData(context, glanceId)
}
