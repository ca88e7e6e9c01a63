/*
 * Changes which month a widget instance shows when its previous, today or next control is tapped.
 * The navigation_type parameter picks one MonthWidgetStateManager call keyed by glanceId, and
 * MonthGlanceWidget is updated only after that call returns; a missing parameter ends the action
 * with no update.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

/**
 * 月视图Widget导航回调
 * 
 * 处理月视图Widget的月份导航（上月/今天/下月）点击事件
 * 触发数据重载和Widget UI更新
 */
class MonthNavigationCallback : ActionCallback {
    
    companion object {
        /** 导航类型参数键 */
        val navigationTypeKey = ActionParameters.Key<String>("navigation_type")
        
        /** 上月导航类型 */
        const val NAVIGATION_PREVIOUS = "previous"
        
        /** 回到今天导航类型 */
        const val NAVIGATION_TODAY = "today"
        
        /** 下月导航类型 */
        const val NAVIGATION_NEXT = "next"
    }
    
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // 获取导航类型参数
        val navigationType = parameters[navigationTypeKey] ?: return
        
        // 处理导航逻辑
        try {
            // An unknown type matches no branch but still triggers the update below.
            when (navigationType) {
                NAVIGATION_PREVIOUS -> {
                    MonthWidgetStateManager.navigateToPreviousMonth(context, glanceId)
                }
                NAVIGATION_TODAY -> {
                    MonthWidgetStateManager.navigateToToday(context, glanceId)
                }
                NAVIGATION_NEXT -> {
                    MonthWidgetStateManager.navigateToNextMonth(context, glanceId)
                }
            }
            
            // 触发Widget UI更新
            val widget = MonthGlanceWidget()
            // If navigation or this update throws, the catch runs update once more; an exception
            // there leaves onAction.
            widget.update(context, glanceId)
        } catch (e: Exception) {
            // 导航或更新失败时，再尝试更新一次UI
            MonthGlanceWidget().update(context, glanceId)
        }
    }
}
