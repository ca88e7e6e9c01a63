package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.glance.GlanceId
import com.selravel.frogtodo.AppPreferences
import com.selravel.frogtodo.TodoDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 日程微件状态管理器
 */
object ScheduleWidgetStateManager {
    
    // 每个微件的状态存储
    private val _scheduleStateMap = mutableMapOf<String, MutableStateFlow<ScheduleWidgetState>>()
    
    // 缓存已加载的日程数据
    private val _cacheMap = mutableMapOf<String, CachedScheduleData>()
    
    // 缓存数据类
    data class CachedScheduleData(
        val schedules: List<ScheduleItem>,
        val timestamp: Long,
        val date: String
    ) {
        // An entry is stale once it is strictly older than maxAgeMs, 30 s by default: stored at
        // 1000 ms and checked at 31001 ms gives 30001 > 30000, so it has expired.
        fun isExpired(maxAgeMs: Long = 30000): Boolean {
            return System.currentTimeMillis() - timestamp > maxAgeMs
        }
    }
    
    /**
     * 获取微件的状态流
     */
    fun getScheduleState(context: Context, widgetId: GlanceId): StateFlow<ScheduleWidgetState> {
        val widgetIdString = widgetId.toString()
        
        // Creates the same Loading flow that loadSchedules would create, so whichever of the two
        // runs first, both work on one shared flow; callers get only a read-only view.
        return _scheduleStateMap.getOrPut(widgetIdString) {
            MutableStateFlow(ScheduleWidgetState.Loading)
        }.asStateFlow()
    }
    
    /**
     * 加载日程数据
     */
    suspend fun loadSchedules(
        context: Context, 
        widgetId: GlanceId, 
        date: String = getCurrentDateString()
    ) {
        val widgetIdString = widgetId.toString()
        
        // 获取或创建状态流
        val stateFlow = _scheduleStateMap.getOrPut(widgetIdString) {
            MutableStateFlow(ScheduleWidgetState.Loading)
        }
        
        // 检查缓存
        val cachedData = _cacheMap[widgetIdString]
        // The cache is used only for the same date and within 30 s; a different date always
        // queries again, even when the entry is fresh.
        if (cachedData != null && !cachedData.isExpired() && cachedData.date == date) {
            // Filters run again on the cached raw list, so changed display settings take effect
            // without querying again.
            val filteredSchedules = applyFiltersAndSorting(context, cachedData.schedules)
            stateFlow.value = if (filteredSchedules.isEmpty()) {
                ScheduleWidgetState.Empty
            } else {
                ScheduleWidgetState.Success(filteredSchedules, date)
            }
            return
        }
        
        // 更新为加载状态
        stateFlow.value = ScheduleWidgetState.Loading
        
        try {
            // 验证日期格式：需为三段数字，格式不符时报错
            val parts = date.split("-")
            // The date must be exactly three dash-separated integer parts, for example "12-3" has
            // two parts and throws here, which the catch below turns into an Error state.
            if (parts.size != 3 || parts.any { it.toIntOrNull() == null }) throw IllegalArgumentException("日期格式错误: $date")
            
            // 获取日程数据
            val schedules = withContext(Dispatchers.IO) { queryDaySchedules(parts.map { it.toInt() }) }
            
            // 缓存数据
            _cacheMap[widgetIdString] = CachedScheduleData(
                schedules = schedules,
                timestamp = System.currentTimeMillis(),
                date = date
            )
            
            // 应用过滤和排序
            val filteredSchedules = applyFiltersAndSorting(context, schedules)
            stateFlow.value = if (filteredSchedules.isEmpty()) {
                ScheduleWidgetState.Empty
            } else {
                ScheduleWidgetState.Success(filteredSchedules, date)
            }
            
        } catch (e: Exception) {
            // Exceptions without a message fall back to a fixed text, so the Error state always
            // carries a string.
            stateFlow.value = ScheduleWidgetState.Error(e.message ?: "加载失败")
        }
    }
    
    /**
     * 刷新指定日期的日程
     */
    suspend fun refreshSchedule(
        context: Context,
        widgetId: GlanceId,
        date: String = getCurrentDateString()
    ) {
        // Delegates unchanged, so a refresh within 30 s for the same date is served from the
        // cache; clearCache first forces a new query.
        loadSchedules(context, widgetId, date)
    }
    
    /**
     * 清除缓存
     */
    fun clearCache(context: Context, widgetId: GlanceId) {
        val widgetIdString = widgetId.toString()
        // Only the cached data is dropped; the widget's state flow stays in place with its last
        // value.
        _cacheMap.remove(widgetIdString)
    }
    
    /**
     * 清除过期缓存
     */
    fun clearExpiredCache() {
        // Uses the default 30 s age; state flows are kept.
        _cacheMap.entries.removeAll { it.value.isExpired() }
    }
    
