package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * Composable content for a single todo item row in Glance.
 */
internal class TodoItemRowContent(
    private val todo: TodoItem,
    private val context: Context,
    private val widget: TodoGlanceWidget
) {
    @Composable
    fun RowScope.invoke() {
        // Checkbox
        Box(
            modifier = GlanceModifier
                .size(20.dp)
                .clickable(
                    actionRunCallback<TodoStatusCallback>(
                        createTodoStatusAction(
                            todo.id,
                            if (todo.isCompleted) "uncomplete" else "complete"
                        )
                    )
                )
                .background(
                    when {
                        todo.isCompleted -> ColorProvider(GlanceTheme.getPrimaryColor(context))
                        todo.isDeprecated -> ColorProvider(Color.Gray)
                        else -> ColorProvider(Color(0x4D808080))
                    }
                )
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            // The widget supplies the checkmark content, which is centered in the 20dp box.
            widget.TodoItemRowCheckmark(todo, context)
        }

        Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))

        // Priority indicator
        if (todo.priority > 0 && !todo.isCompleted && !todo.isDeprecated) {
            Box(
                modifier = GlanceModifier
                    .width(3.dp)
                    .height(24.dp)
                    .background(ColorProvider(widget.getPriorityColor(todo.priority, todo.categoryColor)))
                    .cornerRadius(1.dp)
            ) {}
            // This spacer sits inside the condition, so no gap is left when the bar is absent.
            Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
        }

        // Content
        Column(
            modifier = GlanceModifier.defaultWeight()
        ) {
            Text(
                text = todo.title,
                style = GlanceTheme.getBodyTextStyle(context).copy(
                    color = when {
                        todo.isDeprecated -> ColorProvider(Color.Gray)
                        todo.isCompleted -> ColorProvider(Color(0xB3808080))
                        else -> ColorProvider(Color(0xFF333333))
                    }
                ),
                maxLines = 2
            )

            // Show due date and category if available
            if (todo.priority > 0 || todo.dueDate != null || todo.categoryName != null) {
                Spacer(modifier = GlanceModifier.height(2.dp))

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The widget fills this centered row with the detail content.
                    widget.TodoItemRowDetails(todo, context)
                }
            }
        }

        // More actions button
        Box(
            modifier = GlanceModifier
                .size(24.dp)
                .clickable(
                    actionRunCallback<TodoMoreActionsCallback>(
                        createTodoMoreAction("show_more", todo.id)
                    )
                )
                .background(ColorProvider(Color(0x33808080)))
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "⋮",
                style = GlanceTheme.getCaptionTextStyle(context).copy(
                    color = ColorProvider(Color.Gray)
                )
            )
        }
    }
}
