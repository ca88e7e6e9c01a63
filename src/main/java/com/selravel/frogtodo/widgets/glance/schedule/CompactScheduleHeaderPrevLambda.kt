/*
 * Produces the header's back glyph as a composable lambda: a "‹" in the theme caption style
 * recolored white. This lambda attaches no click action itself.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider

import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

internal fun compactScheduleHeaderPrev(
    context: Context
): @Composable () -> Unit = {
            Text(
                text = "‹",
                style = GlanceTheme.getCaptionTextStyle(context).copy(
                    color = ColorProvider(Color.White)
                )
            )
}
