package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

class TodoListMoreLabel(
    private val todos: List<TodoItem>,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "查看更多 (${todos.size - 4})",
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = ColorProvider(Color.Blue)
            )
        )
    }
}
