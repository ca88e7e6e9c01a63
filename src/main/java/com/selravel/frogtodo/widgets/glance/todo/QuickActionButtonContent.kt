/*
 * Renders a quick-action button's content as two caption-styled texts in a column, the icon string
 * above the label. Both take their color from enabled: blue when true, gray when false.
 */
package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 快速操作按钮内容
 */
class QuickActionButtonContent(
    private val icon: String,
    private val context: Context,
    private val enabled: Boolean,
    private val text: String
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The icon is drawn as text, not an image, so it uses the same caption style and enabled
        // color as the label.
        Text(
            text = icon,
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = if (enabled) ColorProvider(Color.Blue) else ColorProvider(Color.Gray)
            )
        )

        // This color rule repeats the icon's rule; changing only one of them makes the icon and
        // label colors disagree.
        Text(
            text = text,
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = if (enabled) ColorProvider(Color.Blue) else ColorProvider(Color.Gray)
            )
        )
    }
}
