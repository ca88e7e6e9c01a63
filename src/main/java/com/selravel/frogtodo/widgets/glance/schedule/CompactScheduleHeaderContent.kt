/*
 * Draws the schedule widget's header row: a previous-day button, the day display in a weighted
 * column, an add button and a next-day button. Each button is a fixed 24dp box with the same
 * background and corner radius. Each is wired through actionRunCallback, so a tap runs a callback
 * whose parameters are built from selectedDate. The caller must invoke this inside a Row and pass
 * that RowScope, because the middle column's width comes from a row weight. Button icons and the
 * day content are drawn by separate content classes that share this class's context, and the day
 * content also gets widget and state.
 */
package com.selravel.frogtodo.widgets.glance.schedule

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
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 精简日程列表小组件 - 头部内容组件
 */
internal class CompactScheduleHeaderContent(
    private val selectedDate: String,
    private val context: Context,
    private val widget: CompactScheduleGlanceWidget,
    private val state: ScheduleWidgetState
) {
    /**
     * Emits its children in order into the caller's row; rowScope is used only to reach
     * defaultWeight for the middle column.
     */
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        // Tapping runs ScheduleTimeNavigationCallback with navigation "prev_day" and the currently
        // shown date, so the callback receives both the direction and the date to move from.
        Box(
            modifier = GlanceModifier
                .size(24.dp)
                .clickable(
                    actionRunCallback<ScheduleTimeNavigationCallback>(
                        parameters = createScheduleTimeNavigationAction(
                            navigation = "prev_day",
                            currentDate = selectedDate
                        )
                    )
                )
                .background(ColorProvider(Color(0x33FFFFFF.toInt())))
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            CompactScheduleHeaderPrevContent(
                context = context
            ).invoke()
        }
        Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
        Column(
            modifier = with(rowScope) {
                // defaultWeight is a RowScope extension, hence the with block; the column takes
                // the width left after the three 24dp boxes and two spacers.
                GlanceModifier.defaultWeight()
            }
        ) {
            CompactScheduleHeaderDaysContent(
                selectedDate = selectedDate,
                context = context,
                widget = widget,
                state = state
            ).invoke(
                columnScope = this
            )
        }
        // No spacer precedes this box, so the add button sits directly against the day column; its
        // callback receives action "add_schedule" and the selected date.
        Box(
            modifier = GlanceModifier
                .size(24.dp)
                .clickable(
                    actionRunCallback<ScheduleQuickActionCallback>(
                        parameters = createScheduleQuickAction(
                            action = "add_schedule",
                            selectedDate = selectedDate
                        )
                    )
                )
                .background(ColorProvider(Color(0x33FFFFFF.toInt())))
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            CompactScheduleHeaderAddContent(
                context = context
            ).invoke()
        }
        Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
        // Mirrors the previous-day button with navigation "next_day"; both send the same
        // selectedDate, so only the navigation string tells the directions apart.
        Box(
            modifier = GlanceModifier
                .size(24.dp)
                .clickable(
                    actionRunCallback<ScheduleTimeNavigationCallback>(
                        parameters = createScheduleTimeNavigationAction(
                            navigation = "next_day",
                            currentDate = selectedDate
                        )
                    )
                )
                .background(ColorProvider(Color(0x33FFFFFF.toInt())))
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            CompactScheduleHeaderNextContent(
                context = context
            ).invoke()
        }
    }
}
