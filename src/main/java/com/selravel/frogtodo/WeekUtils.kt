package com.selravel.frogtodo

import java.util.Calendar

object WeekUtils {
    /**
     * The first day (00:00:00.000) and the last day (23:59:59.999) of the week that holds [date].
     * The week starts on [firstDayOfWeek] (a Calendar day of week), Monday unless given.
     */
    fun getWeekRange(date: Calendar, firstDayOfWeek: Int = Calendar.MONDAY): Pair<Calendar, Calendar> {
        val start = (date.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7))
        }
        val end = (start.clone() as Calendar).apply {
            add(Calendar.DAY_OF_MONTH, 6)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }
        return Pair(start, end)
    }
}
