/*
 * Renders the header title column. The category title appears in white title style, and a
 * task-count caption appears below it only for a Success state.
 */
package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 标题列
 */
@Composable
fun ColumnScope.TodoWidgetHeaderTitleColumn(
    categoryTitle: String,
    context: Context,
    state: TodoWidgetState
) {
    Text(
        text = categoryTitle,
        style = GlanceTheme.getTitleTextStyle(context).copy(
            color = ColorProvider(androidx.compose.ui.graphics.Color.White)
        )
    )
    if (state is TodoWidgetState.Success) {
        // The count is the full list size, including completed items. 0xCCFFFFFF is white at about
        // 80% opacity.
        Text(
            text = "${state.todos.size}个任务",
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = ColorProvider(androidx.compose.ui.graphics.Color(0xCCFFFFFF))
            )
        )
    }
}
