/*
 * Renders the empty-schedule placeholder inside the caller's Glance column: a 32sp emoji, a
 * message in the theme body style, and a gray caption, separated by two spacers. The emoji and the
 * message both switch on whether widget.isToday accepts selectedDate, so today reads differently
 * from other days.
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
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/** Column content shown when the selected day has no schedule entries. */
private class EmptyScheduleContentColumn(
    private val widget: ScheduleGlanceWidget,
    private val selectedDate: String,
    private val context: Context
) {

    @Composable
    fun invoke(scope: ColumnScope) {
        // isToday is called here and again for the message with the same selectedDate, so the
        // emoji and wording agree whenever isToday is stable within one render.
        Text(
            text = if (widget.isToday(selectedDate)) "🌅" else "📅",
            style = TextStyle(fontSize = 32.sp)
        )
        Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
        Text(
            text = if (widget.isToday(selectedDate)) "今日暂无安排" else "当日无安排",
            style = GlanceTheme.getBodyTextStyle(context)
        )
        Spacer(modifier = GlanceModifier.height(4.dp))
        Text(
            text = "点击添加日程",
            style = GlanceTheme.getCaptionTextStyle(context).copy(color = ColorProvider(Color.Gray))
        )
    }
}
