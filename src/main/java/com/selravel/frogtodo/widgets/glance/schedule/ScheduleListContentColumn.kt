/*
 * Renders at most the first four schedules, each through the widget's ScheduleItemRow with the
 * shared context and GlanceId, separated by thin gray dividers. When more than four exist, a
 * centred label below the rows opens MainActivity on click.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.MainActivity

@Composable
fun ColumnScope.ScheduleListContentColumn(
    schedules: List<ScheduleItem>,
    context: Context,
    widget: ScheduleGlanceWidget,
    id: GlanceId
) {
    schedules.take(4).forEachIndexed { index, schedule ->
        widget.ScheduleItemRow(context, id, schedule)
        // A divider follows every shown row except the last, so six schedules give four rows and
        // three dividers.
        if (index < schedules.take(4).size - 1) {
            Box(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .height(5.dp)
                    .background(ColorProvider(Color(0x11808080)))
            ) {}
        }
    }
    // This cutoff must match take(4) above and the 4 passed to ScheduleMoreLabel, or the hidden
    // count would be wrong.
    if (schedules.size > 4) {
        Spacer(modifier = GlanceModifier.height(4.dp))
        Box(
            modifier = GlanceModifier
                .fillMaxWidth()
                .clickable(
                    actionStartActivity(Intent(context, MainActivity::class.java))
                ),
            contentAlignment = Alignment.Center
        ) {
            ScheduleMoreLabel(schedules, 4, context)
        }
    }
}
