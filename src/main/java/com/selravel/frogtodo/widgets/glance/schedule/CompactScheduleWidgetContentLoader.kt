/*
 * Suspending loader that asks ScheduleWidgetStateManager to load schedules for this widget id and
 * selectedDate. It returns nothing itself.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.glance.GlanceId

class CompactScheduleWidgetContentLoader(private val context: Context, private val id: GlanceId, private val selectedDate: String) {
  suspend operator fun invoke() {
    ScheduleWidgetStateManager.loadSchedules(context, id, selectedDate)
  }
}
