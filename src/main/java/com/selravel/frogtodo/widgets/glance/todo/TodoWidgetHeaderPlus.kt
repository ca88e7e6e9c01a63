/*
 * Draws the header's add indicator as a white plus character in body text style. It has no click
 * handling of its own.
 */
package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 顶部标题栏加号图标 - +
 */
@Composable
fun TodoWidgetHeaderPlus(context: Context) {
    // The glyph is plain text, so its size follows the body style from GlanceTheme.
    Text(
        text = "+",
        style = GlanceTheme.getBodyTextStyle(context).copy(
            color = ColorProvider(androidx.compose.ui.graphics.Color.White)
        )
    )
}
