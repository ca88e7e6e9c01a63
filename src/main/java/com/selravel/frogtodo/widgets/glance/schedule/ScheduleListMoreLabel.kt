/*
 * Shows a blue text, using the theme's caption style with only the color replaced, that gives how
 * many schedules lie beyond maxItems.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 显示"查看更多"标签，显示剩余日程数量
 */
class ScheduleListMoreLabel(
    private val schedules: List<ScheduleItem>,
    private val maxItems: Int,
    private val context: Context
) {
    @Composable
    fun Content() {
        // Expects schedules.size to exceed maxItems, as the caller above ensures; otherwise the
        // count shows zero or a negative number.
        Text(
            text = "查看更多 (${schedules.size - maxItems})",
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = ColorProvider(Color.Blue),
            )
        )
    }
}
