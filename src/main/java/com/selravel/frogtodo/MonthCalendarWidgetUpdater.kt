package com.selravel.frogtodo

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.blankj.utilcode.util.LogUtils
import com.lijianqiang12.silent.TodoItem
import com.selravel.frogtodo.utils.LunarCalendar
import com.selravel.frogtodo.utils.ThemeHelper
import com.selravel.frogtodo.utils.WidgetBackgroundHelper
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetPlugin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.ParseException
import java.util.Calendar

/**
 * Holds the context and the id of the single widget instance that update() redraws; the id is also
 * baked into every broadcast action so that each instance gets its own PendingIntents.
 */
class MonthCalendarWidgetUpdater(private val context: Context, private val appWidgetId: Int) {
    suspend fun update() {
        Log.e("aaaaaaaaaaa", "refresh month")
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // 加载布局
        val views = RemoteViews(context.packageName, R.layout.widget_month_layout)
        val sharedPreferences = HomeWidgetPlugin.getData(context)
        //菜单栏背景透明度
        val menuBgAlpha = sharedPreferences.getLong("flutter.setting_simple_widget_menu_bg_alpha", 200).toInt()

        // Both alphas are stored as longs and narrowed to Int, with 200 used when a key is absent;
        // they become the alpha of the title-bar and content backgrounds.
        val bgAlpha = sharedPreferences.getLong("flutter.setting_simple_widget_bg_alpha", 200).toInt()

        val themeIndex = ThemeHelper.getThemeIndex(context)
        // The theme index selects the same position in the primary and secondary color lists.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        val primaryColorInt = Color.parseColor(ThemeColors.getPrimaryColors()[themeIndex])
        val secondaryColorInt = Color.parseColor(ThemeColors.getSecondaryColors()[themeIndex])

        WidgetBackgroundHelper.applyBackground(context, R.id.iv_title_bar_background, views, primaryColorInt, menuBgAlpha)//标题栏

        // The content background is black in dark mode and white otherwise, with the user alpha on
        // top; the title bar always uses the theme primary color.
        if (ThemeHelper.isDarkMode(context)) {
            WidgetBackgroundHelper.applyBackground(context, R.id.iv_content_background, views, Color.BLACK, bgAlpha)//内容
        } else {
            WidgetBackgroundHelper.applyBackground(context, R.id.iv_content_background, views, Color.WHITE, bgAlpha)//内容
        }

        Log.e("aaaaaaaaaaa", "refresh month 2")

        views.removeAllViews(R.id.calendar)
        views.setViewVisibility(R.id.calendar, View.GONE)
        views.setViewVisibility(R.id.pb_calendar_widget, View.VISIBLE)
        // 获取当前日期
        val calendar = Calendar.getInstance()
        val mSharedPreferences = HomeWidgetPlugin.getData(context)
        // Today's fields are captured before the calendar is moved to the displayed month, because
        // the loop below compares each cell against them to find the highlight.
        val todayDayOfYear = calendar[Calendar.DAY_OF_YEAR]
        val todayDayOfMonth = calendar[Calendar.DATE]
        val todayYear = calendar[Calendar.YEAR]
        // The stored month is 1-based, while Calendar.MONTH is 0-based, hence the +1 on the
        // default and the -1 when it is applied. With no stored values the current month and year
        // are shown.
        var showMonth = mSharedPreferences.getInt("month_month_calendar", calendar[Calendar.MONTH] + 1)
        var showYear = mSharedPreferences.getInt("year_month_calendar", calendar[Calendar.YEAR])

        // The calendar now points at the 1st of the displayed month; the month label, the row
        // count and the grid walk all read from this position.
        calendar.set(Calendar.DATE, 1)
        calendar.set(Calendar.MONTH, showMonth - 1)
        calendar.set(Calendar.YEAR, showYear)
        views.setTextViewText(
            R.id.month_label,
            DateFormat.format("MMM", calendar)
        )

        // This label always shows today's real day of month, whatever month is being browsed.
        views.setTextViewText(R.id.tv_today, ("" + todayDayOfMonth))
        // First push: backgrounds, labels and spinner. The grid container is then cleared again,
        // so the rows added below start from an empty container in the final push.
        appWidgetManager.updateAppWidget(appWidgetId, views)
        views.removeAllViews(R.id.calendar)

        //设置星期头信息
        var rowHeader = RemoteViews(context.packageName, R.layout.row_header)
        // Headers run Sunday first, matching the grid, which starts each row on Sunday.
        var headers = arrayOf("日", "一", "二", "三", "四", "五", "六")

        for (dayOfWeek in 0..6) {
            val rowContentHeader = RemoteViews(context.packageName, R.layout.cell_header)//星期头rowheader
            // Columns 0 and 6 (Sunday and Saturday) take the secondary theme color in dark mode
            // and the primary color otherwise; weekdays get a gray.
            if (dayOfWeek == 0 || dayOfWeek == 6) {
                val cellColor = if (ThemeHelper.isDarkMode(context)) secondaryColorInt else primaryColorInt
                rowContentHeader.setTextColor(R.id.tv_month_header_cell, cellColor)  // 设置文本颜色
            } else {
                val cellColor = if (ThemeHelper.isDarkMode(context)) Color.parseColor("#AAAAAA") else Color.parseColor("#333333")
                rowContentHeader.setTextColor(R.id.tv_month_header_cell, cellColor)  // 设置文本颜色
            }

            rowContentHeader.setTextViewText(
                R.id.tv_month_header_cell, headers[dayOfWeek]
            )
            rowHeader.addView(R.id.row_container, rowContentHeader)//星期头rowheader
        }

        views.addView(R.id.calendar, rowHeader)//星期头

        // 日期 "yyyy/M/d" -> 当天的待办
        lateinit var todos: Map<String, List<TodoItem>>
        // The lateinit map is assigned inside the lambda before it is read below. The cells look
        // it up with keys built by the same "yyyy/M/d" pattern.
        withContext( Dispatchers.Main){
            todos = loadTodos(context)
        }

        // The row count comes from the Sunday-first grid: the days before the 1st in its week and
        // the month's days, in whole weeks. For example, a 31-day month whose first day is a
        // Saturday spans 6 rows.
        val maxWeeksInMonth = (calendar.get(Calendar.DAY_OF_WEEK) - 1 + calendar.getActualMaximum(Calendar.DATE) + 6) / 7//最大n周

        // 回到本月第一天所在周的周日
        calendar.add(Calendar.DATE, 1 - calendar.get(Calendar.DAY_OF_WEEK))

        // Before this loop the calendar has been stepped back to the Sunday of the first week. For
        // example, if the 1st is a Wednesday, DAY_OF_WEEK is 4 and adding 1 - 4 = -3 days lands on
        // the Sunday, so the first row starts with three days of the previous month.
        for (week in 0 until maxWeeksInMonth) {//填充周
            val rowWeek = RemoteViews(context.packageName, R.layout.row_week)//月历一周

            for (dayOfWeek in 0..6) {//一周里面的天
                val contentView = RemoteViews(context.packageName, R.layout.cell_container)

                // Only the month number is compared. That is enough because the grid touches at
                // most the neighbouring months, whose numbers differ from the shown one even
                // across December and January.
                val isSameMonth = calendar.get(Calendar.MONTH) + 1 == showMonth
                // The highlight needs the year, the month and the day-of-year to match today, so
                // browsing the same month of another year highlights nothing.
                val isSameDay = calendar.get(Calendar.YEAR) == todayYear && isSameMonth && calendar.get(
                    Calendar.DAY_OF_YEAR
                ) == todayDayOfYear

                //公历
                val rowContentSolar = RemoteViews(
                    context.packageName, R.layout.cell_day//rowcontent内部的公历
                )
                // Solar day color: the theme color for today, dark or light gray for the shown
                // month, and a dimmer gray for the spill-over days of the neighbouring months.
                if (isSameDay) {
                    rowContentSolar.setTextColor(
                        R.id.tv_cell_day_solar,
                        if (ThemeHelper.isDarkMode(context)) secondaryColorInt else primaryColorInt
                    )
                } else if (isSameMonth) {
                    rowContentSolar.setTextColor(
                        R.id.tv_cell_day_solar,
                        if (ThemeHelper.isDarkMode(context)) Color.parseColor("#AAAAAA") else Color.parseColor("#333333")
                    )  // 设置文本颜色
                } else {
                    rowContentSolar.setTextColor(
                        R.id.tv_cell_day_solar,
                        if (ThemeHelper.isDarkMode(context)) Color.parseColor("#666666") else Color.parseColor("#888888")
                    )  // 设置文本颜色
                }
                rowContentSolar.setTextViewText(R.id.tv_cell_day_solar, calendar[Calendar.DATE].toString() + "")
                contentView.addView(R.id.cell_container, rowContentSolar)

                //农历
                val rowContentLunar = RemoteViews(context.packageName, R.layout.cell_day_nongli)//内部的农历
                if (isSameMonth) {
                    rowContentLunar.setTextColor(
                        R.id.tv_cell_day_lunar, if (ThemeHelper.isDarkMode(
                                context
                            )
                        ) Color.parseColor("#AAAAAA") else Color.parseColor("#333333")
                    )
                } else {
                    rowContentLunar.setTextColor(
                        R.id.tv_cell_day_lunar, if (ThemeHelper.isDarkMode(
                                context
                            )
                        ) Color.parseColor("#888888") else Color.parseColor("#666666")
                    )
                }
                // If toLunar throws ParseException, the stack trace is printed and the lunar line
                // stays empty for that cell.
                var lunarData = ""
                try {
                    val lunarCalendar = LunarCalendar.toLunar(calendar)
                    // A non-empty festival name replaces the lunar day text and takes the theme
                    // color, whether or not the day is in the shown month.
                    if (lunarCalendar.festival() != "") {
                        lunarData = lunarCalendar.festival()
                        if (isSameMonth) {
                            rowContentLunar.setTextColor(
                                R.id.tv_cell_day_lunar,
                                if (ThemeHelper.isDarkMode(context)) secondaryColorInt else primaryColorInt
                            )
                        } else {
                            rowContentLunar.setTextColor(
                                R.id.tv_cell_day_lunar,
                                if (ThemeHelper.isDarkMode(context)) secondaryColorInt else primaryColorInt
                            )
                        }
                    } else {
                        lunarData = lunarCalendar.lunarDay()!!
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                rowContentLunar.setTextViewText(R.id.tv_cell_day_lunar, lunarData + "")
                contentView.addView(R.id.cell_container, rowContentLunar)

                // The key uses the month and day without zero padding, so it matches only map keys
                // written the same way.
                val dateKey = DateFormat.format("yyyy/M/d", calendar).toString()

                //添加具体日期的备忘
                val calendarCellTodos = todos[dateKey]

                if (isSameMonth && calendarCellTodos != null) {
                    val lastIndex = calendarCellTodos.size-1
                    if (lastIndex >= 0) {
                        for (i in 0..lastIndex) {

                            val rowContentTodo = RemoteViews(context.packageName, R.layout.cell_day_todo)
                            rowContentTodo.setTextViewText(
                                R.id.tv_cell_day_todo,
                                calendarCellTodos[i].title
                            )
                            // Done items use alpha 0x55 on white or black. Open items use
                            // -0x22000001, which is 0xDDFFFFFF (dark mode), or -0x23000000, which
                            // is 0xDD000000 (light mode); both are nearly opaque.
                            rowContentTodo.setTextColor(
                                R.id.tv_cell_day_todo, (if (calendarCellTodos[i].isDone) (if (ThemeHelper.isDarkMode(context)) 0x55FFFFFF else 0x55000000) else (if (ThemeHelper.isDarkMode(
                                    context
                                )
                            ) -0x22000001 else -0x23000000)).toInt()
                            )
                            contentView.addView(R.id.cell_container, rowContentTodo)
                        }
                    }

                    val rowContentTodoSize =
                        RemoteViews(context.packageName, R.layout.cell_day_todo_size)
                    rowContentTodoSize.setTextViewText(
                        R.id.tv_cell_day_size,
                        "+${calendarCellTodos.size}"
                    )
                    if (isSameMonth) {
                        rowContentTodoSize.setTextColor(
                            R.id.tv_cell_day_size,
                            if (ThemeHelper.isDarkMode(context)) secondaryColorInt else primaryColorInt
                        )
                    } else {
                        val color = if (ThemeHelper.isDarkMode(context)) "#55FFFFFF" else "#55000000"
                        rowContentTodoSize.setTextColor(R.id.tv_cell_day_size, Color.parseColor(color))
                    }
                    contentView.addView(R.id.cell_root_container, rowContentTodoSize)
                }


                // Every cell, including the spill-over days, opens MainActivity with its own year,
                // its 1-based month and its day in the query string.
                val cellRootPendingIntent = HomeWidgetLaunchIntent.getActivity(
                    context, MainActivity::class.java, Uri.parse(
                        "frogtodoWidget" +
                        "://monthCalendar?" +
                        "year=${calendar.get(Calendar.YEAR)}" +
                        "&month=${calendar.get(Calendar.MONTH) + 1}" +
                        "&day=${calendar.get(Calendar.DATE)}"
                    )
                )
                contentView.setOnClickPendingIntent(R.id.cell_root_container, cellRootPendingIntent)//整个一个父的格子

                rowWeek.addView(R.id.row_container, contentView)
                // Separators go only between columns, giving six per row.
                if (dayOfWeek != 6) {
                    val verLineRemoteViews = RemoteViews(context.packageName, R.layout.ver_line)
                    rowWeek.addView(R.id.row_container, verLineRemoteViews)
                }

                // Advancing here is what moves the walk; after the last row the calendar sits one
                // day past the final cell.
                calendar.add(Calendar.DATE, 1)
            }
            // Each week row is preceded by a horizontal line, so the header row is also separated
            // from the first week.
            val horLineRemoteViews = RemoteViews(context.packageName, R.layout.hor_line)
            views.addView(R.id.calendar, horLineRemoteViews)//横线
            views.addView(R.id.calendar, rowWeek)//月历一周
        }

        //更多点击
        val moreShowPendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, MonthCalendarAppWidgetProvider::class.java)
                .setAction("com.selravel.frogtodo.MonthCalendarAppWidgetProvider.action.ACTION_MORE_SHOW" + appWidgetId)
                .putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId
                ),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // All the menu broadcasts share request code 0 and FLAG_UPDATE_CURRENT. Appending
        // appWidgetId to the action keeps the intents of different widget instances distinct, so
        // one instance's PendingIntent does not overwrite another's extras.
        views.setOnClickPendingIntent(R.id.ib_more, moreShowPendingIntent)
        // 插入按钮
        val insertPendingIntent = HomeWidgetLaunchIntent.getActivity(
            context, MainActivity::class.java, Uri.parse("frogtodoWidget://todoInsert")
        )

        views.setOnClickPendingIntent(R.id.ib_insert, insertPendingIntent)

        //菜单图标的上一月·下一月
        val previousMonthPendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(
                context, MonthCalendarAppWidgetProvider::class.java
            )
                .setAction("com.selravel.frogtodo.MonthCalendarAppWidgetProvider.action.PREVIOUS_MONTH" + appWidgetId)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )


