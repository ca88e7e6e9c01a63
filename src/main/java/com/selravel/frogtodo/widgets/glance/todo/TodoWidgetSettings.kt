package com.selravel.frogtodo.widgets.glance.todo

// ==================== 设置数据类 ====================
data class TodoWidgetSettings(
    val showCompleted: Boolean = false,
    val showDeprecated: Boolean = false,
    val maxDisplayCount: Int = 10,
    val sortType: TodoSortType = TodoSortType.PRIORITY,
    val categoryId: String = "all"
)
