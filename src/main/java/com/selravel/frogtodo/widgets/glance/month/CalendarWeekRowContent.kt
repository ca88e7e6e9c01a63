package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceId
import androidx.glance.layout.RowScope
import com.selravel.frogtodo.widgets.glance.data.CalendarDate

private fun CalendarWeekRowContent(
    week: List<CalendarDate>,
    widget: MonthGlanceWidget,
    context: Context,
    todosByDate: Map<String, List<MonthItem>>,
    selectedDate: CalendarDate,
    id: GlanceId
): @Composable RowScope.() -> Unit = {
    week.forEach { date ->
        widget.CalendarDayCell(context, date, todosByDate, selectedDate, id)
    }
}
