/*
 * Handles show-more, hide-more, settings and refresh taps on the month widget by reading
 * action_type from the tap's parameters; refresh first reuses MonthRefreshCallback with the same
 * parameters, and every non-null type ends with a MonthGlanceWidget update.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

/**
 * 处理"展开更多/收起/刷新/设置"的交互
 */
class MonthMoreActionsCallback : ActionCallback {
    companion object {
        val actionTypeKey = ActionParameters.Key<String>("action_type")
        const val ACTION_SETTINGS = "settings"
        const val ACTION_REFRESH = "refresh"
        const val ACTION_SHOW_MORE = "show_more"
        const val ACTION_HIDE_MORE = "hide_more"
    }

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // A tap without action_type returns here, before any update.
        val type = parameters[actionTypeKey] ?: return
        if (type == ACTION_REFRESH) {
            // 复用刷新逻辑
            MonthRefreshCallback().onAction(context, glanceId, parameters)
        }
        // 触发一次 Glance 重渲染
        MonthGlanceWidget().update(context, glanceId)
    }
}
