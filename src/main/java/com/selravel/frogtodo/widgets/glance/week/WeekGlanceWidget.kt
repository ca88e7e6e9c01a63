package com.selravel.frogtodo.widgets.glance.week

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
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
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.MainActivity
import com.selravel.frogtodo.widgets.glance.common.BaseGlanceWidget
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme
import com.selravel.frogtodo.widgets.glance.data.CalendarDate
import java.util.Calendar

/**
 * Glance 周视图 Widget
 */
class WeekGlanceWidget : BaseGlanceWidget() {

    @Composable
    override fun WidgetContent(context: Context, id: GlanceId) {
        // The flow is keyed by both context and widget id, so each placed widget observes its own
        // state. Until the flow's first emission, the initial Loading value makes the first
        // composition draw the loading layout.
        val weekState by WeekWidgetStateManager.getWeekState(context, id).collectAsState(initial = WeekWidgetState.Loading)
        
        // This outer column supplies the translucent rounded background and padding for every
        // state, so the four renderers below draw only their inner content.
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(GlanceTheme.getBackgroundColorWithAlpha(context, GlanceTheme.CONTENT_ALPHA))
                .cornerRadius(GlanceTheme.mediumRadius)
                .padding(GlanceTheme.smallPadding)
        ) {
            // weekState is a delegated property, so Kotlin cannot smart-cast it after the
            // is-checks, which is why each branch casts explicitly before passing it on.
            when (weekState) {
                is WeekWidgetState.Loading -> LoadingContent(context)
                is WeekWidgetState.Success -> WeekSuccessContent(context, weekState as WeekWidgetState.Success)
                is WeekWidgetState.Empty -> WeekEmptyContent(context, weekState as WeekWidgetState.Empty)
                is WeekWidgetState.Error -> WeekErrorContent(context, weekState as WeekWidgetState.Error)
            }
        }
    }

    @Composable
    private fun LoadingContent(context: Context) {
        // The box fills all space and centres its column, keeping the frog and the loading text in
        // the middle of the widget whatever its size.
        Box(
            modifier = GlanceModifier.fillMaxSize().padding(GlanceTheme.largePadding),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "🐸",
                    style = TextStyle(fontSize = 24.sp)
                )
                Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
                Text(
                    text = "加载周视图...",
                    style = GlanceTheme.getBodyTextStyle(context)
                )
            }
        }
    }

    @Composable
    private fun WeekSuccessContent(context: Context, state: WeekWidgetState.Success) {
        // The order is fixed top to bottom: toolbar, calendar, weekly summary, then the optional
        // today preview, with small spacers between them.
        Column(
            modifier = GlanceModifier.fillMaxSize()
        ) {
            // 工具栏
            WeekGlanceComponents.WeekToolbar(
                context = context,
                selectedDate = state.selectedDate,
                weekStartsOnSunday = state.weekStartsOnSunday
            )
            
            Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
            
            // 周视图日历
            WeekGlanceComponents.WeekCalendarView(
                context = context,
                weekDates = state.weekDates,
                todosByDate = state.todosByDate,
                selectedDate = state.selectedDate,
                todayDate = state.todayDate,
                weekStartsOnSunday = state.weekStartsOnSunday,
                modifier = GlanceModifier.fillMaxWidth()
            )
            
            Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
            
            // 本周汇总
            WeekGlanceComponents.WeekSummary(
                context = context,
                totalTasks = state.getTotalTodosCount(),
                completedTasks = state.getCompletedTodosCount(),
                modifier = GlanceModifier.fillMaxWidth()
            )
            
            // Only a tiny gap separates the summary from the preview, and this spacer stays even
            // when the preview is left out.
            Spacer(modifier = GlanceModifier.height(GlanceTheme.tinyPadding))
            
            // 今日任务预览
            if (state.hasTasksForDate(state.todayDate)) {
                // The preview is composed only when the state reports tasks for todayDate, so days
                // without tasks show no empty preview card.
                TodayTasksPreview(context, state)
            }
        }
    }

    @Composable
    private fun WeekEmptyContent(context: Context, state: WeekWidgetState.Empty) {
        // Mirrors the success layout's toolbar and calendar, but the calendar gets an empty map
        // and a today date built by getCurrentDate rather than a date from the state.
        Column(
            modifier = GlanceModifier.fillMaxSize()
        ) {
            // 工具栏
            WeekGlanceComponents.WeekToolbar(
                context = context,
                selectedDate = state.selectedDate,
                weekStartsOnSunday = state.weekStartsOnSunday
            )
            
            Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
            
            // 周视图日历（无任务）
            WeekGlanceComponents.WeekCalendarView(
                context = context,
                weekDates = state.weekDates,
                todosByDate = emptyMap(),
                selectedDate = state.selectedDate,
                todayDate = getCurrentDate(),
                weekStartsOnSunday = state.weekStartsOnSunday,
                modifier = GlanceModifier.fillMaxWidth()
            )
            
            // This weighted spacer and the one at the end share the leftover height equally, which
            // centres the empty-state box vertically under the calendar.
            Spacer(modifier = GlanceModifier.defaultWeight())
            
            // 空状态
            Box(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .padding(GlanceTheme.largePadding)
                    .clickable(actionStartActivity(Intent(context, MainActivity::class.java))),
                contentAlignment = Alignment.Center
            ) {
                // The whole box around this column carries the MainActivity start action, so taps
                // on the emoji or either line of text open the app.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "🌅",
                        style = TextStyle(fontSize = 32.sp)
                    )
                    Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
                    Text(
                        text = "本周暂无安排",
                        style = GlanceTheme.getBodyTextStyle(context)
                    )
                    Spacer(modifier = GlanceModifier.height(GlanceTheme.tinyPadding))
                    Text(
                        text = "点击添加任务",
                        style = GlanceTheme.getCaptionTextStyle(context)
                    )
                }
            }
            
            // Pairs with the weighted spacer above; with either one gone, the empty message would
            // sit against the top or bottom edge.
            Spacer(modifier = GlanceModifier.defaultWeight())
        }
    }

    /**
     * Shows state.message as a caption between the fixed failure title and the retry hint, so the
     * text shown depends on whatever message the error state carries.
     */
    @Composable
    private fun WeekErrorContent(context: Context, state: WeekWidgetState.Error) {
        // The whole error area is one click target that loads the week again. The "点击重试" text has
        // no separate action of its own.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.largePadding)
                .clickable(actionRunCallback<WeekRefreshCallback>()),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "⚠️",
                    style = TextStyle(fontSize = 32.sp)
                )
                Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
                Text(
                    text = "加载失败",
                    style = GlanceTheme.getBodyTextStyle(context)
                )
                Spacer(modifier = GlanceModifier.height(GlanceTheme.tinyPadding))
                Text(
                    text = state.message,
                    style = GlanceTheme.getCaptionTextStyle(context)
                )
                Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
                // The retry hint keeps the caption style but overrides its colour with the theme's
                // primary colour.
                Text(
                    text = "点击重试",
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(GlanceTheme.getPrimaryColor(context))
                    )
                )
            }
        }
    }

    @Composable
    private fun TodayTasksPreview(context: Context, state: WeekWidgetState.Success) {
        // At most two tasks are kept for display. With five tasks today, todayTasks holds the
        // first two in list order and the header later reports the remaining three.
        val todayTasks = state.getTodosForDate(state.todayDate)
            .take(2) // 只显示前2个任务
        
        if (todayTasks.isNotEmpty()) {
            Column(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .background(GlanceTheme.getItemBackgroundColor(context))
                    .cornerRadius(GlanceTheme.smallRadius)
                    .padding(GlanceTheme.mediumPadding)
            ) {
                // Header row: the weighted spacer pushes the overflow count to the right edge,
                // opposite the "今日任务" label.
                Row(
                    modifier = GlanceModifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "今日任务",
                        style = TextStyle(
                            color = GlanceTheme.getSecondaryTextColor(context),
                            fontSize = 12.sp
                        )
                    )
                    Spacer(modifier = GlanceModifier.defaultWeight())
                    // The full list is fetched again here rather than reusing todayTasks, since
                    // todayTasks is already capped at two. For 5 tasks the text reads "还有3个"; for
                    // exactly 2 nothing is shown.
                    if (state.getTodosForDate(state.todayDate).size > 2) {
                        Text(
                            text = "还有${state.getTodosForDate(state.todayDate).size - 2}个",
                            style = TextStyle(
                                color = GlanceTheme.getSecondaryTextColor(context),
                                fontSize = 10.sp
                            ),
                            modifier = GlanceModifier.clickable(actionStartActivity(Intent(context, MainActivity::class.java)))
                        )
                    }
                }
                
                Spacer(modifier = GlanceModifier.height(GlanceTheme.tinyPadding))
                
                // Each row is its own click target that starts MainActivity, and the rows keep the
                // order returned by getTodosForDate.
                todayTasks.forEach { todo ->
                    Row(
                        modifier = GlanceModifier
                            .fillMaxWidth()
                            .padding(vertical = 2.dp)
                            .clickable(actionStartActivity(Intent(context, MainActivity::class.java))),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // 完成状态指示器
                        Box(
                            modifier = GlanceModifier
                                .size(8.dp)
                                .background(
                                    if (todo.isCompleted) {
                                        // Completed tasks all share the primary colour. Open tasks
                                        // get a colour chosen from their priority, so the dot's
                                        // colour shows completion first and priority only for open
                                        // tasks.
                                        ColorProvider(GlanceTheme.getPrimaryColor(context))
                                    } else {
                                        // 根据任务优先级显示不同颜色
                                        ColorProvider(GlanceTheme.getEventIndicatorColorValue(context, todo.priority))
                                    }
                                )
                                .cornerRadius(4.dp)
                        ) {}
                        
                        // An 8dp dot with a 4dp corner radius draws as a circle, and this spacer
                        // separates it from the title.
                        Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
                        
                        // Completed titles use the secondary text colour and open ones the primary
                        // colour; maxLines = 1 keeps each row to a single line.
                        Text(
                            text = todo.title,
                            style = TextStyle(
                                color = if (todo.isCompleted) {
                                    GlanceTheme.getSecondaryTextColor(context)
                                } else {
                                    GlanceTheme.getPrimaryTextColor(context)
                                },
                                fontSize = 11.sp
                            ),
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds today's date from the device's default Calendar, which uses the default time zone and
     * locale.
     */
    private fun getCurrentDate(): CalendarDate {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so 1 is added to give 1–12; for a March date the call
        // returns 2 and the stored month is 3. Both flags are set to true because the date is
        // always the current day.
        return CalendarDate(
            year = calendar.get(Calendar.YEAR),
            month = calendar.get(Calendar.MONTH) + 1,
            day = calendar.get(Calendar.DAY_OF_MONTH),
            isCurrentMonth = true,
            isToday = true
        )
    }
}
