/*
 * Draws the placeholder stacked into a column when the compact schedule widget has nothing to
 * list: an emoji chosen by the date, a 4dp gap, then a "no arrangements" line and a smaller gray
 * "tap to add" hint.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

private class CompactEmptyContentColumn(
    private val widget: CompactScheduleGlanceWidget,
    private val selectedDate: String,
    private val context: Context
) {
    @Composable
    fun ColumnScope.invoke() {
        // The sunrise emoji appears only when the widget reports selectedDate as today; any other
        // date, past or future, gets the calendar emoji.
        Text(
            text = if (widget.isToday(selectedDate)) "🌅" else "📅",
            style = TextStyle(fontSize = 20.sp)
        )

        Spacer(modifier = GlanceModifier.height(4.dp))

        Text(
            text = "暂无安排",
            style = GlanceTheme.getCaptionTextStyle(context)
        )

        // Copies the shared caption style but switches to gray at 9sp, so the hint reads as
        // secondary to the line above.
        Text(
            text = "点击添加",
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = androidx.glance.unit.ColorProvider(Color.Gray),
                fontSize = 9.sp
            )
        )
    }
}
