/*
 * Lays out a quick action button's face as two stacked Text elements in the caller's column: the
 * icon string on top, then the label. Both use the theme caption style, with the label shrunk to
 * 10sp.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/** Icon above a small label inside a quick action button. */
private class QuickActionButtonColumn(
    private val icon: String,
    private val context: Context,
    private val text: String
) {

    @Composable
    fun invoke(scope: ColumnScope) {
        Text(
            text = icon,
            style = GlanceTheme.getCaptionTextStyle(context)
        )
        Text(
            text = text,
            style = GlanceTheme.getCaptionTextStyle(context).copy(fontSize = 10.sp)
        )
    }
}
