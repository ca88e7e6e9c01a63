/*
 * Shows two caption texts for the quick actions bar inside a ColumnScope: an active-over-total
 * count in blue, followed by a fixed gray label.
 */
package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * Counts display for quick actions bar.
 */
internal class TodoQuickActionsBarCounts(
    private val todos: List<TodoItem>,
    private val context: Context
) {
    @Composable
    fun ColumnScope.invoke() {
        val activeCount = todos.count { !it.isCompleted && !it.isDeprecated }
        val total = todos.size

        Text(
            text = "$activeCount/$total",
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = ColorProvider(Color.Blue)
            )
        )
        Text(
            text = "待完成",
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = ColorProvider(Color.Gray)
            )
        )
    }
}
