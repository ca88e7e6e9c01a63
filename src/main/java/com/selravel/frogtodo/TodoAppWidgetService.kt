package com.selravel.frogtodo

import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.lijianqiang12.silent.TodoItem
import com.selravel.frogtodo.utils.DateUtils
import com.selravel.frogtodo.utils.ThemeUtils
import es.antonborri.home_widget.HomeWidgetPlugin
import java.util.ArrayList
import java.util.Calendar

class TodoAppWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return object : RemoteViewsFactory {
            val context = applicationContext
            val todos: MutableList<Any> = ArrayList()

            override fun onCreate() {
                loadTodos()
            }

            override fun onDataSetChanged() {
                // Rebuilds the grouping on every widget refresh, so positions given to getViewAt
                // always refer to the latest list.
                loadTodos()
            }

            override fun onDestroy() {
                todos.clear()
            }

            override fun getCount(): Int = todos.size

            override fun getViewAt(position: Int): RemoteViews? {
                // Any exception in building a row, such as a theme index, size index or importance
                // level outside its list, is caught below and the row becomes null instead of
                // failing the whole factory.
                try {
                    val prefs = HomeWidgetPlugin.getData(context)
                    val themeIndex = ThemeUtils.ThemeHelper.getThemeIndex(context)
                    val primaryColor = Color.parseColor(ThemeColors.primaryColors[themeIndex])
                    val primaryVariantColor = Color.parseColor(ThemeColors.primaryVariantColors[themeIndex])

                    val item = todos[position]

                    // A String here is always one of the section headers that loadTodos places
                    // first in its section.
                    if (item is String) {
                        val topView = RemoteViews(
                            context.packageName,
                            R.layout.todo_item_title_layout
                        )

                        // In dark mode headers get a fixed gray background; otherwise they use the
                        // theme's primary variant colour looked up by themeIndex.
                        if (ThemeUtils.ThemeHelper.isDark(context)) {
                            topView.setInt(R.id.tv_title, "setBackgroundColor", Color.parseColor("#ff333333"))
                        } else {
                            topView.setInt(R.id.tv_title, "setBackgroundColor", primaryVariantColor)
                        }

                        topView.setTextViewText(R.id.tv_title, item)
                        return topView
                    } else if (item is TodoItem) {
                        val id = item.id()
                        val year = item.year()
                        val month = item.month()
                        val day = item.day()
                        val isComplete = item.isCompleted

                        val views = RemoteViews(context.packageName, R.layout.todo_item_layout)

                        // The stored value picks a scale factor from sizes; the default 2 gives
                        // 1.1, so the title is 14 × 1.1 = 15.4sp and the time line is 12 × 1.1 =
                        // 13.2sp. A stored index outside 0..5 throws and the row is dropped by the
                        // catch.
                        val sizeIndex = prefs.getLong("flutter.setting_simple_widget_text_size", 2).toInt()
                        val sizes = listOf(0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.4f)

                        // importantLevel indexes a three-entry palette chosen by dark mode and
                        // completion, so only levels 0, 1 and 2 render; text colours follow the
                        // same branch, with completed rows using the 0x55-alpha colours.
                        val importantColor: Int
                        if (ThemeUtils.ThemeHelper.isDark(context)) {
                            if (item.isCompleted) {
                                importantColor =
                                    listOf(-1436129690, -1434824704, -1438842880)[item.importantLevel()]
                                views.setTextColor(R.id.tv_title, 0x55ffffff)
                                views.setTextColor(R.id.tv_time, 0x55ffffff)
                            } else {
                                importantColor =
                                    listOf(-570425345, -570441395, -570471091)[item.importantLevel()]
                                views.setTextColor(R.id.tv_title, -570425345)
                                views.setTextColor(R.id.tv_time, -570425345)
                            }
                        } else {
                            if (item.isCompleted) {
                                importantColor =
                                    listOf(-1433892728, -1426070867, -1426084435)[item.importantLevel()]
                                views.setTextColor(R.id.tv_title, 0x55000000)
                                views.setTextColor(R.id.tv_time, 0x55000000)
                            } else {
                                importantColor =
                                    listOf(-587202560, -570441395, -570471091)[item.importantLevel()]
                                views.setTextColor(R.id.tv_title, -587202560)
                                views.setTextColor(R.id.tv_time, -587202560)
                            }
                        }

                        views.setTextViewTextSize(
                            R.id.tv_title,
                            TypedValue.COMPLEX_UNIT_SP,
                            14f * sizes[sizeIndex]
                        )
                        views.setTextViewTextSize(
                            R.id.tv_time,
                            TypedValue.COMPLEX_UNIT_SP,
                            12f * listOf(0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.4f)[sizeIndex]
                        )
                        // The checkbox icon is tinted with the importance colour chosen above, and
                        // its drawable shows the completion state.
                        views.setInt(R.id.iv_complete, "setColorFilter", importantColor)
                        views.setImageViewResource(R.id.iv_complete, if (isComplete)  R.drawable.ic_checkbox else R.drawable.ic_unchecked_box)
                        views.setTextViewText(R.id.tv_title, item.title())

                        // An all-zero date marks an undated item and hides the time line. Items
                        // due today or tomorrow show only their reminder time, and only when
                        // reminderHour is above -1. Every other date, overdue ones included, shows
                        // the formatted date.
                        if (year == 0 && month == 0 && day == 0) {
                            views.setViewVisibility(R.id.tv_time, View.GONE)
                        } else if (TodoAppWidgetProvider.isToday(year, month, day) || TodoAppWidgetProvider.isTomorrow(year, month, day)) {
                            if (item.reminderHour() > -1) {
                                views.setViewVisibility(R.id.tv_time, View.VISIBLE)
                                views.setTextViewText(
                                    R.id.tv_time,
                                    DateUtils.DateFormatter.formatTime(item.reminderHour(), item.reminderMinute())
                                )
                            } else {
                                views.setViewVisibility(R.id.tv_time, View.GONE)
                            }
                        } else {
                            views.setViewVisibility(R.id.tv_time, View.VISIBLE)
                            views.setTextViewText(
                                R.id.tv_time,
                                DateUtils.DateFormatter.formatDate(
                                    year,
                                    month,
                                    day
                                )
                            )
                        }

                        // The extra carries the negated completion state, so a tap on an
                        // incomplete item's checkbox sends true and one on a completed item sends
                        // false. These extras are merged into the click template set on the
                        // collection view.
                        val checkIntent = Intent()
                        checkIntent.putExtra("extra_todo_complete", !isComplete)
                        checkIntent.putExtra("extra_todo_id", id)
                        views.setOnClickFillInIntent(R.id.iv_complete, checkIntent)

                        // A tap anywhere else on the row sends only the item's indexId, separate
                        // from the checkbox extras.
                        val fillInIntent = Intent()
                        fillInIntent.putExtra("extra_todo_index_id", item.indexId())
                        views.setOnClickFillInIntent(R.id.ll_root, fillInIntent)

                        return views
                    } else {
                        return null
                    }
                } catch (e: Exception) {
                    return null
                }
            }

