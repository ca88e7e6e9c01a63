/*
 * Draws a quick-action button's face as two stacked caption lines, with the icon string on top and
 * its label below. Both strings are shown as given. The class fills a Column.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.text.Text

import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 快捷操作按钮的Lambda构造函数
 */
class QuickActionButtonContent(
    private val icon: String,
    private val context: Context,
    private val text: String
) : @Composable (androidx.glance.layout.ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: androidx.glance.layout.ColumnScope) {
        Text(
            text = icon,
            style = GlanceTheme.getCaptionTextStyle(context)
        )
        // Overrides only the font size to 10.sp, so the label is smaller than the icon line.
        Text(
            text = text,
            style = GlanceTheme.getCaptionTextStyle(context).copy(fontSize = 10.sp)
        )
    }
}
