package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

/**
 * TODO快速记录小部件的数据刷新回调处理类
 */
class TodoRefreshCallback : ActionCallback {
    override suspend fun onAction(context: Context, id: GlanceId, parameters: ActionParameters) {
        // 清除现有缓存并刷新数据
        TodoWidgetStateManager.clearCache(context, id)
        // Clearing runs first, so the refresh starts from an empty cache; no category id is
        // passed.
        TodoWidgetStateManager.refreshTodos(context, id)
    }
}
