/*
 * Handles a date tap on the compact schedule widget. For "select_date" it passes the widget's
 * stored selected date to a new ScheduleTimeNavigationCallback as a goto-date action.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

/**
 * 紧凑型日程小组件的日期点击: "select_date" 打开应用的日期选择, 以小组件当前所选日期为起点
 */
class ScheduleActionCallback : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // Any other value, or a missing one, matches no branch, so the tap does nothing.
        when (parameters[ActionParameters.Key<String>("action")]) {
            // goto_date without a target opens frogtodoWidget://datePicker?currentDate=<date>.
            "select_date" -> ScheduleTimeNavigationCallback().onAction(
                context, glanceId,
                createScheduleTimeNavigationAction(ScheduleTimeNavigationCallback.ACTION_GOTO_DATE, getSelectedDate(context, glanceId))
            )
        }
    }
}
