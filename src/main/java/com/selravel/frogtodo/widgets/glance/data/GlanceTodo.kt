package com.selravel.frogtodo.widgets.glance.data

/**
 * Glance 数据模型
 */
data class GlanceTodo(
    val id: String,
    val title: String,
    val isCompleted: Boolean,
    val priority: Int = 0,
    val remindTime: Long = 0L,      // 提醒时间
    val categoryId: String = "",
    val isArchived: Boolean = false,
    val dateYear: Int = 0,          // 年份
    val dateMonth: Int = 0,         // 月份
    val dateDay: Int = 0,           // 日期
    val timeHour: Int = 0,          // 小时
    val timeMinute: Int = 0,        // 分钟
    val categoryColor: String = "",  // 分类颜色
    val isRepeatInstance: Boolean = false  // 是否为重复任务实例
)
