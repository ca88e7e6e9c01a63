/*
 * Draws the caption of the quick-actions bar: a blue remaining/total count followed by a gray
 * fixed label, both in caption style.
 */
package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 底部操作栏标题 - 显示未完成任务数/总数 - 蓝灰色（统一字体大小）
 */
@Composable
fun ColumnScope.TodoQuickActionsBarCaption(todos: List<TodoItem>, context: Context) {
    // Completed and deprecated items are both left out of the remaining count.
    val remainingCount = todos.count { !it.isCompleted && !it.isDeprecated }
    // Five items with two completed and one deprecated give 2/5, because the total counts every
    // item.
    val remainingText = "$remainingCount/${todos.size}"
    // 第一个数据（未完成/总数）- 蓝色，第二个数据（待完成）- 灰色（统一字体大小）
    Text(
        text = remainingText,
        style = GlanceTheme.getCaptionTextStyle(context).copy(
            color = ColorProvider(androidx.compose.ui.graphics.Color.Blue)
        )
    )
    Text(
        text = "待完成",
        style = GlanceTheme.getCaptionTextStyle(context).copy(
            color = ColorProvider(androidx.compose.ui.graphics.Color.Gray)
        )
    )
}
