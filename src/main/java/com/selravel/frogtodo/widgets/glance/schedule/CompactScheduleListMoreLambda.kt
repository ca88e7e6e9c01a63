/*
 * Shows the footer caption that counts the schedules hidden beyond the first three, using
 * GlanceTheme's caption style recolored blue.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

class CompactScheduleListMoreLambda(
  private val schedules: List<ScheduleItem>,
  private val context: Context
) {
  @Composable
  operator fun invoke() {
    // The caller shows this only when there are more than three schedules, so the count is at
    // least 1. For example, 7 schedules gives 4.
    Text(text = "\u8fd8\u6709${(schedules.size - 3)}\u9879\u65e5\u7a0b...", style = GlanceTheme.getCaptionTextStyle(context).copy(color = ColorProvider(Color.Blue)))
  }
}
