/*
 * Fills a column with an error state: a large icon, a red failure title, and the caller's message
 * in gray underneath. The context is used to read theme text styles, and the message is shown
 * exactly as given. ErrorContentLambda passes this class to a centered Column.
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
 * 错误状态的Column内容生成lambda
 */
class ErrorColumnContent(
    private val context: Context,
    private val message: String
) : @Composable (androidx.glance.layout.ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: androidx.glance.layout.ColumnScope) {
        Text(
            text = "❌",
            style = TextStyle(fontSize = 24.sp)
        )
        // Only the icon and the title are separated by a spacer, so the message sits directly
        // under the title.
        Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
        // Changes only the color of the body style, so the title keeps the theme's size but stands
        // out in red.
        Text(
            text = "加载失败",
            style = GlanceTheme.getBodyTextStyle(context).copy(
                color = androidx.glance.unit.ColorProvider(
                    androidx.compose.ui.graphics.Color.Red
                )
            )
        )
        // maxLines = 2 caps a long error message at two lines, so it cannot push the layout past
        // the widget's bounds.
        Text(
            text = message,
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = androidx.glance.unit.ColorProvider(
                    androidx.compose.ui.graphics.Color.Gray
                )
            ),
            maxLines = 2
        )
    }
}
