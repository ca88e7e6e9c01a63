package com.selravel.frogtodo.widgets.glance.todo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Glance小组件操作定义
 * 定义用户与待办小组件交互的所有操作
 */

// ========== Action Factory Functions ==========

/**
 * 创建待办事项点击动作参数
 */
fun createTodoItemClickAction(
    todoId: String, 
    clickType: String = "detail"
): androidx.glance.action.ActionParameters {
    return androidx.glance.action.actionParametersOf(
        TodoItemClickCallback.todoIdKey to todoId,
        TodoItemClickCallback.clickTypeKey to clickType
    )
}

/**
 * 创建待办事项状态操作参数
 */
fun createTodoStatusAction(
    todoId: String, 
    actionType: String,
    categoryId: String = "all"
): androidx.glance.action.ActionParameters {
    return androidx.glance.action.actionParametersOf(
        TodoStatusCallback.todoIdKey to todoId,
        TodoStatusCallback.actionTypeKey to actionType,
        TodoStatusCallback.categoryIdKey to categoryId
    )
}

/**
 * 创建快捷操作参数
 */
fun createTodoQuickAction(
    actionType: String,
    categoryId: String = "all"
): androidx.glance.action.ActionParameters {
    return androidx.glance.action.actionParametersOf(
        TodoQuickActionCallback.actionTypeKey to actionType,
        TodoQuickActionCallback.categoryIdKey to categoryId
    )
}

/**
 * 创建更多操作参数
 */
fun createTodoMoreAction(
    actionType: String,
    widgetId: String
): androidx.glance.action.ActionParameters {
    return androidx.glance.action.actionParametersOf(
        TodoMoreActionsCallback.actionTypeKey to actionType,
        TodoMoreActionsCallback.widgetIdKey to widgetId
    )
}

// ========== Action State Management ==========

/**
 * 获取更多按钮菜单状态
 */
fun getMoreMenuState(context: android.content.Context, widgetId: String): Boolean {
    return try {
        // The key carries the widgetId suffix, so each widget instance has its own flag; for
        // example, widgetId "7" reads "more_menu_visible_7".
        val prefs = es.antonborri.home_widget.HomeWidgetPlugin.getData(context)
        prefs.getBoolean("more_menu_visible_$widgetId", false)
    } catch (e: Exception) {
        // Any failure while reading the preferences is treated as a hidden menu, the same result
        // as a missing key.
        false
    }
}

/**
 * 显示Toast消息
 */
suspend fun showToast(context: android.content.Context, message: String, duration: Int = android.widget.Toast.LENGTH_SHORT) {
    // Toast must be created and shown on the main thread, so this switches there and suspends the
    // caller until show() returns.
    withContext(Dispatchers.Main) {
        android.widget.Toast.makeText(context, message, duration).show()
    }
}
