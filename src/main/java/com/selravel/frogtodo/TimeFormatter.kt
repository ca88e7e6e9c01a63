package com.selravel.frogtodo

import java.util.Locale

/** The times and dates that the list widget shows beside a to-do. */
object TimeFormatter {
    /** A reminder time, e.g. 08:05. */
    fun formatRelativeTime(hour: Int, minute: Int): String = String.format(Locale.ROOT, "%02d:%02d", hour, minute)

    /** A due date as month and day, e.g. 3月5日 (month from 1). */
    fun formatDate(year: Int, month: Int, day: Int): String = "${month}月${day}日"
}
