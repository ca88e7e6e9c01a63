/*
 * Supplies the compact widget's loading placeholder: a lambda emitting one caption-styled text,
 * styled via the captured context.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.text.Text

import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

internal fun compactLoadingContent(
    context: Context
): @Composable () -> Unit = {
        Text(
            text = "加载中...",
            style = GlanceTheme.getCaptionTextStyle(context)
        )
}
