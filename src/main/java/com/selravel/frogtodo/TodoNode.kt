package com.selravel.frogtodo

/**
 * A to-do in a widget list: its data, its category, its sub-tasks and its nesting level.
 * RepeatTaskCalculator marks each occurrence after the first of a series with isRepeat.
 */
data class TodoNode(
    val todoData: TodoItem? = null,
    val categoryData: CategoryItem? = null,
    val children: List<TodoNode?>? = null,
    val isExpanded: Boolean? = null,
    val levelMargin: Long? = null,
    val isRepeat: Boolean = false
)
