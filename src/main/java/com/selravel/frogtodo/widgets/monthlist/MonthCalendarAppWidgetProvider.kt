package com.selravel.frogtodo.widgets.monthlist

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import com.selravel.frogtodo.AppPreferences
import com.selravel.frogtodo.MainActivity
import com.selravel.frogtodo.PendingIntentHelper
import com.selravel.frogtodo.R
import com.selravel.frogtodo.ThemeHelper
import com.selravel.frogtodo.TodoDatabase
import com.selravel.frogtodo.TodoNode
import com.selravel.frogtodo.UserSessionHelper
import com.selravel.frogtodo.WidgetColorsHelper
import com.selravel.frogtodo.WidgetUpdater
import com.selravel.frogtodo.utils.LunarCalendar
import com.selravel.frogtodo.widgets.BaseWidget
import es.antonborri.home_widget.HomeWidgetPlugin
import java.text.ParseException
import java.util.Calendar

class MonthCalendarAppWidgetProvider : BaseWidget() {

    /**
     * The action strings are set on the pending intents built in renderWidget, and handleReceive
     * matches them; a renamed constant changes both sides together.
     */
    companion object {
        const val previousMonthAction: String =
            "com.selravel.frogtodo.widgets.monthlist.MonthCalendarAppWidgetProvider.action.PREVIOUS_MONTH"
        const val nextMonthAction: String =
            "com.selravel.frogtodo.widgets.monthlist.MonthCalendarAppWidgetProvider.action.NEXT_MONTH"
        const val refreshAction: String =
            "com.selravel.frogtodo.widgets.monthlist.MonthCalendarAppWidgetProvider.action.ACTION_REFRESH"
        const val moreShowAction: String =
            "com.selravel.frogtodo.widgets.monthlist.MonthCalendarAppWidgetProvider.action.ACTION_MORE_SHOW"
        const val moreHideAction: String =
            "com.selravel.frogtodo.widgets.monthlist.MonthCalendarAppWidgetProvider.action.ACTION_MORE_HIDE"
        const val settingAction: String =
            "com.selravel.frogtodo.widgets.monthlist.MonthCalendarAppWidgetProvider.action.ACTION_SETTING"
        const val goToTodayAction: String =
            "com.selravel.frogtodo.widgets.monthlist.MonthCalendarAppWidgetProvider.action.GO_TO_TODAY"

        /**
         * WidgetUpdater gets this config both when computing the loading request code and on each
         * updateWidget call. It names the layout, the progress bar, and the calendar container
         * that is toggled and made visible by showBlock.
         */
        @JvmField
        val widgetConfig = WidgetUpdater.WidgetConfig(
            layoutResId = R.layout.widget_month_layout,
            loadingProgressBarId = R.id.pb_calendar_widget,
            viewsToToggle = intArrayOf(R.id.calendar),
            showBlock = { views, _ -> views.setViewVisibility(R.id.calendar, View.VISIBLE) }
        )

        /**
         * Returns the first and last day of a 6-week, 42-cell grid that holds the given 1-based
         * month. The grid starts on Sunday when weekStartDay is 0 and on Monday for any other
         * value. For example, May 2024 begins on a Wednesday, so with a Sunday start the grid runs
         * from April 28 to June 8; with a Monday start it begins on April 29.
         */
        fun computeGridRange(
            year: Int,
            month: Int,
            weekStartDay: Int
        ): Pair<Calendar, Calendar> {
            val planStart: Calendar = Calendar.getInstance()
            // The month argument is 1-based while Calendar months are 0-based, hence month - 1;
            // the time fields are cleared so the range starts at midnight.
            planStart.set(year, month - 1, 1)
            planStart[Calendar.HOUR_OF_DAY] = 0
            planStart[Calendar.MINUTE] = 0
            planStart[Calendar.SECOND] = 0
            planStart[Calendar.MILLISECOND] = 0

            // Calendar numbers the weekdays from SUNDAY = 1 to SATURDAY = 7, so for a Sunday
            // start, stepping back firstWeekday - 1 days lands on the Sunday on or before the 1st.
            val firstWeekday = planStart[Calendar.DAY_OF_WEEK]
            if (weekStartDay == 0) {
                planStart.add(
                    Calendar.DATE, 1 - firstWeekday
                )
            } else {
                // For a Monday start, a Sunday 1st steps back 6 days, and any other day steps back
                // firstWeekday - 2 days, e.g. a Wednesday (4) steps back 2.
                planStart.add(
                    Calendar.DATE,
                    -if (firstWeekday == Calendar.SUNDAY) 6 else (firstWeekday - 2)
                )
            }

            // The end is computed on a clone so that planStart itself stays on the grid's first
            // day; 6 * 7 - 1 = 41 days later is the 42nd cell.
            val planEnd = (planStart.clone() as Calendar).apply {
                add(Calendar.DATE, 6 * 7 - 1)
            }
            return Pair(planStart, planEnd)
        }

        fun formatDateKey(calendar: Calendar): String = "${calendar[Calendar.YEAR]}/" +
                "${calendar[Calendar.MONTH] + 1}/" +
                "${calendar[Calendar.DAY_OF_MONTH]}"
    }

