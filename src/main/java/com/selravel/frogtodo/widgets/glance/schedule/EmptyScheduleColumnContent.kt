/*
 * Fills a column with the empty-schedule placeholder: an emoji, a message, and a gray hint to add
 * a schedule entry. The emoji and the message both depend on whether the widget treats
 * selectedDate as today. The class is passed as a ColumnScope content block, so the parent Column
 * lays these rows out top to bottom.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 空日程状态的Column内容生成lambda
 */
class EmptyScheduleColumnContent(
    private val widget: ScheduleGlanceWidget,
    private val selectedDate: String,
    private val context: Context
) : @Composable (androidx.glance.layout.ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: androidx.glance.layout.ColumnScope) {
        // Picks the emoji from the widget's isToday answer, so it matches the message chosen below
        // for the same date.
        Text(
            text = if (widget.isToday(selectedDate)) "🌅" else "📅",
            style = TextStyle(fontSize = 32.sp)
        )
        // Uses the theme's small padding here but a fixed 4.dp below, so the two gaps can differ
        // in size.
        Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
        // Asks isToday again for the same date, so the emoji and the message stay in step.
        Text(
            text = if (widget.isToday(selectedDate)) "今日暂无安排" else "当日无安排",
            style = GlanceTheme.getBodyTextStyle(context)
        )
        Spacer(modifier = GlanceModifier.height(4.dp))
        // Keeps the caption style and only turns its color gray, so the hint looks weaker than the
        // message above.
        Text(
            text = "点击添加日程",
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = androidx.glance.unit.ColorProvider(
                    androidx.compose.ui.graphics.Color.Gray
                )
            )
        )
    }
}
