package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.GlanceModifier
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

internal class TodoItemRowDetails(
    private val todo: TodoItem,
    private val context: Context,
    private val widget: TodoGlanceWidget
) {
    @Composable
    operator fun invoke(row: RowScope) {
        // A priority of 0 or below shows no tag. A priority of 3 becomes "P3", coloured by
        // getPriorityColor, which also receives the category colour.
        if (todo.priority > 0) {
            Text(
                text = "P${todo.priority}",
                style = GlanceTheme.getCaptionTextStyle(context).copy(
                    color = ColorProvider(widget.getPriorityColor(todo.priority, todo.categoryColor))
                )
            )
            Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
        }

        if (!todo.categoryName.isNullOrEmpty()) {
            Text(
                text = todo.categoryName,
                style = GlanceTheme.getCaptionTextStyle(context).copy(
                    color = ColorProvider(Color.Gray)
                )
            )
            Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
        }

        // A null date shows nothing, and so does an empty formatted string. A shown date turns red
        // when isDueSoon is true. As the last item, it has no trailing spacer.
        todo.dueDate?.let { dueDate ->
            val dueDateText = widget.formatDueDate(dueDate)
            if (dueDateText.isNotEmpty()) {
                Text(
                    text = dueDateText,
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(
                            if (widget.isDueSoon(dueDate)) Color.Red else Color.Gray
                        )
                    )
                )
            }
        }
    }
}
