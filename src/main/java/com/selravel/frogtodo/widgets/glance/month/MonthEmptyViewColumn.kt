/*
 * Centers the month widget's empty-state content: a Column centered on both axes holds
 * EmptyViewContent, which draws the content for the given Empty state.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column

class MonthEmptyViewColumn(
    private val emptyState: MonthWidgetState.Empty,
    private val context: Context
) {
    @Composable
    fun invoke() {
        Column(
            verticalAlignment = Alignment.Vertical.CenterVertically,
            horizontalAlignment = Alignment.Horizontal.CenterHorizontally
        ) {
            EmptyViewContent(emptyState, context)
        }
    }
}
