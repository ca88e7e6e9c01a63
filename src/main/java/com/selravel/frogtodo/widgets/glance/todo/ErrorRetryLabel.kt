/*
 * Supplies the retry button's label as a plain composable lambda for a Box's content. It takes the
 * caption style and changes only the color to white, so the label stays readable on the button's
 * blue background.
 */
package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

class ErrorRetryLabel(
    private val context: Context
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "重试",
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = ColorProvider(Color.White)
            )
        )
    }
}
