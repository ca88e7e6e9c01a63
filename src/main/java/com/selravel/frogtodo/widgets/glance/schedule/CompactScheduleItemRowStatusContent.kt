/*
 * Renders one status glyph for a schedule row in white 9sp caption text: a check mark for a
 * completed item, a cross for a deprecated one, and an empty string otherwise.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 精简日程列表小组件 - 日程行状态内容组件
 */
internal class CompactScheduleItemRowStatusContent(
    private val schedule: ScheduleItem,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        Text(
            text = when {
                // Completion is tested first, so an item flagged both completed and deprecated
                // shows the check mark; plain items still emit an empty Text.
                schedule.isCompleted -> "✓"
                schedule.isDeprecated -> "✕"
                else -> ""
            },
            style = GlanceTheme.getCaptionTextStyle(
                context = context
            ).copy(
                color = ColorProvider(Color.White),
                fontSize = 9.sp
            )
        )
    }
}
