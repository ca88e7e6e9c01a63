/*
 * Builds the Glance ActionParameters that the schedule widget callbacks read, and holds helpers
 * those callbacks share. Each builder pairs the target callback's keys with its arguments,
 * defaults any date to today's "yyyy-MM-dd" string, and adds an optional key only when its value
 * is non-null. getSelectedDate reads each widget instance's chosen date from HomeWidget shared
 * data, falling back to today. The toast and redraw helpers are suspend functions meant for
 * callbacks running in coroutines.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import android.widget.Toast
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.updateAll
import es.antonborri.home_widget.HomeWidgetPlugin
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 创建时间点击参数
 */
fun createScheduleItemClickAction(
    todoId: String,
    clickType: String = "detail",
    remindTime: String? = null
): ActionParameters {
    // Without remindTime the key is left out rather than stored as null, so the callback reading
    // remindTimeKey gets null when it is absent.
    return if (remindTime != null) {
        actionParametersOf(
            ScheduleItemClickCallback.todoIdKey to todoId,
            ScheduleItemClickCallback.clickTypeKey to clickType,
            ScheduleItemClickCallback.remindTimeKey to remindTime
        )
    } else {
        actionParametersOf(
            ScheduleItemClickCallback.todoIdKey to todoId,
            ScheduleItemClickCallback.clickTypeKey to clickType
        )
    }
}

/**
 * 创建快速操作参数
 */
fun createScheduleQuickAction(
    actionType: String,
    date: String = getCurrentDateString(),
    time: String? = null
): ActionParameters {
    // Same pattern as above: timeKey is present only when a time was passed.
    return if (time != null) {
        actionParametersOf(
            ScheduleQuickActionCallback.actionTypeKey to actionType,
            ScheduleQuickActionCallback.dateKey to date,
            ScheduleQuickActionCallback.timeKey to time
        )
    } else {
        actionParametersOf(
            ScheduleQuickActionCallback.actionTypeKey to actionType,
            ScheduleQuickActionCallback.dateKey to date
        )
    }
}

/**
 * 创建刷新参数
 */
fun createScheduleRefreshAction(date: String = getCurrentDateString()): ActionParameters {
    return actionParametersOf(
        ScheduleRefreshCallback.dateKey to date
    )
}

/**
 * 创建状态切换参数
 */
fun createScheduleStatusAction(
    todoId: String,
    actionType: String,
    date: String = getCurrentDateString()
): ActionParameters {
    return actionParametersOf(
        ScheduleStatusCallback.todoIdKey to todoId,
        ScheduleStatusCallback.actionTypeKey to actionType,
        ScheduleStatusCallback.dateKey to date
    )
}

/**
 * 创建时间导航参数
 */
fun createScheduleTimeNavigationAction(
    actionType: String,
    currentDate: String = getCurrentDateString(),
    targetDate: String? = null
): ActionParameters {
    // targetDate is optional; without it only the action type and current date reach the
    // navigation callback.
    return if (targetDate != null) {
        actionParametersOf(
            ScheduleTimeNavigationCallback.actionTypeKey to actionType,
            ScheduleTimeNavigationCallback.currentDateKey to currentDate,
            ScheduleTimeNavigationCallback.targetDateKey to targetDate
        )
    } else {
        actionParametersOf(
            ScheduleTimeNavigationCallback.actionTypeKey to actionType,
            ScheduleTimeNavigationCallback.currentDateKey to currentDate
        )
    }
}

/**
 * 获取当前日期字符串
 */
private fun getCurrentDateString(): String {
    // A new formatter is made on each call, so callers never share SimpleDateFormat's mutable
    // state; the default locale only affects digits, not the field order.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return dateFormat.format(Calendar.getInstance().time)
}

/**
 * 获取选中的日期
 */
fun getSelectedDate(context: Context, glanceId: GlanceId): String {
    return try {
        val prefs = HomeWidgetPlugin.getData(context)
        // The key embeds glanceId's string form, so each widget instance keeps its own date; both
        // the missing-key default and the null fallback give today.
        prefs.getString("schedule_selected_date_$glanceId", getCurrentDateString()) ?: getCurrentDateString()
    } catch (e: Exception) {
        getCurrentDateString()
    }
}

/**
 * 显示Toast消息
 */
suspend fun showScheduleToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {
    // Toasts need a Looper thread, so callbacks running on background dispatchers can still call
    // this.
    withContext(Dispatchers.Main) {
        Toast.makeText(context, message, duration).show()
    }
}

/**
 * 按名称读取字符串资源
 */
fun getString(context: Context, name: String): String =
    context.getString(context.resources.getIdentifier(name, "string", context.packageName))

/**
 * 重绘日程小组件: the shown date is read from the widget data, which no running composition
 * observes, so a callback that changes it draws both schedule widgets anew.
 */
suspend fun redrawScheduleWidgets(context: Context) {
    // The two updates run one after the other; the compact widget redraws only after the full one
    // finishes.
    ScheduleGlanceWidget().updateAll(context)
    CompactScheduleGlanceWidget().updateAll(context)
}
