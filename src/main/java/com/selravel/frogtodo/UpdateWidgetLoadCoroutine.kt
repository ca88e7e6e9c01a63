/*
 * Invoking it loads data from the schedule database and hands the result to
 * WeekCalendarAppWidgetProvider.updateData, blocking the calling thread.
 */
package com.selravel.frogtodo

import android.content.Context
import com.selravel.frogtodo.utils.ScheduleDatabaseProvider

class UpdateWidgetLoadCoroutine(
    private val context: Context
) {
    operator fun invoke() {
        WeekCalendarAppWidgetProvider.updateData(
            ScheduleDatabaseProvider.getInstance(context).loadData()
        )
    }
}
