/*
 * Draws the time column of a compact schedule row, made of the compact time text colored by the
 * item's state and a small round status dot below it. Both parts query the same ScheduleItem flags
 * and methods, but in different orders. As a result, the text and the dot of one item can follow
 * different color rules. The Column that provides the scope stacks the text above the dot.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Box
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.unit.ColorProvider
import androidx.compose.ui.unit.sp
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 日程项时间列
 */
internal class CompactScheduleItemTimeContent(
    private val schedule: ScheduleItem,
    val context: Context
) {

    /**
     * Declared as a ColumnScope extension, so it can only be called from inside a Column, with an
     * instance of this class in scope.
     */
    @Composable
    fun ColumnScope.Content() {
        // 时间显示
        val timeText = CompactScheduleGlanceWidgetKt.getCompactTimeText(schedule)
        // The text color branches are tried in order: completed first, then upcoming, then past
        // due. Deprecation is never consulted here, so a deprecated item gets the same text color
        // an active one would.
        Text(
            text = timeText,
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = when {
                    schedule.isCompleted -> ColorProvider(Color.Gray)
                    schedule.isUpcoming() -> ColorProvider(Color(0xFF2196F3))
                    schedule.isPastDue() && !schedule.isCompleted -> ColorProvider(Color.Red)
                    else -> ColorProvider(Color(0xFF333333))
                },
                fontSize = 10.sp,
                textAlign = TextAlign.Center

            )
        )

        // 状态指示器
        Box(
            modifier = GlanceModifier
                .size(6.dp)
                .background(
                    ColorProvider(
                        when {
                            // Unlike the text, the dot checks deprecation right after completion.
                            // For example, a deprecated, past-due item gets red time text but a
                            // gray dot. A 6 dp box with a 3 dp corner radius is a circle, and its
                            // empty content leaves only the background visible.
                            schedule.isCompleted -> Color(0xFF4CAF50)
                            schedule.isDeprecated -> Color.Gray
                            schedule.isUpcoming() -> Color.Blue
                            schedule.isPastDue() -> Color.Red
                            else -> Color(0x80808080)
                        }
                    )
                )
                .cornerRadius(3.dp),
            content = {}
        )
    }
}
