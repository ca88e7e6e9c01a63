package com.selravel.frogtodo.widgets.glance.data

/**
 * 待办事项统计数据
 *
 * 完成率与剩余数量在访问时计算
 */
data class GlanceTodoStats(
    val totalCount: Int = 0,
    val completedCount: Int = 0
) {
    /**
     * A zero total yields 0f, which avoids dividing by zero; 3 completed of 4 gives 0.75.
     */
    val completionRate: Float
        get() = if (totalCount > 0) completedCount.toFloat() / totalCount else 0f
    val remainingCount: Int
        get() = totalCount - completedCount
}
