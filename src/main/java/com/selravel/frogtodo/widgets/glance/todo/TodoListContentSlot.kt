package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import com.selravel.frogtodo.MainActivity
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 内容插槽 - 待办事项列表
 */
@Composable
fun ColumnScope.TodoListContentSlot(
    todos: List<TodoItem>,
    context: Context,
    widget: TodoGlanceWidget,
    id: GlanceId
) {
    // 显示前4个待办事项
    todos.take(4).forEach { todo ->
        widget.TodoItemRow(context, todo)
    }

    // 添加底部操作栏
    Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
    // The bar gets the full list, not just the four rows shown, so its counts include hidden
    // items. It still renders when the list is empty.
    widget.TodoQuickActionsBar(context, todos, id)

    // 如果有更多任务，显示提示，点击打开主界面
    if (todos.size > 4) {
        Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
        Box(
            modifier = GlanceModifier
                .fillMaxWidth()
                .clickable(actionStartActivity(Intent(context, MainActivity::class.java))),
            contentAlignment = Alignment.Center
        ) {
            TodoListMoreLabel(todos, context)
        }
    }
}
