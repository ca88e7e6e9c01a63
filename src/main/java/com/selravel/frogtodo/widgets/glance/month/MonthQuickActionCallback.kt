/*
 * Handles month-widget quick-action taps, chosen by an action-type string in the parameters. Only
 * refresh does work, reloading current-month state through MonthWidgetStateManager; the other
 * types do nothing. Each handled tap then redraws the widget, and any failure in the refresh or
 * the redraw leads to one more redraw.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

class MonthQuickActionCallback: ActionCallback {
    override suspend fun onAction(
        context: Context,
        id: GlanceId,
        parameters: ActionParameters
    ) {
        // A tap without an action type returns before any refresh or redraw happens.
        val actionType = parameters[actionTypeKey] ?: return
        
        try {
            when (actionType) {
                ACTION_VIEW_MODE -> {
                    // 暂无处理
                }
                
                ACTION_ADD_TODO -> {
                    // 暂无处理
                }

                ACTION_SETTINGS -> {
                    // 暂无处理
                }

                ACTION_REFRESH -> {
                    // 刷新当前数据
                     MonthWidgetStateManager.refreshCurrentMonth(context, id)
                }
            }
            
            // 尝试通过Glance API更新
            try {
                val widget = MonthGlanceWidget()
                widget.update(context, id)
            } catch (e: Exception) {
                // Rethrowing hands the failure to the outer catch, which redraws once more; if
                // that also throws, the exception leaves onAction.
                throw e
            }
        } catch (e: Exception) {
            // 出错时的兜底方案
            val widget = MonthGlanceWidget()
            widget.update(context, id)
        }
    }
    
    companion object {
        // 月视图
        val actionTypeKey = ActionParameters.Key<String>("action_type")
        val selectedDateKey = ActionParameters.Key<String>("selected_date")
        
        const val ACTION_VIEW_MODE = "view_mode"
        const val ACTION_ADD_TODO = "add_todo"
        const val ACTION_SETTINGS = "settings"
        const val ACTION_REFRESH = "refresh"
    }
}
