/*
 * Draws a home-screen schedule widget with Glance for one selected date: a colored header, a body
 * that follows the loading state, and a row of action buttons. WidgetContent reads the selected
 * date and subscribes to the schedule state held by ScheduleWidgetStateManager. It asks that
 * manager to reload whenever the date changes, so the body switches between loading, list, empty
 * and error views as the manager emits. Taps do no work here; each one hands a small action to one
 * of the schedule callbacks. The date helpers parse yyyy-MM-dd strings and treat a date as the
 * current day when its year and day of year match.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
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
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.BaseGlanceWidget
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日程管理小组件 (Glance 版本)
 */
class ScheduleGlanceWidget : BaseGlanceWidget() {

    @Composable
    override fun WidgetContent(context: Context, id: GlanceId) {
        // The date is passed to formatHeaderDate and isToday, which parse it as yyyy-MM-dd and
        // fall back when it does not match.
        val selectedDate = getSelectedDate(context, id)
        // Until the manager's flow emits, the state is Loading, so the first frame shows the
        // loading view rather than an empty list.
        val scheduleState by ScheduleWidgetStateManager.getScheduleState(context, id)
            .collectAsState(initial = ScheduleWidgetState.Loading)

        // Keyed on the date, so the reload runs on first composition and again only when the
        // selected date changes; recompositions with the same date do not fetch again.
        LaunchedEffect(selectedDate) {
            ScheduleWidgetStateManager.refreshSchedule(context, id, selectedDate)
        }

        // Children stack top to bottom: header, body chosen by the state type, then the action
        // bar. The Success branch passes the date stored in the state, while Empty passes the date
        // read above.
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(GlanceTheme.getBackgroundColor(context))
                .cornerRadius(GlanceTheme.mediumRadius)
                .padding(GlanceTheme.mediumPadding),
            verticalAlignment = Alignment.Top
        ) {
            // 标题区域
            ScheduleHeader(context, id, selectedDate)
            Spacer(modifier = GlanceModifier.height(GlanceTheme.mediumPadding))

            // 内容区域
            when (val state = scheduleState) {
                is ScheduleWidgetState.Loading -> LoadingContent(context)
                is ScheduleWidgetState.Success -> ScheduleListContent(context, id, state.schedules, state.selectedDate)
                is ScheduleWidgetState.Empty -> EmptyScheduleContent(context, id, selectedDate)
                is ScheduleWidgetState.Error -> ErrorContent(context, state.message)
            }

            // 底部操作按钮
            Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
            // The action bar gets the same selected date, so add, refresh and settings act on the
            // day being shown.
            ScheduleQuickActions(context, id, selectedDate)
        }
    }

    @Composable
    private fun ScheduleHeader(context: Context, id: GlanceId, selectedDate: String) {
        // The weighted date column takes the remaining width, which pushes the calendar icon to
        // the right edge.
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .background(GlanceTheme.getPrimaryColor(context))
                .cornerRadius(GlanceTheme.mediumRadius)
                .padding(GlanceTheme.mediumPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 日期显示
            Column(modifier = GlanceModifier.defaultWeight()) {
                // For a string that does not parse, first is the raw string and second is empty,
                // so the second header line renders blank.
                val dateText = formatHeaderDate(selectedDate)
                Text(
                    text = dateText.first,
                    style = TextStyle(
                        color = ColorProvider(Color.White),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                Text(
                    text = dateText.second,
                    style = TextStyle(
                        color = ColorProvider(Color.White.copy(alpha = 0.8f)),
                        fontSize = 12.sp
                    )
                )
            }

            // Tapping this icon sends quick action "today" plus the shown date through the
            // quick-action callback, unlike the bottom 今日 button, which uses the navigation
            // callback.
            Text(
                text = "📅",
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = 18.sp
                ),
                modifier = GlanceModifier.clickable(
                    actionRunCallback<ScheduleQuickActionCallback>(
                        createScheduleQuickAction("today", selectedDate)
                    )
                )
            )
        }
    }

    @Composable
    private fun ScheduleListContent(context: Context, id: GlanceId, schedules: List<ScheduleItem>, selectedDate: String) {
        Column(modifier = GlanceModifier.fillMaxWidth()) {
            // Items whose isScheduleTime() is true come first, because descending order on Boolean
            // puts true before false. Within each group earlier remind times come first, and a
            // missing remind time becomes the largest possible Date, so it sorts last. For
            // example, remind times 14:00, none and 09:00 in one group come out as 09:00, 14:00,
            // none.
            val listByTime = schedules.sortedWith(
                compareByDescending<ScheduleItem> { it.isScheduleTime() }
                    .thenBy { it.getRemindTime() ?: Date(Long.MAX_VALUE) }
            )

            // Only the first five items after sorting are drawn as rows.
            listByTime.take(5).forEach { schedule ->
                ScheduleItemRow(context, id, schedule)
            }

            // The overflow line counts what was dropped: eight schedules show five rows and the
            // text 还有 3 个日程...; exactly five shows no extra line.
            if (listByTime.size > 5) {
                Text(
                    text = "还有 ${listByTime.size - 5} 个日程...",
                    style = TextStyle(
                        color = ColorProvider(Color.Gray),
                        fontSize = 12.sp
                    ),
                    modifier = GlanceModifier.padding(4.dp)
                )
            }
        }
    }

    @Composable
    internal fun ScheduleItemRow(context: Context, id: GlanceId, schedule: ScheduleItem) {
        // 根据时间状态显示不同的背景色
        val backgroundColor = when {
            // Checked top to bottom and the first match wins. A deprecated item stays gray even
            // when it is also completed, upcoming or past due, and a completed item stays green
            // even when it is past due.
            schedule.isDeprecated -> ColorProvider(Color.Gray.copy(alpha = 0.3f))
            schedule.isCompleted -> ColorProvider(Color.Green.copy(alpha = 0.1f))
            schedule.isUpcoming() -> ColorProvider(Color.Blue.copy(alpha = 0.1f))
            schedule.isPastDue() -> ColorProvider(Color.Red.copy(alpha = 0.1f))
            else -> ColorProvider(Color.Transparent)
        }

        // The whole row is tappable. The click passes the schedule id, the mode "detail", and the
        // remind time as epoch milliseconds in decimal, or null when the item has no remind time.
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .background(backgroundColor)
                .cornerRadius(GlanceTheme.smallRadius)
                .padding(horizontal = GlanceTheme.mediumPadding, vertical = GlanceTheme.smallPadding)
                .clickable(
                    actionRunCallback<ScheduleItemClickCallback>(
                        createScheduleItemClickAction(
                            schedule.id,
                            "detail",
                            schedule.getRemindTime()?.time?.toString()
                        )
                    )
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = GlanceModifier.defaultWeight()) {
                // maxLines = 1 keeps a long title from wrapping and making the row taller.
                Text(
                    text = schedule.title,
                    style = TextStyle(
                        color = ColorProvider(Color.Black),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    ),
                    maxLines = 1
                )
                // The time line appears only when a remind time exists, formatted as 24-hour HH:mm
                // in the default locale; items without one show only the title.
                schedule.getRemindTime()?.let { remindTime ->
                    Text(
                        text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(remindTime),
                        style = TextStyle(
                            color = ColorProvider(Color.Gray),
                            fontSize = 10.sp
                        )
                    )
                }
            }

            // 显示状态信息
            val statusText = when {
                // Here upcoming and past due are checked before completed and deprecated, the
                // reverse of the background order. A deprecated item that is also upcoming
                // therefore gets a gray background and the text 即将开始.
                schedule.isUpcoming() -> "即将开始"
                schedule.isPastDue() -> "已超时"
                schedule.isCompleted  -> ""
                schedule.isDeprecated -> "已废弃"
                else -> ""
            }

            // Completed items, and items matching no status, yield an empty string, so no status
            // label is drawn for them.
            if (statusText.isNotEmpty()) {
                Text(
                    text = statusText,
                    style = TextStyle(
                        color = ColorProvider(Color.DarkGray),
                        fontSize = 10.sp
                    ),
                    modifier = GlanceModifier.padding(start = 4.dp)
                )
            }
        }
    }

    @Composable
    private fun EmptyScheduleContent(context: Context, id: GlanceId, selectedDate: String) {
        // The whole empty area is one tap target that sends add_schedule for the shown date.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .clickable(
                    actionRunCallback<ScheduleQuickActionCallback>(
                        createScheduleQuickAction("add_schedule", selectedDate)
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "📅",
                    style = TextStyle(fontSize = 32.sp)
                )
                Text(
                    text = getString(context, "widget_empty_schedule"),
                    style = TextStyle(
                        color = ColorProvider(Color.Gray),
                        fontSize = 14.sp
                    )
                )
                // Picks one of three hints: the current day, a day before today, or a later day.
                val actionText = when {
                    isToday(selectedDate) -> "今天暂无日程安排"
                    // Plain string comparison orders dates correctly here because both sides are
                    // zero-padded yyyy-MM-dd with the year first. The current day is caught by the
                    // branch above, so this branch separates past days from future ones.
                    selectedDate < SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()) -> "这天没有日程记录"
                    else -> "这天还没有安排日程"
                }
                Text(
                    text = actionText,
                    style = TextStyle(
                        color = ColorProvider(Color.LightGray),
                        fontSize = 12.sp
                    )
                )
                Text(
                    text = "轻点添加新日程",
                    style = TextStyle(
                        color = ColorProvider(Color.Blue),
                        fontSize = 11.sp
                    ),
                    modifier = GlanceModifier.padding(top = 4.dp)
                )
            }
        }
    }

    @Composable
    private fun ErrorContent(context: Context, message: String) {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.mediumPadding),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "⚠️",
                    style = TextStyle(fontSize = 32.sp)
                )
                Text(
                    text = getString(context, "widget_error"),
                    style = TextStyle(
                        color = ColorProvider(Color.Red),
                        fontSize = 14.sp
                    )
                )
                // Long error messages are cut to their first 50 characters; shorter ones are shown
                // whole.
                Text(
                    text = message.take(50),
                    style = TextStyle(
                        color = ColorProvider(Color.Gray),
                        fontSize = 12.sp
                    )
                )
            }
        }
    }

    @Composable
    private fun LoadingContent(context: Context) {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.mediumPadding),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "⏳",
                    style = TextStyle(fontSize = 24.sp)
                )
                Text(
                    text = getString(context, "widget_loading"),
                    style = TextStyle(
                        color = ColorProvider(Color.Gray),
                        fontSize = 12.sp
                    )
                )
            }
        }
    }

    @Composable
    private fun ScheduleQuickActions(context: Context, id: GlanceId, selectedDate: String) {
        // Four buttons separated by fixed spacers. Add and settings go through the quick-action
        // callback with the shown date, 今日 goes through the navigation callback with "today" only,
        // and refresh goes through the refresh callback with the date.
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .background(ColorProvider(Color.Gray.copy(alpha = 0.1f)))
                .cornerRadius(GlanceTheme.smallRadius)
                .padding(GlanceTheme.smallPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 添加日程按钮
            QuickActionButton(
                context,
                "新增",
                "+",
                actionRunCallback<ScheduleQuickActionCallback>(
                    createScheduleQuickAction("add_schedule", selectedDate)
                )
            )

            Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))

            // 今日按钮
            QuickActionButton(
                context,
                "今日",
                "📅",
                actionRunCallback<ScheduleTimeNavigationCallback>(
                    createScheduleTimeNavigationAction("today")
                )
            )

            Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))

            // 刷新按钮
            QuickActionButton(
                context,
                "刷新",
                "↻",
                actionRunCallback<ScheduleRefreshCallback>(
                    createScheduleRefreshAction(selectedDate)
                )
            )

            Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))

            // 设置按钮
            QuickActionButton(
                context,
                "设置",
                "⚙",
                actionRunCallback<ScheduleQuickActionCallback>(
                    createScheduleQuickAction("settings", selectedDate)
                )
            )
        }
    }

    @Composable
    private fun QuickActionButton(context: Context, label: String, icon: String, action: Action) {
        // Icon above a small 8 sp label; the whole column is the tap target for the given action.
        Column(
            modifier = GlanceModifier
                .clickable(action)
                .padding(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = icon,
                style = TextStyle(fontSize = 16.sp)
            )
            Text(
                text = label,
                style = TextStyle(
                    color = ColorProvider(Color.Black),
                    fontSize = 8.sp
                )
            )
        }
    }

    internal fun formatHeaderDate(date: String): Pair<String, String> {
        val today = Calendar.getInstance()
        // apply is inline, so the return in its catch block leaves formatHeaderDate itself, giving
        // back the raw string and an empty weekday.
        val targetDate = Calendar.getInstance().apply {
            try {
                // If parse returns null, the current time is used instead, so the header then
                // shows today's month and day.
                time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date) ?: Date()
            } catch (e: Exception) {
                return Pair(date, "")
            }
        }

        // Two-digit month and day with the Chinese 月 and 日 markers; EEEE gives the full weekday
        // name in the default locale.
        val dateFormatter = SimpleDateFormat("MM月dd日", Locale.getDefault())
        val weekdayFormatter = SimpleDateFormat("EEEE", Locale.getDefault())

        val dateText = dateFormatter.format(targetDate.time)
        val weekdayText = weekdayFormatter.format(targetDate.time)

        // Matching year and day of year identifies the same calendar day in the default time zone
        // regardless of time of day; only then does the weekday get the (今天) suffix.
        val isToday = today.get(Calendar.YEAR) == targetDate.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == targetDate.get(Calendar.DAY_OF_YEAR)

        return Pair(dateText, if (isToday) "$weekdayText (今天)" else weekdayText)
    }

    private fun getPriorityColor(priority: Int): ColorProvider {
        return ColorProvider(
            when {
                priority >= 3 -> Color(0xFFFF5722) // 高优先级
                priority >= 2 -> Color(0xFFFF9800) // 中优先级
                else -> Color(0xFFFFC107) // 低优先级
            }
        )
    }

    /**
     * Returns false instead of throwing for a string that does not parse or that parses to null.
     */
    internal fun isToday(date: String): Boolean {
        return try {
            val today = Calendar.getInstance()
            val targetDate = Calendar.getInstance().apply {
                // The return inside the inline apply leaves isToday directly with false when parse
                // yields null.
                time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date) ?: return false
            }
            // Same check as in formatHeaderDate: year and day of year must both equal the current
            // ones.
            today.get(Calendar.YEAR) == targetDate.get(Calendar.YEAR) &&
                    today.get(Calendar.DAY_OF_YEAR) == targetDate.get(Calendar.DAY_OF_YEAR)
        } catch (e: Exception) {
            false
        }
    }
}
