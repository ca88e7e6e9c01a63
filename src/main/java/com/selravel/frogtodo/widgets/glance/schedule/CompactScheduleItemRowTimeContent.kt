/*
 * Renders a schedule row's time column: the compact time text from
 * CompactScheduleGlanceWidgetKt.getCompactTimeText, then a small round status dot. Both pick a
 * color from the item's flags in a fixed order, but the text ignores isDeprecated while the dot
 * checks it second, so the two colors can disagree.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Box
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 精简日程列表小组件 - 日程行时间内容组件
 */
internal class CompactScheduleItemRowTimeContent(
    private val schedule: ScheduleItem,
    private val context: Context
) {
    @Composable
    operator fun invoke(
        columnScope: ColumnScope
    ) {
        Text(
            text = CompactScheduleGlanceWidgetKt.getCompactTimeText(
                schedule
            ),
            style = GlanceTheme.getCaptionTextStyle(
                context = context
            ).copy(
                color = when {
                    // First match wins: completed is gray whatever the timing, then upcoming is
                    // blue, then past due is red, else dark gray; for example, a deprecated item
                    // that is past due gets red text.
                    schedule.isCompleted -> ColorProvider(Color.Gray)
                    schedule.isUpcoming() -> ColorProvider(Color(0xFF2196F3))
                    schedule.isPastDue() && !schedule.isCompleted -> ColorProvider(Color.Red)
                    else -> ColorProvider(Color(0xFF333333))
                },
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
        )
        // A 6dp box with a 3dp corner radius, half its side, draws a circle. The order is
        // completed, deprecated, upcoming, past due, so a deprecated past-due item shows a gray
        // dot beside red text, and a completed deprecated item shows a green dot.
        Box(
            modifier = GlanceModifier
                .size(6.dp)
                .background(
                    ColorProvider(
                        when {
                            schedule.isCompleted -> Color(0xFF4CAF50)
                            schedule.isDeprecated -> Color.Gray
                            schedule.isUpcoming() -> Color.Blue
                            schedule.isPastDue() -> Color.Red
                            else -> Color(0x80808080.toInt())
                        }
                    )
                )
                .cornerRadius(3.dp)
        ) {}
    }
}
