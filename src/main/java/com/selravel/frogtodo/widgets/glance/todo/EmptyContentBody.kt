/*
 * Renders the placeholder for when there are no tasks: a centred column with a body-styled message
 * over a caption-styled hint, separated by the theme's small padding.
 */
package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.text.Text
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * Keeps only the Context that the GlanceTheme style getters need, and attaches no click action
 * itself.
 */
internal class EmptyContentBody(
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "暂无任务",
                style = GlanceTheme.getBodyTextStyle(context)
            )

            Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))

            Text(
                text = "点击添加新任务",
                style = GlanceTheme.getCaptionTextStyle(context)
            )
        }
    }
}
