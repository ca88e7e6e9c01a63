/*
 * Fills a Glance row with one centred day label per entry of weeks, each cell taking an equal
 * share of the width. Weekend columns, chosen by weekStartFrom, are drawn blue, and the other
 * columns are grey or dark depending on dark mode.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.RowScope
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.ThemeHelper

@Composable
internal fun RowScope.MonthGlanceWidgetWeekHeaderRow(
    weeks: Array<String>,
    weekStartFrom: Int,
    context: Context
) {
    weeks.forEachIndexed { index, dayName ->
        val isWeekend = if (weekStartFrom == 0) {
            index == 0 || index == 6
        } else {
            index == 5 || index == 6
        }
        
        Box(
            GlanceModifier.defaultWeight(),
            contentAlignment = Alignment.Center
        ) {
            val color = if (isWeekend) {
                Color(0xFF2196F3)
            } else {
                // Dark mode is checked again for every weekday cell.
                val isNight = ThemeHelper.isDarkMode(context)
                if (isNight) Color(0xFFAAAAAA) else Color(0xFF333333)
            }
            
            Text(
                text = dayName,
                style = TextStyle(
                    fontSize = 12.sp,
                    color = ColorProvider(color)
                )
            )
        }
    }
}
