/*
 * Handles taps on a schedule widget that change which day it shows. onAction reads the action type
 * and the current date from the action parameters, then works out the new date. It stores that
 * date per widget in the home_widget shared data and has ScheduleWidgetStateManager reload that
 * day. After that it calls redrawScheduleWidgets. Any failure along this path is reported as a
 * toast instead of being thrown.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.selravel.frogtodo.MainActivity
import es.antonborri.home_widget.HomeWidgetPlugin
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 日程小组件时间导航回调
 * 
 * 处理日程时间切换操作：
 * - 前一天/后一天切换
 * - 返回今日
 * - 日期选择跳转
 * - 刷新时间
 */
class ScheduleTimeNavigationCallback : ActionCallback {
    
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // Without an action type the tap is ignored entirely, and no redraw happens.
        val actionType = parameters[actionTypeKey] ?: return
        // If the caller passed no current date, today's date in yyyy-MM-dd form is used.
        val currentDate = parameters[currentDateKey] ?: getCurrentDateString()
        val targetDate = parameters[targetDateKey]
        
        try {
            when (actionType) {
                ACTION_PREV_DAY -> {
                    // Day arithmetic goes through Calendar, so stepping back from the first of a
                    // month lands on the last day of the previous month.
                    val prevDate = adjustDate(currentDate, -1)
                    saveSelectedDate(context, glanceId, prevDate)
                    ScheduleWidgetStateManager.refreshSchedule(context, glanceId, prevDate)
                }
                
                ACTION_NEXT_DAY -> {
                    val nextDate = adjustDate(currentDate, 1)
                    saveSelectedDate(context, glanceId, nextDate)
                    ScheduleWidgetStateManager.refreshSchedule(context, glanceId, nextDate)
                }
                
                ACTION_TODAY -> {
                    val todayDate = getCurrentDateString()
                    saveSelectedDate(context, glanceId, todayDate)
                    ScheduleWidgetStateManager.refreshSchedule(context, glanceId, todayDate)
                    
                    // The toast runs in a separate GlobalScope coroutine, so onAction returns
                    // without waiting for it.
                    GlobalScope.launch {
                        showScheduleToast(context, "已切换至今日")
                    }
                }
                
                ACTION_REFRESH_TIME -> {
                    // Refresh reloads the same date and does not write the saved selection.
                    ScheduleWidgetStateManager.refreshSchedule(context, glanceId, currentDate)
                    
                    GlobalScope.launch {
                        showScheduleToast(context, "日程已刷新")
                    }
                }
                
                ACTION_GOTO_DATE -> {
                    // A missing or empty target date opens the app's date picker instead of
                    // jumping.
                    if (targetDate != null && targetDate.isNotEmpty()) {
                        saveSelectedDate(context, glanceId, targetDate)
                        ScheduleWidgetStateManager.refreshSchedule(context, glanceId, targetDate)
                    } else {
                        // 打开应用进行日期选择
                        val intent = Intent(context, MainActivity::class.java).apply {
                            action = "es.antonborri.home_widget.action.LAUNCH"
                            data = Uri.parse("frogtodoWidget://datePicker?currentDate=$currentDate")
                            // NEW_TASK is needed because the activity is started from a
                            // non-Activity context.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        context.startActivity(intent)
                    }
                }
            }
            // This runs after every branch, including the one that launched the app and unknown
            // action types that match no branch.
            redrawScheduleWidgets(context)
        } catch (e: Exception) {
            GlobalScope.launch {
                showScheduleToast(context, "时间导航失败: ${e.message}")
            }
        }
    }
    
    private fun adjustDate(dateString: String, daysToAdd: Int): String {
        return try {
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
            val calendar = java.util.Calendar.getInstance()
            // A null parse result falls back to now, while a ParseException sends the catch block
            // back to today.
            calendar.time = sdf.parse(dateString) ?: java.util.Date()
            calendar.add(java.util.Calendar.DATE, daysToAdd)
            sdf.format(calendar.time)
        } catch (e: Exception) {
            getCurrentDateString()
        }
    }
    
    private fun getCurrentDateString(): String {
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
        return sdf.format(java.util.Calendar.getInstance().time)
    }
    
    /**
     * The key embeds the GlanceId's string form, so each widget instance keeps its own selected
     * date. Write errors are swallowed so the refresh still runs.
     */
    private fun saveSelectedDate(context: Context, glanceId: GlanceId, date: String) {
        try {
            val widgetData = HomeWidgetPlugin.getData(context)
            val key = "schedule_selected_date_$glanceId"
            widgetData.edit().putString(key, date).apply()
        } catch (_: Exception) {
            // 忽略保存错误
        }
    }
    
    companion object {
        // Action 常量
        const val ACTION_PREV_DAY = "prev_day"
        /**
         * These strings are matched in onAction's when. Any other value skips every branch.
         */
        const val ACTION_NEXT_DAY = "next_day"
        const val ACTION_TODAY = "today"
        const val ACTION_REFRESH_TIME = "refresh_time"
        const val ACTION_GOTO_DATE = "goto_date"
        
        // 参数键
        val actionTypeKey = ActionParameters.Key<String>("action_type")
        /**
         * Expected in yyyy-MM-dd, the same pattern adjustDate parses.
         */
        val currentDateKey = ActionParameters.Key<String>("current_date")
        val targetDateKey = ActionParameters.Key<String>("target_date")
    }
}
