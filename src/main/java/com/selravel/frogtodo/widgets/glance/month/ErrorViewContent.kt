/*
 * Draws the month widget's failure state as a centred column: a heading, the message carried by a
 * MonthWidgetState.Error, and a blue retry button. Tapping the button runs MonthRefreshCallback
 * with empty action parameters, so the callback gets no data from this view and must work out what
 * to reload by itself. The view keeps no state and is composed again on each widget update.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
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
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.ThemeHelper

/**
 * 错误视图内容
 */
@Composable
internal fun ErrorViewContent(
    errorState: MonthWidgetState.Error,
    context: Context
) {
    // Both alignments centre the children, so the heading, message and button stack in the middle
    // of the space the caller gives.
    Column(
        verticalAlignment = Alignment.Vertical.CenterVertically,
        horizontalAlignment = Alignment.Horizontal.CenterHorizontally
    ) {
        // The heading stays red in both themes; only the message colour below follows
        // ThemeHelper.isDarkMode.
        Text(
            text = "加载失败",
            style = TextStyle(
                color = ColorProvider(
                    color = Color.Red
                ),
                fontSize = 14.sp
            )
        )
        // A 4dp gap sets the heading apart from the message.
        Spacer(modifier = GlanceModifier.height(4.dp))
        // The message is shown as given by the error state, in smaller 12sp text.
        Text(
            text = errorState.message,
            style = TextStyle(
                color = ColorProvider(
                    color = if (ThemeHelper.isDarkMode(context)) Color.Gray else Color.DarkGray
                ),
                fontSize = 12.sp
            )
        )
        // The wider 8dp gap sets the retry button apart from the text. In the Box below, padding
        // comes after background and clickable, so the blue rounded area and the tap target both
        // include the padding.
        Spacer(modifier = GlanceModifier.height(8.dp))
        // 重试按钮
        Box(
            modifier = GlanceModifier
                .cornerRadius(4.dp)
                .background(ColorProvider(color = Color.Blue))
                .clickable(
                    onClick = actionRunCallback<MonthRefreshCallback>(
                        actionParametersOf()
                    )
                )
                .padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            // White label at 12sp, sized like the message text.
            Text(
                text = "重试",
                style = TextStyle(
                    color = ColorProvider(
                        color = Color.White
                    ),
                    fontSize = 12.sp
                )
            )
        }
    }
}
