/*
 * Lays out one schedule row inside a Row. From left to right it places a 60dp time column, an
 * optional priority bar, a weighted details column, a 32dp status toggle and an optional category
 * dot. Tapping the toggle runs ScheduleStatusCallback with an action built from the schedule id
 * and "complete" or "uncomplete". The item's priority, completion and deprecation flags and its
 * category colour string decide which colours are drawn.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.action.clickable
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

@Composable
fun RowScope.ScheduleItemRowContent(
    schedule: ScheduleItem,
    context: Context
) {
    Column(
        modifier = GlanceModifier.width(60.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ScheduleItemRowTime(schedule, context)
    }
    Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))
    // The bar shows only for a positive priority on an item that is neither completed nor
    // deprecated. Otherwise both the bar and its trailing spacer are skipped.
    if (schedule.priority > 0 && !schedule.isCompleted && !schedule.isDeprecated) {
        Box(
            modifier = GlanceModifier
                .width(3.dp)
                .height(24.dp)
                .background(
                    ColorProvider(
                        when (schedule.priority) {
                            // Priorities 1 to 3 map to shades that grow redder. Any other positive
                            // priority, such as 4, falls back to blue.
                            1 -> Color(0xFFFFC107)
                            2 -> Color(0xFFFF9800)
                            3 -> Color(0xFFFF5722)
                            else -> Color(0xFF2196F3)
                        }
                    )
                )
                .cornerRadius(2.dp)
        ) {}
        Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
    }
    Column(modifier = GlanceModifier.defaultWeight()) {
        ScheduleItemRowDetails(schedule, context)
    }
    // The action sent is the opposite of the current state: a completed item sends "uncomplete"
    // and an open one sends "complete".
    Box(
        modifier = GlanceModifier
            .size(32.dp)
            .clickable(
                actionRunCallback<ScheduleStatusCallback>(
                    createScheduleStatusAction(
                        schedule.id,
                        if (schedule.isCompleted) "uncomplete" else "complete"
                    )
                )
            )
            .background(
                ColorProvider(
                    when {
                        // Completion is checked first, so an item that is both completed and
                        // deprecated shows green, not gray. Open items get translucent gray.
                        schedule.isCompleted -> Color(0xFF4CAF50)
                        schedule.isDeprecated -> Color.Gray
                        else -> Color(0x4D808080)
                    }
                )
            )
            .cornerRadius(GlanceTheme.smallRadius),
        contentAlignment = Alignment.Center
    ) {
        ScheduleItemRowCheck(schedule, context)
    }
    // A null or empty categoryColor leaves out both the spacer and the dot.
    if (!schedule.categoryColor.isNullOrEmpty()) {
        Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
        Box(
            modifier = GlanceModifier
                .size(8.dp)
                .background(
                    run {
                        val color = try {
                            // parseColor throws on a string it cannot recognise. The catch draws a
                            // gray dot instead, so the row still renders.
                            Color(android.graphics.Color.parseColor(schedule.categoryColor))
                        } catch (e: Exception) {
                            Color.Gray
                        }
                        ColorProvider(color)
                    }
                )
                .cornerRadius(4.dp)
        ) {}
    }
}
