/*
 * Shows the header date as two white lines. The first and second parts of the widget's
 * formatHeaderDate result for selectedDate fill those lines. Only the first line is clickable.
 * Tapping it runs ScheduleTimeNavigationCallback with a "goto_date" action built for the same
 * date.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.text.Text

import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 日期显示组件的Compose内容
 */
class HeaderDateContent(
    private val widget: ScheduleGlanceWidget,
    private val selectedDate: String,
    private val context: Context
) : @Composable (androidx.glance.layout.ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: androidx.glance.layout.ColumnScope) {
        // The result is read only through its first and second parts, so both lines come from one
        // formatting call.
        val displayText = widget.formatHeaderDate(selectedDate)

        // actionRunCallback hands the action parameters to ScheduleTimeNavigationCallback when the
        // text is tapped, so the callback gets the date this header shows.
        Text(
            text = displayText.first,
            modifier = GlanceModifier
                .clickable(
                    actionRunCallback<ScheduleTimeNavigationCallback>(
                        createScheduleTimeNavigationAction("goto_date", selectedDate)
                    )
                ),
            style = GlanceTheme.getTitleTextStyle(context).copy(
                color = androidx.glance.unit.ColorProvider(
                    androidx.compose.ui.graphics.Color.White
                )
            )
        )
        // Takes the caption style and makes it white at 80% alpha, so the second line looks
        // lighter than the title.
        Text(
            text = displayText.second,
            style = GlanceTheme.getCaptionTextStyle(context).copy(
                color = androidx.glance.unit.ColorProvider(
                    androidx.compose.ui.graphics.Color.White.copy(alpha = 0.8f)
                )
            )
        )
    }
}
