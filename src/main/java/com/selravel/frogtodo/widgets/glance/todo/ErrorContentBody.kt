package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * categoryId may be null. It is passed unchanged into createTodoQuickAction, so the refresh covers
 * whatever that helper builds for the given value.
 */
internal class ErrorContentBody(
    private val message: String,
    private val context: Context,
    private val categoryId: String?
) {
    @Composable
    operator fun invoke() {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "加载失败: $message",
                style = GlanceTheme.getBodyTextStyle(context)
            )

            // This gap is a fixed 8.dp rather than the GlanceTheme.smallPadding that the
            // empty-state body uses.
            Spacer(modifier = GlanceModifier.height(8.dp))

            // Retry button: triggers a "refresh" quick action for the category
            Box(
                modifier = GlanceModifier
                    .cornerRadius(4.dp)
                    .background(ColorProvider(Color.Blue))
                    .clickable(
                        actionRunCallback<TodoQuickActionCallback>(
                            parameters = createTodoQuickAction("refresh", categoryId)
                        )
                    )
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                // The white text sits on the Blue background. Padding comes after background and
                // clickable in the modifier chain, so the coloured, tappable area includes the 12
                // by 6 dp padding.
                Text(
                    text = "重试",
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(Color.White)
                    )
                )
            }
        }
    }
}
