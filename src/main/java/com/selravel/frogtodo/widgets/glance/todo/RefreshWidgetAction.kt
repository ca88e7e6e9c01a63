package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

/**
 * 刷新小组件动作回调
 */
class RefreshWidgetAction : ActionCallback {
    
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // Only the widget instance that was tapped is refreshed, identified by its glanceId.
        TodoWidgetStateManager.refreshTodos(context, glanceId)
    }
}
