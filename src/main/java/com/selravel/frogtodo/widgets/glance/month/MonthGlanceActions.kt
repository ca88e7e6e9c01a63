/*
 * Builds the ActionParameters that widget click actions carry, using the companion keys of the
 * matching callbacks so each callback can read back what was packed here. It also turns the
 * selection stored in the home_widget shared data into a yyyy-MM-dd string, falling back to
 * today's date when no full selection is stored or reading fails.
 */
package com.selravel.frogtodo.widgets.glance.month

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import es.antonborri.home_widget.HomeWidgetPlugin
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun createMonthDateClickAction(
    year: Int,
    month: Int,
    day: Int,
    clickType: String = MonthDateClickCallback.CLICK_SELECT
): ActionParameters {
    // Month and day are passed through unchanged and read back with the same keys, and clickType
    // defaults to a select click.
    return actionParametersOf(
        MonthDateClickCallback.yearKey to year,
        MonthDateClickCallback.monthKey to month,
        MonthDateClickCallback.dayKey to day,
        MonthDateClickCallback.clickTypeKey to clickType
    )
}

fun createMonthNavigationAction(navigationType: String): ActionParameters {
    return actionParametersOf(
        MonthNavigationCallback.navigationTypeKey to navigationType
    )
}

fun createMonthQuickAction(actionType: String, selectedDate: String = ""): ActionParameters {
    return actionParametersOf(
        MonthQuickActionCallback.actionTypeKey to actionType,
        MonthQuickActionCallback.selectedDateKey to selectedDate
    )
}

fun createMonthMoreAction(actionType: String): ActionParameters {
    return actionParametersOf(
        MonthMoreActionsCallback.actionTypeKey to actionType
    )
}

fun createMonthRefreshAction(): ActionParameters {
    return actionParametersOf()
}

// 获取当前选中日期
fun getSelectedDate(context: Context, id: GlanceId): String {
    return try {
        val widgetData = HomeWidgetPlugin.getData(context)
        val selectedYear = widgetData.getInt("selected_date_year", -1)
        val selectedMonth = widgetData.getInt("selected_date_month", -1)
        val selectedDay = widgetData.getInt("selected_date_day", -1)

        // -1 is the default returned for an absent key, so the stored selection is used only when
        // all three parts exist; month and day are zero-padded to two digits, for example 3 and 7
        // give 03 and 07.
        if (selectedYear != -1 && selectedMonth != -1 && selectedDay != -1) {
            "${selectedYear}-${String.format("%02d", selectedMonth)}-${String.format("%02d", selectedDay)}"
        } else {
            getCurrentDateString()
        }
    } catch (e: Exception) {
        getCurrentDateString()
    }
}

// 获取当前日期字符串
fun getCurrentDateString(): String {
    // Formats the current moment in the device's default time zone, so the fallback follows the
    // device clock.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return dateFormat.format(Date())
}
