package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.glance.GlanceId

suspend fun loadTodosForWidget(context: Context, id: GlanceId) {
    TodoWidgetStateManager.loadTodos(context, id)
}
