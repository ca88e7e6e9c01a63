/*
 * Draws the contents of a quick-action button as an icon string above a label. Both are tinted
 * blue when enabled and gray when disabled.
 */
package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

internal class QuickActionButtonBody(
    private val icon: String,
    private val context: Context,
    private val enabled: Boolean,
    private val text: String
) {
    /**
     * Meant to be called inside the caller's Column, which stacks the two texts. It attaches no
     * click action, so disabling only changes the tint here.
     */
    @Composable
    operator fun invoke(column: ColumnScope) {
        Text(
            text = icon,
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = ColorProvider(if (enabled) Color.Blue else Color.Gray)
            )
        )
        Text(
            text = text,
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = ColorProvider(if (enabled) Color.Blue else Color.Gray)
            )
        )
    }
}
