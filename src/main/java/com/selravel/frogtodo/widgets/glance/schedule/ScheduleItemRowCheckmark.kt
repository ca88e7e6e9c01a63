/*
 * Renders the small white status glyph for one schedule item, chosen from its completed and
 * deprecated flags.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 日程项Widget复选标记
 * 显示完成或弃用状态的标记
 */
internal class ScheduleItemRowCheckmark(
    private val schedule: ScheduleItem,
    private val context: Context
) {

    @Composable
    operator fun invoke() {
        Text(
            text = when {
                // Completed is checked first, so an item flagged both completed and deprecated
                // shows the completion mark, and an item with neither flag gets empty text.
                schedule.isCompleted -> "\u2713"
                schedule.isDeprecated -> "\u2715"
                else -> ""
            },
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = ColorProvider(Color.White)
            )
        )
    }
}
