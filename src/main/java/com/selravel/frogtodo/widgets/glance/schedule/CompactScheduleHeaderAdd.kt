/*
 * Renders a white plus sign in the shared caption style for the compact schedule header; no click
 * action is attached here, so any add behaviour must come from the caller's modifier or wrapper.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.text.Text
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

private class CompactScheduleHeaderAdd(
    private val context: Context
) {
    @Composable
    fun invoke() {
        Text(
            text = "+",
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = androidx.glance.unit.ColorProvider(Color.White)
            )
        )
    }
}
