package com.selravel.frogtodo.widgets.glance.week

import android.content.Context
import android.util.Log
import androidx.glance.GlanceId
import com.selravel.frogtodo.AppPreferences
import com.selravel.frogtodo.widgets.glance.data.CalendarDate
import com.selravel.frogtodo.widgets.glance.data.GlanceDataProvider
import es.antonborri.home_widget.HomeWidgetPlugin
import java.util.Calendar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * 周视图 Widget 状态管理器
 * 负责管理周视图widget的状态计算和数据处理
 */
object WeekWidgetStateManager {
    private const val TAG = "WeekWidgetStateManager"

    /**
     * 获取周视图widget的状态流
     */
    fun getWeekState(context: Context, glanceId: GlanceId): Flow<WeekWidgetState> = flow {
        // Failures before collection starts, or inside the collect block, reach the outer catch.
        // Upstream provider errors are handled by the catch operator instead.
        try {
            // 获取配置
            val config = getWidgetConfig(context, glanceId)

            // 获取当前选中日期和计算周日期
            val selectedDate = getCurrentSelectedDate(context)
            val weekDates = generateWeekDates(selectedDate, config.weekStartsOnSunday)

            val dataProvider = GlanceDataProvider.getInstance(context)

            // 获取周数据
            dataProvider.getWeekTodos(selectedDate.year, selectedDate.month, selectedDate.day)
                .catch { error ->
                    Log.e(TAG, "获取周数据失败", error)
                    // The upstream flow ends after this, so this Error, which keeps the selected
                    // date, is the last state emitted.
                    emit(WeekWidgetState.Error("获取数据失败: ${error.message}", selectedDate))
                }
                .collect { todos ->
                    val state = if (todos.isEmpty()) {
                        WeekWidgetState.Empty(selectedDate, weekDates, config.weekStartsOnSunday)
                    } else {
                        // 按日期分组
                        val todosByDate = todos.groupBy { todo ->
                            "${todo.dateYear}-${todo.dateMonth}-${todo.dateDay}"
                        }

                        val currentDate = getCurrentDate()
                        WeekWidgetState.Success(
                            selectedDate = selectedDate,
                            weekDates = weekDates,
                            todosByDate = todosByDate,
                            weekStartsOnSunday = config.weekStartsOnSunday,
                            todayDate = currentDate
                        )
                    }
                    // One state is emitted for each list the provider sends.
                    emit(state)
                }

        } catch (e: Exception) {
            // A cancelled or finished collector is no failure: its cancellation goes on.
            if (e is CancellationException) throw e
            Log.e(TAG, "状态管理器异常", e)
            // This Error carries no selected date, unlike the one from the upstream catch.
            emit(WeekWidgetState.Error("初始化失败: ${e.message}"))
        }
    }

    /**
     * 获取当前周中的某一天（用于导航）
     */
    private fun getCurrentSelectedDate(context: Context): CalendarDate {
        // Each missing key falls back to the matching field of the current date. The month gets 1
        // added because Calendar.MONTH counts from 0.
        val prefs = HomeWidgetPlugin.getData(context)
        val currentDate = Calendar.getInstance()
        val year = prefs.getInt("selected_week_year", currentDate.get(Calendar.YEAR))
        val month = prefs.getInt("selected_week_month", currentDate.get(Calendar.MONTH) + 1)
        val day = prefs.getInt("selected_week_day", currentDate.get(Calendar.DAY_OF_MONTH))
        
        val today = getCurrentDate()
        // isToday is computed again on every read, so a stored date never carries a stale flag.
        val isToday = year == today.year && month == today.month && day == today.day
        
        return CalendarDate(year, month, day, true, isToday)
    }

    /**
     * 更新选中的日期（用于导航）
     */
    fun updateSelectedDate(context: Context, date: CalendarDate) {
        val prefs = HomeWidgetPlugin.getData(context)
        // With apply, the write happens in the background, but the in-memory preferences change at
        // once, so an immediate getCurrentSelectedDate sees the new date.
        val editor = prefs.edit()
        editor.putInt("selected_week_year", date.year)
        editor.putInt("selected_week_month", date.month)
        editor.putInt("selected_week_day", date.day)
        editor.apply()
    }

