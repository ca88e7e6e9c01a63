package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.glance.GlanceId
import com.selravel.frogtodo.AppPreferences
import com.selravel.frogtodo.TodoDatabase
import com.selravel.frogtodo.TodoNode
import com.selravel.frogtodo.widgets.glance.data.CalendarDate
import com.selravel.frogtodo.UserSessionHelper
import es.antonborri.home_widget.HomeWidgetPlugin
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 月视图Widget状态管理器
 * 
 * 功能：
 * - 月视图数据加载：实现月视图数据的加载和缓存机制
 * - 状态更新：提供月视图状态的管理和更新接口
 * - 日期导航：处理月份切换和日期选择功能
 */
object MonthWidgetStateManager {
    
    // Widget状态Map（按GlanceId分离）
    private val _monthStateMap = mutableMapOf<String, MutableStateFlow<MonthWidgetState>>()
    
    // 缓存Map（按GlanceId分离缓存）
    private val _cacheMap = mutableMapOf<String, CachedMonthData>()
    
    /**
     * Holds the unfiltered items for one widget and one year/month, stamped with the load time.
     * Filters are applied after reading, so changed filter settings take effect without a reload.
     */
    data class CachedMonthData(
        val monthItems: List<MonthItem>,
        val timestamp: Long,
        val year: Int,
        val month: Int
    ) {
        // An entry expires only when it is strictly older than the timeout. With timestamp 1000
        // and now 31000 the age is exactly 30000, so the entry is still valid; at 31001 it
        // expires.
        fun isExpired(cacheTimeout: Long = 30000L): Boolean = 
            System.currentTimeMillis() - timestamp > cacheTimeout
    }
    
    /**
     * 获取月视图状态流（按Widget ID分离）
     */
    fun getMonthState(context: Context, glanceId: GlanceId): StateFlow<MonthWidgetState> {
        val glanceKey = glanceId.toString()
        // getOrPut creates the flow at Loading on first access. loadMonthData uses the same
        // getOrPut, so whichever runs first creates the single flow both share.
        val flow = _monthStateMap.getOrPut(glanceKey) { MutableStateFlow(MonthWidgetState.Loading) }
        // Callers get a read-only view; only this object assigns state.value.
        return flow.asStateFlow()
    }
    
    /**
     * 设置当前显示的年月
     */
    fun setCurrentYearMonth(context: Context, year: Int, month: Int) {
        val sp = HomeWidgetPlugin.getData(context)
        val ownershipSuffix = UserSessionHelper.currentUserKey()
        sp.edit().apply {
            // Keys carry the UserSessionHelper.currentUserKey() suffix, so getCurrentYearMonth must use the same suffix to
            // read them back. apply() writes asynchronously.
            putInt("year_month_calendar-$ownershipSuffix", year)
            putInt("month_month_calendar-$ownershipSuffix", month)
            apply()
        }
    }
    
    /**
     * 获取当前显示的年月
     */
    fun getCurrentYearMonth(context: Context): Pair<Int, Int> {
        val sp = HomeWidgetPlugin.getData(context)
        val calendar = Calendar.getInstance()
        val ownershipSuffix = UserSessionHelper.currentUserKey()
        // With nothing stored, the defaults are the current year and the 1-based current month.
        // Calendar.MONTH is 0-based, so March reads as 2 and becomes 3.
        val year = sp.getInt("year_month_calendar-$ownershipSuffix", calendar.get(Calendar.YEAR))
        val month = sp.getInt("month_month_calendar-$ownershipSuffix", calendar.get(Calendar.MONTH) + 1)
        return Pair(year, month)
    }
    