    /**
     * Stores the 1-based month and its year under keys made of the widget id and the current user
     * key, so that each widget instance and each user keeps its own displayed month; apply()
     * writes asynchronously. The key strings must stay identical to those read in
     * loadMonthAndYear.
     */
    fun saveDisplayedMonth(context: Context, appWidgetId: Int, year: Int, month: Int) {
        val uniqueKey = "$appWidgetId-${UserSessionHelper.currentUserKey()}"
        HomeWidgetPlugin.getData(context).edit().apply {
            putInt("year_month_calendar-$uniqueKey", year)
            putInt("month_month_calendar-$uniqueKey", month)
            apply()
        }
    }

    /**
     * Draws one widget instance for its stored month. The header is set up right away, and the day
     * grid is filled in the query callback inside fetchAndRender. manualRefresh is only passed on
     * to WidgetUpdater.computeRequestCode.
     */
    fun renderWidget(
        context: Context, appWidgetId: Int,
        manualRefresh: Boolean = false
    ) {
        Log.e("MonthProvider", "updateAppWidget")
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        val views =
            RemoteViews(context.packageName, R.layout.widget_month_layout)

        val prefs = AppPreferences.get(context)

        // Both alpha values are stored as Long under "flutter."-prefixed keys, default to 200 when
        // absent, and are narrowed to Int for applyBackground.
        val menuAlpha = prefs.getLong("flutter.setting_simple_widget_menu_bg_alpha", 200L).toInt()
        val contentAlpha = prefs.getLong("flutter.setting_simple_widget_bg_alpha", 200L).toInt()

        val mainColor = ThemeHelper.getPrimaryColor(context)
        val accentColor = ThemeHelper.getPrimaryColor(context)

        WidgetColorsHelper.applyBackground(
            context,
            R.id.iv_title_bar_background, views, mainColor, menuAlpha
        )

        // The content area behind the grid is black in dark mode and white otherwise, both at the
        // same contentAlpha.
        if (ThemeHelper.isDarkMode(context)) {
            WidgetColorsHelper.applyBackground(
                context,
                R.id.iv_content_background, views, Color.BLACK, contentAlpha
            )
        } else {
            WidgetColorsHelper.applyBackground(
                context,
                R.id.iv_content_background, views, Color.WHITE, contentAlpha
            )
        }

        // Clears the calendar container, so the header row and week rows added below are its only
        // children.
        views.removeAllViews(R.id.calendar)

        // Today's day of year, year and day of month are captured here, before displayCalendar is
        // moved to the displayed month and later to the grid start, because the isToday check in
        // the cell loop compares against them.
        val displayCalendar: Calendar = Calendar.getInstance()
        val today: Int = displayCalendar.get(Calendar.DAY_OF_YEAR)
        val todayYear: Int = displayCalendar.get(Calendar.YEAR)
        val todayInMonth: Int = displayCalendar.get(Calendar.DAY_OF_MONTH)

        val (year, month) = loadMonthAndYear(context, appWidgetId)

        // Setting the day to 1 makes displayCalendar the first of the displayed month; the row
        // count in the callback reads that day's weekday and the month's length from it.
        displayCalendar[Calendar.DAY_OF_MONTH] = 1
        displayCalendar[Calendar.MONTH] = month - 1
        displayCalendar[Calendar.YEAR] = year

        // Shows the displayed month's abbreviated name in the default locale.
        views.setTextViewText(R.id.month_label, DateFormat.format("MMM", displayCalendar))

        // tv_today shows today's day of month even while another month is on display.
        views.setTextViewText(
            R.id.tv_today,
            todayInMonth.toString()
        )

        // Computed once, the request code is reused by both updateWidget calls in the callback, on
        // failure and on success.
        val loadingRequestCode = WidgetUpdater.computeRequestCode(
            context, appWidgetId, widgetConfig, manualRefresh
        )

        // 添加星期标题行
        val headerRow = RemoteViews(context.packageName, R.layout.row_header)

        // 获取用户设置的周起始日
        val weekStartDay =
            prefs.getLong("flutter.week_start_from", 0L)
                .toInt()

        // The label order must follow the same weekStartDay rule as computeGridRange, where 0 is
        // Sunday-first and any other value is Monday-first, or the header would not line up with
        // the grid columns.
        val weekdays = if (weekStartDay == 0) {
            arrayOf("日", "一", "二", "三", "四", "五", "六")
        } else {
            arrayOf("一", "二", "三", "四", "五", "六", "日")
        }

        for (weekday in weekdays) {
            val cellHeader = RemoteViews(
                context.packageName,
                R.layout.cell_header
            )

            // 根据周起始日设置不同的周末高亮
            val isWeekend = if (weekStartDay == 0) {
                weekday == "日" || weekday == "六"
            } else {
                weekday == "六" || weekday == "日"
            }

            // Saturday and Sunday labels take the theme color in both orders, and the other labels
            // take a fixed grey that is lighter in dark mode.
            cellHeader.setTextColor(
                R.id.tv_month_header_cell,
                if (isWeekend) {
                    if (ThemeHelper.isDarkMode(context)) {
                        accentColor
                    } else {
                        mainColor
                    }
                } else {
                    if (ThemeHelper.isDarkMode(context)) {
                        0xFFAAAAAA.toInt()
                    } else {
                        0xFF333333.toInt()
                    }
                }
            )

            cellHeader.setTextViewText(R.id.tv_month_header_cell, weekday)
            headerRow.addView(R.id.row_container, cellHeader)
        }
        // The header row is added before any week row, so it stays the first child of the calendar
        // container.
        views.addView(R.id.calendar, headerRow)

        /* ---------- 一次性拉取整月数据 ---------- */
        var monthItems: Map<String, List<TodoNode>>? = null

        // 根据周起始日计算网格起始日期
        val (gridStartDate, gridEndDate) = computeGridRange(year, month, weekStartDay)


        fun fetchAndRender(isLatest: () -> Boolean) {
            TodoDatabase
                .queryMonthNative(
                    year, month
                ) { result ->
                    if (!isLatest()) return@queryMonthNative

                    // On a failed query, the widget goes to WidgetUpdater with true as the final
                    // argument, and the grid and buttons are not drawn.
                    if (result.isFailure) {
                        WidgetUpdater.updateWidget(
                            context,
                            appWidgetId,
                            widgetConfig,
                            loadingRequestCode,
                            true
                        )
                        return@queryMonthNative
                    }

                    if (!result.isSuccess) {
                        return@queryMonthNative
                    }

                    // A success holding null ends the callback without drawing; otherwise the map
                    // is kept in monthItems for the per-day lookups below.
                    val monthItemsMap = result.getOrNull() ?: return@queryMonthNative
                    monthItems = monthItemsMap

                    // Rows are the grid's weeks that the displayed month's leading days and days
                    // fill, between 4 and 6. The loop below draws only rows * 7 cells from the 42-day
                    // grid. It must be read before displayCalendar is moved to the grid start on
                    // the next line.
                    val rows = ((displayCalendar[Calendar.DAY_OF_WEEK] - gridStartDate[Calendar.DAY_OF_WEEK] + 7) % 7 +
                            displayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7

                    // Worked example: for March 2024 with a Sunday start, the 1st is a Friday (6)
                    // and the grid starts on a Sunday (1), so (6 - 1 + 7) % 7 = 5 leading days;
                    // with 31 days, (5 + 31 + 6) / 7 = 6 rows. From here on displayCalendar steps
                    // one day per cell from the grid start.
                    displayCalendar.timeInMillis = gridStartDate.timeInMillis

                    val maxHeight =
                        HomeWidgetPlugin.getData(context)
                            .getInt(
                                "widget_max_height$appWidgetId", 350
                            ) // 默认值350
                    Log.e("MonthProvider", "maxHeight: $maxHeight")
                    val maxRows = when {
                        maxHeight > 550 -> 5
                        maxHeight > 480 -> 4
                        maxHeight > 400 -> 3
                        maxHeight > 300 -> 2
                        else -> 1
                    }
                    // 选择合适的showRows，根据maxRows调整
                    val showRows = if (rows == 6 && maxRows > 1) {
                        maxRows - 1
                    } else {
                        maxRows
                    }

                    // 添加日历内容
                    for (week in 0 until rows) {
                        // Each week row holds seven cell containers, one for each day, in the same
                        // column order as the header.
                        val row = RemoteViews(context.packageName, R.layout.row_week)
                        for (i in 0..6) {
                            // 创建 cell 容器
                            val cellContainer =
                                RemoteViews(
                                    context.packageName,
                                    R.layout.cell_container
                                )

                            // 判断是否是今天
                            val isCurrentMonth = displayCalendar[Calendar.MONTH] + 1 == month
                            // isCurrentMonth compares only the month number. Within a 42-day grid,
                            // no cell can fall in the same month of a different year. isToday
                            // further needs the same year and the same day of year as the values
                            // captured at the start.
                            val isToday = displayCalendar[Calendar.YEAR] == todayYear &&
                                    isCurrentMonth &&
                                    displayCalendar[Calendar.DAY_OF_YEAR] == today

                            // 阳历日期
                            val cellSolar =
                                RemoteViews(
                                    context.packageName,
                                    R.layout.cell_day_solar
                                )
                            // Today's number is white on a mainColor background; other days of the
                            // displayed month use the normal grey, and leading or trailing days
                            // from next to it are dimmer.
                            if (isToday) {
                                cellSolar.setTextColor(R.id.tv_cell_day_solar, "#ffffff".toColorInt())
                                WidgetColorsHelper.applyBackground(
                                    context,
                                    R.id.iv_solar_text_background,
                                    cellSolar, mainColor, contentAlpha
                                )
                            } else if (isCurrentMonth) {
                                cellSolar.setTextColor(
                                    R.id.tv_cell_day_solar,
                                    if (ThemeHelper.isDarkMode(context)) "#AAAAAA".toColorInt() else "#333333".toColorInt()
                                )
                            } else {
                                cellSolar.setTextColor(
                                    R.id.tv_cell_day_solar,
                                    if (ThemeHelper.isDarkMode(context)) "#666666".toColorInt() else "#888888".toColorInt()
                                )
                            }
                            // The cell shows the plain day of month for its date, including for
                            // days from the months on either side.
                            cellSolar.setTextViewText(
                                R.id.tv_cell_day_solar,
                                displayCalendar[Calendar.DAY_OF_MONTH].toString()
                            )
                            cellContainer.addView(R.id.cell_container, cellSolar)

                            // 读取设置
                            val scheduleSettings =
                                TodoDatabase.getInstance(context).readScheduleSettings(context)

                            // 农历日期（单独一行）
                            if (scheduleSettings.showLunar) {
                                // When lunar display is on, a lunar line sits under the day
                                // number. Like the day number, it is dimmer for days outside the
                                // displayed month.
                                val cellLunar =
                                    RemoteViews(
                                        context.packageName,
                                        R.layout.cell_day_lunar
                                    )
                                if (isCurrentMonth) {
                                    cellLunar.setTextColor(
                                        R.id.tv_cell_day_lunar,
                                        if (ThemeHelper.isDarkMode(context)) "#AAAAAA".toColorInt() else "#333333".toColorInt()
                                    )
                                } else {
                                    cellLunar.setTextColor(
                                        R.id.tv_cell_day_lunar,
                                        if (ThemeHelper.isDarkMode(context)) "#888888".toColorInt() else "#666666".toColorInt()
                                    )
                                }

                                // A festival name, when present, replaces the lunar day text and
                                // takes the theme color. A ParseException from the conversion
                                // leaves the line empty instead of stopping the grid.
                                var lunarText = ""
                                try {
                                    val lunarDate = LunarCalendar.toLunar(displayCalendar)
                                    if (lunarDate.festival == "") {
                                        lunarText = lunarDate.lunarText
                                    } else {
                                        lunarText = lunarDate.festival
                                        // Festival text takes the same color whether or not the
                                        // day is in the displayed month, accentColor in dark mode
                                        // and mainColor otherwise.
                                        try {
                                            if (isCurrentMonth) {
                                                cellLunar.setTextColor(
                                                    R.id.tv_cell_day_lunar,
                                                    if (ThemeHelper.isDarkMode(context)) accentColor else mainColor
                                                )
                                            } else {
                                                cellLunar.setTextColor(
                                                    R.id.tv_cell_day_lunar,
                                                    if (ThemeHelper.isDarkMode(context)) accentColor else mainColor
                                                )
                                            }
                                        } catch (e: ParseException) {
                                            e.printStackTrace()
                                        }
                                    }
                                } catch (e: ParseException) {
                                    lunarText = ""
                                    e.printStackTrace()
                                }
                                cellLunar.setTextViewText(
                                    R.id.tv_cell_day_lunar,
                                    lunarText
                                )
                                cellContainer.addView(
                                    R.id.cell_container, cellLunar
                                )
                            } else {
                                // With lunar display off, a lunar view is still added but with its
                                // text view set to GONE.
                                val cellLunar =
                                    RemoteViews(
                                        context.packageName,
                                        R.layout.cell_day_lunar
                                    )
                                cellLunar.setViewVisibility(
                                    R.id.tv_cell_day_lunar, View.GONE
                                )
                                cellContainer.addView(
                                    R.id.cell_container, cellLunar
                                )
                            }

                            // 当日 todo
                            val dateKey = DateFormat.format("yyyy/M/d", displayCalendar).toString()
                            // The lookup key is unpadded year/month/day, for example 2024/3/5, and
                            // must match the keys of the map from queryMonthNative.
                            val items = monthItems?.get(dateKey)
                            if (items != null) {
                                for (i in items.indices) {
                                    val item = items[i]
                                    val lineColor = if (scheduleSettings.showImportantColor) {
                                        WidgetColorsHelper.colorFor(context, item.categoryData?.color)
                                    } else {
                                        if (ThemeHelper.isDarkMode(context)) {
                                            "#555555".toColorInt()
                                        } else {
                                            "#CCCCCC".toColorInt()
                                        }
                                    }
                                    // 背景样式
                                    val desiredBgAlpha: Int =
                                        if (item.todoData!!.complete!! || item.todoData!!.deprecated!!) 51 else 255
                                    val bgColor = Color.argb(
                                        desiredBgAlpha,
                                        Color.red(lineColor),
                                        Color.green(lineColor),
                                        Color.blue(lineColor)
                                    )
                                    val safeBgColor =
                                        WidgetColorsHelper.normalizeColor(bgColor)
                                    // 超出可显示行数时，最后一行显示省略号
                                    if (items.size > showRows && i == showRows - 1) {
                                        val cellTodo =
                                            RemoteViews(
                                                context.packageName,
                                                R.layout.cell_month_todo
                                            )
                                        cellTodo.setTextViewText(
                                            R.id.tv_cell_month_todo, "···"
                                        )
                                        cellTodo.setTextColor(
                                            R.id.tv_cell_month_todo, safeBgColor
                                        )
                                        WidgetColorsHelper.applyBackground(
                                            context,
                                            R.id.iv_month_todo_background,
                                            cellTodo, Color.GRAY, contentAlpha / 2
                                        )
                                        cellContainer.addView(
                                            R.id.cell_container, cellTodo
                                        )
                                        break
                                    }

                                    // 当前日历 todo
                                    val cellTodo =
                                        RemoteViews(
                                            context.packageName,
                                            R.layout.cell_month_todo
                                        )
                                    cellTodo.setTextViewText(
                                        R.id.tv_cell_month_todo,
                                        items[i].todoData!!.title
                                    )
                                    cellTodo.setTextColor(
                                        R.id.tv_cell_month_todo,
                                        if (item.todoData!!.complete!!) {
                                            Color.argb(
                                                Color.alpha(safeBgColor) / 3,
                                                Color.red(safeBgColor),
                                                Color.green(safeBgColor),
                                                Color.blue(safeBgColor)
                                            )
                                        } else if (item.todoData!!.deprecated!!) {
                                            Color.argb(
                                                Color.alpha(safeBgColor) / 3,
                                                Color.red(safeBgColor),
                                                Color.green(safeBgColor),
                                                Color.blue(safeBgColor)
                                            )
                                        } else {
                                            safeBgColor
                                        }
                                    )
                                    // The line background uses the original lineColor, with the
                                    // same 51 or 255 alpha rule as the text color.
                                    val todoBgAlpha: Int =
                                        if (item.todoData!!.complete!! || item.todoData!!.deprecated!!) 51 else 255
                                    WidgetColorsHelper.applyBackground(
                                        context,
                                        R.id.iv_month_todo_background,
                                        cellTodo, lineColor, todoBgAlpha
                                    )
                                    cellContainer.addView(
                                        R.id.cell_container, cellTodo
                                    )
                                }

                                val remainingRows = showRows - items.size
                                // 用空行补齐剩余行
                                for (i in 0 until remainingRows) {
                                    val cellTodo =
                                        RemoteViews(
                                            context.packageName,
                                            R.layout.cell_month_todo
                                        )
                                    cellContainer.addView(
                                        R.id.cell_container, cellTodo
                                    )
                                }
                            }
                            // The deep link carries this cell's own date with a 1-based month. It
                            // must be built before displayCalendar is advanced below, or it would
                            // point to the next day.
                            cellContainer.setOnClickPendingIntent(
                                R.id.cell_root_container,
                                PendingIntentHelper.create(
                                    context, MainActivity::class.java,
                                    "frogtodoWidget://monthCalendar?year=${displayCalendar[Calendar.YEAR]}&month=${
                                        displayCalendar[Calendar.MONTH] + 1
                                    }&day=${displayCalendar[Calendar.DAY_OF_MONTH]}".toUri()
                                )
                            )
                            row.addView(R.id.row_container, cellContainer)
                            // Stepping one day per cell is what walks the grid from gridStartDate
                            // over rows * 7 consecutive days.
                            displayCalendar.add(Calendar.DATE, 1)
                        }
                        // Rows are appended after the header in week order.
                        views.addView(R.id.calendar, row)
                    }

                    /* Set action buttons */
                    views.setOnClickPendingIntent(
                        R.id.ib_more, createActionPendingIntent(
                            context, moreShowAction, appWidgetId
                        )
                    )
                    // The insert button and the setting button open MainActivity by deep link; the
                    // other buttons send broadcast actions that handleReceive matches.
                    views.setOnClickPendingIntent(
                        R.id.ib_insert,
                        PendingIntentHelper.create(
                            context, MainActivity::class.java,
                            "frogtodoWidget://todoInsert".toUri()
                        )
                    )

                    // The previous and next buttons carry this widget id, so handleReceive moves
                    // only this instance's stored month.
                    views.setOnClickPendingIntent(
                        R.id.prev_month_button, createActionPendingIntent(
                            context, previousMonthAction, appWidgetId
                        )
                    )
                    views.setOnClickPendingIntent(
                        R.id.next_month_button, createActionPendingIntent(
                            context, nextMonthAction, appWidgetId
                        )
                    )
                    // Tapping the more-actions overlay root sends the hide action, which closes
                    // the overlay.
                    views.setOnClickPendingIntent(
                        R.id.fl_more_action_root, createActionPendingIntent(
                            context, moreHideAction, appWidgetId
                        )
                    )
                    // Only the refresh button passes true as the extra argument to
                    // createActionPendingIntent.
                    views.setOnClickPendingIntent(
                        R.id.tv_refresh,
                        createActionPendingIntent(
                            context,
                            refreshAction,
                            appWidgetId,
                            true
                        )
                    )
                    // The settings link names this widget id and the monthlist type, so that the
                    // app can tell which widget to configure.
                    views.setOnClickPendingIntent(
                        R.id.tv_setting,
                        PendingIntentHelper.create(
                            context,
                            MainActivity::class.java,
                            "frogtodoWidget://setting?appWidgetId=$appWidgetId&type=monthlist".toUri()
                        )
                    )
                    /* Go to today */
                    views.setOnClickPendingIntent(
                        R.id.go_to_today, createActionPendingIntent(
                            context, goToTodayAction, appWidgetId
                        )
                    )

                    // The WidgetUpdater call gets false here, where the failure path passed true;
                    // after it, this full views object with the progress bar hidden and the
                    // calendar shown is pushed by updateAppWidget.
                    WidgetUpdater.updateWidget(
                        context,
                        appWidgetId,
                        widgetConfig,
                        loadingRequestCode,
                        false
                    )
                    views.setViewVisibility(R.id.pb_calendar_widget, View.GONE)
                    views.setViewVisibility(R.id.calendar, View.VISIBLE)
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                }

        } // end fetch callback

        // The query runs through runLatest for this widget id, which supplies the isLatest check
        // used in the callback.
        runLatest(appWidgetId) { isLatest -> fetchAndRender(isLatest) }
    }

