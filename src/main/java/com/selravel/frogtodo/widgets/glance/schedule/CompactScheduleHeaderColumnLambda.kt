/*
 * Builds the date column of the compact schedule header as a ColumnScope lambda. The selected date
 * string is formatted by the widget, and only the first element of the returned pair is shown.
 * Tapping the date runs ScheduleTimeNavigationCallback with a "goto_date" action carrying the same
 * date. The count line appears only for a Success state; any other state shows the date alone.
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

/**
 * 紧凑型日程头部的日期列：可点击跳转的日期和当日安排统计
 */
internal fun compactScheduleHeaderColumn(
    widget: CompactScheduleGlanceWidget,
    selectedDate: String,
    context: Context,
    state: ScheduleWidgetState
): @Composable ColumnScope.() -> Unit = {
        val (dateText, _) = widget.formatCompactHeaderDate(selectedDate)
        Text(
            text = dateText,
            modifier = GlanceModifier.clickable(
                actionRunCallback<ScheduleTimeNavigationCallback>(
                    parameters = createScheduleTimeNavigationAction("goto_date", selectedDate)
                )
            ),
            style = GlanceTheme.getBodyTextStyle(context).copy(
                color = ColorProvider(Color.White)
            )
        )
        
        // 显示当日任务统计
        if (state is ScheduleWidgetState.Success) {
            // Completed and deprecated items are excluded: 5 schedules with 1 completed and 1
            // deprecated give 4.
            val pendingSchedules = state.schedules.count { !it.isCompleted && !it.isDeprecated }
            // Counts over every schedule, not just pending ones, so this number is not filtered by
            // the pending rules above.
            val upcomingSchedules = state.schedules.count { it.isUpcoming() }
            
            // With 4 pending and 2 upcoming this reads "4项(2项即将开始)"; with 0 upcoming it reads
            // "4项安排". 0xCC alpha makes it dimmer than the date.
            Text(
                text = if (upcomingSchedules > 0) {
                    "${pendingSchedules}项(${upcomingSchedules}项即将开始)"
                } else {
                    "${pendingSchedules}项安排"
                },
                style = GlanceTheme.getCaptionTextStyle(context).copy(
                    color = ColorProvider(Color(0xCCFFFFFF))
                )
            )
        }
}
