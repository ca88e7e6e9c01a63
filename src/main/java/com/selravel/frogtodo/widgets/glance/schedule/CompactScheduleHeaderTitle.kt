/*
 * Builds the title block of the compact schedule header inside a column: a tappable white date
 * line, then, only for a loaded state, a translucent caption counting the items. The date text
 * comes from the widget's formatter, and the tap goes to ScheduleTimeNavigationCallback as a
 * "goto_date" action carrying selectedDate.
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
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

private class CompactScheduleHeaderTitle(
    private val widget: CompactScheduleGlanceWidget,
    private val selectedDate: String,
    private val context: Context,
    private val state: ScheduleWidgetState
) {
    @Composable
    fun ColumnScope.invoke() {
        // Only the first element of the formatter's pair is shown; the second is discarded here.
        val (headerDate, _) = widget.formatCompactHeaderDate(selectedDate)

        Text(
            text = headerDate,
            modifier = GlanceModifier
                .clickable(
                    actionRunCallback<ScheduleTimeNavigationCallback>(
                        createScheduleTimeNavigationAction("goto_date", selectedDate)
                    )
                ),
            style = GlanceTheme.getBodyTextStyle(context).copy(
                color = androidx.glance.unit.ColorProvider(Color.White)
            )
        )

        // Loading or error states show the date alone, with no count line.
        if (state is ScheduleWidgetState.Success) {
            val schedules = state.schedules
            // Pending leaves out completed and deprecated items, while upcoming counts every item
            // that reports isUpcoming. For example, 5 items with 1 completed and 2 upcoming show
            // "4项(2项即将开始)"; with none upcoming, "4项安排".
            val pending = schedules.count { !it.isCompleted && !it.isDeprecated }
            val upcoming = schedules.count { it.isUpcoming() }

            Text(
                text = if (upcoming > 0) {
                    "${pending}项(${upcoming}项即将开始)"
                } else {
                    "${pending}项安排"
                },
                style = GlanceTheme.getCaptionTextStyle(context).copy(
                    color = androidx.glance.unit.ColorProvider(Color(0xCCFFFFFF))
                )
            )
        }
    }
}
