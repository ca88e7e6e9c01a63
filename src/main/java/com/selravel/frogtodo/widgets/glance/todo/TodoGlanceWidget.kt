package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.Button
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.items
import androidx.glance.background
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
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.MainActivity
import com.selravel.frogtodo.R
import com.selravel.frogtodo.widgets.glance.common.BaseGlanceWidget
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme
import java.util.Calendar
import java.util.Date

/**
 * Todo Glance Widget
 * 基于 Jetpack Glance API 实现的待办事项小部件
 */
class TodoGlanceWidget : BaseGlanceWidget() {

    /**
     * The state starts as Loading until the manager's flow emits, so the first frame always shows
     * the loading view and the header without a count.
     */
    @Composable
    override fun WidgetContent(context: Context, id: GlanceId) {
        // 获取待办事项状态
        val todoState by TodoWidgetStateManager
            .getTodoState(context, id)
            .collectAsState(initial = TodoWidgetState.Loading)

        // 触发拉取逻辑
        LaunchedEffect(id) {
            // Keyed on id, so the immediate update is requested once when this widget instance
            // first composes, not on every recomposition. It is requested again only if the
            // GlanceId changes.
            WidgetContentLoader(context, id).load()
        }

        // 根据状态渲染不同内容
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(GlanceTheme.getBackgroundColor(context))
                .cornerRadius(GlanceTheme.mediumRadius),
            verticalAlignment = Alignment.Top
        ) {
            // 标题栏
            TodoWidgetHeader(context, todoState, id)

            // 根据状态渲染内容
            when (val state = todoState) {
                is TodoWidgetState.Loading -> LoadingContent(context)
                is TodoWidgetState.Success -> TodoListContent(context, state.todos, id)
                is TodoWidgetState.Empty -> EmptyContent(context)
                is TodoWidgetState.Error -> ErrorContent(context, state.message, id)
            }
        }
    }

    /**
     * The whole empty area is one tap target that opens MainActivity.
     */
    @Composable private fun EmptyContent(context: Context) {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.largePadding)
                .clickable(
                    actionStartActivity(Intent(context, MainActivity::class.java))
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = GlanceModifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 空状态图标
                Text(
                    text = "📝",
                    style = TextStyle(
                        fontSize = 32.sp
                    )
                )

                Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))

                // 空状态提示
                Text(
                    text = "暂无待办事项",
                    style = TextStyle(
                        fontSize = GlanceTheme.smallTextSize,
                        color = ColorProvider(GlanceTheme.getTextSecondaryColor(context))
                    )
                )

                Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))

                Text(
                    text = "点击图标任务",
                    style = TextStyle(
                        fontSize = GlanceTheme.smallTextSize,
                        color = ColorProvider(GlanceTheme.getTextSecondaryColor(context))
                    )
                )
            }
        }
    }

    /**
     * Renders a centered error display with an error icon, primary message, and a retry action.
     *
     * The error view centers its content and invokes TodoQuickActionCallback.refresh for the current
     * category when the retry button is pressed.
     *
     * @param message The error message to display to the user.
     * @param id GlanceId used to determine the current category and target the refresh action.
     */
    @Composable private fun ErrorContent(context: Context, message: String, id: GlanceId) {
        // The category is read again on each composition, so retry refreshes whatever category is
        // current when the error is drawn.
        val categoryId = TodoWidgetStateManager.getCurrentCategoryId(context, id.toString())

        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.largePadding),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 错误图标
                Text(
                    text = "⚠️",
                    style = TextStyle(
                        fontSize = 16.sp,
                        color = ColorProvider(GlanceTheme.getTextPrimaryColor(context))
                    )
                )

                Spacer(modifier = GlanceModifier.height(GlanceTheme.smallSpacing))

                // 错误信息
                Text(
                    text = message,
                    style = TextStyle(
                        fontSize = GlanceTheme.minTextSize,
                        color = ColorProvider(GlanceTheme.getTextSecondaryColor(context))
                    )
                )

                Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))

                // 重试按钮
                Button(
                    text = "重试",
                    onClick = actionRunCallback<TodoQuickActionCallback>(
                        createTodoQuickAction("refresh", categoryId)
                    )
                )
            }
        }
    }

    /**
     * Renders a centered loading indicator (animated text) while the widget is loading.
     *
     * @param context Android context used to resolve themed colors when rendering the loading state.
     */
    @Composable private fun LoadingContent(context: Context) {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.largePadding),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 加载动画（这里用文字替代，实际应用中可以使用动画图片）
                Text(
                    text = "⏳",
                    style = TextStyle(
                        fontSize = 16.sp,
                        color = ColorProvider(GlanceTheme.getTextPrimaryColor(context))
                    )
                )

                Spacer(modifier = GlanceModifier.height(GlanceTheme.smallSpacing))

                Text(
                    text = "加载中...",
                    style = TextStyle(
                        fontSize = GlanceTheme.minTextSize,
                        color = ColorProvider(GlanceTheme.getTextSecondaryColor(context))
                    )
                )
            }
        }
    }

    /**
     * Renders the list of todo items into a scrollable column, including a quick-actions bar at the top.
     *
     * If `todos` is empty, displays a simple "All tasks completed" placeholder. The quick actions bar uses `id` to determine the current category.
     *
     * @param todos List of todo items to render; empty list displays a compact placeholder.
     * @param id GlanceId used to determine the current widget category and apply current-category-aware actions.
     */
    @Composable private fun TodoListContent(context: Context, todos: List<TodoItem>, id: GlanceId) {
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.mediumPadding)
        ) {
            // 快速操作栏
            TodoQuickActionsBar(context, todos, id)

            Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))

            // 待办事项列表
            if (todos.isEmpty()) {
                // 空列表
                Box(
                    modifier = GlanceModifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // This shows only when the state is Success with an empty list. The separate
                    // Empty state shows its own view with a tap target.
                    Text(
                        text = "全部完成",
                        style = TextStyle(
                            fontSize = GlanceTheme.smallTextSize,
                            color = ColorProvider(GlanceTheme.getTextSecondaryColor(context))
                        )
                    )
                }
            } else {
                // 滚动列表
                LazyColumn(
                    modifier = GlanceModifier.fillMaxSize()
                ) {
                    // A spacer follows every row, the last one included, so the list ends with a
                    // gap.
                    items(todos) { todo: TodoItem ->
                        TodoItemRow(context, todo)
                        Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
                    }
                }
            }
        }
    }

    /**
     * Renders the header row for the widget displaying the active category and quick actions depending on widget state.
     *
     * @param context Android context used to resolve colors and start activities.
     * @param state Current widget state which controls whether refresh is shown and the category count text.
     * @param id GlanceId used to look up currently selected category and to target refresh actions.
     */
    @Composable private fun TodoWidgetHeader(context: Context, state: TodoWidgetState, id: GlanceId) {
        // The id and title are looked up by the GlanceId's string form. A null title falls back to
        // "全部任务" in every state.
        val categoryId = TodoWidgetStateManager.getCurrentCategoryId(context, id.toString())
        val categoryTitle = TodoWidgetStateManager.getCurrentCategoryTitle(context, id.toString())

        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .background(GlanceTheme.getPrimaryColor(context))
                .cornerRadius(GlanceTheme.mediumRadius)
                .padding(GlanceTheme.mediumPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 当前分类显示
            Text(
                text = when (state) {
                    is TodoWidgetState.Success -> {
                        // This count is the size of the whole list, completed and deprecated items
                        // included. The quick-actions bar counts only open items, so the two
                        // numbers can differ.
                        val displayCategory = categoryTitle ?: "全部任务"
                        "$displayCategory (${state.todos.size})"
                    }
                    is TodoWidgetState.Error -> categoryTitle ?: "全部任务"
                    else -> categoryTitle ?: "全部任务"
                },
                modifier = GlanceModifier.defaultWeight(),
                style = TextStyle(
                    fontSize = GlanceTheme.largeTextSize,
                    fontWeight = FontWeight.Bold,
                    color = ColorProvider(GlanceTheme.getTextPrimaryColor(context))
                )
            )

            // 刷新按钮
            if (state is TodoWidgetState.Success) {
                // The refresh icon appears only in the Success state. In the Error state the retry
                // button does the same refresh for the current category.
                Image(
                    modifier = GlanceModifier
                        .size(GlanceTheme.smallIconSize)
                        .clickable(
                            actionRunCallback<TodoQuickActionCallback>(
                                createTodoQuickAction("refresh", categoryId)
                            )
                        ),
                    provider = ImageProvider(R.drawable.ic_repeat_line),
                    contentDescription = "刷新"
                )
            }
        }
    }

    /**
     * isHighPriority defaults to true, so callers that do not pass it (category and sort) always
     * get the highlighted style.
     */
    @Composable
    private fun QuickActionButton(
        context: Context,
        label: String,
        icon: String,
        action: androidx.glance.action.Action,
        isHighPriority: Boolean = true
    ) {
        // The background and the text colors both switch on isHighPriority, so the icon and label
        // keep contrast with their own background.
        Column(
            modifier = GlanceModifier
                .clickable(action)
                .background(
                    if (isHighPriority) ColorProvider(Color(0x1A0000FF))
                    else ColorProvider(Color(0x1A808080))
                )
                .cornerRadius(GlanceTheme.smallRadius)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = icon,
                style = TextStyle(
                    fontSize = GlanceTheme.smallMediumIconSize,
                    color = ColorProvider(if (isHighPriority) GlanceTheme.getOnPrimaryColor(context) 
                                         else GlanceTheme.getOnBackgroundColor(context))
                )
            )
            Text(
                text = label,
                style = TextStyle(
                    fontSize = GlanceTheme.smallerTextSize,
                    color = ColorProvider(if (isHighPriority) GlanceTheme.getOnPrimaryColor(context) 
                                         else GlanceTheme.getOnBackgroundColor(context))
                )
            )
        }
    }

    /**
     * Renders a horizontal row of quick action buttons for the widget using the provided todo list and widget id.
     *
     * @param todos The list of todo items used to compute the "complete all" action's state.
     * @param id The GlanceId of the widget; used to resolve the current category for category-specific actions.
     */
    @Composable
    private fun TodoQuickActionsBar(context: Context, todos: List<TodoItem>, id: GlanceId) {
        // Every button passes the current category.
        val categoryId = TodoWidgetStateManager.getCurrentCategoryId(context, id.toString())

        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .background(ColorProvider(Color(0x1A808080)))
                .cornerRadius(GlanceTheme.smallRadius)
                .padding(GlanceTheme.mediumPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 全部完成按钮
            QuickActionButton(
                context = context,
                label = "全完成",
                icon = "✓",
                action = actionRunCallback<TodoQuickActionCallback>(
                    createTodoQuickAction("complete_all", categoryId)
                ),
                isHighPriority = todos.any { !it.isCompleted && !it.isDeprecated }
            )

            Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))

            // 分类按钮
            QuickActionButton(
                context = context,
                label = "分类",
                icon = "📁",
                action = actionRunCallback<TodoQuickActionCallback>(
                    createTodoQuickAction("category", categoryId)
                )
            )

            Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))

            // 排序按钮
            QuickActionButton(
                context = context,
                label = "排序",
                icon = "↕",
                action = actionRunCallback<TodoQuickActionCallback>(
                    createTodoQuickAction("settings", categoryId)
                )
            )
            
            Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))
            
            // 待办事项计数
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This counts only items that are neither completed nor deprecated. It uses the
                // same test that decides the highlight on the "全完成" button.
                Text(
                    text = "${todos.count { !it.isCompleted && !it.isDeprecated }}",
                    style = TextStyle(
                        fontSize = GlanceTheme.mediumTextSize,
                        fontWeight = FontWeight.Bold,
                        color = ColorProvider(GlanceTheme.getTextPrimaryColor(context))
                    )
                )
                Text(
                    text = "待办",
                    style = TextStyle(
                        fontSize = GlanceTheme.minTextSize,
                        color = ColorProvider(GlanceTheme.getTextSecondaryColor(context))
                    )
                )
            }
        }
    }

    /**
     * Renders a single todo item row with appropriate styling for completion or deprecation.
     *
     * @param todo The todo item to display, including title, due date, and state flags.
     */
    @Composable private fun TodoItemRow(context: Context, todo: TodoItem) {
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .padding(horizontal = GlanceTheme.mediumPadding, vertical = GlanceTheme.smallPadding)
                .background(
                    when {
                        // Deprecated is checked before completed. An item with both flags gets the
                        // deprecated background, icon and description.
                        todo.isDeprecated -> ColorProvider(Color(0x4D808080))
                        todo.isCompleted -> ColorProvider(Color(0x1A00FF00))
                        else -> ColorProvider(Color.Transparent)
                    }
                )
                .cornerRadius(GlanceTheme.smallRadius)
                .clickable(
                    actionRunCallback<TodoItemClickCallback>(
                        createTodoItemClickAction(todo.id, "detail")
                    )
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 优先级指示器
            Box(
                modifier = GlanceModifier
                    .size(GlanceTheme.smallIconSize)
                    .background(
                        ColorProvider(getPriorityColor(todo.priority, todo.categoryColor))
                    )
                    .cornerRadius(GlanceTheme.minRadius)
            )
            
            Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
            
            // 复选框图标（基于状态）
            Image(
                modifier = GlanceModifier
                    .size(GlanceTheme.smallIconSize)
                    .clickable(
                        actionRunCallback<TodoStatusCallback>(
                            createTodoStatusAction(todo.id, if (todo.isCompleted) "uncomplete" else "complete")
                        )
                    ),
                provider = ImageProvider(
                    when {
                        // This must stay in the same order as the background and
                        // contentDescription checks, or a deprecated, completed item would show
                        // mixed states.
                        todo.isDeprecated -> {
                            // 已弃用状态，使用删除图标
                            android.R.drawable.ic_menu_delete
                        }
                        todo.isCompleted -> {
                            // 已完成状态，使用选中复选框图标
                            android.R.drawable.checkbox_on_background
                        }
                        else -> {
                            // 未完成状态，使用空复选框图标
                            android.R.drawable.checkbox_off_background
                        }
                    }
                ),
                contentDescription = when {
                    // This uses the same precedence as the icon, so screen readers announce what
                    // is drawn.
                    todo.isDeprecated -> "已弃用"
                    todo.isCompleted -> "已完成"
                    else -> "未完成"
                }
            )
            
            Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
            
            // 任务标题
            Text(
                text = todo.title,
                modifier = GlanceModifier.defaultWeight(),
                style = TextStyle(
                    fontSize = GlanceTheme.smallTextSize,
                    color = ColorProvider(GlanceTheme.getTextPrimaryColor(context))
                ),
                maxLines = 1
            )
            
            // 到期时间（如果有）
            todo.dueDate?.let { dueTime ->
                Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
                
                Text(
                    text = formatDueDate(dueTime),
                    style = TextStyle(
                        fontSize = GlanceTheme.minTextSize,
                        color = if (isDueSoon(dueTime)) {
                            // The warning color follows isDueSoon, not the label. An item overdue
                            // by more than an hour shows "已过期" in the secondary color.
                            ColorProvider(GlanceTheme.getWarningColor(context))
                        } else {
                            ColorProvider(GlanceTheme.getTextSecondaryColor(context))
                        }
                    ),
                    maxLines = 1
                )
            }
            
            // 编辑按钮
            Image(
                modifier = GlanceModifier
                    .size(GlanceTheme.smallIconSize)
                    .padding(GlanceTheme.smallerSpacing)
                    .clickable(
                        actionRunCallback<TodoItemClickCallback>(
                            createTodoItemClickAction(todo.id, "edit")
                        )
                    ),
                provider = ImageProvider(R.drawable.ic_baseline_keyboard_arrow_right_24),
                contentDescription = "编辑"
            )
        }
    }

    /**
     * Resolves the indicator color for a todo's priority.
     *
     * @param priority The priority level used when no valid custom color is given.
     * @param priorityColorHex Optional color string understood by `android.graphics.Color.parseColor`.
     * @return The parsed custom color, or the default color for the priority when it is missing or invalid.
     */
    private fun getPriorityColor(priority: Int, priorityColorHex: String?): Color {
        // A null or empty string goes straight to the default without trying to parse it.
        if (priorityColorHex.isNullOrEmpty()) {
            return getDefaultPriorityColor(priority)
        }
        return try {
            // parseColor throws on a string it does not understand. The catch below turns that
            // into the priority's default color instead of failing the whole row.
            Color(android.graphics.Color.parseColor(priorityColorHex))
        } catch (e: Exception) {
            getDefaultPriorityColor(priority)
        }
    }

    /**
     * Maps a priority level to its default color.
     *
     * @param priority The priority level (typically values like 0..3) to map to a color.
     * @return A `Color` corresponding to the priority: `Color.Gray` for 0, `Color.Blue` for 1, `Color.Yellow` for 2, `Color.Red` for 3; defaults to `Color.Gray` for unknown values.
     */
    private fun getDefaultPriorityColor(priority: Int): Color {
        // Values outside 0..3 fall back to Gray, the same as 0, so an unknown priority looks like
        // the lowest one.
        return when (priority) {
            0 -> Color.Gray
            1 -> Color.Blue
            2 -> Color.Yellow
            3 -> Color.Red
            else -> Color.Gray
        }
    }

    /**
     * Formats a due timestamp string into a human-readable relative description.
     *
     * The input is expected to be a string containing the stored due timestamp. If parsing succeeds, the function returns one of:
     * - "已过期" if the due time is before today,
     * - a clock time in "HH:mm" if the due time is later today,
     * - a short month/day in "MM/dd" if the due time is on a later date.
     * If the date cannot be parsed, an empty string is returned.
     *
     * @param dateString The timestamp string to format (stored as a numeric string of milliseconds).
     * @return A human-readable relative date string, or an empty string when parsing fails.
     */
    private fun formatDueDate(dateString: String): String {
        return try {
            // If toLongOrNull returns null the label is empty. Any exception thrown during parsing or
            // formatting also gives an empty string.
            val timestamp = dateString.toLongOrNull()

            if (timestamp != null) {
                val calendar = Calendar.getInstance().apply { timeInMillis = timestamp }
                // Midnight is taken in the device's default time zone, the same zone the
                // formatters use below.
                val todayStart = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                // The date is built from todayStart and adds one calendar day, so the month and
                // year roll over correctly, for example from 01/31 to 02/01.
                val tomorrowStart = Calendar.getInstance().apply {
                    timeInMillis = todayStart.timeInMillis
                    add(Calendar.DAY_OF_MONTH, 1)
                }

                when {
                    // Only times before today's midnight count as overdue. A time earlier today
                    // that has already passed still shows as HH:mm.
                    calendar.timeInMillis < todayStart.timeInMillis -> "已过期"
                    calendar.before(tomorrowStart) -> {
                        // Today
                        java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
                            .format(Date(timestamp))
                    }
                    else -> {
                        // No year is shown, so a date a year or more ahead looks the same as one
                        // in the coming weeks.
                        java.text.SimpleDateFormat("MM/dd", java.util.Locale.getDefault())
                            .format(Date(timestamp))
                    }
                }
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Checks whether the given timestamp string, representing a due time in milliseconds, is within the next 48 hours.
     *
     * @param timeString The due time expressed as a numeric string of UTC milliseconds since epoch.
     * @return `true` if the parsed due time is within 0..48 whole hours from now, `false` otherwise.
     */
    private fun isDueSoon(timeString: String): Boolean {
        return try {
            val timestamp = timeString.toLongOrNull()

            if (timestamp != null) {
                val now = System.currentTimeMillis()
                val diff = timestamp - now
                // The division is on a Long and truncates toward zero. Due in 48h59m gives 48
                // (soon), and 49h gives 49 (not soon). Overdue by 30 minutes also gives 0, so it
                // still counts as soon.
                val hours = diff / (1000 * 60 * 60)

                // Only a time up to just under an hour overdue, or up to 48 whole hours ahead, is
                // soon. Anything overdue by an hour or more gives a negative value and false.
                hours in 0..48
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }
}
