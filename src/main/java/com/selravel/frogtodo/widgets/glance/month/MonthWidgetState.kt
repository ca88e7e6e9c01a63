package com.selravel.frogtodo.widgets.glance.month

import com.selravel.frogtodo.widgets.glance.data.CalendarDate

/**
 * 月视图Widget状态: loading, a month with its items and the 42 days of its grid, a month with no
 * items, or a failed load.
 */
sealed class MonthWidgetState {
    object Loading : MonthWidgetState()

    data class Success(
        val year: Int,
        val month: Int,
        val items: List<MonthItem>,
        val selectedDate: CalendarDate?,
        val calendarDates: List<CalendarDate>
    ) : MonthWidgetState() {
        /** The items by day, keyed "yyyy-MM-dd" as the grid's cells look them up. */
        val itemsByDate: Map<String, List<MonthItem>> = items.groupBy { it.getDateKey() }
    }

    data class Empty(val year: Int, val month: Int, val message: String = "本月暂无待办") : MonthWidgetState()

    data class Error(val exception: Exception, val message: String) : MonthWidgetState()
}
