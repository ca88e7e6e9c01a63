/*
 * Centers the month widget's loading message: a Column centered on both axes passes its
 * ColumnScope to MonthGlanceWidgetLoadingView11, which draws the text.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column

class MonthGlanceWidgetLoadingView1(private val context: Context) {
    @Composable
    fun invoke() {
        Column(
            verticalAlignment = Alignment.Vertical.CenterVertically,
            horizontalAlignment = Alignment.Horizontal.CenterHorizontally
        ) {
            MonthGlanceWidgetLoadingView11(context).invoke(this)
        }
    }
}
