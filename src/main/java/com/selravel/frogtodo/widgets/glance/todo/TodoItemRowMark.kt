package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

class TodoItemRowMark(
    private val todo: TodoItem,
    private val context: Context
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = when {
                // Completed is tested first, so an item that is both completed and deprecated
                // shows the check, not the cross.
                todo.isCompleted -> "✓"
                todo.isDeprecated -> "✕"
                else -> ""
            },
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = ColorProvider(Color.White)
            )
        )
    }
}
