/*
 * Fills the month widget's lazy column with one row per calendar week, each drawn by the widget's
 * week-row composable.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.lazy.LazyListScope
import com.selravel.frogtodo.widgets.glance.data.CalendarDate

/**
 * As a LazyListScope-to-Unit function, an instance can be passed wherever the lazy column expects
 * its content lambda.
 */
internal class CalendarGridContent(
    private val weeks: List<List<CalendarDate>>,
    private val widget: MonthGlanceWidget,
    private val context: Context,
    private val todosByDate: Map<String, List<MonthItem>>,
    private val successState: MonthWidgetState.Success,
    private val id: GlanceId,
) : kotlin.jvm.functions.Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // Item count equals weeks.size, so a five-week month yields five rows; each index selects
        // its week's dates.
        lazyColumn.items(
            count = weeks.size,
            itemId = { index -> Long.MIN_VALUE },
            itemContent = { index ->
                val week = weeks[index]
                widget.CalendarWeekRow(context, week, todosByDate, successState.selectedDate, id)
            }
        )
    }
}
