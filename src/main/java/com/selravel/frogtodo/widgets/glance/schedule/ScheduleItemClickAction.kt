/*
 * Handles a widget tap by asking ScheduleWidgetStateManager.refreshSchedule to refresh the tapped
 * widget.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

/**
 * 日程项点击操作处理
 */
class ScheduleItemClickAction : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // If the first refresh throws, it is called once more. An exception from that second call
        // propagates out of onAction.
        try {
            // 刷新widget数据
            ScheduleWidgetStateManager.refreshSchedule(context, glanceId)
        } catch (e: Exception) {
            // 刷新widget数据
            ScheduleWidgetStateManager.refreshSchedule(context, glanceId)
        }
    }
}