        // Register an onClickListener

        views.setOnClickPendingIntent(R.id.prev_month_button, previousMonthPendingIntent)

        // The previous-month and next-month buttons only send their action with the widget id to
        // MonthCalendarAppWidgetProvider; this method never changes the stored month and year
        // itself.
        val nextMonthPendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, MonthCalendarAppWidgetProvider::class.java)
                .setAction("com.selravel.frogtodo.MonthCalendarAppWidgetProvider.action.NEXT_MONTH" + appWidgetId)
                .putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId
                ),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Register an onClickListener

        views.setOnClickPendingIntent(R.id.next_month_button, nextMonthPendingIntent)
        //隐藏更多菜单
        views.setOnClickPendingIntent(
            R.id.fl_more_action_root,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, MonthCalendarAppWidgetProvider::class.java)
                    .setAction("com.selravel.frogtodo.MonthCalendarAppWidgetProvider.action.ACTION_MORE_HIDE" + appWidgetId)
                    .putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        appWidgetId
                    ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        //刷新
        views.setOnClickPendingIntent(
            R.id.tv_refresh,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, MonthCalendarAppWidgetProvider::class.java)
                    .setAction("com.selravel.frogtodo.MonthCalendarAppWidgetProvider.action.ACTION_REFRESH" + appWidgetId)
                    .putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        appWidgetId
                    ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        //设置
        views.setOnClickPendingIntent(
            R.id.tv_setting,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, MonthCalendarAppWidgetProvider::class.java)
                    .setAction("com.selravel.frogtodo.MonthCalendarAppWidgetProvider.action.ACTION_SETTING" + appWidgetId)
                    .putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        appWidgetId
                    ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        //跳回今天
        views.setOnClickPendingIntent(
            R.id.go_to_today,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, MonthCalendarAppWidgetProvider::class.java)
                    .setAction("com.selravel.frogtodo.MonthCalendarAppWidgetProvider.action.GO_TO_TODAY" + appWidgetId)
                    .putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        appWidgetId
                    ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        
        // Second push: the spinner is hidden and the rebuilt grid is shown in place of the interim
        // state.
        views.setViewVisibility(R.id.pb_calendar_widget, View.GONE)
        views.setViewVisibility(R.id.calendar, View.VISIBLE)
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
        LogUtils.d("over aaaaaaaaaaa")

    }
}
