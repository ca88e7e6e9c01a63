package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.MainActivity
import com.selravel.frogtodo.widgets.glance.common.BaseGlanceWidget
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 紧凑Todo列表Glance小部件实现
 * 显示最少量的待办事项
 */
class CompactTodoGlanceWidget : BaseGlanceWidget() {

    /**
     * Renders the whole widget. The header is drawn for every state, so the add and refresh
     * buttons stay reachable while loading and after an error.
     */
    @Composable
    override fun WidgetContent(context: Context, id: GlanceId) {
        // The flow is looked up by context and id, so each placed widget reads its own state.
        // Until the first value arrives, the widget shows Loading.
        val todoState by TodoWidgetStateManager.getTodoState(context, id).collectAsState(
            initial = TodoWidgetState.Loading
        )
        // Loads once when this widget instance first composes, as the full widget does.
        LaunchedEffect(id) { WidgetContentLoader(context, id).load() }

        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(GlanceTheme.getBackgroundColor(context))
                .cornerRadius(GlanceTheme.mediumRadius),
            verticalAlignment = Alignment.Top
        ) {
            // 顶部标题栏
            CompactHeader(context, todoState)

            // 内容区域
            when (val state = todoState) {
                is TodoWidgetState.Loading -> {
                    CompactLoadingContent(context)
                }
                is TodoWidgetState.Success -> {
                    // The full list is passed on. Trimming to three happens inside
                    // CompactTodoListContent, so the overflow count there can still use the full
                    // size.
                    CompactTodoListContent(context, state.todos)
                }
                is TodoWidgetState.Empty -> {
                    CompactEmptyContent(context)
                }
                is TodoWidgetState.Error -> {
                    // The message is passed along, but CompactErrorContent draws only a fixed
                    // failure label and does not render it.
                    CompactErrorContent(context, state.message)
                }
            }
        }
    }

    /**
     * 紧凑标题栏
     */
    @Composable
    private fun CompactHeader(context: Context, state: TodoWidgetState) {
        // The state is used only to show the open-task count. Both buttons send the same actions
        // in every state.
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .background(GlanceTheme.getPrimaryColor(context))
                .cornerRadius(GlanceTheme.mediumRadius)
                .padding(
                    horizontal = GlanceTheme.mediumPadding,
                    vertical = GlanceTheme.smallPadding
                ),
            verticalAlignment = Alignment.Vertical.CenterVertically
        ) {
            // 快速添加按钮
            Box(
                modifier = GlanceModifier
                    .size(24.dp)
                    .clickable(
                        actionRunCallback<TodoQuickActionCallback>(
                            createTodoQuickAction("add_todo")
                        )
                    )
                    .background(ColorProvider(Color(0x33FFFFFF)))
                    .cornerRadius(GlanceTheme.smallRadius),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "+",
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(Color.White)
                    )
                )
            }

            Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))

            // 标题
            Column(modifier = GlanceModifier.defaultWeight()) {
                // Tapping the title opens MainActivity directly instead of going through a
                // callback.
                Text(
                    text = "青蛙Todo",
                    style = GlanceTheme.getBodyTextStyle(context).copy(
                        color = ColorProvider(Color.White)
                    ),
                    modifier = GlanceModifier.clickable(
                        actionStartActivity(Intent(context, MainActivity::class.java))
                    )
                )
                
                if (state is TodoWidgetState.Success) {
                    val todoCount = state.todos.count { !it.isCompleted && !it.isDeprecated }
                    Text(
                        text = "${todoCount}个待办",
                        style = GlanceTheme.getCaptionTextStyle(context).copy(
                            color = ColorProvider(Color(0xCCFFFFFF))
                        )
                    )
                }
            }

            // 刷新按钮
            Box(
                modifier = GlanceModifier
                    .size(24.dp)
                    .clickable(
                        actionRunCallback<TodoQuickActionCallback>(
                            createTodoQuickAction("refresh")
                        )
                    )
                    .background(ColorProvider(Color(0x33FFFFFF)))
                    .cornerRadius(GlanceTheme.smallRadius),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "↻",
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(Color.White)
                    )
                )
            }
        }
    }

    /**
     * Fills the remaining space and centers a single caption while the state is Loading.
     */
    @Composable
    private fun CompactLoadingContent(context: Context) {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.mediumPadding),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "加载中...",
                style = GlanceTheme.getCaptionTextStyle(context)
            )
        }
    }

    @Composable
    private fun CompactTodoListContent(context: Context, todos: List<TodoItem>) {
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(
                    horizontal = GlanceTheme.mediumPadding,
                    vertical = GlanceTheme.smallPadding
                )
        ) {
            // 只显示前3个Todo
            val displayTodos = todos.take(3)
            
            // A Success state holding an empty list falls back to the same view used for the Empty
            // state.
            if (displayTodos.isEmpty()) {
                CompactEmptyContent(context)
            } else {
                displayTodos.forEachIndexed { index, todo ->
                    CompactTodoItemRow(context, todo)
                    
                    // 添加间距（除了最后一项）
                    if (index < displayTodos.size - 1) {
                        // Dividers go only between rows. With three rows the check index < 2 draws
                        // two dividers, after rows 0 and 1.
                        Box(
                            modifier = GlanceModifier
                                .fillMaxWidth()
                                .height(5.dp)
                                .background(ColorProvider(Color(0x11808080)))
                        ) {}
                    }
                }
                
                // 如果还有更多
                if (todos.size > 3) {
                    Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
                    Box(
                        modifier = GlanceModifier
                            .fillMaxWidth()
                            .clickable(
                                actionStartActivity(Intent(context, MainActivity::class.java))
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "还有${todos.size - 3}项...",
                            style = GlanceTheme.getCaptionTextStyle(context).copy(
                                color = ColorProvider(Color.Blue)
                            )
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun CompactTodoItemRow(context: Context, todo: TodoItem) {
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .padding(vertical = 2.dp)
                .clickable(
                    actionRunCallback<TodoItemClickCallback>(
                        createTodoItemClickAction(todo.id, "detail")
                    )
                ),
            verticalAlignment = Alignment.Vertical.CenterVertically
        ) {
            // 状态指示器
            Box(
                modifier = GlanceModifier
                    .size(16.dp)
                    .clickable(
                        actionRunCallback<TodoStatusCallback>(
                            createTodoStatusAction(
                                todo.id,
                                if (todo.isCompleted) "uncomplete" else "complete"
                            )
                        )
                    )
                    .background(
                        if (todo.isCompleted) {
                            // Completed is checked before deprecated. An item that is both gets
                            // the primary color rather than gray.
                            ColorProvider(GlanceTheme.getPrimaryColor(context))
                        } else if (todo.isDeprecated) {
                            ColorProvider(Color.Gray)
                        } else {
                            ColorProvider(Color(0x4D808080))
                        }
                    )
                    .cornerRadius(GlanceTheme.smallRadius),
                contentAlignment = Alignment.Center
            ) {
                // The glyph follows the same precedence as the background, so a completed and
                // deprecated item shows a check. Open items get an empty label on the faint gray
                // square.
                Text(
                    text = when {
                        todo.isCompleted -> "✓"
                        todo.isDeprecated -> "✕"
                        else -> ""
                    },
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(Color.White)
                    )
                )
            }

            Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))

            // 优先级指示器
            if (todo.priority >= 2 && !todo.isCompleted && !todo.isDeprecated) {
                // The bar appears only for open items with priority 2 or more. Priority 2 gives
                // yellow and 3 or more gives red. Priorities 0 and 1 draw neither the bar nor its
                // trailing spacer.
                Box(
                    modifier = GlanceModifier
                        .width(2.dp)
                        .height(16.dp)
                        .background(
                            ColorProvider(
                                if (todo.priority >= 3) Color.Red else Color.Yellow
                            )
                        )
                        .cornerRadius(1.dp)
                ) {}
                
                Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
            }

            // 任务信息
            Column(modifier = GlanceModifier.defaultWeight()) {
                // 标题
                Text(
                    text = todo.title,
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = when {
                            // Here the order is reversed: deprecated is checked first. An item
                            // that is both completed and deprecated therefore gets a gray title
                            // while its status square shows the check.
                            todo.isDeprecated -> ColorProvider(Color.Gray)
                            todo.isCompleted -> ColorProvider(Color(0xB3808080))
                            else -> ColorProvider(Color(0xFF333333))
                        }
                    ),
                    maxLines = 1
                )
                
                // 到期日期（简化显示）
                todo.dueDate?.let { dateStr ->
                    val shortDateStr = formatCompactDueDate(dateStr)
                    // Both checks must pass. The label needs to be overdue or today, and the due
                    // time must also be no more than about 25 hours ahead.
                    if (shortDateStr.isNotEmpty() && isDueSoon(dateStr)) {
                        // Red is used for both labels that can appear here, overdue and today. A
                        // task due tomorrow gets an empty label from formatCompactDueDate, so
                        // nothing shows even when isDueSoon accepts it.
                        Text(
                            text = shortDateStr,
                            style = GlanceTheme.getCaptionTextStyle(context).copy(
                                color = ColorProvider(Color.Red)
                            )
                        )
                    }
                }
            }

            // 分类颜色点（如果存在）
            todo.categoryColor?.takeIf { it.isNotEmpty() }?.let { colorStr ->
                Box(
                    modifier = GlanceModifier
                        .size(8.dp)
                        .background(
                            ColorProvider(
                                try {
                                    // parseColor accepts forms such as #RRGGBB, #AARRGGBB and a
                                    // set of color names. Any other string throws, and the dot
                                    // falls back to gray. A null or empty categoryColor skips the
                                    // dot entirely.
                                    Color(android.graphics.Color.parseColor(colorStr))
                                } catch (e: Exception) {
                                    Color.Gray
                                }
                            )
                        )
                        .cornerRadius(4.dp)
                ) {}
            }
        }
    }

    /**
     * The hint says to tap and add, but the tap target opens MainActivity rather than sending the
     * add_todo quick action used by the header's + button.
     */
    @Composable
    private fun CompactEmptyContent(context: Context) {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.mediumPadding)
                .clickable(
                    actionStartActivity(Intent(context, MainActivity::class.java))
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.Horizontal.CenterHorizontally
            ) {
                Text(
                    text = "暂无任务",
                    style = GlanceTheme.getCaptionTextStyle(context)
                )
                Text(
                    text = "点击添加",
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(Color.Gray)
                    )
                )
            }
        }
    }

    /**
     * Shows only a fixed failure label in red, centered in the content area.
     */
    @Composable
    private fun CompactErrorContent(context: Context, message: String) {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.mediumPadding),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "加载失败",
                style = GlanceTheme.getCaptionTextStyle(context).copy(
                    color = ColorProvider(Color.Red)
                )
            )
        }
    }

    /**
     * Turns an epoch-millisecond string into a label based on local calendar days. A time before
     * today's midnight gives overdue, a time before tomorrow's midnight gives today, and anything
     * later or unparsable gives an empty string.
     */
    private fun formatCompactDueDate(dateStr: String): String {
        return try {
            // A non-numeric string returns an empty label at once, so dates stored in any other
            // format are never shown.
            val time = dateStr.toLongOrNull() ?: return ""
            val dueDate = java.util.Calendar.getInstance().apply { timeInMillis = time }
            
            // This marks the start of the current day in the default time zone. The date fields
            // keep today's values and only the time fields are zeroed.
            val today = java.util.Calendar.getInstance().apply {
                set(java.util.Calendar.HOUR_OF_DAY, 0)
                set(java.util.Calendar.MINUTE, 0)
                set(java.util.Calendar.SECOND, 0)
                set(java.util.Calendar.MILLISECOND, 0)
            }
            
            when {
                dueDate.timeInMillis < today.timeInMillis -> "逾期"
                // Midnight tomorrow is built from a fresh Calendar, so adding a day rolls over
                // month and year ends. For example, when it is now 15:00, a task due today at
                // 09:00 is already past but is still labeled today rather than overdue.
                dueDate.before(java.util.Calendar.getInstance().apply { 
                    timeInMillis = today.timeInMillis
                    add(java.util.Calendar.DAY_OF_MONTH, 1) 
                }) -> "今天"
                else -> ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Measures from the current instant, not from calendar days. When it is now 15:00, a task due
     * tomorrow at 10:00 is 19 hours ahead and passes here, yet it is hidden because its calendar
     * label is empty.
     */
    private fun isDueSoon(dateStr: String): Boolean {
        return try {
            // A string that is not a number returns false before any arithmetic, matching the
            // empty label formatCompactDueDate gives it.
            val time = dateStr.toLongOrNull() ?: return false
            
            val diff = time - System.currentTimeMillis()
            // Integer division truncates toward zero, so anything overdue and any time under 25
            // hours ahead passes. For example, 24h59m ahead gives 24 (shown), and a task 48 hours
            // overdue gives -48 (shown).
            diff / (60 * 60 * 1000) <= 24 // 24小时内
        } catch (e: Exception) {
            // Any exception yields false, which hides the date label just as an unparsable string
            // does.
            false
        }
    }
}
