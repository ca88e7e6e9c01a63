/*
 * Holds one to-do entry for the widget and derives its sort weight, status label and visibility
 * from the flags isDeprecated and isCompleted. Each derived member checks isDeprecated first, so
 * an item with both flags set counts as abandoned.
 */
package com.selravel.frogtodo.widgets.glance.todo

/**
 * 待办事项数据类
 */
data class TodoItem(
    val id: String,
    val title: String,
    val isCompleted: Boolean,
    val isDeprecated: Boolean = false,
    val dueDate: String? = null,
    val priority: Int = 0,
    // 分类相关信息
    val categoryId: String? = null, // 分类ID
    val categoryName: String? = null, // 分类名称
    val categoryColor: String? = null // 分类颜色
) {
    /**
     * 计算显示优先级
     */
    val displayPriority: Int
        get() = when {
            // The fixed values -100 and -50 put abandoned and finished items below every
            // in-progress item whose priority is above -50.
            isDeprecated -> -100 // 废弃：最底部
            isCompleted -> -50   // 已完成：靠后
            else -> priority     // 默认使用优先级值
        }

    /**
     * 计算状态文本
     */
    val statusText: String
        get() = when {
            isDeprecated -> "已放弃"
            isCompleted -> "已完成"
            else -> "进行中"
        }

    /**
     * 根据配置判断是否应该显示该待办事项
     */
    fun shouldDisplay(showCompleted: Boolean = false, showDeprecated: Boolean = false): Boolean {
        return when {
            isDeprecated -> showDeprecated
            isCompleted -> showCompleted
            else -> true // 进行中的待办总是显示
        }
    }
}
