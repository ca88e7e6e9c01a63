package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.selravel.frogtodo.TodoDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// 日程状态更新回调
class ScheduleStatusCallback : ActionCallback {

    /**
     * These keys and action strings are the values onAction matches against, so the tap parameters
     * must carry exactly these strings.
     */
    companion object {
        val todoIdKey = ActionParameters.Key<String>("todo_id")
        val actionTypeKey = ActionParameters.Key<String>("action_type")
        val dateKey = ActionParameters.Key<String>("date")

        /**
         * ACTION_COMPLETE and ACTION_MARK_DONE share one branch and both set completed to true.
         */
        const val ACTION_COMPLETE = "complete"
        const val ACTION_MARK_DONE = "mark_done"
        const val ACTION_DEPRECATE = "deprecate"
        const val ACTION_UNCOMPLETE = "uncomplete"
        const val ACTION_RESTORE = "restore"
    }

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // A missing id or action ends the call with no toast and no refresh.
        val todoId = parameters[todoIdKey] ?: return
        val action = parameters[actionTypeKey] ?: return
        // Without a date, the refresh targets today, formatted as yyyy-MM-dd.
        val date = parameters[dateKey] ?: getCurrentDateString()

        try {
            // An action string that matches no branch does nothing and shows no toast.
            when (action) {
                // 标记完成 - 设置completed为true
                ACTION_MARK_DONE, ACTION_COMPLETE -> {
                    TodoDatabase.updateTodoCompleteNative(todoId, true) { result ->
                        GlobalScope.launch {
                            when {
                                result.isSuccess -> {
                                    showScheduleToast(context, "日程完成")
                                    ScheduleWidgetStateManager.refreshSchedule(context, glanceId, date)
                                }
                                else -> showScheduleToast(context, "操作失败")
                            }
                        }
                    }
                }

                // 废弃
                ACTION_DEPRECATE -> {
                    // runCatching turns an exception from updateDeprecatedState into a failed
                    // Result, so the failure toast appears instead of the outer catch handling it.
                    runCatching { TodoDatabase.getInstance().updateDeprecatedState(todoId, true) }.let { result ->
                        GlobalScope.launch {
                            when {
                                result.isSuccess -> {
                                    showScheduleToast(context, "日程已取消")
                                    ScheduleWidgetStateManager.refreshSchedule(context, glanceId, date)
                                }
                                else -> showScheduleToast(context, "操作失败")
                            }
                        }
                    }
                }
                // 恢复 - 撤销废弃
                ACTION_RESTORE -> {
                    TodoDatabase.restoreTodoDeprecatedNative(todoId) { result ->
                        GlobalScope.launch {
                            when {
                                result.isSuccess -> {
                                    showScheduleToast(context, "日程已恢复")
                                    ScheduleWidgetStateManager.refreshSchedule(context, glanceId, date)
                                }
                                else -> showScheduleToast(context, "操作失败")
                            }
                        }
                    }
                }

                ACTION_UNCOMPLETE -> {
                    TodoDatabase.updateTodoCompleteNative(todoId, false) { result ->
                        GlobalScope.launch {
                            when {
                                result.isSuccess -> {
                                    showScheduleToast(context, "已取消完成")
                                    ScheduleWidgetStateManager.refreshSchedule(context, glanceId, date)
                                }
                                else -> showScheduleToast(context, "操作失败")
                            }
                        }
                    }
                }

            }
        } catch (e: Exception) {
            // Catches exceptions thrown while the database calls are being started; exceptions
            // thrown later inside the launched coroutines are not caught here.
            GlobalScope.launch {
                showScheduleToast(context, "操作异常: ${e.message}")
            }
        }
    }

    /**
     * Reads the clock and the default locale on every call, so the date follows the device's
     * current time zone.
     */
    private fun getCurrentDateString(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return dateFormat.format(Calendar.getInstance().time)
    }
}