    /**
     * 导航到下一周
     */
    fun navigateToNextWeek(context: Context) {
        val currentDate = getCurrentSelectedDate(context)
        val calendar = Calendar.getInstance()
        // The month is turned back to Calendar's 0-based form. The time-of-day fields keep the
        // current time, which the date math ignores.
        calendar.set(currentDate.year, currentDate.month - 1, currentDate.day)
        // Adding a week moves 7 days and rolls over month and year, so day 28 of month 12 becomes
        // day 4 of month 1 of the next year.
        calendar.add(Calendar.WEEK_OF_YEAR, 1)
        
        val nextDate = CalendarDate(
            year = calendar.get(Calendar.YEAR),
            month = calendar.get(Calendar.MONTH) + 1,
            day = calendar.get(Calendar.DAY_OF_MONTH),
            isCurrentMonth = true,
            isToday = false
        )
        
        // isToday is stored as false here, but getCurrentSelectedDate recomputes it when the date
        // is read.
        updateSelectedDate(context, nextDate)
    }

    /**
     * 导航到上一周
     */
    fun navigateToPreviousWeek(context: Context) {
        val currentDate = getCurrentSelectedDate(context)
        val calendar = Calendar.getInstance()
        calendar.set(currentDate.year, currentDate.month - 1, currentDate.day)
        // This subtracts 7 days, and the month and year roll back when needed.
        calendar.add(Calendar.WEEK_OF_YEAR, -1)
        
        val previousDate = CalendarDate(
            year = calendar.get(Calendar.YEAR),
            month = calendar.get(Calendar.MONTH) + 1,
            day = calendar.get(Calendar.DAY_OF_MONTH),
            isCurrentMonth = true,
            isToday = false
        )
        
        updateSelectedDate(context, previousDate)
    }

    /**
     * 获取widget配置
     */
    private fun getWidgetConfig(context: Context, glanceId: GlanceId): WeekWidgetConfig {
        // A stored 0 means the week starts on Sunday, and any other value means Monday. A missing
        // preference also counts as Sunday.
        val weekStartFrom = AppPreferences.get(context)
            .getLong("flutter.week_start_from", 0L)
            .toInt()

        return WeekWidgetConfig(
            widgetId = glanceId.hashCode(), // 使用hashCode模拟appWidgetId
            weekStartsOnSunday = weekStartFrom == 0
        )
    }

    /**
     * 获取今天的日期
     */
    private fun getCurrentDate(): CalendarDate {
        // A fresh Calendar in the default time zone is used for each call.
        val calendar = Calendar.getInstance()
        return CalendarDate(
            year = calendar.get(Calendar.YEAR),
            month = calendar.get(Calendar.MONTH) + 1,
            day = calendar.get(Calendar.DAY_OF_MONTH),
            isCurrentMonth = true,
            isToday = true
        )
    }

    /**
     * 生成指定日期所在周的所有日期
     */
    private fun generateWeekDates(date: CalendarDate, weekStartsOnSunday: Boolean): List<CalendarDate> {
        val calendar = Calendar.getInstance()
        val today = Calendar.getInstance()
        val weekDates = mutableListOf<CalendarDate>()

        // 设置到指定日期
        calendar.set(date.year, date.month - 1, date.day)

        // 获取当前是星期几 (1=Sunday, 2=Monday, ... 7=Saturday)
        val currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        // 计算周的第一天
        val daysFromWeekStart = if (weekStartsOnSunday) {
            // For a Wednesday, DAY_OF_WEEK is 4, so the week starts 3 days back on Sunday.
            currentDayOfWeek - 1 // 从周日开始，Sunday=1，所以减1
        } else {
            // For a Wednesday (4), this steps back 2 days to Monday. For a Sunday (1), it steps
            // back 6 days to the previous Monday.
            if (currentDayOfWeek == Calendar.SUNDAY) 6 else currentDayOfWeek - 2 // 从周一开始
        }

        // 倒退到周的第一天
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromWeekStart)

        // 生成7天
        repeat(7) {
            // Comparing the year with the day of year is enough to match today, with no check on
            // month.
            val isToday = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)

            weekDates.add(
                CalendarDate(
                    year = calendar.get(Calendar.YEAR),
                    month = calendar.get(Calendar.MONTH) + 1,
                    day = calendar.get(Calendar.DAY_OF_MONTH),
                    isCurrentMonth = true,
                    isToday = isToday
                )
            )
            // Stepping one day at a time carries the dates across month and year ends.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        // The list always has 7 entries, and the first entry is the configured week-start day.
        return weekDates
    }
}
