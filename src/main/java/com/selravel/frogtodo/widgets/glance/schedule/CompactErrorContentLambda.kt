/*
 * Builds the compact widget's failure view as a composable lambda: a centered column with a red
 * cross glyph above a smaller red caption. The context is used only to resolve the caption style.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * The column is only emitted when the caller invokes the returned lambda inside a Glance
 * composition.
 */
internal fun compactErrorContent(
    context: Context
): @Composable () -> Unit = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "❌",
                    style = TextStyle(fontSize = 16.sp)
                )
                // copy keeps the theme caption's other attributes and overrides only color and
                // size.
                Text(
                    text = "加载失败",
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(Color.Red),
                        fontSize = 10.sp
                    )
                )
            }
}
