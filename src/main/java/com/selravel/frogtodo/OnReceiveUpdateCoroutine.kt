/*
 * Invoking the object passes its stored timestamp and enabled flag to updateState on the schedule
 * database, synchronously on the caller's thread.
 */
package com.selravel.frogtodo

import android.content.Context
import com.selravel.frogtodo.utils.ScheduleDatabaseProvider

class OnReceiveUpdateCoroutine(
    private val context: Context,
    private val timestamp: Long,
    private val enabled: Boolean
) {
    operator fun invoke() {
        ScheduleDatabaseProvider.getInstance(context).updateState(
            timestamp,
            enabled
        )
    }
}
