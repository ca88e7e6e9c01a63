package com.selravel.frogtodo.widgets.glance.month

import java.util.Calendar

/**
 * 月视图Widget数据项
 * 
 * 仅包含Widget展示所需字段
 * 
 * @property id 数据唯一标识
 * @property title 显示标题
 * @property dateYear 日期：年
 * @property dateMonth 日期：月（1-12）
 * @property dateDay 日期：日
 * @property remindTime 提醒时间戳（毫秒，0表示无提醒）
 * @property isCompleted 是否已完成
 * @property isDeprecated 是否已废弃
 * @property priority 优先级（数值越大优先级越高）
 * @property categoryId 分类ID
 * @property categoryName 分类名称
 * @property categoryColor 分类颜色
 * @property isAllDay 是否为全天任务
 */
data class MonthItem(
    val id: String,
    val title: String,
    val dateYear: Int,
    val dateMonth: Int,
    val dateDay: Int,
    val remindTime: Long = 0L,
    val isCompleted: Boolean,
    val isDeprecated: Boolean = false,
    val priority: Int = 0,
    val categoryId: String? = null,
    val categoryName: String? = null,
    val categoryColor: String? = null,
    val isAllDay: Boolean = false
) {
    /**
     * 判断是否已过期（提醒时间已过）
     * @return true=已过期
     */
    fun isPastDue(): Boolean {
        // Zero or negative remindTime means no reminder, so it is never past due.
        if (remindTime <= 0) return false
        return System.currentTimeMillis() > remindTime
    }
    
    /**
     * 判断是否为今日
     * @return true=是今日
     */
    fun isToday(): Boolean {
        val today = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so it needs +1 to match the 1-12 dateMonth.
        return dateYear == today.get(Calendar.YEAR) &&
               dateMonth == today.get(Calendar.MONTH) + 1 &&
               dateDay == today.get(Calendar.DAY_OF_MONTH)
    }
    
    /**
     * 获取日期键（用于分组）
     * @return "yyyy-MM-dd" 格式
     */
    fun getDateKey(): String {
        // Pads to two digits, e.g. month 3 and day 7 become "03" and "07", so the keys share one
        // fixed width.
        val m = String.format("%02d", dateMonth)
        val d = String.format("%02d", dateDay)
        return "$dateYear-$m-$d"
    }
    
    /**
     * 获取优先级对应的颜色（ARGB格式）
     * @return 颜色值（Int）
     */
    fun getPriorityColorInt(): Int {
        // Checks run from the highest priority down, so 3 and above takes deep orange first; 1, 0
        // and negative values all fall to amber.
        return when {
            priority >= 3 -> 0xFFFF5722.toInt()  // 高：深橙色
            priority >= 2 -> 0xFFFF9800.toInt()  // 中：橙色
            else -> 0xFFFFC107.toInt()           // 其他：琥珀色
        }
    }
}
