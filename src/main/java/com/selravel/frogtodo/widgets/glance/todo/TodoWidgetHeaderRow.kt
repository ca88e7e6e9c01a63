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
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 待办事项标题行组件
 *
 * 标题行包含：
 * - 左侧：快速添加按钮（+）
 * - 中间：分类标题和任务统计
 * - 右侧：刷新按钮和设置按钮
 */
@Composable
fun RowScope.TodoWidgetHeaderRow(
    context: Context,
    categoryId: String,
    categoryTitle: String,
    state: TodoWidgetState
) {
    // 左侧：快速添加按钮
    Box(
        modifier = GlanceModifier
            .size(32.dp)
            .clickable(actionRunCallback<TodoQuickActionCallback>(createTodoQuickAction("add_todo", categoryId)))
            .background(ColorProvider(Color(0x33FFFFFF)))
            .cornerRadius(GlanceTheme.smallRadius),
        contentAlignment = Alignment.Center
    ) {
        // The plus sign is plain text, not an icon. It uses the body style with its colour forced
        // to white so it stays readable on the translucent white button.
        Text(
            text = "+",
            style = GlanceTheme.getBodyTextStyle(context).copy(
                color = ColorProvider(Color.White)
            )
        )
    }

    // This is a fixed gap before the title column, which fills whatever width the buttons leave
    // through defaultWeight.
    Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))

    // 中间：分类标题和统计
    Column(
        modifier = GlanceModifier
            .defaultWeight()
            .clickable(actionRunCallback<TodoQuickActionCallback>(createTodoQuickAction("category", categoryId)))
    ) {
        // The title is shown for every state, so loading and error states still show the category
        // name.
        Text(
            text = categoryTitle,
            style = GlanceTheme.getTitleTextStyle(context).copy(
                color = ColorProvider(Color.White)
            )
        )

        if (state is TodoWidgetState.Success) {
            Text(
                text = "${state.todos.size}个任务",
                style = GlanceTheme.getCaptionTextStyle(context).copy(
                    color = ColorProvider(Color(0xCCFFFFFF))
                )
            )
        }
    }

    // 右侧：刷新按钮
    Box(
        modifier = GlanceModifier
            .size(32.dp)
            .clickable(actionRunCallback<TodoQuickActionCallback>(createTodoQuickAction("refresh", categoryId)))
            .background(ColorProvider(Color(0x33FFFFFF)))
            .cornerRadius(GlanceTheme.smallRadius),
        contentAlignment = Alignment.Center
    ) {
        // There is no spacer before this button, so it sits directly against the title column.
        Text(
            text = "↻",
            style = GlanceTheme.getBodyTextStyle(context).copy(
                color = ColorProvider(Color.White)
            )
        )
    }

    // This gap separates only the refresh and settings buttons.
    Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))

    // 设置按钮
    Box(
        modifier = GlanceModifier
            .size(32.dp)
            .clickable(actionRunCallback<TodoQuickActionCallback>(createTodoQuickAction("settings", categoryId)))
            .background(ColorProvider(Color(0x33FFFFFF)))
            .cornerRadius(GlanceTheme.smallRadius),
        contentAlignment = Alignment.Center
    ) {
        // The settings button uses the same size, background and radius as the other two buttons.
        Text(
            text = "⋯",
            style = GlanceTheme.getBodyTextStyle(context).copy(
                color = ColorProvider(Color.White)
            )
        )
    }
}
