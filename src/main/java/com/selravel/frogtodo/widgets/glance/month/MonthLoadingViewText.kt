/*
 * Renders the loading text in the column scope passed by MonthLoadingViewColumn, and the
 * scope itself is never read. The color comes from ThemeHelper.isDarkMode at composition time:
 * white in dark mode, black otherwise.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.ThemeHelper

class MonthLoadingViewText(private val context: Context) {
    @Composable
    fun invoke(column: ColumnScope) {
        Text(
            text = "加载中...",
            style = TextStyle(
                color = ColorProvider(
                    color = if (ThemeHelper.isDarkMode(context))
                        Color.White else Color.Black
                ),
                fontSize = 14.sp
            )
        )
    }
}
