/*
 * Renders a month calendar home-screen widget with Jetpack Glance, driven by a per-widget state
 * flow from MonthWidgetStateManager. WidgetContent collects that flow, starts loading once per
 * widget id, and branches on the state. Success shows a toolbar above a weekday header and a grid
 * of day cells. Empty shows the toolbar and an empty view, while Loading and Error fill the space
 * with a centred view. Toolbar and day taps are not handled here: each becomes a Glance action
 * that runs a callback class with parameters built by the create…Action helpers.
 */
package com.selravel.frogtodo.widgets.glance.month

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
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.items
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
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.AppPreferences
import com.selravel.frogtodo.widgets.glance.common.BaseGlanceWidget
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme
import com.selravel.frogtodo.widgets.glance.data.CalendarDate

/**
 * Month widget using Jetpack Glance
 * Displays a calendar with todo summary
 */
class MonthGlanceWidget : BaseGlanceWidget() {

    @Composable
    override fun WidgetContent(context: Context, id: GlanceId) {
        // Collecting with Loading as the initial value means the first composition shows
        // LoadingView until the manager's flow emits a state for this id.
        val monthState by MonthWidgetStateManager.getMonthState(context, id)
            .collectAsState(MonthWidgetState.Loading)

        // Load data when widget is first composed
        LaunchedEffect(id) {
            // Keyed on id, this load runs when the widget first composes and again only if the id
            // changes, so recompositions caused by new states do not restart it.
            loadMonthWidgetContent(context, id)
        }

        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(GlanceTheme.getBackgroundColorWithAlpha(context, GlanceTheme.CONTENT_ALPHA))
                .cornerRadius(GlanceTheme.mediumRadius)
                .padding(GlanceTheme.smallPadding)
        ) {
            // Content based on state
            when (val state = monthState) {
                is MonthWidgetState.Loading -> {
                    LoadingView(context)
                }
                is MonthWidgetState.Success -> {
                    // Success stacks the toolbar, a small gap and the calendar.
                    MonthToolbar(context, state.year, state.month)
                    Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
                    MonthCalendarView(context, state, id)
                }
                is MonthWidgetState.Empty -> {
                    // Empty keeps the toolbar so the month can still be changed, and puts no
                    // spacer before the empty view.
                    MonthToolbar(context, state.year, state.month)
                    EmptyView(context, state)
                }
                is MonthWidgetState.Error -> {
                    // Error replaces the whole content, toolbar included, with a centred error
                    // view.
                    ErrorView(context, state, id)
                }
            }
        }
    }

    @Composable
    private fun LoadingView(context: Context) {
        Box(
            modifier = GlanceModifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            LoadingViewContent(context)
        }
    }

    @Composable
    private fun ErrorView(
        context: Context,
        state: MonthWidgetState.Error,
        glanceId: GlanceId
    ) {
        Box(
            modifier = GlanceModifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            ErrorViewContent(state, context)
        }
    }

    @Composable
    private fun EmptyView(
        context: Context,
        state: MonthWidgetState.Empty
    ) {
        Box(
            modifier = GlanceModifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // MonthEmptyViewColumn returns something callable, and invoking it here emits its
            // content inside this centred Box.
            MonthEmptyViewColumn(state, context).invoke()
        }
    }

    @Composable
    private fun MonthToolbar(context: Context, year: Int, month: Int) {
        // The toolbar runs previous, title, next, then more actions. The title column takes
        // defaultWeight, so it absorbs all width left after the three fixed 32dp buttons and the
        // spacers, which pushes the navigation buttons outward.
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .background(GlanceTheme.getMenuBarColorWithAlpha(context))
                .cornerRadius(GlanceTheme.smallRadius)
                .padding(horizontal = GlanceTheme.mediumPadding, vertical = GlanceTheme.smallPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Previous month button
            PreviousMonthButton(context)

            // Month/Year title
            Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))
            Column(
                modifier = GlanceModifier.defaultWeight(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                MonthToolbarContent(year, month)
            }
            Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))

            // Next month button
            NextMonthButton(context)

            // More actions button
            Spacer(modifier = GlanceModifier.width(GlanceTheme.mediumPadding))
            MoreActionsButton(context)
        }
    }

    @Composable
    private fun PreviousMonthButton(context: Context) {
        // The action carries only the direction string "previous". Which month appears next
        // depends on how MonthNavigationCallback handles that parameter.
        val action = actionRunCallback<MonthNavigationCallback>(
            createMonthNavigationAction("previous")
        )
        Box(
            modifier = GlanceModifier
                .size(32.dp)
                .clickable(action)
                .background(ColorProvider(Color(0x33FFFFFF)))
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            previousMonthIcon()
        }
    }

    @Composable
    private fun NextMonthButton(context: Context) {
        val action = actionRunCallback<MonthNavigationCallback>(
            createMonthNavigationAction("next")
        )
        Box(
            modifier = GlanceModifier
                .size(32.dp)
                .clickable(action)
                .background(ColorProvider(Color(0x33FFFFFF)))
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            nextMonthIcon()
        }
    }

    @Composable
    private fun MoreActionsButton(context: Context) {
        // The same box styling as the navigation buttons, but the action goes to
        // MonthMoreActionsCallback with "show_more".
        val action = actionRunCallback<MonthMoreActionsCallback>(
            createMonthMoreAction("show_more")
        )
        Box(
            modifier = GlanceModifier
                .size(32.dp)
                .clickable(action)
                .background(ColorProvider(Color(0x33FFFFFF)))
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            moreActionsIcon()
        }
    }

    // ‹ › ⋯ as ComposableSingletons$MonthGlanceWidgetKt$1..3 draw them: white, 16sp, centred
    @Composable private fun previousMonthIcon() = ToolbarGlyph("‹")
    @Composable private fun nextMonthIcon() = ToolbarGlyph("›")
    @Composable private fun moreActionsIcon() = ToolbarGlyph("⋯")
    /**
     * Shared by the three toolbar icons so they stay white, 16sp and centred in their 32dp boxes.
     */
    @Composable private fun ToolbarGlyph(glyph: String) =
        Text(text = glyph, style = TextStyle(color = ColorProvider(Color.White), fontSize = 16.sp, textAlign = TextAlign.Center))

    @Composable
    private fun MonthCalendarView(
        context: Context,
        state: MonthWidgetState.Success,
        glanceId: GlanceId
    ) {
        Column {
            // Week header row
            WeekHeaderRow(context)

            Spacer(modifier = GlanceModifier.height(4.dp))

            // Calendar grid
            CalendarGrid(context, state, glanceId)
        }
    }

    @Composable
    private fun WeekHeaderRow(context: Context) {
        // Get week start day from preferences (0 = Sunday, 1 = Monday)
        val weekStartFrom = AppPreferences.get(context).getLong("flutter.week_start_from", 0L).toInt()

        val weekDays = if (weekStartFrom == 0) {
            // Sunday start
            arrayOf("日", "一", "二", "三", "四", "五", "六")
        } else {
            // Monday start
            arrayOf("一", "二", "三", "四", "五", "六", "日")
        }

        Row(
            modifier = GlanceModifier.fillMaxWidth()
        ) {
            // The grid lays calendarDates out in the order the state gives them, so that list must
            // begin on the same weekday as these labels for the columns to line up.
            MonthGlanceWidgetWeekHeaderRow(weekDays, weekStartFrom, context)
        }
    }

    @Composable
    private fun CalendarGrid(
        context: Context,
        state: MonthWidgetState.Success,
        glanceId: GlanceId
    ) {
        val calendarDates = state.calendarDates
        val itemsByDate = state.itemsByDate

        // Group dates into weeks (rows)
        val weeks = calendarDates.chunked(7)

        LazyColumn {
            // LazyColumn lets the rows scroll when tall cells with items make the grid higher than
            // the widget.
            items(weeks) { weekDates ->
                CalendarWeekRow(context, weekDates, itemsByDate, state.selectedDate, glanceId)
            }
        }
    }

    @Composable
    private fun CalendarWeekRow(
        context: Context,
        weekDates: List<CalendarDate>,
        itemsByDate: Map<String, List<MonthItem>>,
        selectedDate: CalendarDate?,
        glanceId: GlanceId
    ) {
        Row(
            modifier = GlanceModifier.fillMaxWidth()
        ) {
            weekDates.forEach { date ->
                Box(modifier = GlanceModifier.defaultWeight()) {
                    CalendarDayCell(context, date, itemsByDate, selectedDate, glanceId)
                }
            }
        }
    }

    @Composable
    private fun CalendarDayCell(
        context: Context,
        date: CalendarDate,
        itemsByDate: Map<String, List<MonthItem>>,
        selectedDate: CalendarDate?,
        glanceId: GlanceId
    ) {
        // Builds the lookup key with zero-padded month and day, so month 3 and day 5 become "03"
        // and "05" joined by hyphens after the year. itemsByDate must use this exact format, or
        // the cell shows no items.
        val dateKey = "${date.year}-${String.format("%02d", date.month)}-${String.format("%02d", date.day)}"
        val dayItems = itemsByDate[dateKey] ?: emptyList()

        // With no selected date, each ?. comparison yields null, which never equals an Int, so
        // isSelected is false.
        val isSelected = selectedDate?.year == date.year &&
                selectedDate?.month == date.month &&
                selectedDate?.day == date.day
        val isToday = date.isToday
        val isCurrentMonth = date.isCurrentMonth

        val action = actionRunCallback<MonthDateClickCallback>(
            createMonthDateClickAction(date.year, date.month, date.day)
        )

        // Selected is checked first, so a selected day that is also today gets the stronger 0x4D
        // alpha rather than today's 0x33. Days outside the current month fall through to
        // transparent, as ordinary days do.
        val backgroundColor = when {
            isSelected -> Color(0x4D2196F3)  // Blue background for selected
            isToday -> Color(0x332196F3)     // Lighter blue background for today
            !isCurrentMonth -> Color.Transparent
            else -> Color.Transparent
        }

        Box(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(if (dayItems.isNotEmpty()) 80.dp else 40.dp)
                .padding(1.dp)
                .background(ColorProvider(backgroundColor))
                .cornerRadius(4.dp)
                .clickable(action),
            contentAlignment = Alignment.TopCenter
        ) {
            CalendarDayCellContent(date, context, dayItems)
        }
    }
}
