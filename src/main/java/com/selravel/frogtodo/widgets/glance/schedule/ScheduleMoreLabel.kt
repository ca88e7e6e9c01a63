/*
 * Draws a blue caption with the number of schedules left unshown, computed as list size minus
 * maxItems.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

@Composable
fun ScheduleMoreLabel(
    schedules: List<ScheduleItem>,
    maxItems: Int,
    context: Context
) {
    // With seven schedules and maxItems 4, the count reads 3.
    Text(
        text = "查看更多 (${schedules.size - maxItems})",
        style = GlanceTheme.getCaptionTextStyle(context).copy(
            color = ColorProvider(Color.Blue)
        )
    )
}