            /**
             * The placeholder shown while rows load reuses the item layout.
             */
            override fun getLoadingView(): RemoteViews =
                RemoteViews(context.packageName, R.layout.todo_item_layout)

            override fun getViewTypeCount(): Int = 2

            /**
             * Ids are list positions, so the same item gets a different id whenever a section
             * above it grows or shrinks.
             */
            override fun getItemId(position: Int): Long = position.toLong()

            override fun hasStableIds(): Boolean = true

            fun loadTodos() {
                val todayTitle = "今天"
                val tomorrowTitle = "明天"
                val sevenDaysTitle = "七天内"
                val futureTitle = "未来"
                val overdueTitle = "已过期"
                val noTimeTitle = "没有日期"
                val completedTitle = "已完成"

                val now = Calendar.getInstance()

                // Each section list starts with its header string, so a size of 1 means the
                // section has no items.
                val allOverdue: MutableList<Any> = ArrayList()
                allOverdue.add(overdueTitle)
                val allIncompleteToday: MutableList<Any> = ArrayList()
                allIncompleteToday.add(todayTitle)
                val allIncompleteTomorrow: MutableList<Any> = ArrayList()
                allIncompleteTomorrow.add(tomorrowTitle)
                val allIncompleteWeek: MutableList<Any> = ArrayList()
                allIncompleteWeek.add(sevenDaysTitle)
                val allIncompleteFuture: MutableList<Any> = ArrayList()
                allIncompleteFuture.add(futureTitle)
                val allIncompleteUndefined: MutableList<Any> = ArrayList()
                allIncompleteUndefined.add(noTimeTitle)
                val allComplete: MutableList<Any> = ArrayList()
                allComplete.add(completedTitle)

                val allTodos = TodoAppWidgetProvider.items()
                allTodos.forEach { item: TodoItem ->
                    val year = item.year()
                    val month = item.month()
                    val day = item.day()
                    val isComplete = item.isCompleted

                    // Completion is tested first, so a completed item lands in the completed
                    // section whatever its date.
                    if (isComplete) {
                        allComplete.add(item)
                    } else if (year == 0 && month == 0 && day == 0) {
                        allIncompleteUndefined.add(item)
                    } else if (TodoAppWidgetProvider.isToday(year, month, day)) {
                        allIncompleteToday.add(item)
                    } else if (TodoAppWidgetProvider.isTomorrow(year, month, day)) {
                        allIncompleteTomorrow.add(item)
                    } else {
                        // The stored month is treated as 1-based because Calendar months start at
                        // zero. The fresh instance keeps the current time of day, so the after
                        // test effectively compares dates: any earlier day counts as overdue.
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month - 1)
                        calendar.set(Calendar.DATE, day)
                        if (now.after(calendar)) {
                            allOverdue.add(item)
                        } else {
                            // Upcoming items past tomorrow go to the seven-day section when
                            // isWithinSevenDays accepts them, otherwise to the future section.
                            if (TodoAppWidgetProvider.isWithinSevenDays(now, calendar)) {
                                allIncompleteWeek.add(item)
                            } else {
                                allIncompleteFuture.add(item)
                            }
                        }
                    }
                }

                // Sections are appended in a fixed order: overdue, today, tomorrow, seven days,
                // future, undated, completed. Header-only sections are skipped, so one overdue
                // item and two completed items give five rows: header, item, header, item, item.
                todos.clear()
                if (allOverdue.size > 1) {
                    todos.addAll(allOverdue)
                }
                if (allIncompleteToday.size > 1) {
                    todos.addAll(allIncompleteToday)
                }
                if (allIncompleteTomorrow.size > 1) {
                    todos.addAll(allIncompleteTomorrow)
                }
                if (allIncompleteWeek.size > 1) {
                    todos.addAll(allIncompleteWeek)
                }
                if (allIncompleteFuture.size > 1) {
                    todos.addAll(allIncompleteFuture)
                }
                if (allIncompleteUndefined.size > 1) {
                    todos.addAll(allIncompleteUndefined)
                }
                if (allComplete.size > 1) {
                    todos.addAll(allComplete)
                }
            }
        }
    }
}
