/*
 * Draws the month widget's error body inside a caller's column: a red title, the state's message,
 * and a retry button. The column parameter is only the receiving scope and is never read, because
 * the parent Column does the layout. Tapping the button runs MonthRefreshCallback through a Glance
 * callback action, so the reload happens outside this composable.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.ThemeHelper

class MonthErrorViewBody(
    private val errorState: MonthWidgetState.Error,
    private val context: Context
) {
    @Composable
    fun invoke(column: ColumnScope) {
        Text(
            text = "加载失败",
            style = TextStyle(
                color = ColorProvider(Color.Red),
                fontSize = 14.sp
            )
        )
        Spacer(modifier = GlanceModifier.height(4.dp))
        // The message color is checked against ThemeHelper.isDarkMode on each composition: gray in
        // dark mode, dark gray otherwise.
        Text(
            text = errorState.message,
            style = TextStyle(
                color = ColorProvider(
                    color = if (ThemeHelper.isDarkMode(context))
                        Color.Gray else Color.DarkGray
                ),
                fontSize = 12.sp
            )
        )

        // 重试按钮
        Spacer(modifier = GlanceModifier.height(8.dp))
        // actionRunCallback names the callback only by its type, and Glance creates
        // MonthRefreshCallback itself when the tap arrives. That class therefore needs a
        // no-argument constructor.
        val refreshAction = actionRunCallback<MonthRefreshCallback>()
        // Background and clickable come before padding, so the fill and the tap area also cover
        // the padded space around the label.
        Box(
            modifier = GlanceModifier
                .cornerRadius(4.dp)
                .background(ColorProvider(Color.Blue))
                .clickable(refreshAction)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "重试",
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = 12.sp
                )
            )
        }
    }
}
