/*
 * Handles the month widget's refresh action by reloading current-month state and then redrawing
 * the widget. The action parameters are never read, so every tap does the same thing.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

/**
 * 月视图小组件刷新回调
 */
class MonthRefreshCallback : ActionCallback {
    override suspend fun onAction(
        context: Context,
        id: GlanceId,
        parameters: ActionParameters
    ) {
        try {
            // 刷新月视图数据
            MonthWidgetStateManager.refreshCurrentMonth(context,id)
            
            // 更新小组件显示
            val widget = MonthGlanceWidget()
            widget.update(context, id)
        } catch (e: Exception) {
            // 错误处理
            val widget = MonthGlanceWidget()
            // Runs when the refresh or the first redraw throws; if this second redraw also fails,
            // the exception escapes onAction.
            widget.update(context, id)
        }
    }
}