    /**
     * 应用过滤和排序
     */
    private fun applyFiltersAndSorting(
        context: Context,
        schedules: List<ScheduleItem>
    ): List<ScheduleItem> {
        val settings = getWidgetSettings(context)
        
        // 应用过滤
        var filtered = schedules.filter { schedule ->
            schedule.shouldDisplay(
                settings.showCompleted,
                settings.showDeprecated,
                settings.showPastDue
            )
        }
        
        // 应用排序
        filtered = when (settings.sortType) {
            // All sorts are stable, so items with equal keys keep the order the day query
            // returned.
            ScheduleSortType.TIME -> filtered.sortedBy { it.remindTime }
            ScheduleSortType.PRIORITY -> filtered.sortedByDescending { it.getDisplayPriority() }
            ScheduleSortType.TITLE -> filtered.sortedBy { it.title }
            // Ranks upcoming first, then open, then completed (even if also deprecated), then
            // deprecated but not completed.
            ScheduleSortType.STATUS -> filtered.sortedBy { schedule ->
                when {
                    schedule.isUpcoming() -> 0
                    !schedule.isCompleted && !schedule.isDeprecated -> 1
                    schedule.isCompleted -> 2
                    else -> 3
                }
            }
        }
        
        // 限制数量
        return filtered.take(settings.maxDisplayCount)
    }
    
    /**
     * 获取微件设置
     */
    private fun getWidgetSettings(context: Context): ScheduleWidgetSettings {
        return try {
            val prefs = AppPreferences.get(context)
            
            // Flags are stored as Long, and only 1 counts as true. Keys keep the "flutter." prefix
            // they are stored under.
            // schedule_show_complete and schedule_show_deprecated are the app's Booleans, as
            // TodoDatabase reads them.
            val showCompleted = prefs.getBoolean("flutter.schedule_show_complete", false)
            val showDeprecated = prefs.getBoolean("flutter.schedule_show_deprecated", false)
            // With these defaults, a missing key shows past-due items, caps the list at 8, uses
            // order type 0 and shows all-day items in 24-hour format.
            val showPastDue = prefs.getLong("flutter.schedule_show_pastdue", 1).toInt() == 1
            val maxDisplayCount = prefs.getLong("flutter.schedule_max_count", 8).toInt()
            val sortType = ScheduleSortType.fromInt(prefs.getLong("flutter.schedule_order_type", 0).toInt())
            val showAllDay = prefs.getLong("flutter.schedule_show_allday", 1).toInt() == 1
            val use24HourFormat = prefs.getLong("flutter.schedule_24hour", 1).toInt() == 1
            
            ScheduleWidgetSettings(
                showCompleted = showCompleted,
                showDeprecated = showDeprecated,
                showPastDue = showPastDue,
                maxDisplayCount = maxDisplayCount,
                sortType = sortType,
                showAllDay = showAllDay,
                show24HourFormat = use24HourFormat
            )
        } catch (e: Exception) {
            // Any failure reading preferences falls back to the settings class defaults rather
            // than failing the load.
            ScheduleWidgetSettings()
        }
    }
    
    /**
     * 获取当前日期字符串
     */
    private fun getCurrentDateString(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Evaluated at each call that omits date, so it follows the device clock and default time
        // zone.
        return dateFormat.format(Calendar.getInstance().time)
    }
    
    /**
     * 所选日期的日程: the dated to-dos of that day from TodoDatabase's day query, which applies the
     * flutter.schedule_* settings. A to-do without a time is all-day and falls due at 23:59.
     */
    private fun queryDaySchedules(date: List<Int>): List<ScheduleItem> {
        // nodes is read straight after the call returns, so only a result the callback delivers
        // before queryDayNative returns is used; otherwise the list stays empty.
        var nodes = emptyList<com.selravel.frogtodo.TodoNode>()
        TodoDatabase.queryDayNative(date[0], date[1], date[2]) { nodes = it.getOrThrow() }
        return nodes.mapNotNull { node ->
            val todo = node.todoData ?: return@mapNotNull null
            // A to-do counts as all-day if flagged so, or if its hour is missing or negative;
            // those get 23:59:00, while hour 9 with no minute gives 09:00:00.
            val allDay = todo.isAllDay == true || (todo.timeHour ?: -1) < 0
            val remindTime = Calendar.getInstance().apply {
                set(date[0], date[1] - 1, date[2], if (allDay) 23 else todo.timeHour!!.toInt(), if (allDay) 59 else todo.timeMinute?.toInt() ?: 0, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            ScheduleItem(
                id = todo.todoIndexId ?: return@mapNotNull null,
                title = todo.title.orEmpty(),
                remindTime = remindTime,
                isCompleted = todo.complete == true,
                isDeprecated = todo.deprecated == true,
                priority = todo.importantLevel?.toInt() ?: 0,
                categoryId = todo.categoryIndexId,
                categoryName = node.categoryData?.title,
                categoryColor = node.categoryData?.color,
                isAllDay = allDay,
                duration = estimateDuration(todo.title),
                location = extractLocation(todo.title)
            )
        }
    }
    
    /**
     * 估算持续时间
     */
    private fun estimateDuration(title: String?): Int {
        if (title == null) return 30
        
        // The first matching keyword wins, so a title with both 会议 and 培训 gets 60, not 120; no
        // match or a null title gives 30.
        return when {
            title.contains("会议") -> 60
            title.contains("培训") -> 120
            title.contains("午餐") || title.contains("晚餐") -> 60
            title.contains("运动") || title.contains("锻炼") -> 60
            title.contains("学习") -> 90
            title.contains("约会") -> 120
            else -> 30
        }
    }
    
    /**
     * 提取地点信息
     */
    private fun extractLocation(title: String?): String? {
        if (title == null) return null
        
        // 简单的地点提取逻辑
        val match = Regex("在([^\\s，。！？]+)").find(title)
        if (match != null) {
            return match.groupValues[1]
        }
        
        return null
    }
}
