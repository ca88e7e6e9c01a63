package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context

import androidx.glance.GlanceId

import com.selravel.frogtodo.AppPreferences
import com.selravel.frogtodo.TodoDatabase

import java.util.Calendar

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Glance Todo Widget 的状态管理器
 * 管理每个 Widget 实例的独立状态
 */
object TodoWidgetStateManager {

    // 每个 Widget ID 的状态映射
    private val _todoStateMap = mutableMapOf<String, MutableStateFlow<TodoWidgetState>>()

    private val _cacheMap = mutableMapOf<String, CachedTodoData>()

    /**
     * 为指定 Widget 实例获取待办事项状态
     */
    fun getTodoState(context: Context, id: GlanceId): StateFlow<TodoWidgetState> {
        val widgetKey = id.toString()
        // Creates the flow on first access, so the widget can observe before any load has run;
        // loadTodos writes into this same instance.
        val stateFlow = _todoStateMap.getOrPut(widgetKey) {
            MutableStateFlow(TodoWidgetState.Loading)
        }
        // Callers get a read-only view; only this object writes the state.
        return stateFlow.asStateFlow()
    }

    /**
     * 为指定 Widget 实例加载待办事项
     * @param context 上下文
     * @param glanceId Widget 的 GlanceId
     * @param categoryId 分组 ID，空字符串表示使用该 Widget 当前所选的分组
     */
    suspend fun loadTodos(context: Context, glanceId: GlanceId, categoryId: String = "") {
        val widgetKey = glanceId.toString()
        // Reuses or creates the same flow that getTodoState hands out, so observers get the update
        // even if loadTodos runs first.
        val stateFlow = _todoStateMap.getOrPut(widgetKey) {
            MutableStateFlow(TodoWidgetState.Loading)
        }

        // 如果没有指定 categoryId，从配置文件读取当前组的 ID
        val targetCategoryId = categoryId.ifEmpty { getCurrentCategoryId(context, widgetKey) }

        // 检查缓存
        val cachedData = _cacheMap[widgetKey]
        // A hit needs an entry that is under 30 seconds old and was fetched for the same category,
        // so switching a widget's category always queries again.
        if (cachedData != null && !cachedData.isExpired() && cachedData.categoryId == targetCategoryId) {
            // Filters run again on cached data, so a changed preference such as the display count
            // takes effect without a new query.
            val filteredTodos = applyFiltersAndSorting(context, cachedData.todos, widgetKey)
            stateFlow.value = if (filteredTodos.isEmpty()) TodoWidgetState.Empty else TodoWidgetState.Success(filteredTodos)
            return
        }

        // Set only on a cache miss, so a cache hit never shows Loading.
        stateFlow.value = TodoWidgetState.Loading

        try {
            // Results arrive through the callback, and the flow is written only inside it; the
            // surrounding catch sees only exceptions thrown out of this call itself.
            TodoDatabase.queryTodosByCategoryNative(targetCategoryId) { result ->
                if (result.isSuccess) {
                    // A successful result with no map is treated as empty and ends as the Empty
                    // state.
                    val categoryMap = result.getOrNull() ?: emptyMap()
                    // Records from every returned category are merged into one list.
                    val records = categoryMap.values.flatten()

                    val todos = records.mapNotNull { record ->
                        record.todoData?.let { detail ->
                            TodoItem(
                                title = detail.title ?: "",
                                id = detail.todoIndexId ?: "",
                                isCompleted = detail.complete ?: false,
                                isDeprecated = detail.deprecated ?: false,
                                dueDate = if ((detail.dateYear ?: 0L) > 0) {
                                    // Milliseconds are not set, so they keep the value from the
                                    // current time in the default time zone.
                                    // A task without a time (hour and minute -1) is due at the
                                    // start of its day.
                                    val calendar = Calendar.getInstance().apply {
                                        set(
                                            (detail.dateYear ?: 0L).toInt(),
                                            ((detail.dateMonth ?: 0L).toInt() - 1),
                                            (detail.dateDay ?: 0L).toInt(),
                                            (detail.timeHour ?: 0L).toInt().coerceAtLeast(0),
                                            (detail.timeMinute ?: 0L).toInt().coerceAtLeast(0),
                                            0
                                        )
                                    }
                                    // The due date is kept as a string of epoch milliseconds; the
                                    // stored month is 1-based, so a month of 3 becomes Calendar's
                                    // 2 (March), and a year of 0 or less gives no due date.
                                    calendar.timeInMillis.toString()
                                } else null,
                                priority = detail.importantLevel?.toInt() ?: 0,
                                categoryId = record.categoryData?.categoryIndexId,
                                categoryName = record.categoryData?.title,
                                categoryColor = record.categoryData?.color
                            )
                        }
                    }

                    // 缓存数据
                    _cacheMap[widgetKey] = CachedTodoData(todos, System.currentTimeMillis(), targetCategoryId)

                    // 应用过滤和排序
                    val filteredTodos = applyFiltersAndSorting(context, todos, widgetKey)
                    stateFlow.value = if (filteredTodos.isEmpty()) TodoWidgetState.Empty else TodoWidgetState.Success(filteredTodos)
                } else {
                    // A failure without a message still gets a fixed fallback text, so Error
                    // always carries a string.
                    val errorMessage = result.exceptionOrNull()?.message ?: "未知错误"
                    stateFlow.value = TodoWidgetState.Error(errorMessage)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by the query call end here, with a different fallback text than a
            // failed result.
            stateFlow.value = TodoWidgetState.Error(e.message ?: "加载失败")
        }
    }

    /**
     * 刷新指定 Widget 的待办事项
     * @param context 上下文
     * @param glanceId Widget 的 GlanceId
     * @param categoryId 分组 ID，空字符串表示使用该 Widget 当前所选的分组
     */
    suspend fun refreshTodos(context: Context, glanceId: GlanceId, categoryId: String = "") {
        // Dropping the cache first makes the following load miss it and query the database, even
        // within 30 seconds.
        clearCache(context, glanceId)
        loadTodos(context, glanceId, categoryId)
    }

    /**
     * 清除指定 Widget 的缓存
     */
    fun clearCache(context: Context, id: GlanceId) {
        val widgetKey = id.toString()
        _cacheMap.remove(widgetKey)
    }

    /**
     * 清除所有过期缓存
     */
    fun clearExpiredCache() {
        // Only cached data is removed; the per-widget state flows stay in place.
        _cacheMap.entries.removeAll { (_, cachedData) -> cachedData.isExpired() }
    }

    /**
     * 应用过滤和排序规则
     * @param context 上下文
     * @param todos 原始待办列表
     * @param widgetId Widget 的唯一标识符
     * @return 经过过滤和排序的待办列表
     */
    private fun applyFiltersAndSorting(context: Context, todos: List<TodoItem>, widgetId: String = ""): List<TodoItem> {
        // Settings are read from preferences on each call.
        val settings = getWidgetSettings(context, widgetId)
        // 过滤阶段
        val filtered = todos.filter { todo ->
            todo.shouldDisplay(
                showCompleted = settings.showCompleted,
                showDeprecated = settings.showDeprecated
            )
        }

        // 排序阶段
        val sorted = when (settings.sortType) {
            // sortedByDescending is stable, so items with equal priority keep their query order.
            TodoSortType.PRIORITY -> filtered.sortedByDescending { it.displayPriority } // 优先级降序
            // Due dates are compared as strings; a missing one uses the digits of Long.MAX_VALUE
            // as its key.
            TodoSortType.DUE_DATE -> filtered.sortedBy { it.dueDate ?: Long.MAX_VALUE.toString() } // 截止日期升序
            TodoSortType.TITLE -> filtered.sortedBy { it.title } // 标题字母序
            // Query order is kept as it is.
            TodoSortType.CREATE_TIME -> filtered // 保持原顺序（CREATE_TIME）
        }

        // 应用数量限制
        return sorted.take(settings.maxDisplayCount)
    }

    /**
     * 获取Widget配置设置
     * @param widgetId Widget的唯一标识符
     * @return Widget配置设置
     */
    private fun getWidgetSettings(context: Context, widgetId: String = ""): TodoWidgetSettings {
        return try {
            val prefs = AppPreferences.get(context)

            // The app stores the flags as Boolean, under TodoDatabase's keys. A missing key means
            // off.
            val showCompleted = prefs.getBoolean("flutter.todo_show_complete", false)
            val showDeprecated = prefs.getBoolean("flutter.todo_show_deprecated", false)
            val maxDisplayCount = prefs.getLong("flutter.todo_max_count", 10L).toInt()
            val sortType = TodoSortType.fromInt(prefs.getLong("flutter.todo_order_type", 1L).toInt())

            // The empty default widgetId skips the per-widget lookup and uses "all".
            val categoryId = if (widgetId.isNotEmpty()) getCurrentCategoryId(context, widgetId) else "all"

            TodoWidgetSettings(
                showCompleted = showCompleted,
                showDeprecated = showDeprecated,
                maxDisplayCount = maxDisplayCount,
                sortType = sortType,
                categoryId = categoryId
            )
        } catch (e: Exception) {
            TodoWidgetSettings()
        }
    }

    /**
     * 获取当前 Widget 的分组 ID
     */
    fun getCurrentCategoryId(context: Context, widgetId: String): String {
        return try {
            // The string key is reduced to an Int with hashCode because loadCategoryId takes an
            // Int widget id.
            val appWidgetId = widgetId.hashCode()
            // A missing stored category, or any exception, gives "all".
            com.selravel.frogtodo.widgets.todolist.CategoryDialogActivity.loadCategoryId(context, appWidgetId) ?: "all"
        } catch (e: Exception) {
            "all"
        }
    }

    /**
     * 获取当前 Widget 的分组名称
     */
    fun getCurrentCategoryTitle(context: Context, widgetId: String): String {
        return try {
            // Uses the same hash as getCurrentCategoryId, so both look up the same widget's stored
            // entry.
            val appWidgetId = widgetId.hashCode()
            com.selravel.frogtodo.widgets.todolist.CategoryDialogActivity.loadCategoryTitle(context, appWidgetId) ?: "全部任务"
        } catch (e: Exception) {
            "全部任务"
        }
    }

    /**
     * 缓存的待办数据
     */
    data class CachedTodoData(
        val todos: List<TodoItem>,
        val timestamp: Long,
        val categoryId: String
    ) {
        // 默认 30 秒后过期
        fun isExpired(maxAgeMs: Long = 30_000L): Boolean {
            // The comparison is strictly greater: with timestamp 1000 the entry is still fresh at
            // 31000 and expired from 31001.
            return System.currentTimeMillis() - timestamp > maxAgeMs
        }
    }
}
