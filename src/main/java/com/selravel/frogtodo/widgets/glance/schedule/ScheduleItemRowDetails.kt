/*
 * Composable placed in the weighted middle column of a schedule row, which takes the remaining
 * width.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.layout.ColumnScope

@Composable
fun ColumnScope.ScheduleItemRowDetails(
    schedule: ScheduleItem,
    context: Context
) {
}
