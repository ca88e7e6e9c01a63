/*
 * Draws a compact Glance home-screen widget for schedules. It reads the widget's selected date,
 * collects that widget's schedule state from ScheduleWidgetStateManager and asks the manager to
 * load schedules for that date. The collected state then chooses one of four content blocks under
 * a shared header: a loading glyph, a one-line list, a tappable add prompt or an error glyph. Each
 * tap goes to an action callback. The header date sends select_date, each row asks for the item's
 * detail, and the empty state asks to add a schedule for the shown date. formatCompactHeaderDate
 * turns the yyyy-MM-dd date into the header's label.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.ActionParameters
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.color.ColorProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.selravel.frogtodo.R
import com.selravel.frogtodo.widgets.glance.common.BaseGlanceWidget
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 紧凑型Glance日程小部件实现
 */
class CompactScheduleGlanceWidget : BaseGlanceWidget() {

    @Composable
    override fun WidgetContent(context: Context, id: GlanceId) {
        val selectedDate = getSelectedDate(context, id)
        // Collection starts at Loading, so the first frame shows the loading glyph until the
        // manager's flow for this widget id emits.
        val scheduleState by ScheduleWidgetStateManager.getScheduleState(context, id)
            .collectAsState(initial = ScheduleWidgetState.Loading)

        // The effect is keyed on selectedDate. The load runs when this content first composes and
        // again whenever the read date changes; recompositions with the same date do not reload.
        LaunchedEffect(selectedDate) {
            ScheduleWidgetStateManager.loadSchedules(context, id, selectedDate)
        }

        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(GlanceTheme.getBackgroundColor(context))
                .cornerRadius(GlanceTheme.mediumRadius),
            verticalAlignment = Alignment.Top
        ) {
            // 紧凑型头部
            CompactScheduleHeader(context, id, selectedDate, scheduleState)

            // 内容区域
            when (val state = scheduleState) {
                is ScheduleWidgetState.Loading -> {
                    CompactLoadingContent(context)
                }
                is ScheduleWidgetState.Success -> {
                    // The list gets the date carried by the Success state, not the selectedDate
                    // read above.
                    CompactScheduleListContent(context, id, state.schedules, state.selectedDate)
                }
                is ScheduleWidgetState.Empty -> {
                    // The locally read date is passed on and becomes the target date of the
                    // add-schedule action.
                    CompactEmptyContent(context, id, selectedDate)
                }
                is ScheduleWidgetState.Error -> {
                    CompactErrorContent(context, state.message)
                }
            }
        }
    }

    /**
     * 紧凑型日程头部
     */
    @Composable
    private fun CompactScheduleHeader(
        context: Context,
        id: GlanceId,
        selectedDate: String,
        state: ScheduleWidgetState
    ) {
        // The header is one row on the primary color with the same corner radius as the widget
        // body, holding only the date labels.
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .background(GlanceTheme.getPrimaryColor(context))
                .cornerRadius(GlanceTheme.mediumRadius)
                .padding(horizontal = GlanceTheme.mediumPadding, vertical = GlanceTheme.smallPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 日期信息（紧凑显示）
            val (headerDay, headerSubDay) = formatCompactHeaderDate(selectedDate)
            // The day label is the only tap target in the header and fills the row's width.
            // Tapping it runs ScheduleActionCallback with the parameter action set to select_date.
            Row(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .padding(vertical = GlanceTheme.smallPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 日期选择区域
                Text(
                    text = headerDay,
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = ColorProvider(
                            day = GlanceTheme.getTextPrimaryColor(context),
                            night = GlanceTheme.getTextPrimaryColor(context)
                        )
                    ),
                    modifier = GlanceModifier
                        .fillMaxWidth()
                        .background(GlanceTheme.getSurfaceColor(context))
                        .padding(horizontal = GlanceTheme.largePadding, vertical = GlanceTheme.mediumPadding)
                        .clickable(actionRunCallback<ScheduleActionCallback>(
                            parameters = androidx.glance.action.actionParametersOf(
                                ActionParameters.Key<String>("action") to "select_date"
                            )
                        ))
                )

                // Every branch of formatCompactHeaderDate returns an empty second value, so this
                // text shows nothing for any date it produces.
                Text(
                    text = headerSubDay,
                    style = TextStyle(
                        fontSize = 10.sp,
                        color = ColorProvider(
                            day = GlanceTheme.getTextSecondaryColor(context),
                            night = GlanceTheme.getTextSecondaryColor(context)
                        )
                    )
                )
            }
        }
    }

    /**
     * 紧凑型加载内容
     */
    @Composable
    private fun CompactLoadingContent(context: Context) {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.mediumPadding),
            contentAlignment = Alignment.Center
        ) {
            // The loading and error views are a single emoji each, centred in a padded box that
            // fills the remaining space.
            Text(
                text = "⏳",
                style = TextStyle(
                    fontSize = 20.sp,
                    color = ColorProvider(
                        day = GlanceTheme.getTextSecondaryColor(context),
                        night = GlanceTheme.getTextSecondaryColor(context)
                    )
                )
            )
        }
    }

    /**
     * 紧凑型日程列表内容
     */
    @Composable
    private fun CompactScheduleListContent(
        context: Context,
        id: GlanceId,
        schedules: List<ScheduleItem>,
        selectedDate: String
    ) {
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(horizontal = GlanceTheme.mediumPadding, vertical = GlanceTheme.smallPadding)
        ) {
            // One row is emitted for every schedule, with no cap on the count, so how many are
            // visible depends on the widget's height.
            for (schedule in schedules) {
                CompactScheduleItemRow(context, id, schedule)
            }
        }
    }

    /**
     * 紧凑型日程项目行
     */
    @Composable
    internal fun CompactScheduleItemRow(
        context: Context,
        id: GlanceId,
        item: ScheduleItem
    ) {
        // The whole row is the click target. The action is built by createScheduleItemClickAction
        // from the item id, the mode string detail and remindTime converted to a string, and it is
        // handled by ScheduleItemClickCallback.
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .padding(vertical = 2.dp)
                .clickable(actionRunCallback<ScheduleItemClickCallback>(
                    createScheduleItemClickAction(item.id, "detail", item.remindTime.toString())
                )),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // maxLines = 1 keeps each item to one line. The day and night colors come from the
            // same theme call, so any light/dark difference has to come from what GlanceTheme
            // returns for this context.
            Text(
                text = item.title,
                style = TextStyle(
                    fontSize = 12.sp,
                    color = ColorProvider(
                        day = GlanceTheme.getTextPrimaryColor(context),
                        night = GlanceTheme.getTextPrimaryColor(context)
                    )
                ),
                maxLines = 1
            )
        }
    }

    /**
     * 紧凑型空内容，点击添加日程
     */
    @Composable
    internal fun CompactEmptyContent(
        context: Context,
        id: GlanceId,
        selectedDate: String
    ) {
        // The whole empty box is clickable. It passes add_schedule and the selected date to
        // ScheduleQuickActionCallback, so a new schedule targets the date shown in the header.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.mediumPadding)
                .clickable(actionRunCallback<ScheduleQuickActionCallback>(
                    createScheduleQuickAction("add_schedule", selectedDate)
                )),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon box is twice GlanceTheme.getIconSize(), with padding and rounded
                // corners applied after the size.
                Image(
                    provider = ImageProvider(R.drawable.ic_add_todo_home_widget),
                    contentDescription = "添加日程",
                    modifier = GlanceModifier
                        .size(GlanceTheme.getIconSize() * 2)
                        .padding(GlanceTheme.mediumPadding)
                        .cornerRadius(GlanceTheme.mediumRadius)
                )

                Text(
                    text = "点击添加日程",
                    style = TextStyle(
                        fontSize = 12.sp,
                        color = ColorProvider(
                            day = GlanceTheme.getTextSecondaryColor(context),
                            night = GlanceTheme.getTextSecondaryColor(context)
                        )
                    )
                )
            }
        }
    }

    /**
     * 紧凑型错误内容
     */
    @Composable
    private fun CompactErrorContent(context: Context, message: String) {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(GlanceTheme.mediumPadding),
            contentAlignment = Alignment.Center
        ) {
            // Unlike the other text, the error glyph uses a fixed red for both day and night
            // rather than a theme color.
            Text(
                text = "❌",
                style = TextStyle(
                    fontSize = 20.sp,
                    color = ColorProvider(
                        day = androidx.compose.ui.graphics.Color(0xFFFF6B6B),
                        night = androidx.compose.ui.graphics.Color(0xFFFF6B6B)
                    )
                )
            )
        }
    }

    /**
     * 格式化紧凑型头部日期
     */
    internal fun formatCompactHeaderDate(dateString: String, today: java.util.Calendar = java.util.Calendar.getInstance()): Pair<String, String> {
        // Returns the header label and an always-empty sub label. The label is the today, tomorrow
        // or yesterday word, or else MM/dd. The today parameter defaults to the current time and
        // can be supplied so results are repeatable. Any exception, such as parse rejecting a
        // string not in yyyy-MM-dd form, returns the input unchanged as the label.
        return try {
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                // A null result from parse falls back to the current date, which then gets
                // labelled as today when today is left at its default.
                val date = sdf.parse(dateString) ?: java.util.Date()

                // The parsed date and the default today both use the default time zone, so their
                // calendar fields are compared in the same zone.
                val scheduleDate = java.util.Calendar.getInstance()
                scheduleDate.time = date

                // Tomorrow and yesterday are counted from today, so they hold across a year's end.
                val tomorrow = (today.clone() as java.util.Calendar).apply { add(java.util.Calendar.DATE, 1) }
                // Example: with today at 2024-12-31, tomorrow becomes 2025-01-01, which is year
                // 2025 and day of year 1. The input 2025-01-01 therefore matches, which comparing
                // day of year 366 plus one would not.
                val yesterday = (today.clone() as java.util.Calendar).apply { add(java.util.Calendar.DATE, -1) }
                when {
                    // Year and DAY_OF_YEAR together identify one calendar day, so the time of day
                    // is ignored. Today is tested first, and the three cases cannot overlap.
                    today.get(java.util.Calendar.YEAR) == scheduleDate.get(java.util.Calendar.YEAR) &&
                    today.get(java.util.Calendar.DAY_OF_YEAR) == scheduleDate.get(java.util.Calendar.DAY_OF_YEAR) -> {
                        Pair("今天", "")}
                    tomorrow.get(java.util.Calendar.YEAR) == scheduleDate.get(java.util.Calendar.YEAR) &&
                    tomorrow.get(java.util.Calendar.DAY_OF_YEAR) == scheduleDate.get(java.util.Calendar.DAY_OF_YEAR) -> {
                        Pair("明天", "")}
                    yesterday.get(java.util.Calendar.YEAR) == scheduleDate.get(java.util.Calendar.YEAR) &&
                    yesterday.get(java.util.Calendar.DAY_OF_YEAR) == scheduleDate.get(java.util.Calendar.DAY_OF_YEAR) -> {
                        Pair("昨天", "")}
                    else -> {
                        // For any other day, for example 2024-03-05, the label is 03/05. The year
                        // is dropped, so dates in other years look the same as this year's.
                        val dsf = java.text.SimpleDateFormat("MM/dd", java.util.Locale.getDefault())
                        Pair(dsf.format(date), "")
                    }
                }
        } catch (e: Exception) {
            // For example, the input soon makes parse throw, and the result is the pair of soon
            // and an empty string.
            Pair(dateString, "")
        }
    }

    /**
     * 检查是否为今天
     */
    internal fun isToday(dateString: String): Boolean {
        // Uses the same year and day-of-year test as the first branch of formatCompactHeaderDate,
        // but always against the real current time. It returns false both when parse returns null
        // and when parsing throws.
        return try {
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
            val date = sdf.parse(dateString) ?: return false
            val today = java.util.Calendar.getInstance()
            val scheduleDate = java.util.Calendar.getInstance()
            scheduleDate.time = date

            today.get(java.util.Calendar.YEAR) == scheduleDate.get(java.util.Calendar.YEAR) &&
            today.get(java.util.Calendar.DAY_OF_YEAR) == scheduleDate.get(java.util.Calendar.DAY_OF_YEAR)
        } catch (e: Exception) {
            false
        }
    }
}
