/*
 * Handles a tap on a widget to-do item. It reads the item id and click type from the action
 * parameters. It then either launches MainActivity with a URI that carries the id, or refreshes
 * the widget. Any exception is reported as a toast from a coroutine.
 */
package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.selravel.frogtodo.MainActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 待办事项小部件点击回调
 * 处理待办项目的详情跳转和刷新操作
 */
class TodoItemClickCallback : ActionCallback {

    companion object {
        // 参数键
        val todoIdKey = ActionParameters.Key<String>("todo_id")
        val clickTypeKey = ActionParameters.Key<String>("click_type")

        // 点击类型
        const val CLICK_DETAIL = "detail"
        const val CLICK_EDIT = "edit"
        const val CLICK_TOGGLE_STATUS = "toggle_status"
    }

    override suspend fun onAction(
        context: Context,
        id: GlanceId,
        parameters: ActionParameters
    ) {
        val todoId = parameters[todoIdKey] ?: return
        val clickType = parameters[clickTypeKey] ?: CLICK_DETAIL

        try {
            // A click type that matches none of the three constants does nothing.
            when (clickType) {
                // Detail and edit build the same intent, so the activity cannot tell them apart
                // from it.
                CLICK_DETAIL, CLICK_EDIT -> {
                    // 创建跳转意图
                    val intent = Intent(context, MainActivity::class.java).apply {
                        // 添加HomeWidget启动动作
                        action = "es.antonborri.home_widget.action.LAUNCH"
                        
                        // 设置URI包含参数，供事件发射器解析
                        data = Uri.parse("frogtodoWidget://todoItem?todoIndexId=${todoId}")
                        
                        // 确保在新的任务栈中启动
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    
                    // NEW_TASK is needed because the callback's context is not an activity, and
                    // starting an activity from such a context without this flag throws.
                    context.startActivity(intent)
                }

                CLICK_TOGGLE_STATUS -> {
                    // 刷新小部件
                    TodoWidgetStateManager.refreshTodos(context, id)
                }
            }

        } catch (e: Exception) {
            GlobalScope.launch {
                showToast(context, "打开失败: ${e.message}")
            }
        }
    }

}
