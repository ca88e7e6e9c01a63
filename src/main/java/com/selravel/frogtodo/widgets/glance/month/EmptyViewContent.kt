/*
 * Shows the empty month: a heading built from the Empty state's year and month, an 8dp gap, and
 * the state's message below it. The heading uses a larger font than the message, and both texts
 * take a light or dark color from ThemeHelper.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.ThemeHelper

/**
 * Each color is chosen from ThemeHelper.isDarkMode(context) when this composes. A theme change shows
 * only after the widget is composed again.
 */
@Composable
internal fun EmptyViewContent(
    emptyState: MonthWidgetState.Empty,
    context: Context
) {
    // Year and month are inserted as stored, with no padding, around the fixed characters 年 and 月.
    Text(
        text = "${emptyState.year}年${emptyState.month}月",
        style = TextStyle(
            color = ColorProvider(if (ThemeHelper.isDarkMode(context)) Color.White else Color.Black),
            fontSize = 16.sp
        )
    )
    Spacer(modifier = GlanceModifier.height(8.dp))
    Text(
        text = emptyState.message,
        style = TextStyle(
            color = ColorProvider(if (ThemeHelper.isDarkMode(context)) Color.Gray else Color.DarkGray),
            fontSize = 14.sp
        )
    )
}
