/*
 * Loads the month widget's data for one Glance widget by handing off to
 * MonthWidgetStateManager.loadMonthData.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.glance.GlanceId

suspend fun loadMonthWidgetContent(context: Context, glanceId: GlanceId) {
    // 直接调用 MonthWidgetStateManager 的加载方法
    MonthWidgetStateManager.loadMonthData(context, glanceId)
}
