/*
 * Fills a column with a loading state: an hourglass emoji, a small gap, then a caption. It needs
 * no data beyond a context for theme styles. LoadingContentLambda passes it to a centered Column.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 加载状态的Column内容生成lambda
 */
class LoadingColumnContent(
    private val context: Context
) : @Composable (androidx.glance.layout.ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: androidx.glance.layout.ColumnScope) {
        // Sets a fixed font size, not a theme style, so the icon's size does not change with the
        // theme.
        Text(
            text = "⏳",
            style = TextStyle(fontSize = 24.sp)
        )
        Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
        // Uses the theme caption style unchanged.
        Text(
            text = "加载中...",
            style = GlanceTheme.getCaptionTextStyle(context)
        )
    }
}
