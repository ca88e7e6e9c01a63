package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.action.ActionCallback
import com.selravel.frogtodo.MainActivity

/**
 * 日程小组件快捷操作回调: 回到今日、在所选日期新增日程、打开小组件设置、查看当日全部日程
 */
class ScheduleQuickActionCallback : ActionCallback {
    companion object {
        val actionTypeKey = ActionParameters.Key<String>("action_type")
        val dateKey = ActionParameters.Key<String>("date")
        val timeKey = ActionParameters.Key<String>("time")

        const val ACTION_TODAY = "today"
        const val ACTION_ADD_SCHEDULE = "add_schedule"
        const val ACTION_SETTINGS = "settings"
        const val ACTION_VIEW_ALL = "view_all"
    }

    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // A tap without an action type is ignored.
        val actionType = parameters[actionTypeKey] ?: return
        // A missing date falls back to the date stored for this widget.
        val date = parameters[dateKey] ?: getSelectedDate(context, glanceId)
        // The time becomes a query suffix only when present: a time T gives "&time=T", and
        // otherwise nothing is appended.
        val time = parameters[timeKey]?.let { "&time=$it" } ?: ""
        // An action type that matches none of the four constants falls through every branch and
        // does nothing.
        when (actionType) {
            // The bottom bar's 今日 goes through the time navigation, which saves today and redraws.
            ACTION_TODAY -> ScheduleTimeNavigationCallback().onAction(
                context, glanceId, createScheduleTimeNavigationAction(ScheduleTimeNavigationCallback.ACTION_TODAY)
            )
            ACTION_ADD_SCHEDULE -> launchApp(context, "frogtodoWidget://todoInsert?date=$date$time")
            // The appWidgetId is the placed widget's own, as in the to-do widget's settings link.
            ACTION_SETTINGS -> launchApp(context, "frogtodoWidget://setting?appWidgetId=${GlanceAppWidgetManager(context).getAppWidgetId(glanceId)}&type=schedule")
            ACTION_VIEW_ALL -> launchApp(context, "frogtodoWidget://scheduleList?date=$date")
        }
    }

    /**
     * Starts MainActivity with the home_widget launch action and the link as its data.
     * FLAG_ACTIVITY_NEW_TASK is set because starting an activity from a context that is not an
     * Activity requires it.
     */
    private fun launchApp(context: Context, link: String) {
        context.startActivity(Intent(context, MainActivity::class.java).apply {
            action = "es.antonborri.home_widget.action.LAUNCH"
            data = Uri.parse(link)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }
}
