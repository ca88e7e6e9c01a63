package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.selravel.frogtodo.TodoDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TodoStatusCallback : ActionCallback {

    /**
     * The widget must put one of these four strings under actionTypeKey. Any other value matches
     * no branch, so nothing is written, but the widget is still refreshed.
     */
    companion object {
        const val ACTION_DEPRECATE = "deprecate"
        const val ACTION_COMPLETE = "complete"
        const val ACTION_UNCOMPLETE = "uncomplete"
        const val ACTION_RESTORE = "restore"

        val todoIdKey = ActionParameters.Key<String>("todo_id")
        val actionTypeKey = ActionParameters.Key<String>("action_type")
        val categoryIdKey = ActionParameters.Key<String>("category_id")
    }

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        val todoId = parameters[todoIdKey] ?: return
        val actionType = parameters[actionTypeKey] ?: return
        val categoryId = parameters[categoryIdKey]

        try {
            when (actionType) {
                ACTION_DEPRECATE -> {
                    // runCatching turns an error thrown by updateDeprecatedState into a failed
                    // Result. This branch then shows the failure toast and still reaches the
                    // refresh, instead of jumping to the catch below.
                    runCatching { TodoDatabase.getInstance().updateDeprecatedState(todoId, true) }.let { result ->
                        GlobalScope.launch {
                            if (result.isSuccess) {
                                showToast(context, "任务已放弃")
                            } else {
                                showToast(context, "操作失败")
                            }
                        }
                    }
                }
                ACTION_COMPLETE -> {
                    // The Result comes back through a callback. The toast is launched on
                    // GlobalScope, so it is not cancelled when onAction returns.
                    TodoDatabase.updateTodoCompleteNative(todoId, true) { result ->
                        GlobalScope.launch {
                            if (result.isSuccess) {
                                showToast(context, "任务完成")
                            } else {
                                showToast(context, "操作失败")
                            }
                        }
                    }
                }
                ACTION_UNCOMPLETE -> {
                    TodoDatabase.updateTodoCompleteNative(todoId, false) { result ->
                        GlobalScope.launch {
                            if (result.isSuccess) {
                                showToast(context, "已取消完成")
                            } else {
                                showToast(context, "操作失败")
                            }
                        }
                    }
                }
                ACTION_RESTORE -> {
                    TodoDatabase.restoreTodoDeprecatedNative(todoId) { result ->
                        GlobalScope.launch {
                            if (result.isSuccess) {
                                showToast(context, "任务已恢复")
                            } else {
                                showToast(context, "操作失败")
                            }
                        }
                    }
                }
            }
            // The database calls above are done when they return: the widget redraws its category.
            TodoWidgetStateManager.refreshTodos(context, glanceId)
        } catch (e: Exception) {
            // If the exception has no message, the string template prints "null" in the toast.
            GlobalScope.launch {
                showToast(context, "操作异常: ${e.message}")
            }
        }
    }
}
