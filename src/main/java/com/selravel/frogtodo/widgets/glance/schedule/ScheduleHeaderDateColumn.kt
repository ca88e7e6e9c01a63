/*
 * Renders the schedule header's two date lines in the caller's column from one
 * widget.formatHeaderDate result. The first line is a white title that, when tapped, runs
 * ScheduleTimeNavigationCallback with a goto_date action for selectedDate; the second is a caption
 * at 80% white opacity with no click handler.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/** Header date lines; tapping the first line navigates to the selected date. */
private class ScheduleHeaderDateColumn(
    private val widget: ScheduleGlanceWidget,
    private val selectedDate: String,
    private val context: Context
) {

    @Composable
    fun invoke(scope: ColumnScope) {
        // Formatted once and read twice, so both lines come from the same call.
        val dateText = widget.formatHeaderDate(selectedDate)

        Text(
            text = dateText.first,
            modifier = GlanceModifier.clickable(
                actionRunCallback<ScheduleTimeNavigationCallback>(
                    createScheduleTimeNavigationAction("goto_date", selectedDate)
                )
            ),
            style = GlanceTheme.getTitleTextStyle(context).copy(color = ColorProvider(Color.White))
        )
        Text(
            text = dateText.second,
            style = GlanceTheme.getCaptionTextStyle(context).copy(color = ColorProvider(Color.White.copy(alpha = 0.8f)))
        )
    }
}
