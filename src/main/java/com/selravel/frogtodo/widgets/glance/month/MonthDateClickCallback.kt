/*
 * Handles a tap on a day cell in the month widget: it reads the date and click type from the
 * action parameters, records the date as selected through MonthWidgetStateManager only for a
 * select click, and then re-renders MonthGlanceWidget for that widget instance, re-rendering as
 * well when the state update throws.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

class MonthDateClickCallback : ActionCallback {

    companion object {
        val yearKey = ActionParameters.Key<Int>("year")
        val monthKey = ActionParameters.Key<Int>("month")
        val dayKey = ActionParameters.Key<Int>("day")
        val clickTypeKey = ActionParameters.Key<String>("click_type")

        const val CLICK_SELECT = "select"
        const val CLICK_ADD_TODO = "add_todo"
        const val CLICK_VIEW_TODOS = "view_todos"
    }

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // If any date part is absent, the action ends here without touching state or refreshing
        // the widget.
        val year = parameters[yearKey] ?: return
        val month = parameters[monthKey] ?: return
        val day = parameters[dayKey] ?: return
        // A missing click type is treated as a select click.
        val clickType = parameters[clickTypeKey] ?: CLICK_SELECT

        try {
            when (clickType) {
                CLICK_SELECT -> {
                    MonthWidgetStateManager.selectDate(context, glanceId, year, month, day)
                }
                CLICK_ADD_TODO -> {
                    // 不改变状态，仅刷新Widget
                }
                CLICK_VIEW_TODOS -> {
                    // 不改变状态，仅刷新Widget
                }
            }

            // 更新Widget显示
            MonthGlanceWidget().update(context, glanceId)

        } catch (e: Exception) {
            // 处理错误情况
            MonthGlanceWidget().update(context, glanceId)
        }
    }
}
