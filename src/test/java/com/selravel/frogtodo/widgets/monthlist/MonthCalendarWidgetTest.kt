/*
 * Exercises the month calendar RemoteViews widget by placing MonthCalendarAppWidgetProvider
 * through WidgetHost and walking the view tree it inflates. The views and texts helpers collect
 * visible views by id, and cells turns the grid into per-cell text lists (solar day, lunar day,
 * to-do lines). Assertions find a day by locating the first cell showing "1" and offsetting from
 * it. show() calls the provider's saveDisplayedMonth and then renderWidget to jump to a fixed
 * month, and settle() lets the resulting updates land before the tree is read.
 */
package com.selravel.frogtodo.widgets.monthlist

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selravel.frogtodo.R
import com.selravel.frogtodo.widgets.todolist.TodoAppWidgetService
import com.selravel.frogtodo.host.WidgetHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.util.Calendar

/** The month calendar widget as the host places it, with to-dos in the Flutter side's database. */
@RunWith(RobolectricTestRunner::class)
class MonthCalendarWidgetTest {
    private val now: Calendar = Calendar.getInstance()
    private val next: Calendar = (now.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, 1) }

    private fun todo(title: String, year: Int, month: Int, day: Int, columns: String = "", values: String = "") =
        "INSERT INTO Todo (todoIndexId, title, dateYear, dateMonth, dateDay$columns) VALUES ('$title', '$title', $year, $month, $day$values);\n"

    /**
     * Takes the year and the zero-based month from the Calendar and adds 1.
     */
    private fun todo(title: String, at: Calendar, day: Int, columns: String = "", values: String = "") =
        todo(title, at[Calendar.YEAR], at[Calendar.MONTH] + 1, day, columns, values)

    private fun place() = WidgetHost.place(MonthCalendarAppWidgetProvider::class.java)

    /** Shows [year]/[month] through the provider, as its month buttons do. */
    private fun show(id: Int, year: Int, month: Int) {
        // The shadow manager maps a placed id back to its provider instance.
        val provider = shadowOf(WidgetHost.manager).getAppWidgetProviderFor(id) as MonthCalendarAppWidgetProvider
        provider.saveDisplayedMonth(WidgetHost.context, id, year, month)
        provider.renderWidget(WidgetHost.context, id)
        WidgetHost.settle()
    }

    /**
     * Returns no views under a subtree that is not VISIBLE, returns a matching view without
     * searching inside it, and otherwise recurses through every child.
     */
    private fun views(root: View, id: Int): List<View> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root.id == id -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { views(root.getChildAt(it), id) }
        else -> emptyList()
    }

    /**
     * Every id passed here must name TextViews, or the cast fails.
     */
    private fun texts(root: View, id: Int) = views(root, id).map { (it as TextView).text.toString() }

    /** Each day cell of the grid: its shown texts (day, lunar day, to-do lines). */
    private fun cells(id: Int): List<List<String>> = views(WidgetHost.view(id), R.id.cell_root_container)
        .map { cell -> listOf(R.id.tv_cell_day_solar, R.id.tv_cell_day_lunar, R.id.tv_cell_month_todo).flatMap { texts(cell, it) }.filter { it.isNotEmpty() } }

    /** The index of day [day] of the shown month among the cells. */
    private fun dayIndex(id: Int, day: Int) = cells(id).indexOfFirst { it[0] == "1" } + day - 1

    /**
     * Because indexOfFirst takes the first cell showing "1", leading cells from the previous month
     * and a trailing "1" from the next month are both skipped.
     */
    private fun cell(id: Int, day: Int) = cells(id)[dayIndex(id, day)]

    /**
     * single() fails unless exactly one visible view has the id.
     */
    private fun text(id: Int, name: Int) = texts(WidgetHost.view(id), name).single()

    private fun todoLine(id: Int, title: String) =
        views(WidgetHost.view(id), R.id.tv_cell_month_todo).map { it as TextView }.single { it.text == title }

    @Test
    fun placedWidgetShowsTheMonthWithItsTodosInTheirDays() {
        WidgetHost.createDatabase(todo("Dentist", now, 3) + todo("Gym", now, 20) + todo("Trip", next, 3))
        val id = place()
        // The label uses the locale's short month name, as DateFormat "MMM" produces it.
        assertEquals(DateFormat.format("MMM", now).toString(), text(id, R.id.month_label))
        assertEquals(now[Calendar.DAY_OF_MONTH].toString(), text(id, R.id.tv_today))
        // Weeks start on Sunday unless week_start_from says otherwise.
        assertEquals("日", texts(WidgetHost.view(id), R.id.tv_month_header_cell).first())
        // drop(2) removes the solar and lunar texts, which are both present by default, leaving
        // the to-do lines; Trip, in next month, does not appear here.
        assertEquals(listOf("Dentist"), cell(id, 3).drop(2))
        assertEquals(listOf("Gym"), cell(id, 20).drop(2))
    }

    @Test
    fun nextMonthThenTodayShowTheirMonths() {
        WidgetHost.createDatabase(todo("Dentist", now, 3) + todo("Trip", next, 3))
        val id = place()
        // Clicks by the view's resource entry name.
        WidgetHost.click(id, "next_month_button")
        assertEquals(DateFormat.format("MMM", next).toString(), text(id, R.id.month_label))
        assertEquals(listOf("Trip"), cell(id, 3).drop(2))
        WidgetHost.click(id, "go_to_today")
        assertEquals(DateFormat.format("MMM", now).toString(), text(id, R.id.month_label))
        assertEquals(listOf("Dentist"), cell(id, 3).drop(2))
        WidgetHost.click(id, "prev_month_button")
        val previous = (now.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
        assertEquals(DateFormat.format("MMM", previous).toString(), text(id, R.id.month_label))
    }

    @Test
    fun morePanelOpensAndCloses() {
        WidgetHost.createDatabase()
        val id = place()
        // While the panel is hidden, tv_refresh is not VISIBLE, so views() skips it and the list
        // is empty.
        assertEquals(emptyList<String>(), texts(WidgetHost.view(id), R.id.tv_refresh))
        WidgetHost.click(id, "ib_more")
        assertEquals(listOf("刷新"), texts(WidgetHost.view(id), R.id.tv_refresh))
        // A click on the panel's root closes it.
        WidgetHost.click(id, "fl_more_action_root")
        assertEquals(emptyList<String>(), texts(WidgetHost.view(id), R.id.tv_refresh))
    }

    @Test
    fun refreshShowsNewTodosAndClosesThePanel() {
        WidgetHost.createDatabase()
        val id = place()
        // Replaces the database after placing, so only a refresh can bring in Dentist.
        WidgetHost.createDatabase(todo("Dentist", now, 3))
        WidgetHost.click(id, "ib_more")
        WidgetHost.click(id, "tv_refresh")
        assertEquals(listOf("Dentist"), cell(id, 3).drop(2))
        assertEquals(emptyList<String>(), texts(WidgetHost.view(id), R.id.tv_refresh))
        // The progress bar is no longer visible once the refresh finishes.
        assertTrue(views(WidgetHost.view(id), R.id.pb_calendar_widget).isEmpty())
    }

    @Test
    fun plusADayAndSettingsOpenTheAppAtTheirLinks() {
        WidgetHost.createDatabase()
        val id = place()
        WidgetHost.click(id, "ib_insert")
        val insert = WidgetHost.nextStartedActivity()!!
        assertEquals("es.antonborri.home_widget.action.LAUNCH", insert.action)
        assertEquals("frogtodoWidget://todoInsert", insert.dataString)
        // Clicks the cell at the grid position of day 5.
        WidgetHost.click(id, "cell_root_container", dayIndex(id, 5))
        // The link carries the 1-based month.
        assertEquals("frogtodoWidget://monthCalendar?year=${now[Calendar.YEAR]}&month=${now[Calendar.MONTH] + 1}&day=5",
            WidgetHost.nextStartedActivity()!!.dataString)
        WidgetHost.click(id, "ib_more")
        WidgetHost.click(id, "tv_setting")
        assertEquals("frogtodoWidget://setting?appWidgetId=$id&type=monthlist", WidgetHost.nextStartedActivity()!!.dataString)
    }

    @Test
    fun mondayStartDrawsEveryWeekOfTheMonth() {
        WidgetHost.createDatabase()
        WidgetHost.setPrefs("flutter.week_start_from=1")
        val id = place()
        // 1 December 2024 is a Sunday, so a Monday-first grid starts on 25 November and fills 6
        // weeks of 7 cells (42), ending on 5 January.
        show(id, 2024, 12)
        assertEquals("一", texts(WidgetHost.view(id), R.id.tv_month_header_cell).first())
        val days = cells(id).map { it[0] }
        assertEquals(42, days.size)
        assertEquals(listOf("25", "26", "27", "28", "29", "30", "1"), days.take(7))
        assertEquals(listOf("30", "31", "1", "2", "3", "4", "5"), days.takeLast(7))
    }

    @Test
    fun lunarRowFollowsTheSetting() {
        WidgetHost.createDatabase()
        val id = place()
        show(id, 2024, 12)
        // On this day the cell also shows a lunar text; with the setting off, only the solar day
        // remains.
        assertEquals(listOf("1", "冬月"), cell(id, 1))
        WidgetHost.setPrefs("flutter.schedule_show_lunar=false")
        show(id, 2024, 12)
        assertEquals(listOf("1"), cell(id, 1))
    }

    @Test
    fun linesPerDayFollowTheStoredHeight() {
        // Six to-dos all on 10 December 2024.
        WidgetHost.createDatabase((1..6).joinToString("") { todo("T$it", 2024, 12, 10) })
        val id = place()
        show(id, 2024, 12)
        // At the default height, the cell holds one title and the "···" overflow mark.
        assertEquals("···", cell(id, 10).drop(2).single { !it.startsWith("T") })
        assertEquals(2, cell(id, 10).drop(2).size)
        // With a maximum height of 560, the cell shows four titles and the mark.
        WidgetHost.manager.updateAppWidgetOptions(id, Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 560) })
        show(id, 2024, 12)
        assertEquals(5, cell(id, 10).drop(2).size)
        assertEquals("···", cell(id, 10).last())
    }

    @Test
    fun lineColourIsTheCategoryColourWhenTheSettingIsOnAndFadedWhenComplete() {
        WidgetHost.createDatabase(
            "INSERT INTO Category (categoryIndexId, parentIndexId, title, color) VALUES ('work', '', 'Work', '#FF0000');\n" +
                todo("Report", now, 3, ", categoryIndexId", ", 'work'") + todo("Gym", now, 4, ", complete", ", 1")
        )
        val id = place()
        // The category colour #FF0000 with full alpha.
        assertEquals(0xFFFF0000.toInt(), todoLine(id, "Report").currentTextColor)
        // The done line's colour has an alpha of 17, which is 51 / 3 in integer arithmetic.
        assertEquals(51 / 3, Color.alpha(todoLine(id, "Gym").currentTextColor))
        WidgetHost.setPrefs("flutter.schedule_show_important_color=false")
        // go_to_today re-renders the widget, so the changed setting is read.
        WidgetHost.click(id, "go_to_today")
        assertEquals(0xFFCCCCCC.toInt(), todoLine(id, "Report").currentTextColor)
    }

    /** Android 8 has no FOREGROUND_SERVICE permission (it came with 9), so the provider's service start must not ask for it there. */
    @Test
    fun serviceStartsOnAndroid8() {
        // Saves the real SDK level and restores it in finally, so later tests are not run at 27.
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 27)
        try {
            val intent = Intent(WidgetHost.context, TodoAppWidgetService::class.java)
            // The call reports success, and the shadow context records the intent as a started
            // service.
            assertTrue(MonthCalendarAppWidgetProvider().startServiceSafely(WidgetHost.context, TodoAppWidgetService::class.java, intent))
            assertEquals(intent, shadowOf(WidgetHost.context).nextStartedService)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
