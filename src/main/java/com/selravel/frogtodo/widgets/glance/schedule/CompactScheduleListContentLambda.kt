/*
 * Fills the compact widget's column with up to three schedule rows, separated by thin bars, or
 * with the widget's empty-state content when there are no schedules. Rows and the empty state are
 * drawn by the widget instance. A clickable footer is added when more than three schedules exist,
 * and tapping it sends a "view_all" quick action with selectedDate.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

class CompactScheduleListContentLambda(
  private val schedules: List<ScheduleItem>,
  private val widget: CompactScheduleGlanceWidget,
  private val context: Context,
  private val id: GlanceId,
  private val selectedDate: String
) {
  @Composable
  operator fun invoke(columnScope: ColumnScope) {
    // take(3) caps the visible rows. For example, with 5 schedules, items 0 to 2 are drawn, and
    // the footer reports the remaining 2.
    val displaySchedules = schedules.take(3)
    if (displaySchedules.isEmpty()) {
      widget.CompactEmptyContent(context, id, selectedDate)
    } else {
      for ((index, schedule) in displaySchedules.withIndex()) {
        widget.CompactScheduleItemRow(context, id, schedule)
        // Thin divider between rows, not after the last one
        if (index < displaySchedules.size - 1) {
          Box(modifier = GlanceModifier.fillMaxWidth().height(5.dp).background(ColorProvider(Color(0x11808080)))) {}
        }
      }
    }
    // This check uses the full list size, not displaySchedules, so the footer appears exactly when
    // rows were cut off.
    if (schedules.size > 3) {
      Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
      Box(modifier = GlanceModifier.fillMaxWidth().clickable(actionRunCallback<ScheduleQuickActionCallback>(createScheduleQuickAction("view_all", selectedDate))), contentAlignment = Alignment.Center) {
        CompactScheduleListMoreLambda(schedules, context)()
      }
    }
  }
}
