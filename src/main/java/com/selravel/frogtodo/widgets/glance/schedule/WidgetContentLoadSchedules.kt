/*
 * Forwards a widget's schedule load for selectedDate to ScheduleWidgetStateManager.loadSchedules
 * as a suspend call.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.glance.GlanceId

suspend fun loadWidgetContentSchedules(context: Context, id: GlanceId, selectedDate: String){
    ScheduleWidgetStateManager.loadSchedules(context, id, selectedDate)
}
