/*
 * Four states a schedule widget can show: loading, a filtered list with its date, empty, or an
 * error message.
 */
package com.selravel.frogtodo.widgets.glance.schedule

/**
 * 日程微件状态
 */
sealed class ScheduleWidgetState {
    object Loading : ScheduleWidgetState()
    data class Success(val schedules: List<ScheduleItem>, val selectedDate: String) : ScheduleWidgetState()
    object Empty : ScheduleWidgetState()
    data class Error(val message: String) : ScheduleWidgetState()
}
