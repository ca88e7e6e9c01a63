/*
 * Models one schedule entry in the widget and derives its state and display text from the clock.
 * isPastDue and isUpcoming compare remindTime, in epoch milliseconds, with
 * System.currentTimeMillis() on every call, so their results change over time. getDisplayPriority,
 * getStatusText and shouldDisplay all test deprecated first, then completed, then past due. An
 * item that is both deprecated and completed is therefore treated as deprecated. Each formatting
 * method builds a new SimpleDateFormat that uses the default locale and time zone.
 */
package com.selravel.frogtodo.widgets.glance.schedule

/**
 * 日程项数据类
 */
data class ScheduleItem(
    val id: String,
    val title: String,
    val remindTime: Long,
    val isCompleted: Boolean,
    val isDeprecated: Boolean = false,
    val priority: Int = 0,
    val categoryId: String? = null,
    val categoryName: String? = null,
    val categoryColor: String? = null,
    val isAllDay: Boolean = false,
    val duration: Int = 0,
    val location: String? = null
) {
    /**
     * 判断是否延期（已过提醒时间）
     */
    fun isPastDue(): Boolean {
        // The comparison is strictly greater, so an item whose remindTime equals the current
        // millisecond is not yet past due.
        return System.currentTimeMillis() > remindTime
    }
    
    /**
     * 判断是否为即将到来的项目（30分钟内）
     */
    fun isUpcoming(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // 距提醒时间的分钟数
        val upcomingTime = (remindTime - currentTimeMillis) / 60000
        // Integer division truncates toward zero. For example, 30 min 59 s ahead gives 30 and
        // counts as upcoming, and 59 s overdue gives 0 and still counts. A full minute overdue
        // gives -1 and does not count.
        return upcomingTime in 0..30
    }
    
    /**
     * 是否有具体时间（全天日程没有）
     */
    fun isScheduleTime(): Boolean = !isAllDay

    /**
     * 获取显示优先级
     */
    fun getDisplayPriority(): Int {
        return when {
            isDeprecated -> -100 // 已作废优先级最低
            isCompleted -> -50   // 已完成优先级较低
            // These fixed values replace the item's own priority, so a past-due item with priority
            // 5 ranks at -25.
            isPastDue() -> -25   // 延期任务优先级较低
            else -> priority
        }
    }
    
    /**
     * 获取格式化的时间显示
     */
    fun getTimeText(): String {
        return if (isAllDay) {
            "全天"
        } else {
            val dateFormat = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
            dateFormat.format(java.util.Date(remindTime))
        }
    }
    
    /**
     * 获取格式化的日期显示
     */
    fun getDateText(): String {
        val dateFormat = java.text.SimpleDateFormat("MM月dd日", java.util.Locale.getDefault())
        return dateFormat.format(java.util.Date(remindTime))
    }
    
    /**
     * 获取格式化的完整日期时间显示
     */
    fun getFullDateTimeText(): String {
        val dateFormat = if (isAllDay) {
            java.text.SimpleDateFormat("MM月dd日", java.util.Locale.getDefault())
        } else {
            java.text.SimpleDateFormat("MM月dd日 HH:mm", java.util.Locale.getDefault())
        }
        return dateFormat.format(java.util.Date(remindTime))
    }
    
    /**
     * 获取任务状态文本
     */
    fun getStatusText(): String {
        return when {
            isDeprecated -> "已取消"
            isCompleted -> "已完成"
            isPastDue() && !isCompleted -> "过期"
            else -> "待办"
        }
    }
    
    /**
     * 检查是否应该显示（根据用户设置）
     * @param showCompleted 是否显示已完成项目
     * @param showDeprecated 是否显示已作废项目  
     * @param showPastDue 是否显示过期项目
     */
    fun shouldDisplay(
        showCompleted: Boolean = false,
        showDeprecated: Boolean = false, 
        showPastDue: Boolean = true
    ): Boolean {
        return when {
            isDeprecated -> showDeprecated
            isCompleted -> showCompleted
            // The deprecated and completed flags win even when the item is overdue, so showPastDue
            // only governs pending items.
            isPastDue() -> showPastDue
            else -> true
        }
    }
}

/**
 * 提醒时间, or null for an all-day item, which has no time of its own.
 */
fun ScheduleItem.getRemindTime(): java.util.Date? = if (isAllDay) null else java.util.Date(remindTime)
