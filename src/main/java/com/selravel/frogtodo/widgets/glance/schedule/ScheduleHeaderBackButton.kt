/*
 * Draws the header's back arrow as a single text glyph in the theme title style, recolored white;
 * it attaches no click action itself.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/** Back arrow glyph in the schedule header. */
private class ScheduleHeaderBackButton(private val context: Context) {

    @Composable
    fun invoke() {
        Text(
            text = "‹",
            style = GlanceTheme.getTitleTextStyle(context).copy(color = ColorProvider(Color.White))
        )
    }
}