    /**
     * 加载月视图数据
     */
    suspend fun loadMonthData(
        context: Context, 
        glanceId: GlanceId,
        year: Int? = null, 
        month: Int? = null
    ) {
        val glanceKey = glanceId.toString()
        val state = _monthStateMap.getOrPut(glanceKey) { MutableStateFlow(MonthWidgetState.Loading) }
        
        // Explicit values are used only when both are given. If either is null, the stored month
        // is read instead, so passing only a year has no effect.
        val (targetYear, targetMonth) = if (year != null && month != null) {
            Pair(year, month)
        } else {
            getCurrentYearMonth(context)
        }
        
        // 检查缓存
        val cacheDataForGlance = _cacheMap[glanceKey]
        // "== true" turns a missing entry (null) into false. A hit needs an unexpired entry for
        // exactly the target year and month, so navigating away and back within 30 seconds reuses
        // the old list.
        val shouldUseCache = cacheDataForGlance?.let { 
            !it.isExpired() && it.year == targetYear && it.month == targetMonth
        } == true
        
        // The repeated null check lets the compiler smart-cast cacheDataForGlance, since
        // shouldUseCache is a plain Boolean that carries no type information.
        if (shouldUseCache && cacheDataForGlance != null) {
            // 应用筛选和排序
            val filteredItems = applyFiltersAndSorting(context, cacheDataForGlance.monthItems)
            // The grid cells and the selection are recomputed rather than cached, so a changed
            // week-start preference or a new selected date shows without a database query.
            val displayDateRange = getDisplayDateRange(context, targetYear, targetMonth)
            val selectedDate = getSelectedDate(context)
            
            // An empty list after filtering yields Empty even when the cache holds items, for
            // example when every item is completed and completed items are hidden.
            state.value = if (filteredItems.isEmpty()) {
                MonthWidgetState.Empty(targetYear, targetMonth)
            } else {
                MonthWidgetState.Success(targetYear, targetMonth, filteredItems, selectedDate, displayDateRange)
            }
            return
        }
        
        // 更新状态为加载中
        state.value = MonthWidgetState.Loading
        
        try {
            // 生成月视图日期范围
            val dateRange = getDisplayDateRange(context, targetYear, targetMonth).map { "${it.year}-${it.month}-${it.day}" }
            
            // 批量加载日历数据
            val allMonthItems = mutableListOf<MonthItem>()
            
            // 为每个日期加载数据
            dateRange.forEach { dateStrKey ->
                val parts = dateStrKey.split("-")
                // Each key is built from three Ints joined by "-", such as "2024-3-9", so
                // splitting gives three parts that parse back to numbers. The size and null checks
                // skip anything else.
                if (parts.size == 3) {
                    val year = parts[0].toIntOrNull()
                    val monthNum = parts[1].toIntOrNull()
                    val day = parts[2].toIntOrNull()
                    
                    if (year != null && monthNum != null && day != null) {
                        // The callback appends the day's items to allMonthItems, and the cache and
                        // state below use whatever the list holds once forEach returns. Only the
                        // day number is passed on, not the cell's own year and month.
                        TodoDatabase.queryDayNative(year, monthNum, day) { result ->
                            addMonthItems(targetYear, targetMonth, day, allMonthItems, result)
                        }
                    }
                }
            }
            
            // 更新缓存
            _cacheMap[glanceKey] = CachedMonthData(allMonthItems, System.currentTimeMillis(), targetYear, targetMonth)
            
            // 应用筛选和排序
            val filteredItems = applyFiltersAndSorting(context, allMonthItems)
            // Recomputed because the range used for the queries was mapped to strings.
            val displayDateRange = getDisplayDateRange(context, targetYear, targetMonth)
            val selectedDate = getSelectedDate(context)
            
            // 更新状态
            state.value = if (filteredItems.isEmpty()) {
                MonthWidgetState.Empty(targetYear, targetMonth)
            } else {
                MonthWidgetState.Success(targetYear, targetMonth, filteredItems, selectedDate, displayDateRange)
            }
            
        } catch (e: Exception) {
            // The message falls back to a fixed text when the exception has none.
            state.value = MonthWidgetState.Error(
                exception = e,
                message = e.message ?: "加载月视图数据失败"
            )
        }
    }
    
