package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

/**
 * 待办事项点击的动作回调，触发小部件刷新
 */
class TodoItemClickAction : ActionCallback {

    override suspend fun onAction(
        context: Context,
        id: GlanceId,
        parameters: ActionParameters
    ) {
        // If the first refresh throws, the same call is made once more, and an exception from that
        // second call is not caught here.
        try {
            // 触发小部件刷新
            TodoWidgetStateManager.refreshTodos(context, id)
        } catch (e: Exception) {
            // 操作失败，刷新小部件以恢复显示
            TodoWidgetStateManager.refreshTodos(context, id)
        }
    }
}
