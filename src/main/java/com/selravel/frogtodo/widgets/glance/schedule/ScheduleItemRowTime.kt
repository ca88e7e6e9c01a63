/*
 * Composable placed in the fixed 60dp, horizontally centred leading column of each schedule row.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.layout.ColumnScope

@Composable
fun ColumnScope.ScheduleItemRowTime(
    schedule: ScheduleItem,
    context: Context
) {
}
