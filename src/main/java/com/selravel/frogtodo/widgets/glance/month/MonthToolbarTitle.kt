/*
 * Draws the month widget's title from a caller-supplied year and a 1-based month. It shows the
 * month's abbreviated name, then today's day number, but only when that month is the current one.
 */
package com.selravel.frogtodo.widgets.glance.month

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MonthToolbarTitle(val year: Int, val month: Int) {
    @Composable
    fun invoke(column: ColumnScope) {
        // 日历标题 - 月份
        val calendar = Calendar.getInstance().apply {
            set(year, month - 1, 1)
        }
        // Calendar months are 0-based, which is why month - 1 was set above. "MMM" in the device
        // locale then yields a short name; for example, month 3 gives "Mar" in English.
        val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())
        val monthText = monthFormat.format(calendar.time)

        Text(
            text = monthText,
            style = TextStyle(
                color = ColorProvider(
                    color = Color.White // 始终使用白色文本
                ),
                fontSize = 16.sp
            )
        )
        // 日历标题 - 当前日期（如果是当前月份）
        val today = Calendar.getInstance()
        // Calendar.MONTH is 0-based, so 1 is added before comparing. For example, showing month 5
        // of the current year while today is the 9th of May prints "9".
        if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1) {
            val currentDate = today.get(Calendar.DAY_OF_MONTH).toString()
            Text(
                text = currentDate,
                style = TextStyle(
                    color = ColorProvider(
                        color = Color.White // 始终使用白色文本
                    ),
                    fontSize = 20.sp
                )
            )
        }
    }
}