    /**
     * An empty hook that handleReceive calls first, before any routing.
     */
    override fun onPreReceive(context: Context, intent: Intent) {}

    /**
     * Routes this widget's broadcasts. The more-actions, month-step, today and refresh actions
     * each return after their own handling; any other non-framework action refreshes one widget or
     * all of them.
     */
    override fun handleReceive(context: Context, intent: Intent) {
        onPreReceive(context, intent)

        val action = intent.action
        if (action == null) return
        // The widget id falls back to INVALID_APPWIDGET_ID when the intent has no extra, and only
        // the fallback branch at the end tests for it.
        val appWidgetId =
            intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )

        when (action) {
            "action_more_hide_all" -> {
                // "action_more_hide_all" and moreHideAction both close the more-actions overlay in
                // the same way.
                toggleMoreActions(
                    context,
                    R.layout.widget_month_layout,
                    false,
                    appWidgetId
                )
                return
            }

            moreShowAction -> {
                toggleMoreActions(
                    context,
                    R.layout.widget_month_layout,
                    true,
                    appWidgetId
                )
                return
            }

            moreHideAction -> {
                toggleMoreActions(
                    context,
                    R.layout.widget_month_layout,
                    false,
                    appWidgetId
                )
                return
            }

            // The stored month is moved by one month, and the new year and 1-based month are saved
            // before redrawing, since renderWidget reads the month from the store.
            previousMonthAction, nextMonthAction -> {
                val (year, month) = loadMonthAndYear(context, appWidgetId)
                val cal = Calendar.getInstance()
                // Pinning the day to 1 before stepping keeps the shift to exactly one calendar
                // month. For example, stepping back from year 2024, month 1 gives year 2023, month
                // 12.
                cal.set(year, month - 1, 1)
                cal.add(
                    Calendar.MONTH, if (action == previousMonthAction) -1 else 1
                )
                saveDisplayedMonth(
                    context,
                    appWidgetId,
                    cal[Calendar.YEAR],
                    cal[Calendar.MONTH] + 1
                )
                refreshWidget(context, appWidgetId)
                return
            }

            // Today's year and month are saved first, and renderWidget then reads them back
            // through loadMonthAndYear.
            goToTodayAction -> {
                val now = Calendar.getInstance()
                saveDisplayedMonth(
                    context,
                    appWidgetId,
                    now[Calendar.YEAR],
                    now[Calendar.MONTH] + 1
                )
                renderWidget(context, appWidgetId)
                return
            }

            // Refresh closes the more-actions overlay and then redraws. The manual flag comes from
            // the "extra_manual_refresh" extra and is false when the extra is absent, as in the
            // broadcasts from broadcastRefreshAll.
            refreshAction -> {
                toggleMoreActions(
                    context,
                    R.layout.widget_month_layout,
                    false,
                    appWidgetId
                )

                refreshWidget(
                    context, appWidgetId,
                    intent.getBooleanExtra(
                        "extra_manual_refresh",
                        false
                    )
                )
                return
            }

            else -> {
                // Framework actions with the "android.appwidget.action." prefix are not handled in
                // this branch.
                if (action.startsWith("android.appwidget.action.")) {
                    return
                }
                // A broadcast without a widget id refreshes every instance of this widget.
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                    broadcastRefreshAll(context)
                } else {
                    refreshWidget(
                        context, appWidgetId
                    )
                }
            }
        }
    }

    /**
     * Every system update resets each listed widget to the current month before drawing, so a
     * widget showing another month returns to today's month.
     */
    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Log.e("MonthProvider", "onUpdate ${appWidgetIds}")

        val now = Calendar.getInstance()
        for (appWidgetId in appWidgetIds) {
            // Saving comes before rendering because renderWidget takes its month only from the
            // store.
            saveDisplayedMonth(
                context,
                appWidgetId,
                now[Calendar.YEAR],
                now[Calendar.MONTH] + 1
            )
            renderWidget(context, appWidgetId)
        }
        Log.e("MonthProvider", "onUpdate over ${appWidgetIds}")
    }

    /* Helpers for the displayed month */
    fun loadMonthAndYear(
        context: Context, appWidgetId: Int
    ): Pair<Int, Int> {
        // Reads the displayed year and 1-based month from the same keys as saveDisplayedMonth.
        // When a key is missing, as for a new widget id or a different user key, it falls back to
        // the current year or month.
        val prefs = HomeWidgetPlugin.getData(context)
        val now = Calendar.getInstance()
        val uniqueKey = "$appWidgetId-${UserSessionHelper.currentUserKey()}"
        val year = prefs.getInt(
            "year_month_calendar-$uniqueKey",
            now[Calendar.YEAR]
        )
        val month = prefs.getInt(
            "month_month_calendar-$uniqueKey",
            now[Calendar.MONTH] + 1
        )
        return Pair(year, month)
    }

    /**
     * Redraws one widget through renderWidget; the month-step and refresh handlers, along with the
     * fallback branch, call this, while goToToday and onUpdate call renderWidget directly.
     */
    fun refreshWidget(
        context: Context, appWidgetId: Int,
        manualRefresh: Boolean = false
    ) {
        renderWidget(context, appWidgetId, manualRefresh)
    }

    /**
     * Sends one explicit refreshAction broadcast for each placed instance of this provider. Each
     * one reaches handleReceive with its own widget id, which closes that widget's overlay and
     * redraws it.
     */
    fun broadcastRefreshAll(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        val ids = manager.getAppWidgetIds(
            ComponentName(
                context,
                MonthCalendarAppWidgetProvider::class.java
            )
        )
        for (id in ids) {
            // The intent targets this provider class and carries the widget id, so it matches the
            // refreshAction branch rather than the fallback.
            val intent = Intent(
                context, MonthCalendarAppWidgetProvider::class.java
            )
                .setAction(refreshAction)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            context.sendBroadcast(intent)
        }
    }
}
