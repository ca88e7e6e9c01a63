package com.selravel.frogtodo.widgets.glance.data

/**
 * 内部日期数据类（用于小部件内部）
 */
data class CalendarDate(
    val year: Int,      // 年份
    val month: Int,     // 月份
    val day: Int,       // 日期
    val isCurrentMonth: Boolean, // 是否是当前显示的月份
    val isToday: Boolean    // 是否是今天
)
