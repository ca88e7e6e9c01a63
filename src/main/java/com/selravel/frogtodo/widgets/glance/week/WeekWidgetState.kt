package com.selravel.frogtodo.widgets.glance.week

import com.selravel.frogtodo.widgets.glance.data.CalendarDate
import com.selravel.frogtodo.widgets.glance.data.GlanceTodo

/**
 * 周视图小组件 UI 状态的密封类。
 *
 * 代表组件的所有可能状态：加载中、空状态、成功渲染和错误。
 */
sealed class WeekWidgetState {

    /**
     * 正在加载周任务数据。
     */
    object Loading : WeekWidgetState()

    /**
     * 本周没有待办任务。
     */
    data class Empty(
        val selectedDate: CalendarDate,
        val weekDates: List<CalendarDate>,
        val weekStartsOnSunday: Boolean
    ) : WeekWidgetState()

    /**
     * 成功加载本周任务。
     */
    data class Success(
        val selectedDate: CalendarDate,
        val weekDates: List<CalendarDate>,
        val todosByDate: Map<String, List<GlanceTodo>>,
        val weekStartsOnSunday: Boolean,
        val todayDate: CalendarDate
    ) : WeekWidgetState() {
        /**
         * Joins the fields with hyphens exactly as they print (year 2024, month 3, day 7 gives
         * "2024-3-7"). The map's keys must use this same format, or every lookup returns an empty
         * list.
         */
        fun getTodosForDate(date: CalendarDate): List<GlanceTodo> {
            val key = "${date.year}-${date.month}-${date.day}"
            return todosByDate[key] ?: emptyList()
        }

        /**
         * Sums over every list in the map, not only dates in weekDates.
         */
        fun getTotalTodosCount(): Int {
            return todosByDate.values.sumOf { it.size }
        }

        fun getCompletedTodosCount(): Int {
            return todosByDate.values.sumOf { todos -> todos.count { it.isCompleted } }
        }

        /**
         * A date with no key in the map counts as having no tasks.
         */
        fun hasTasksForDate(date: CalendarDate): Boolean {
            return getTodosForDate(date).isNotEmpty()
        }
    }

    /**
     * 错误状态。
     */
    data class Error(
        val message: String,
        val selectedDate: CalendarDate? = null
    ) : WeekWidgetState()
}
