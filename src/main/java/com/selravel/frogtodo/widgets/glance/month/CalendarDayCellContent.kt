/*
 * Draws one day cell of the month widget: the day number, then up to three priority dots for that
 * day's items, and a "+N" count for any items beyond three. The number's color is picked by
 * checking today first, then whether the date is in the current month, and each branch has a light
 * and a dark variant read from ThemeHelper when the cell composes. Each dot's color is chosen from
 * the item's completed and deprecated flags first, then its priority, so the caller only supplies
 * the already-filtered list for this date.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.ThemeHelper
import com.selravel.frogtodo.widgets.glance.data.CalendarDate

@Composable
internal fun CalendarDayCellContent(
    date: CalendarDate,
    context: Context,
    todosForDate: List<MonthItem>
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // 日期数字
        Text(
            text = date.day.toString(),
            style = TextStyle(
                color = ColorProvider(
                    when {
                        // Today is tested before the month check, so today's number is white
                        // whether or not the date is in the current month and in either theme.
                        date.isToday -> Color.White
                        date.isCurrentMonth -> if (ThemeHelper.isDarkMode(context)) Color(0xFFAAAAAA) else Color(0xFF333333)
                        else -> if (ThemeHelper.isDarkMode(context)) Color(0xFF666666) else Color(0xFF888888)
                    }
                ),
                fontSize = 12.sp
            )
        )

        // 待办事项指示器
        if (todosForDate.isNotEmpty()) {
            // This gap and the dot row appear only when the date has items, so an empty day shows
            // the number alone.
            Spacer(modifier = GlanceModifier.height(2.dp))

            // 显示最多3个指示点
            val visibleTodos = todosForDate.take(3)
            Row {
                visibleTodos.forEach { todo ->
                    Box(
                        modifier = GlanceModifier
                            .size(6.dp)
                            .background(
                                ColorProvider(
                                    if (todo.isCompleted || todo.isDeprecated) {
                                        // Completed or deprecated items all share this one color,
                                        // whatever their priority.
                                        Color(0x80808080)
                                    } else {
                                        // Priority is split into three bands: 3 and above, exactly
                                        // 2, and below 2, including 0 or negative values. For
                                        // example, priority 5 takes the first branch and priority
                                        // 1 the last.
                                        when {
                                            todo.priority >= 3 -> Color(0xFFFF5722)
                                            todo.priority >= 2 -> Color(0xFFFF9800)
                                            else -> Color(0xFFFFC107)
                                        }
                                    }
                                )
                            )
                            .cornerRadius(3.dp)
                    ) {}

                    // The last dot is found by equality, not by position, so an earlier item equal
                    // to the last one also gets no gap after it.
                    if (todo != visibleTodos.last()) {
                        Spacer(modifier = GlanceModifier.width(2.dp))
                    }
                }

                // 超过3个显示+号
                if (todosForDate.size > 3) {
                    // For example, five items show three dots, this gap, and then "+2".
                    Spacer(modifier = GlanceModifier.width(2.dp))
                    Text(
                        text = "+${todosForDate.size - 3}",
                        style = TextStyle(
                            color = ColorProvider(if (ThemeHelper.isDarkMode(context)) Color.Gray else Color.DarkGray),
                            fontSize = 8.sp
                        )
                    )
                }
            }
        }
    }
}
