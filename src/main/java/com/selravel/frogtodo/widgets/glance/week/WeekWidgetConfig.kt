package com.selravel.frogtodo.widgets.glance.week

/**
 * 周视图小组件配置数据类。
 */
data class WeekWidgetConfig(
    val widgetId: Int,
    val showLunar: Boolean = false,
    val showCompleted: Boolean = true,
    val weekStartsOnSunday: Boolean = true,
    val primaryColor: Int = 0xFF2196F3.toInt(),
    val backgroundColor: Int = 0xFFFFFFFF.toInt()
)