    /**
     * 生成月视图日期范围
     */
    private fun generateMonthDateRange(year: Int, month: Int): List<String> {
        // Produces 42 "yyyy-MM-dd" strings for a Sunday-first grid, formatted with the default
        // locale.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar = Calendar.getInstance()
        
        // 设置为指定年月的第一天
        calendar.set(year, month - 1, 1)
        
        // 找到月历开始日期（包含月初的周）
        val firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        // Steps back to the Sunday on or before the 1st. A 1st on a Wednesday (DAY_OF_WEEK 4)
        // moves back 3 days; a 1st on a Sunday (1) stays put.
        calendar.add(Calendar.DAY_OF_MONTH, -(firstDayOfWeek - 1))
        
        val dateRange = mutableListOf<String>()
        
        // 生成6周 × 7天 = 42天的日期
        repeat(42) {
            // The date is formatted before advancing, so the first entry is the grid's start date.
            dateRange.add(dateFormat.format(calendar.time))
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        
        return dateRange
    }
    
    /**
     * 添加月视图项目
     */
    private fun addMonthItems(
        displayYear: Int, 
        displayMonth: Int, 
        day: Int, 
        allItems: MutableList<MonthItem>, 
        result: Result<List<TodoNode>>
    ) {
        // A failed result adds nothing; a successful result whose value is null is treated as
        // empty.
        if (result.isSuccess) {
            val calendars = result.getOrNull()
            // 失败结果视为空列表
            (calendars ?: emptyList()).forEach { calendarItem ->
                val calendarModel = calendarItem.todoData ?: return@forEach
                
                // Missing fields fall back to an empty string, false or 0. A missing date uses the
                // displayed year and month plus the queried day, even for cells from adjacent
                // months.
                val monthItem = MonthItem(
                    id = calendarModel.todoIndexId ?: "",
                    title = calendarModel.title ?: "",
                    dateYear = calendarModel.dateYear?.toInt() ?: displayYear,
                    dateMonth = calendarModel.dateMonth?.toInt() ?: displayMonth,
                    dateDay = calendarModel.dateDay?.toInt() ?: day,
                    isCompleted = calendarModel.complete ?: false,
                    isDeprecated = calendarModel.deprecated ?: false,
                    priority = calendarModel.importantLevel?.toInt() ?: 0,
                    categoryId = calendarModel.categoryIndexId,
                    categoryColor = calendarItem.categoryData?.color,
                    categoryName = calendarItem.categoryData?.title,
                    isAllDay = calendarModel.isAllDay ?: false
                )
                
                // Items are appended in query order, and the stable sorts below keep that order
                // for ties.
                allItems.add(monthItem)
            }
        }
    }
    
    
    /**
     * 应用筛选和排序
     */
    private fun applyFiltersAndSorting(context: Context, items: List<MonthItem>): List<MonthItem> {
        val settings = getMonthWidgetSettings(context)
        // An item is dropped if it is completed while showCompleted is off, or deprecated while
        // showDeprecated is off. An item that is both completed and deprecated needs both flags
        // on.
        return items.filter { item ->
            // 应用已完成筛选
            if (item.isCompleted && !settings.showCompleted) {
                return@filter false
            }
            
            // 应用放弃筛选
            if (item.isDeprecated && !settings.showDeprecated) {
                return@filter false
            }
            
            true
        }.let { filteredItems ->
            // 应用排序
            when (settings.sortType) {
                // Zero-padding makes string order match date order: "2024-03-09" sorts before
                // "2024-11-01", whereas unpadded "2024-3-9" would sort after "2024-11-1".
                MonthSortType.DATE -> filteredItems.sortedBy { 
                    "${it.dateYear}-${"%02d".format(it.dateMonth)}-${"%02d".format(it.dateDay)}" 
                }
                // Higher priority comes first. sortedBy and sortedByDescending are stable, so
                // equal keys keep their load order.
                MonthSortType.PRIORITY -> filteredItems.sortedByDescending { it.priority }
                // Titles compare by String natural order, which is case-sensitive by character
                // code, so "Zoo" comes before "apple".
                MonthSortType.TITLE -> filteredItems.sortedBy { it.title }
            }
        }
    }
    
    /**
     * 获取月视图设置（读取带flutter.前缀的共享偏好）
     */
    private fun getMonthWidgetSettings(context: Context): MonthWidgetSettings {
        // Any exception while reading, such as a key stored under a different type, falls back to
        // a default MonthWidgetSettings. The sort order is read as a Long and narrowed to Int.
        return try {
            val prefs = AppPreferences.get(context)
            // The flags that TodoDatabase also reads are Booleans, under TodoDatabase's names.
            // Completed and abandoned items are hidden unless their flag is set. Lunar
            // and important colour are shown unless their flag is false.
            MonthWidgetSettings(
                showCompleted = prefs.getBoolean("flutter.schedule_show_complete", false),
                showDeprecated = prefs.getBoolean("flutter.schedule_show_deprecated", false),
                sortType = MonthSortType.Companion(null).fromInt(prefs.getLong("flutter.schedule_order_type", 0L).toInt()),
                showLunar = prefs.getBoolean("flutter.schedule_show_lunar", true),
                showImportantColor = prefs.getBoolean("flutter.schedule_show_important_color", true)
            )
        } catch (e: Exception) {
            // 如果读取失败，使用默认设置
            MonthWidgetSettings()
        }
    }
    
    /**
     * 清除指定Widget的缓存
     */
    fun clearCache(context: Context, glanceId: GlanceId) {
        val glanceKey = glanceId.toString()
        // Only the item cache is dropped; the widget's state flow stays. The next load therefore
        // queries the database while observers keep their current state.
        _cacheMap.remove(glanceKey)
    }
    
    /**
     * 导航到下一个月
     */
    suspend fun navigateToNextMonth(context: Context, glanceId: GlanceId) {
        val (currentYear, currentMonth) = getCurrentYearMonth(context)
        
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, currentYear)
        calendar.set(Calendar.MONTH, currentMonth - 1)
        // Day 1 is set before the month is added. If today is the 31st and the stored month is
        // February, keeping today's day would let the lenient Calendar roll into March.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Adding a month rolls the year over: December 2024 plus one gives January 2025.
        calendar.add(Calendar.MONTH, 1)
        
        val newYear = calendar.get(Calendar.YEAR)
        val newMonth = calendar.get(Calendar.MONTH) + 1
        
        // The new month is also passed directly to loadMonthData, so the load does not depend on
        // the asynchronous apply() having written it.
        setCurrentYearMonth(context, newYear, newMonth)
        loadMonthData(context, glanceId, newYear, newMonth)
    }
    
