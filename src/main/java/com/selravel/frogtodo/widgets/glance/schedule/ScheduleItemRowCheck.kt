/*
 * Composable that the clickable status box of each schedule row calls.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable

@Composable
fun ScheduleItemRowCheck(
    schedule: ScheduleItem,
    context: Context
) {
}
