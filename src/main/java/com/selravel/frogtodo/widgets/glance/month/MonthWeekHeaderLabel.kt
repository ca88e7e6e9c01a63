/*
 * Renders one weekday label of the month header. Weekend labels always use one fixed color
 * whatever the theme. Other labels read ThemeHelper.isDarkMode on every composition, so they
 * follow theme changes whenever the widget recomposes.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.ThemeHelper

class MonthWeekHeaderLabel(
    private val dayName: String,
    private val isWeekend: Boolean,
    private val context: Context
) {
    @Composable
    fun invoke() {
        Text(
            text = dayName,
            style = TextStyle(
                color = ColorProvider(
                    color = if (isWeekend) {
                        Color(0XFF2196F3)
                    } else {
                        // Only non-weekend labels depend on the theme: the lighter gray is used in
                        // dark mode and the darker gray in light mode.
                        if (ThemeHelper.isDarkMode(context)) {
                            Color(0XFFAAAAAA)
                        } else {
                            Color(0XFF333333)
                        }
                    }
                ),
                fontSize = 12.sp
            )
        )
    }
}
