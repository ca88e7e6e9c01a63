package com.selravel.frogtodo.widgets.glance.schedule

/**
 * 日程Widget设置类型定义
 * 
 * @param showCompleted 是否显示已完成的事件
 * @param showDeprecated 是否显示已废弃的事件
 * @param showPastDue 是否显示过期事件
 * @param maxDisplayCount 最大显示数量
 * @param sortType 排序类型
 * @param showAllDay 是否显示全天事件
 * @param show24HourFormat 是否使用24小时制
 */
data class ScheduleWidgetSettings(
    val showCompleted: Boolean = false,
    val showDeprecated: Boolean = false,
    val showPastDue: Boolean = true,
    val maxDisplayCount: Int = 8,
    val sortType: ScheduleSortType = ScheduleSortType.TIME,
    val showAllDay: Boolean = true,
    val show24HourFormat: Boolean = true
)
