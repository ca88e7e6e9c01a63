package com.selravel.frogtodo.widgets.glance.todo

/**
 * Empty means the list came back with nothing left after filtering and limiting.
 */
sealed class TodoWidgetState {
    object Loading : TodoWidgetState()
    data class Success(val todos: List<TodoItem>) : TodoWidgetState()
    data class Error(val message: String) : TodoWidgetState()
    object Empty : TodoWidgetState()
}
