/*
 * Composes the month header inside a Column. It shows the short month name for the given year and
 * 1-based month, and shows today's day number in larger text only when that month is the current
 * one.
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

@Composable
internal fun ColumnScope.MonthToolbarContent(
    year: Int,
    month: Int
) {
    // Calendar months are 0-based, so month 3 becomes 2. Setting the day to 1 keeps a day such as
    // 31 from rolling the date into the next month.
    val calendar = Calendar.getInstance().apply {
        set(year, month - 1, 1)
    }
    // "MMM" gives the short month name in the default locale, for example "Mar" in English.
    val monthName = SimpleDateFormat("MMM", Locale.getDefault()).format(calendar.time)

    Text(
        text = monthName,
        style = TextStyle(
            color = ColorProvider(color = Color.White),
            fontSize = 16.sp
        )
    )

    // 显示当前日期
    val today = Calendar.getInstance()
    // Calendar.MONTH is 0-based, so adding 1 lets it match the 1-based month parameter.
    if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1) {
        // The day of the month, from 1 to 31, is read from the clock when the widget is composed.
        val todayDate = today.get(Calendar.DAY_OF_MONTH)
        Text(
            text = todayDate.toString(),
            style = TextStyle(
                color = ColorProvider(color = Color.White),
                fontSize = 20.sp
            )
        )
    }
}
