package com.selravel.frogtodo.widgets.glance.schedule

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
 * 单个日程项目的点击事件处理
 */
class ScheduleItemClickCallback : ActionCallback {
    companion object {
        val todoIdKey = ActionParameters.Key<String>("todo_id")
        val clickTypeKey = ActionParameters.Key<String>("click_type")
        val remindTimeKey = ActionParameters.Key<String>("remind_time")
        
        const val CLICK_DETAIL = "detail"
        const val CLICK_EDIT = "edit" 
        const val CLICK_TIME_EDIT = "time_edit"
        const val CLICK_TOGGLE_STATUS = "toggle_status"
    }
    
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        val todoId = parameters[todoIdKey] ?: return
        // A missing click type falls back to opening the detail view.
        val clickType = parameters[clickTypeKey] ?: CLICK_DETAIL
        // A missing remind time produces an empty remindTime query value rather than omitting the
        // parameter.
        val remindTime = parameters[remindTimeKey] ?: ""
        
        try {
            when (clickType) {
                CLICK_DETAIL, CLICK_EDIT -> {
                    // 跳转到主应用，显示日程详情并可编辑
                    val launchIntent = Intent(context, MainActivity::class.java).apply {
                        action = "es.antonborri.home_widget.action.LAUNCH"
                        data = Uri.parse("frogtodoWidget://scheduleItem?todoIndexId=$todoId&remindTime=$remindTime")
                        // startActivity from a non-Activity context, such as the one a widget
                        // callback receives, requires this flag.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(launchIntent)
                }
                
                CLICK_TIME_EDIT -> {
                    // 跳转到主应用进行时间编辑
                    val launchIntent = Intent(context, MainActivity::class.java).apply {
                        action = "es.antonborri.home_widget.action.LAUNCH"
                        data = Uri.parse("frogtodoWidget://timeEdit?todoIndexId=$todoId&remindTime=$remindTime")
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(launchIntent)
                }
                
                CLICK_TOGGLE_STATUS -> {
                    // 刷新widget数据
                    ScheduleWidgetStateManager.refreshSchedule(context, glanceId)
                }
                
                else -> {
                }
            }
        } catch (e: Exception) {
            // The toast runs in a separate coroutine, so onAction returns without waiting for it.
            GlobalScope.launch {
                showScheduleToast(context, "打开失败: ${e.message}")
            }
        }
    }
}
