package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.glance.GlanceId

/**
 * 待办事项Widget内容加载器
 *
 * 负责加载待办事项数据
 */
class WidgetContentLoader(
    private val context: Context,
    private val id: GlanceId
) {

    suspend fun load() {
        TodoWidgetStateManager.loadTodos(context, id)
    }
}
