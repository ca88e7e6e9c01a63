package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceId
import androidx.glance.appwidget.lazy.LazyItemScope
import com.selravel.frogtodo.widgets.glance.data.CalendarDate

/**
 * The index must be within the bounds of items.
 */
private fun CalendarGridItemContent(
    items: List<List<CalendarDate>>,
    widget: MonthGlanceWidget,
    context: Context,
    todosByDate: Map<String, List<MonthItem>>,
    successState: MonthWidgetState.Success,
    id: GlanceId
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val week = items[index]
    widget.CalendarWeekRow(context, week, todosByDate, successState.selectedDate, id)
}
