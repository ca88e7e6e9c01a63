/*
 * Centers the month widget's error content: a Column centered on both axes passes its ColumnScope
 * to MonthErrorViewBody, which draws the message and the retry button for the given
 * Error state.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column

class MonthErrorViewColumn(
    private val errorState: MonthWidgetState.Error,
    private val context: Context
) {
    @Composable
    fun invoke() {
        Column(
            verticalAlignment = Alignment.Vertical.CenterVertically,
            horizontalAlignment = Alignment.Horizontal.CenterHorizontally
        ) {
            MonthErrorViewBody(errorState, context).invoke(this)
        }
    }
}
