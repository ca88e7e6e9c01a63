/*
 * Renders the title column of a compact schedule row: a single-line title colored by deprecation
 * or completion, with an optional location line beneath it. The location line appears only for
 * items that are neither completed nor deprecated, so those rows show the title alone.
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

internal class CompactScheduleItemTitleContent(
    private val schedule: ScheduleItem,
    private val context: Context
) {
    @Composable
    fun ColumnScope.Content() {

        Text(
            text = schedule.title,
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = when {
                    // Deprecation is checked before completion, so an item flagged both gets plain
                    // gray, while a completed-only item gets its own separate gray shade.
                    schedule.isDeprecated -> ColorProvider(Color.Gray)
                    schedule.isCompleted -> ColorProvider(Color(0xB3808080))
                    else -> ColorProvider(Color(0xFF333333))
                }
            ),
            maxLines = 1
        )

        // 位置信息
        if (!schedule.location.isNullOrEmpty() && !schedule.isCompleted && !schedule.isDeprecated) {
            // Reached only when the location is non-null and non-empty and the item is still
            // active. The pin emoji is prepended directly, with no separating space.
            Text(
                text = "📍" + schedule.location,
                style = GlanceTheme.getCaptionTextStyle(context).copy(
                    color = ColorProvider(Color.Gray),
                    fontSize = 9.sp
                )
            )
        }
    }
}
