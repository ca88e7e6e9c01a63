/*
 * Draws a single white back-arrow glyph, and is a class that can be passed anywhere a no-argument
 * composable content block is expected.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.glance.text.Text

import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 左箭头（‹）的Compose内容
 */
class BackButtonContent(
    private val context: Context
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Keeps the theme's title style and replaces only its color, so the arrow's size follows
        // the title text.
        Text(
            text = "‹",
            style = GlanceTheme.getTitleTextStyle(context).copy(
                color = androidx.glance.unit.ColorProvider(
                    androidx.compose.ui.graphics.Color.White
                )
            )
        )
    }
}
