/*
 * Centers the month widget's loading message: a Column centered on both axes passes its
 * ColumnScope to MonthLoadingViewText, which draws the text.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column

class MonthLoadingViewColumn(private val context: Context) {
    @Composable
    fun invoke() {
        Column(
            verticalAlignment = Alignment.Vertical.CenterVertically,
            horizontalAlignment = Alignment.Horizontal.CenterHorizontally
        ) {
            MonthLoadingViewText(context).invoke(this)
        }
    }
}
