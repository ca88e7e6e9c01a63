/*
 * Renders a schedule row's title and, for items still active, a second line with the location. The
 * title color follows the item's state: one gray for deprecated items, another gray for completed
 * ones, and dark gray otherwise.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 精简日程列表小组件 - 日程行文本内容组件
 */
internal class CompactScheduleItemRowTextContent(
    private val schedule: ScheduleItem,
    private val context: Context
) {
    @Composable
    operator fun invoke(
        columnScope: ColumnScope
    ) {
        // maxLines = 1 stops a long title from wrapping onto more lines.
        Text(
            text = schedule.title,
            style = GlanceTheme.getCaptionTextStyle(
                context = context
            ).copy(
                color = when {
                    // Deprecated is tested before completed, so an item with both flags takes
                    // plain gray.
                    schedule.isDeprecated -> ColorProvider(Color.Gray)
                    schedule.isCompleted -> ColorProvider(Color(0xB3808080))
                    else -> ColorProvider(Color(0xFF333333))
                }
            ),
            maxLines = 1
        )
        // A null or empty location, or a completed or deprecated item, yields only the title line.
        if (!schedule.location.isNullOrEmpty() && !schedule.isCompleted && !schedule.isDeprecated) {
            Text(
                text = "📍${schedule.location}",
                style = GlanceTheme.getCaptionTextStyle(
                    context = context
                ).copy(
                    color = ColorProvider(Color.Gray),
                    fontSize = 9.sp
                )
            )
        }
    }
}
