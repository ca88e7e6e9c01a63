package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.action.ActionCallback
import com.selravel.frogtodo.MainActivity
import com.selravel.frogtodo.TodoDatabase
import com.selravel.frogtodo.widgets.todolist.CategoryDialogActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * TODO快速记录小部件的交互回调处理类
 */
class TodoQuickActionCallback : ActionCallback {
    companion object {
        /**
         * Public so the code that builds the tap actions can attach values under the same keys,
         * which both hold strings.
         */
        val actionTypeKey = ActionParameters.Key<String>("action_type")
        val categoryIdKey = ActionParameters.Key<String>("category_id")

        /**
         * These are the values onAction compares the action type against.
         */
        const val ACTION_ADD_TODO = "add_todo"
        const val ACTION_REFRESH = "refresh"
        const val ACTION_SETTINGS = "settings"
        const val ACTION_CATEGORY = "category"
        const val ACTION_COMPLETE_ALL = "complete_all"
    }

    override suspend fun onAction(context: Context, id: GlanceId, parameters: ActionParameters) {
        // Without an action type there is no toast either, because this return comes before the
        // try block.
        val actionType = parameters[actionTypeKey] ?: return

        try {
            // 获取当前选中的分类 id
            val currentCategoryId = parameters[categoryIdKey] ?: "all"
            
            when (actionType) {
                ACTION_ADD_TODO -> {
                    // 打开添加TODO Activity，不需要获取分类ID
                    val intent = Intent(context, MainActivity::class.java).apply {
                        // The action string and the frogtodoWidget URI scheme are shared by every
                        // launch of MainActivity here, and the URI host tells it which page is
                        // wanted.
                        action = "es.antonborri.home_widget.action.LAUNCH"
                        data = Uri.parse("frogtodoWidget://todoInsert")
                        // Starting an activity from a non-Activity context, such as the one a
                        // widget callback receives, requires FLAG_ACTIVITY_NEW_TASK.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }

                ACTION_REFRESH -> {
                    // 刷新数据库，获取最新数据
                    TodoWidgetStateManager.refreshTodos(context, id, currentCategoryId)
                    // 显示刷新提示
                    GlobalScope.launch {
                        showToast(context, "刷新中...")
                    }
                }

                ACTION_COMPLETE_ALL -> {
                    // 完成小组件显示的全部未完成待办，再刷新
                    val shown = (TodoWidgetStateManager.getTodoState(context, id).value as? TodoWidgetState.Success)?.todos.orEmpty()
                    var failed = false
                    shown.filter { !it.isCompleted && !it.isDeprecated }.forEach { todo ->
                        TodoDatabase.updateTodoCompleteNative(todo.id, true) { if (it.isFailure) failed = true }
                    }
                    TodoWidgetStateManager.refreshTodos(context, id, currentCategoryId)
                    GlobalScope.launch { showToast(context, if (failed) "操作失败" else "任务完成") }
                }

                ACTION_SETTINGS -> {
                    // 从GlanceId获取整数appWidgetId
                    val appWidgetId = GlanceAppWidgetManager(context).getAppWidgetId(id)
                    
                    // 打开设置页面
                    val intent = Intent(context, MainActivity::class.java).apply {
                        action = "es.antonborri.home_widget.action.LAUNCH"
                        // 添加appWidgetId到URI
                        data = Uri.parse("frogtodoWidget://setting?appWidgetId=$appWidgetId&type=todolist")
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }
                
                ACTION_CATEGORY -> {
                    // 从GlanceId获取整数appWidgetId
                    val appWidgetId = id.toString().hashCode()
                    
                    // 打开分类选择对话框活动
                    val intent = Intent(context, CategoryDialogActivity::class.java).apply {
                        action = "es.antonborri.home_widget.action.LAUNCH"
                        // The extra carries the GlanceId's hash, under which TodoWidgetStateManager
                        // reads the chosen category, under the key "appWidgetId".
                        putExtra("appWidgetId", appWidgetId)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            // Errors from any branch, including a failed activity launch, end here, and a null
            // message is printed as "null".
            GlobalScope.launch {
                showToast(context, "操作失败: ${e.message}")
            }
        }
    }
}