    /**
     * 导航到上一个月
     */
    suspend fun navigateToPreviousMonth(context: Context, glanceId: GlanceId) {
        val (currentYear, currentMonth) = getCurrentYearMonth(context)
        
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, currentYear)
        calendar.set(Calendar.MONTH, currentMonth - 1)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Subtracting from January gives December of the previous year, for example January 2025
        // to December 2024.
        calendar.add(Calendar.MONTH, -1)
        
        val newYear = calendar.get(Calendar.YEAR)
        val newMonth = calendar.get(Calendar.MONTH) + 1
        
        setCurrentYearMonth(context, newYear, newMonth)
        loadMonthData(context, glanceId, newYear, newMonth)
    }
    
    /**
     * 导航到今天
     */
    suspend fun navigateToToday(context: Context, glanceId: GlanceId) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        
        setCurrentYearMonth(context, year, month)
        // Going to today takes the normal load path, so a cached list for the current month that
        // is at most 30 seconds old is reused.
        loadMonthData(context, glanceId, year, month)
    }
    
    /**
     * 选择日期
     */
    suspend fun selectDate(context: Context, glanceId: GlanceId, year: Int, month: Int, day: Int) {
        // Selection keys carry no user suffix, unlike the displayed month. Calling loadMonthData
        // without a year and month reloads the stored month, usually as a cache hit that refreshes
        // selectedDate.
        setSelectedDate(context, year, month, day)
        loadMonthData(context, glanceId)
    }
    
    /**
     * 设置选中的日期
     */
    private fun setSelectedDate(context: Context, year: Int, month: Int, day: Int) {
        val sp = HomeWidgetPlugin.getData(context)
        sp.edit().apply {
            putInt("selected_date_year", year)
            putInt("selected_date_month", month)
            putInt("selected_date_day", day)
            // SharedPreferences apply() updates the in-memory values immediately, so
            // getSelectedDate in the following load already sees them.
            apply()
        }
    }
    
    /**
     * 获取选中的日期
     */
    private fun getSelectedDate(context: Context): CalendarDate? {
        val sp = HomeWidgetPlugin.getData(context)
        val year = sp.getInt("selected_date_year", -1)
        val month = sp.getInt("selected_date_month", -1)
        val day = sp.getInt("selected_date_day", -1)
        
        // -1 marks a value that was never stored; if any of the three is missing, the result is
        // null. isCurrentMonth is set to true whichever month is displayed.
        return if (year != -1 && month != -1 && day != -1) {
            CalendarDate(
                year = year,
                month = month,
                day = day,
                isCurrentMonth = true,
                isToday = isTodayDate(year, month, day)
            )
        } else {
            null
        }
    }
    
    /**
     * 刷新当前月视图
     */
    suspend fun refreshCurrentMonth(context: Context, glanceId: GlanceId) {
        // Dropping the cache first forces the database path even when a fresh entry exists.
        clearCache(context, glanceId)
        val (year, month) = getCurrentYearMonth(context)
        loadMonthData(context, glanceId, year, month)
    }
    
    /**
     * 获取显示的日期范围
     */
    private fun getDisplayDateRange(context: Context, year: Int, month: Int): List<CalendarDate> {
        val prefs = AppPreferences.get(context)
        // A stored value of 0 gives a Sunday start; any other value gives a Monday start in the
        // overload below.
        val weekStartDay = prefs.getLong("flutter.week_start_from", 0L).toInt()
        
        return getDisplayDateRange(year, month, weekStartDay)
    }
    
    /**
     * 获取显示的日期范围（根据周起始偏好）
     */
    fun getDisplayDateRange(year: Int, month: Int, weekStartDay: Int): List<CalendarDate> {
        val calendar = Calendar.getInstance()
        val today = Calendar.getInstance()
        
        val dateRange = mutableListOf<CalendarDate>()
        
        // 设置为指定年月的第一天
        calendar.set(year, month - 1, 1)
        
        // 找到月历开始日期
        val firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) // 1=周日, 2=周一, ..., 7=周六
        
        // 根据周起始天偏好调整日历开始日期
        val daysToSubtract = if (weekStartDay == 0) {
            // 周起始为周日
            firstDayOfWeek - 1 // 周日=0, 周一=1, ..., 周六=6
        } else {
            // 周起始为周一
            if (firstDayOfWeek == 1) 6 else firstDayOfWeek - 2 // 周一=0, 周二=1, ..., 周日=6
        }
        
        // If the 1st is a Sunday (1) with a Monday start, 6 days are subtracted, so the grid
        // begins on the preceding Monday. If the 1st is a Wednesday (4), 2 days are subtracted.
        calendar.add(Calendar.DAY_OF_MONTH, -daysToSubtract)
        
        // 生成6周 × 7天 = 42天
        repeat(42) {
            // This compares the 0-based Calendar month with the 1-based parameter, so leading and
            // trailing cells from adjacent months get false.
            val isCurrentMonth = calendar.get(Calendar.MONTH) == month - 1
            // Today is matched by year plus day-of-year, which together identify a single date.
            val isToday = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                          calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            
            // 42 cells fit every month: at most 6 leading days plus 31 days is 37, which is within
            // six weeks.
            dateRange.add(
                CalendarDate(
                    year = calendar.get(Calendar.YEAR),
                    month = calendar.get(Calendar.MONTH) + 1,
                    day = calendar.get(Calendar.DAY_OF_MONTH),
                    isCurrentMonth = isCurrentMonth,
                    isToday = isToday
                )
            )
            
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        
        return dateRange
    }
    
    /**
     * 判断是否为今天
     */
    private fun isTodayDate(year: Int, month: Int, day: Int): Boolean {
        // Compares against the 1-based month, the same form in which selected dates are stored.
        val today = Calendar.getInstance()
        return year == today.get(Calendar.YEAR) &&
               month == today.get(Calendar.MONTH) + 1 &&
               day == today.get(Calendar.DAY_OF_MONTH)
    }
    
    /**
     * 清理过期缓存
     */
    fun clearExpiredCache() {
        // Removes entries older than 30 seconds for every widget; the state flows are kept.
        _cacheMap.entries.removeAll { it.value.isExpired() }
    }
}
