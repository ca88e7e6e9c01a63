package com.selravel.frogtodo.widgets.glance.month

/**
 * 月视图小组件设置
 */
data class MonthWidgetSettings(
    val showCompleted: Boolean = false,        // 是否显示已完成
    val showDeprecated: Boolean = false,       // 是否显示已废弃
    val sortType: MonthSortType = MonthSortType.DATE,  // 排序方式
    val showLunar: Boolean = true,             // 是否显示农历
    val showImportantColor: Boolean = true     // 是否显示重要事件颜色
)
