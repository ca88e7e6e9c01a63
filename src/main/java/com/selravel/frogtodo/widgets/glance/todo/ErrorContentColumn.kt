package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.Spacer
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * categoryId is used only to build the refresh action for the retry button.
 */
class ErrorContentColumn(
    private val message: String,
    private val context: Context,
    private val categoryId: String
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // message is interpolated as given, so an empty message leaves only the prefix and colon.
        Text(
            text = "加载失败: $message",
            style = GlanceTheme.getBodyTextStyle(context)
        )

        Spacer(modifier = GlanceModifier.height(8.dp))

        // Corner radius and background come before padding in the chain, so the blue fill and the
        // click target cover the padded area around the label, not just the text.
        Box(
            modifier = GlanceModifier
                .cornerRadius(4.dp)
                .background(ColorProvider(Color.Blue))
                .clickable(
                    actionRunCallback<TodoQuickActionCallback>(
                        createTodoQuickAction("refresh", categoryId)
                    )
                )
                .padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center,
            content = ErrorRetryLabel(context)
        )
    }
}
