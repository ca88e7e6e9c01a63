/*
 * Lays out the weekday header as equal-width cells in the caller's Row, one cell per entry of
 * weeks, each drawn by MonthWeekHeaderLabel. The weeks array must be ordered to match
 * weekStartFrom.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.RowScope

class MonthWeekHeaderCells(
    private val weeks: Array<String>,
    private val weekStartFrom: Int,
    private val context: Context
) {
    @Composable
    fun invoke(row: RowScope) {
        weeks.forEachIndexed { index, dayName ->
            val isWeekend = if (weekStartFrom == 0) {
                index == 0 || index == 6 // 星期日或星期六
            } else {
                index == 5 || index == 6 // 星期六或星期日
            }
            Box(
                modifier = with(row) {
                    GlanceModifier.defaultWeight()
                },
                contentAlignment = Alignment.Center
            ) {
                MonthWeekHeaderLabel(dayName, isWeekend, context).invoke()
            }
        }
    }
}
