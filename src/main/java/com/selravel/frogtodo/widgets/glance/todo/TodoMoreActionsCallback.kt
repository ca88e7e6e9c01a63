/*
 * Toggles a per-widget "more" menu flag. The callback stores a boolean under more_menu_visible_
 * plus the widget id in the HomeWidget preferences, then refreshes the widget so it is redrawn
 * after the flag changes. Show and hide differ only in the value written.
 */
package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import es.antonborri.home_widget.HomeWidgetPlugin

/**
 * 更多操作的ActionCallback，专门处理更多菜单的显示和隐藏
 */
class TodoMoreActionsCallback : ActionCallback {
    
    companion object {
        val actionTypeKey = ActionParameters.Key<String>("action_type")
        val widgetIdKey = ActionParameters.Key<String>("widget_id")
        
        // 操作类型常量
        const val ACTION_HIDE_MORE = "hide_more"
        const val ACTION_SHOW_MORE = "show_more"

    }
    
    /**
     * 保存更多菜单状态到HomeWidget存储
     */
    private fun saveMoreMenuState(context: Context, widgetId: String, visible: Boolean) {
        try {
            // apply() writes to disk asynchronously, but the in-memory preferences already hold
            // the new value when the refresh runs; any write failure is swallowed.
            val prefs = HomeWidgetPlugin.getData(context)
            prefs.edit()
                .putBoolean("more_menu_visible_$widgetId", visible)
                .apply()
        } catch (e: Exception) {
            // 保存失败时忽略
        }
    }
    
    override suspend fun onAction(
        context: Context,
        id: GlanceId,
        parameters: ActionParameters
    ) {
        // A missing action type changes nothing, and a missing widget id falls back to the
        // GlanceId's string form, which then becomes part of the key.
        val actionType = parameters[actionTypeKey] ?: return
        val widgetId = parameters[widgetIdKey] ?: id.toString()
        
        try {
            // Unknown action types skip both the save and the refresh.
            when (actionType) {
                ACTION_SHOW_MORE -> {
                    // 显示更多菜单
                    saveMoreMenuState(context, widgetId, true)
                    TodoWidgetStateManager.refreshTodos(context, id)
                }
                ACTION_HIDE_MORE -> {
                    // 隐藏更多菜单
                    saveMoreMenuState(context, widgetId, false)
                    TodoWidgetStateManager.refreshTodos(context, id)
                }
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }
}
