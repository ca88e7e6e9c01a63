/*
 * Draws the date navigation strip at the top of the schedule widget: a fixed-size back button, the
 * centered date block rendered by ScheduleHeaderColumn, and a fixed-size forward button. Content
 * is a RowScope extension, so it must be called inside a Glance Row, where the middle column's
 * weight lets it take the width the buttons leave over. Each button is bound to a
 * ScheduleTimeNavigationCallback action built from a direction key and the selectedDate captured
 * when the row is composed, so a tap hands that date and direction to the callback.
 */
package com.selravel.frogtodo.widgets.glance.schedule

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
import androidx.glance.layout.Column
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 日程Widget头部行
 * 使用Glance API实现时间导航头部
 */
internal class ScheduleHeaderRow(
    private val selectedDate: String,
    private val context: Context,
    private val widget: ScheduleGlanceWidget
) {

    /**
     * The RowScope receiver is required because defaultWeight on the middle column is only
     * available inside a Row.
     */
    @Composable
    fun RowScope.Content() {
        // 前一天按钮
        val previousAction = actionRunCallback<ScheduleTimeNavigationCallback>(
            createScheduleTimeNavigationAction("prev_day", selectedDate)
        )

        // Both buttons share this 28dp translucent white rounded box, and only the bound action
        // and the glyph differ.
        Box(
            modifier = GlanceModifier
                .size(28.dp)
                .clickable(previousAction)
                .background(ColorProvider(Color.White.copy(alpha = 0.2f)))
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "‹",
                style = GlanceTheme.getTitleTextStyle(context).copy(
                    color = ColorProvider(Color.White)
                )
            )
        }

        Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))

        // 日期显示
        Column(
            modifier = GlanceModifier.defaultWeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The widget reference is passed through to the date column here and is not used
            // anywhere else in this row.
            with(ScheduleHeaderColumn(selectedDate, context, widget)) { Content() }
        }

        Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))

        // 下一天按钮
        val nextAction = actionRunCallback<ScheduleTimeNavigationCallback>(
            createScheduleTimeNavigationAction("next_day", selectedDate)
        )

        Box(
            modifier = GlanceModifier
                .size(28.dp)
                .clickable(nextAction)
                .background(ColorProvider(Color.White.copy(alpha = 0.2f)))
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "›",
                style = GlanceTheme.getTitleTextStyle(context).copy(
                    color = ColorProvider(Color.White)
                )
            )
        }
    }


}
