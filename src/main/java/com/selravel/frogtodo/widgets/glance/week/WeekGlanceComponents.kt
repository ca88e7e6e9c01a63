package com.selravel.frogtodo.widgets.glance.week

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.MainActivity
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme
import com.selravel.frogtodo.widgets.glance.data.CalendarDate
import com.selravel.frogtodo.widgets.glance.data.GlanceTodo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 周相关组件
 */
object WeekGlanceComponents {

    /**
     * 导航按钮
     */
    @Composable
    private fun NavigationButton(
        context: Context,
        text: String,
        action: String
    ) {
        // Square 28dp tap target that runs WeekNavigationCallback with the action string stored
        // under navigationTypeKey; the toolbar passes "previous" or "next". The translucent fill
        // and rounded corners come from the modifiers after clickable.
        Box(
            modifier = GlanceModifier
                .size(28.dp)
                .clickable(actionRunCallback<WeekNavigationCallback>(
                    parameters = actionParametersOf(WeekNavigationCallback.navigationTypeKey to action)
                ))
                .background(ColorProvider(Color(0x33FFFFFF)))
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            )
        }
    }

    /**
     * 任务指示点 - 显示单个待办的圆点
     */
    @Composable
    private fun TaskIndicatorDot(
        context: Context,
        priority: Int,
        isCompleted: Boolean
    ) {
        val color = if (isCompleted) {
            GlanceTheme.getCompletedTaskColor(context)
        } else {
            GlanceTheme.getEventIndicatorColor(context, priority)
        }
        // A 4dp box with a 2dp corner radius, half its side, renders as a round dot.
        Box(
            modifier = GlanceModifier
                .size(4.dp)
                .background(color)
                .cornerRadius(2.dp)
        ) {}
    }

    /**
     * 任务指示行 - 为每个待办显示一个圆点
     */
    @Composable
    private fun TaskIndicatorRow(
        context: Context,
        todos: List<GlanceTodo>
    ) {
        Row(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            todos.forEach { todo ->
                TaskIndicatorDot(context, todo.priority, todo.isCompleted)
                if (todo != todos.last()) {
                    Spacer(modifier = GlanceModifier.width(2.dp))
                }
            }
        }
    }

    /**
     * 周标题行
     */
    @Composable
    private fun WeekHeaderRow(context: Context, weekStartsOnSunday: Boolean) {
        // Each label sits over the date cell at the same column index, so this order has to follow
        // the same week start as weekDates.
        val weekdays = if (weekStartsOnSunday) {
            listOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        } else {
            listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
        }

        Row(
            modifier = GlanceModifier.fillMaxWidth().height(GlanceTheme.calendarHeaderHeight),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // substring(1) drops each label's first character, so "周一" shows as "一"; defaultWeight
            // gives all seven labels equal width.
            weekdays.forEach { weekday ->
                Text(
                    text = weekday.substring(1),
                    modifier = GlanceModifier.defaultWeight().fillMaxHeight(),
                    style = TextStyle(
                        color = GlanceTheme.getSecondaryTextColor(context),
                        fontSize = 11.sp
                    ),
                    maxLines = 1
                )
            }
        }
    }

    /**
     * 获取周范围文本
     */
    private fun getWeekRangeText(selectedDate: CalendarDate, weekStartsOnSunday: Boolean): String {
        // set takes a zero-based month, hence month - 1; the instance uses the default time zone.
        val calendar = Calendar.getInstance()
        calendar.set(selectedDate.year, selectedDate.month - 1, selectedDate.day)

        // Example: with a Monday start and a selected Wednesday (DAY_OF_WEEK 4), 4 - 2 = 2 days
        // back; a selected Sunday (1) goes back 6, so Sunday ends a Monday-start week.
        val currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        val daysToSubtract = if (weekStartsOnSunday) {
            // 周日为起始，将当前日期向前移动到周日
            currentDayOfWeek - 1 // Calendar.DAY_OF_WEEK: 周日=1, 周一=2, ...
        } else {
            // 周一为起始，将当前日期向前移动到周一
            if (currentDayOfWeek == 1) 6 else currentDayOfWeek - 2 // 周日=1, 周一=2, ...
        }

        // 设置到周起始日（周一或周日）
        calendar.add(Calendar.DAY_OF_MONTH, -daysToSubtract)

        // Fields are read after add, so Calendar has already rolled across month or year
        // boundaries, e.g. going back from day 2 lands in the previous month.
        val startDay = calendar.get(Calendar.DAY_OF_MONTH)
        val startMonth = calendar.get(Calendar.MONTH) + 1 // Calendar.MONTH从0开始

        // 设置到周结束日（周日或周六）
        calendar.add(Calendar.DAY_OF_MONTH, 6) // 从周起始日+6天 = 周结束日

        // The end is read after a further +6 days, which may again cross into the next month or
        // year.
        val endDay = calendar.get(Calendar.DAY_OF_MONTH)
        val endMonth = calendar.get(Calendar.MONTH) + 1

        // Only months are compared: start month 5 day 28 to end month 6 day 3 prints "5月28日-6月3日",
        // while days 10 to 16 of one month print "10-16日". No year is shown.
        return if (startMonth == endMonth) {
            "${startDay}-${endDay}日"
        } else {
            "${startMonth}月${startDay}日-${endMonth}月${endDay}日"
        }
    }

    /**
     * 周日历视图组件
     */
    @Composable
    fun WeekCalendarView(
        context: Context,
        weekDates: List<CalendarDate>,
        todosByDate: Map<String, List<GlanceTodo>>,
        selectedDate: CalendarDate,
        todayDate: CalendarDate,
        weekStartsOnSunday: Boolean,
        modifier: GlanceModifier = GlanceModifier
    ) {
        // Header, a small gap, then one row of date cells built from weekDates in the order given;
        // nothing here sorts them.
        Column(modifier = modifier) {
            // 标题行
            WeekHeaderRow(context, weekStartsOnSunday)

            Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))

            // 日期行
            Row(
                modifier = GlanceModifier.fillMaxWidth()
            ) {
                weekDates.forEach { date ->
                    val key = "${date.year}-${date.month}-${date.day}"
                    val todos = todosByDate[key] ?: emptyList()

                    // Selected and today are checked field by field and independently, so one cell
                    // can be both.
                    WeekDateCell(
                        context = context,
                        date = date,
                        isSelected = date.year == selectedDate.year &&
                                   date.month == selectedDate.month &&
                                   date.day == selectedDate.day,
                        isToday = date.year == todayDate.year &&
                                 date.month == todayDate.month &&
                                 date.day == todayDate.day,
                        todos = todos,
                        modifier = GlanceModifier.defaultWeight()
                    )
                }
            }
        }
    }



    /**
     * 周日期单元格
     */
    @Composable
    private fun WeekDateCell(
        context: Context,
        date: CalendarDate,
        isSelected: Boolean,
        isToday: Boolean,
        todos: List<GlanceTodo>,
        modifier: GlanceModifier = GlanceModifier
    ) {
        // 选中时使用带透明度的主色调背景
        val backgroundColor = when {
            // Keeps the primary color's RGB and swaps its alpha byte; and/or run left to right as
            // (argb and 0x00FFFFFF) or alpha. Example: opaque 0xFF112233 becomes 0xCC112233 when
            // the selected day is today, 0x99112233 when only selected.
            isSelected && isToday -> Color(GlanceTheme.getPrimaryColor(context).toArgb() and 0x00FFFFFF or 0xCC000000.toInt())
            isSelected -> Color(GlanceTheme.getPrimaryColor(context).toArgb() and 0x00FFFFFF or 0x99000000.toInt())
            // An unselected today uses the theme's today color; every other unselected cell stays
            // transparent.
            isToday -> GlanceTheme.getTodayColorValue(context)
            else -> Color.Transparent
        }

        val textColor = when {
            // Selection is checked before today, so a selected cell always gets white text on its
            // tinted fill.
            isSelected -> ColorProvider(Color.White)  // 选中时白色文字
            isToday -> ColorProvider(GlanceTheme.getPrimaryColor(context))  // 今天时主色调文字
            else -> GlanceTheme.getTextColor(context)
        }

        // Tapping runs WeekDateSelectCallback with year, month and day as separate parameters;
        // month is the one-based CalendarDate value.
        Column(
            modifier = modifier
                .size(40.dp, 50.dp)
                .background(backgroundColor)
                .cornerRadius(GlanceTheme.smallRadius)
                .padding(GlanceTheme.tinyPadding)
                .clickable(
                    actionRunCallback<WeekDateSelectCallback>(
                        parameters = actionParametersOf(
                            WeekDateSelectCallback.dateYearKey to date.year,
                            WeekDateSelectCallback.dateMonthKey to date.month,
                            WeekDateSelectCallback.dateDayKey to date.day
                        )
                    )
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the day of month is shown, so a week spanning two months reads e.g. 30, 31, 1.
            Text(
                text = date.day.toString(),
                style = TextStyle(
                    color = textColor,
                    fontSize = 14.sp
                )
            )

            // 任务指示器行
            if (todos.isNotEmpty()) {
                Spacer(modifier = GlanceModifier.height(2.dp))
                TaskIndicatorRow(context, todos.take(3)) // 最多显示3个圆点
            }
        }
    }

    /**
     * 周统计信息
     */
    @Composable
    fun WeekSummary(
        context: Context,
        totalTasks: Int,
        completedTasks: Int,
        modifier: GlanceModifier = GlanceModifier
    ) {
        // Integer percentage truncated toward zero: 2 of 3 gives 66.66, shown as 66. With zero
        // tasks the rate is set to 0 instead of dividing.
        val completionRate = if (totalTasks > 0) {
            (completedTasks.toFloat() / totalTasks * 100).toInt()
        } else 0

        // Explicit intent for MainActivity with no extras; the whole summary row opens it when
        // tapped.
        val intent = Intent(context, MainActivity::class.java)

        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(GlanceTheme.getItemBackgroundColor(context))
                .cornerRadius(GlanceTheme.smallRadius)
                .padding(GlanceTheme.mediumPadding)
                .clickable(actionStartActivity(intent)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 本周任务
            Column(
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "本周任务",
                    style = TextStyle(
                        color = GlanceTheme.getSecondaryTextColor(context),
                        fontSize = 11.sp
                    )
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Rendered as "completed / total", e.g. "4 / 10", with the completed count
                    // larger and in the primary color.
                    Text(
                        text = completedTasks.toString(),
                        style = TextStyle(
                            color = ColorProvider(GlanceTheme.getPrimaryColor(context)),
                            fontSize = 16.sp
                        )
                    )
                    Text(
                        text = " / $totalTasks",
                        style = TextStyle(
                            color = GlanceTheme.getSecondaryTextColor(context),
                            fontSize = 14.sp
                        )
                    )
                }
            }

            // The weighted spacer takes the leftover width, pushing the rate block to the right
            // edge.
            Spacer(modifier = GlanceModifier.defaultWeight())

            // 完成率
            if (totalTasks > 0) {
                // The rate block appears only when there are tasks, so an empty week shows just "0
                // / 0".
                Column(
                    horizontalAlignment = Alignment.End
                ) {
                    Text(
                        text = "$completionRate%",
                        style = TextStyle(
                            color = ColorProvider(
                                when {
                                    // Three tiers: 80 and up, 50 to 79, and below 50 each get
                                    // their own color; 66 lands in the middle tier.
                                    completionRate >= 80 -> Color(0xFF4CAF50)
                                    completionRate >= 50 -> Color(0xFFFF9800)
                                    else -> Color(0xFFFF5722)
                                }
                            ),
                            fontSize = 16.sp
                        )
                    )
                    Text(
                        text = "完成率",
                        style = TextStyle(
                            color = GlanceTheme.getSecondaryTextColor(context),
                            fontSize = 10.sp
                        )
                    )
                }
            }
        }
    }

    /**
     * 周工具栏
     */
    @Composable
    fun WeekToolbar(
        context: Context,
        selectedDate: CalendarDate,
        weekStartsOnSunday: Boolean,
        modifier: GlanceModifier = GlanceModifier
    ) {
        // The plus button opens MainActivity with this intent, which carries no date or action
        // extra.
        val intent = Intent(context, MainActivity::class.java)

        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(GlanceTheme.getMenuBarColorWithAlpha(context))
                .cornerRadius(GlanceTheme.smallRadius)
                .padding(horizontal = GlanceTheme.mediumPadding, vertical = GlanceTheme.smallPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左箭头按钮
            NavigationButton(context, "‹", "previous")

            Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))

            // 中央信息区域
            Column(
                modifier = GlanceModifier.defaultWeight(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 周信息
                val calendar = Calendar.getInstance().apply {
                    set(selectedDate.year, selectedDate.month - 1, selectedDate.day)
                }
                // MM pads to two digits, so month 5 prints "05月" after the year and "年".
                val sdf = SimpleDateFormat("MM月", Locale.getDefault())
                // The title follows the selected date, not the week start, so a week crossing
                // months is labeled by the selected day's month.
                Text(
                    text = "${selectedDate.year}年${sdf.format(calendar.time)}",
                    style = TextStyle(
                        color = ColorProvider(Color.White),
                        fontSize = 14.sp
                    )
                )

                // 日期范围
                Text(
                    text = getWeekRangeText(selectedDate, weekStartsOnSunday),
                    style = TextStyle(
                        color = ColorProvider(Color(0xCCFFFFFF)),
                        fontSize = 12.sp
                    )
                )
            }

            Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))

            // 右箭头按钮
            NavigationButton(context, "›", "next")

            // Equal mediumPadding gaps separate the arrows, the weighted center column and the
            // plus button.
            Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))

            // 加号按钮
            Box(
                modifier = GlanceModifier
                    .size(28.dp)
                    .clickable(actionStartActivity(intent))
                    .background(ColorProvider(Color(0x33FFFFFF)))
                    .cornerRadius(GlanceTheme.smallRadius),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "+",
                    style = TextStyle(
                        color = ColorProvider(Color.White),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }
}
