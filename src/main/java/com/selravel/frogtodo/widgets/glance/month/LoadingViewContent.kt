/*
 * Shows a single centred loading label while the month widget has nothing else to display. The
 * context is used only to pick a text colour that contrasts with the current theme.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.ThemeHelper

/**
 * 加载中视图内容
 */
@Composable
internal fun LoadingViewContent(
    context: Context
) {
    // Colour comes from ThemeHelper.isDarkMode when composed, so a theme change shows only after the
    // widget is composed again.
    Column(
        verticalAlignment = Alignment.Vertical.CenterVertically,
        horizontalAlignment = Alignment.Horizontal.CenterHorizontally
    ) {
        // White on a dark theme and black on a light one, at 14sp, the same size as the error
        // heading.
        Text(
            text = "加载中...",
            style = TextStyle(
                color = ColorProvider(
                    color = if (ThemeHelper.isDarkMode(context)) Color.White else Color.Black
                ),
                fontSize = 14.sp
            )
        )
    }
}
