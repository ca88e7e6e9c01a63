package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.height
import androidx.glance.layout.Spacer
import androidx.glance.text.Text
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * Implements the column-scoped composable function type, so an instance can be passed directly as
 * a Column's content.
 */
class EmptyContentColumn(
    private val context: Context
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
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
