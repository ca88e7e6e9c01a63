/*
 * Places the month widget on the test host over rows inserted with SQL and preferences given as
 * key=value lines, then checks its rendered text. Each test builds its database and prefs through
 * place, which also sets id. cell cuts one day's block out of the render so dots and colours can
 * be checked per day. Clicks on the arrows, a day number, the more button and the retry button
 * drive navigation, selection, redraw and reload, while the prefs pick week start, sort order,
 * completed items and the shown month.
 */
package com.selravel.frogtodo.widgets.glance.month

import androidx.glance.appwidget.AppWidgetId
import com.selravel.frogtodo.host.WidgetHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The month Glance widget as the host places it: its grid, navigation, day selection and states. */
@RunWith(RobolectricTestRunner::class)
class MonthGlanceWidgetTest {
    private val today = Calendar.getInstance()
    private val year = today.get(Calendar.YEAR)
    private val month = today.get(Calendar.MONTH) + 1
    /**
     * First day of next month; setting the day before adding keeps the result on the 1st whatever
     * today is.
     */
    private val next = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, 1) }

    /**
     * One INSERT per call, ending in a newline so calls concatenate into one script; id doubles as
     * title, and level and complete default to 0.
     */
    private fun todo(id: String, y: Int, m: Int, d: Int, level: Int = 0, complete: Int = 0) =
        "INSERT INTO Todo (todoIndexId, title, dateYear, dateMonth, dateDay, importantLevel, complete) " +
            "VALUES ('$id', '$id', $y, $m, $d, $level, $complete);\n"

    private var id = 0

    private fun place(rows: String = "", prefs: String = "") {
        WidgetHost.createDatabase(rows)
        WidgetHost.setPrefs(prefs)
        id = WidgetHost.place(MonthGlanceReceiver::class.java)
    }

    /**
     * The state manager, a process singleton, outlives a test here: forget the month that an earlier
     * test's widget cached under the id this test's widget gets (the host numbers widgets from 1).
     */
    @Before
    fun newProcess() = MonthWidgetStateManager.clearCache(WidgetHost.context, AppWidgetId(1))

    /** What the cell of day [y]-[m]-[d] prints: the cell, its number, its dots and "+N". */
    private fun cell(shown: String, y: Int, m: Int, d: Int): String =
        shown.split(Regex("\n(?=\\S)")).single { "{year=$y, month=$m, day=$d, click_type=select}" in it }

    private fun monthName(cal: Calendar) = SimpleDateFormat("MMM", Locale.getDefault()).format(cal.time)

    @Test
    fun placedWidgetShowsTheMonthWithItsDaysMarked() {
        // Keeps the marked day off today, whose cell is checked on its own for its highlight.
        val day = if (today.get(Calendar.DAY_OF_MONTH) == 1) 2 else 1
        place(todo("a", year, month, day, 3) + todo("b", year, month, day, 2) + todo("c", year, month, day, 1) +
            todo("d", year, month, day) + todo("e", year, month, 28, 3))
        val shown = WidgetHost.render(id)

        assertTrue(shown, shown.startsWith("Box #33FFFFFF [click: run MonthNavigationCallback {navigation_type=previous}]\n  ‹\n" +
            "${monthName(today)}\n${today.get(Calendar.DAY_OF_MONTH)}\nBox #33FFFFFF [click: run MonthNavigationCallback {navigation_type=next}]\n  ›\n" +
            "Box #33FFFFFF [click: run MonthMoreActionsCallback {action_type=show_more}]\n  ⋯\n日\n一\n二\n三\n四\n五\n六\n"))
        // Six weeks of seven days gives 42 selectable cells.
        assertEquals(42, Regex("click_type=select").findAll(shown).count())
        // Up to three dots, then "+N"; one to-do of the highest priority is one deep orange dot.
        val marked = cell(shown, year, month, day)
        // Four to-dos on one day, at levels 3, 2, 1 and 0, give three dots and a "+1".
        assertEquals(marked, 3, marked.lines().count { it.startsWith("  Box #FF") })
        assertTrue(marked, marked.endsWith("\n  +1"))
        assertTrue(cell(shown, year, month, 28).endsWith("  28\n  Box #FFFF5722"))
        assertEquals("Box #332196F3 [click: run MonthDateClickCallback {year=$year, month=$month, day=${today.get(Calendar.DAY_OF_MONTH)}, click_type=select}]",
            cell(shown, year, month, today.get(Calendar.DAY_OF_MONTH)).lines().first())
    }

    @Test
    fun nextThenADayThenPreviousChangeWhatItShows() {
        val y2 = next.get(Calendar.YEAR)
        val m2 = next.get(Calendar.MONTH) + 1
        place(todo("n", y2, m2, 5, 2))

        WidgetHost.click(id, "›")
        var shown = WidgetHost.render(id)
        assertTrue(shown, "  ›\n" in shown && "\n${monthName(next)}\nBox #33FFFFFF" in shown)
        assertEquals("  5\n  Box #FFFF9800", cell(shown, y2, m2, 5).substringAfter("\n"))

        // The next-month grid holds at most 6 trailing days of the month before and at most 14
        // leading days of the month after, so "15" names a single cell.
        WidgetHost.click(id, "15")
        shown = WidgetHost.render(id)
        // The selected day gets #4D2196F3, while a neighbouring day stays transparent.
        assertTrue(shown, cell(shown, y2, m2, 15).startsWith("Box #4D2196F3 [click:"))
        assertTrue(cell(shown, y2, m2, 14).startsWith("Box #00000000 [click:"))

        WidgetHost.click(id, "‹")
        shown = WidgetHost.render(id)
        assertTrue(shown, "\n${monthName(today)}\n${today.get(Calendar.DAY_OF_MONTH)}\n" in shown)
        // Back on the current month, no cell keeps the selection colour.
        assertFalse(shown, "#4D2196F3" in shown)
    }

    @Test
    fun moreRunsItsCallbackAndRedrawsTheMonth() {
        place(todo("a", year, month, 10))
        val before = WidgetHost.render(id)
        val tree = WidgetHost.glanceTree(id)

        WidgetHost.click(id, "⋯")

        // The more callback yields a new Glance tree but the same text.
        assertNotSame(tree, WidgetHost.glanceTree(id))
        assertEquals(before, WidgetHost.render(id))
    }

    @Test
    fun retryReloadsAfterAnError() {
        // With "monday" as the week start the load fails, and the error view replaces the toolbar.
        place(todo("a", year, month, 10), "flutter.week_start_from=monday")
        val failed = WidgetHost.render(id)
        assertTrue(failed, failed.startsWith("加载失败\n") && "Box #FF0000FF [click: run MonthRefreshCallback {}]\n  重试" in failed)
        assertFalse(failed, "‹" in failed)

        // Prefs change before the retry, so the reload reads the numeric value and succeeds with a
        // Monday-first header.
        WidgetHost.setPrefs("flutter.week_start_from=1")
        WidgetHost.click(id, "重试")

        val shown = WidgetHost.render(id)
        assertTrue(shown, "⋯\n一\n二\n三\n四\n五\n六\n日\n" in shown)
        // A level-0 to-do shows a #FFFFC107 dot.
        assertTrue(shown, cell(shown, year, month, 10).endsWith("  10\n  Box #FFFFC107"))
    }

    @Test
    fun mondayStartLoadsTheDaysTheGridShows() {
        // June 2025 begins on a Sunday: a Monday grid opens on 26 May, six days a Sunday range leaves out.
        place(todo("may", 2025, 5, 26, 3) + todo("jul", 2025, 7, 6, 3),
            "flutter.week_start_from=1\nhome_widget.year_month_calendar--1=2025\nhome_widget.month_month_calendar--1=6")
        val shown = WidgetHost.render(id)

        assertTrue(shown, "⋯\n一\n二\n三\n四\n五\n六\n日\nBox #00000000 [click: run MonthDateClickCallback {year=2025, month=5, day=26," in shown)
        assertTrue(shown, cell(shown, 2025, 5, 26).endsWith("  26\n  Box #FFFF5722"))
        // 42 cells from 26 May end on 6 July (6 May days, 30 June days, 6 July days), so the last
        // cell's to-do is loaded too.
        assertTrue(shown, cell(shown, 2025, 7, 6).endsWith("  6\n  Box #FFFF5722"))
    }

    @Test
    fun emptyMonthKeepsItsToolbarToLeaveIt() {
        place(todo("n", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, 20, 1))
        val empty = WidgetHost.render(id)
        // Only next month has a row, so the current month shows its empty text yet keeps both
        // arrows.
        assertTrue(empty, "  ‹\n" in empty && "  ›\n" in empty && empty.endsWith("${year}年${month}月\n本月暂无待办"))

        WidgetHost.click(id, "›")

        val shown = WidgetHost.render(id)
        assertTrue(shown, cell(shown, next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, 20).endsWith("  20\n  Box #FFFFC107"))
    }

    @Test
    fun settingsShowCompletedInGreyAndSortByTitle() {
        val rows = todo("b", year, month, 10, 3) + todo("a", year, month, 10, 2) + todo("0", year, month, 10, 3, complete = 1) +
            todo("c", year, month, 10, 1)
        place(rows, "flutter.schedule_show_complete=true\nflutter.schedule_order_type=2")

        // Sorted by title, "0" < "a" < "b" < "c": the completed "0" is grey, then "a" (level 2)
        // and "b" (level 3), and "c" becomes the "+1".
        assertEquals("  10\n  Box #80808080\n  Box #FFFF9800\n  Box #FFFF5722\n  +1",
            cell(WidgetHost.render(id), year, month, 10).substringAfter("\n"))
    }
}
