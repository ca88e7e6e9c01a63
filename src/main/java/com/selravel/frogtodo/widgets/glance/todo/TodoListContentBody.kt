package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.MainActivity
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * Body section of the todo list content.
 */
internal class TodoListContentBody(
    private val todos: List<TodoItem>,
    private val widget: TodoGlanceWidget,
    private val context: Context,
    private val id: GlanceId
) {
    @Composable
    fun ColumnScope.invoke() {
        // Show up to 4 todos
        val displayTodos = todos.take(4)

        // take(4) keeps the list order and shows all items when there are fewer than four. An
        // empty list draws no rows, but the spacer and the bar still appear.
        for (todo in displayTodos) {
            widget.TodoItemRow(context, todo)
        }

        Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))

        // Quick actions bar
        widget.TodoQuickActionsBar(context, todos, id)

        // Show "more" indicator if needed
        if (todos.size > 4) {
            Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))

            // Tapping anywhere across the full width opens MainActivity.
            Box(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .clickable(actionStartActivity(Intent(context, MainActivity::class.java))),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "查看更多 (${todos.size - 4})",
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(Color.Blue)
                    )
                )
            }
        }
    }
}
