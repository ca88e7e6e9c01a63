/*
 * Renders one tiny white caption-style glyph that marks a schedule item as completed or
 * deprecated, or empty text when it is neither.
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
 * 完成或作废标记
 */
internal class CompactScheduleItemMarkContent(
    val schedule: ScheduleItem,
    val context: Context
) {

    @Composable
    fun Content() {

        Text(
            text = when {
                // Completion is checked before deprecation, so an item flagged both shows the
                // check mark; an item flagged neither still emits a Text, just with empty content.
                schedule.isCompleted -> "✓"
                schedule.isDeprecated -> "✕"
                else -> ""
            },
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = ColorProvider(Color.White),
                fontSize = 9.sp
            )
        )
    }
}
