package com.selravel.frogtodo

import java.util.Calendar

/**
 * Groups the sorted to-do list under the keys that the list widget reads for each order type
 * (task_group_title_*). Deprecated and completed tasks have their own groups at the end, pinned
 * ones the "top" group at the start; the rest go by the order type.
 */
object TodoGroupHelper {
    private const val PREFIX = "task_group_title_"

    fun groupByOrder(items: List<TodoNode>, orderType: Int): Map<String, List<TodoNode>> {
        val groups = LinkedHashMap<String, MutableList<TodoNode>>()
        for (node in items) {
            val todo = node.todoData ?: continue
            groups.getOrPut(PREFIX + groupOf(todo, orderType)) { ArrayList() }.add(node)
        }
        return groups
    }

    private fun groupOf(todo: TodoItem, orderType: Int): String = when {
        todo.deprecated == true -> "deprecated"
        todo.complete == true -> "completed"
        todo.top == true -> "top"
        orderType == 1 -> dateGroup(todo)
        orderType == 2 -> when (todo.importantLevel ?: 0L) {
            2L -> "priority_high"
            1L -> "priority_mid"
            else -> "priority_low"
        }
        orderType == 4 -> "initial_" + SortKeyComparator.initialOf(todo.title ?: "")
        orderType == 5 -> "manual_all"
        else -> "all"
    }

    /** Order type 1: by the due day against today and the weeks of WeekUtils. */
    private fun dateGroup(todo: TodoItem): String {
        val year = todo.dateYear ?: 0L
        if (year <= 0L) return "no_date"
        val date = (year * 10000 + (todo.dateMonth ?: 0L) * 100 + (todo.dateDay ?: 0L)).toInt()
        val now = Calendar.getInstance()
        val weekEnd = WeekUtils.getWeekRange(now).second
        val today = dayValue(now)
        val tomorrow = dayValue(now.apply { add(Calendar.DAY_OF_MONTH, 1) })
        val thisWeekEnd = dayValue(weekEnd)
        val nextWeekEnd = dayValue(weekEnd.apply { add(Calendar.DAY_OF_MONTH, 7) })
        return when {
            date < today -> "expired"
            date == today -> "today"
            date == tomorrow -> "tomorrow"
            date <= thisWeekEnd -> "this_week"
            date <= nextWeekEnd -> "next_week"
            else -> "future"
        }
    }

    private fun dayValue(calendar: Calendar): Int =
        calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH)
}
