/*
 * Builds the left column of a schedule row, with the time text on top and an 8dp status dot below.
 * Both are colored from the item's flags and its upcoming and past-due checks. The two color
 * choices test these states in different orders, so the text and the dot can disagree.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.appwidget.cornerRadius
import androidx.glance.layout.Box
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 日程项Widget时间列
 * 显示日程时间和状态指示器
 */
internal class ScheduleItemRowTimeColumn(
    private val schedule: ScheduleItem,
    private val context: Context
) {

    @Composable
    fun ColumnScope.Content() {
        // 时间
        Text(
            text = schedule.getTimeText(),
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = ColorProvider(
                    when {
                        // Deprecated is not tested here, so a deprecated item takes the upcoming,
                        // past-due or in-progress text color. For example, an item that is
                        // deprecated and upcoming gets blue text but a gray dot.
                        schedule.isCompleted -> Color.Gray
                        schedule.isUpcoming() -> Color(0xFF2196F3) // 未开始-蓝色
                        schedule.isPastDue() && !schedule.isCompleted -> Color.Red // 过期-红色
                        else -> Color(0xFF333333) // 进行中-深灰黑
                    }
                ),
                textAlign = TextAlign.Center
            )
        )

        // 状态指示器
        Box(
            modifier = GlanceModifier
                .size(8.dp)
                .background(
                    ColorProvider(
                        when {
                            // Completed wins over every other state, so a completed item that is
                            // also past due shows a green dot with gray time text.
                            schedule.isCompleted -> Color(0xFF4CAF50) // 已完成-绿色
                            schedule.isDeprecated -> Color.Gray // 已弃用-灰色
                            schedule.isUpcoming() -> Color.Blue // 未开始-蓝色
                            schedule.isPastDue() -> Color.Red // 过期-红色
                            else -> Color(0x80808080) // 进行中-半透明灰
                        }
                    )
                )
                .cornerRadius(4.dp)
        ) {}
    }
}
