/*
 * Checks the week Glance widget and its data provider against to-dos dated relative to the current
 * day, so the expectations hold on any weekday. thisWeek is one SQL script that seeds a category
 * and five to-dos. Tests place WeekGlanceReceiver widgets, render them, and click nodes by text,
 * comparing the renders with strings built by cell() for a day column. The last test calls
 * GlanceDataProvider directly and takes the first value of each flow.
 */
package com.selravel.frogtodo.widgets.glance.week

import com.selravel.frogtodo.MainActivity
import com.selravel.frogtodo.host.WidgetHost
import com.selravel.frogtodo.widgets.glance.data.GlanceDataProvider
import es.antonborri.home_widget.HomeWidgetPlugin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The week Glance widget as the host places it, on to-dos dated relative to today. */
@RunWith(RobolectricTestRunner::class)
class WeekGlanceWidgetTest {
    private val today = Calendar.getInstance()
    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
     */
    private val dayOfWeek = today.get(Calendar.DAY_OF_WEEK)

    /** A day [offset] days from today. */
    private fun day(offset: Int): Calendar = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, offset) }

    private fun todo(id: String, title: String, date: Calendar?, priority: Int = 0, complete: Int = 0, more: String = "", moreValues: String = "") =
        "INSERT INTO Todo (todoIndexId, title, importantLevel, complete, dateYear, dateMonth, dateDay$more) VALUES ('$id', '$title', $priority, $complete, " +
            (date?.let { "${it.get(Calendar.YEAR)}, ${it.get(Calendar.MONTH) + 1}, ${it.get(Calendar.DAY_OF_MONTH)}" } ?: "0, 0, 0") + "$moreValues);\n"

    /** Today: two open to-dos and a done one; a done one elsewhere in this (Sunday-first) week; one next week. */
    private val thisWeek = "INSERT INTO Category (categoryIndexId, title, color) VALUES ('c1', '工作', '#FF0000');\n" +
        todo("t1", "写周报", today, priority = 2, more = ", categoryIndexId", moreValues = ", 'c1'") +
        todo("t2", "买菜", today, complete = 1) +
        todo("t3", "跑步", today, priority = 1) +
        todo("t4", "开会", day(if (dayOfWeek == Calendar.SUNDAY) 1 else -1), priority = 3, complete = 1) +
        todo("t5", "看牙", day(7))

    /**
     * The expected text of one day column: its fill, a WeekDateSelectCallback click carrying the
     * 1-based month, and then the day number.
     */
    private fun cell(date: Calendar, fill: String) =
        "Column #$fill [click: run WeekDateSelectCallback {date_year=${date.get(Calendar.YEAR)}, date_month=${date.get(Calendar.MONTH) + 1}, " +
            "date_day=${date.get(Calendar.DAY_OF_MONTH)}}]\n  ${date.get(Calendar.DAY_OF_MONTH)}\n"

    private val openApp = "[click: start Intent { cmp=com.selravel.frogtodo/.MainActivity }]"

    @Test
    fun showsThisWeeksDotsSummaryAndTodaysTasks() {
        WidgetHost.createDatabase(thisWeek)
        val shown = WidgetHost.render(WidgetHost.place(WeekGlanceReceiver::class.java))
        // Today's cell: a dot a to-do, coloured by priority, grey-green once done.
        assertTrue(shown, cell(today, "CC2196F3") + "  Box #FFFF8800\n  Box #FF0099FF\n  Box #FF2E7D32\n" in shown)
        // t1 to t4 fall in this week and two of them (t2 and t4) are done, so 2 / 4 and 50%; t5
        // falls next week.
        assertTrue(shown, "本周任务\n  2\n  / 4\n  50%\n" in shown)
        assertTrue(shown, shown.endsWith("今日任务\n还有1个 $openApp\nRow $openApp\n  Box #FFFF8800\n  写周报\nRow $openApp\n  Box #FF0099FF\n  跑步"))
    }

    @Test
    fun nextThenADayMoveAndSelectInEveryWeekWidget() {
        WidgetHost.createDatabase(thisWeek)
        val first = WidgetHost.place(WeekGlanceReceiver::class.java)
        val second = WidgetHost.place(WeekGlanceReceiver::class.java)
        WidgetHost.click(first, "›")
        val nextWeek = WidgetHost.render(first)
        // In next week, the day seven days ahead gets the 99-alpha fill and t5's grey dot.
        assertTrue(nextWeek, cell(day(7), "992196F3") + "  Box #FFCCCCCC\n" in nextWeek)
        // Only t5 is in that week, and it is not done.
        assertTrue(nextWeek, "本周任务\n  0\n  / 1\n  0%\n" in nextWeek)
        // Eight days ahead is normally inside next week; when today is Saturday it falls in the
        // week after, so six is used instead.
        val target = day(if (dayOfWeek == Calendar.SATURDAY) 6 else 8)
        // Clicks by day-number text, which relies on that number not appearing earlier in the
        // render.
        WidgetHost.click(first, target.get(Calendar.DAY_OF_MONTH).toString())
        val selected = WidgetHost.render(first)
        // The previously highlighted day goes to a transparent fill.
        assertTrue(selected, cell(target, "992196F3") in selected && cell(day(7), "00000000") in selected)
        // The selection is stored as a day of the month under selected_week_day in home_widget's
        // data.
        assertEquals(target.get(Calendar.DAY_OF_MONTH), HomeWidgetPlugin.getData(WidgetHost.context).getInt("selected_week_day", 0))
        // The second widget renders the same text, so the week and the selection are shared across
        // widgets.
        assertEquals(selected, WidgetHost.render(second))
    }

    @Test
    fun summaryTodaysRowsAndTheEmptyViewOpenTheApp() {
        WidgetHost.createDatabase(thisWeek)
        val id = WidgetHost.place(WeekGlanceReceiver::class.java)
        // Each node's text is passed as the assertion message, so a failure names the node.
        for (node in listOf("本周任务", "写周报", "还有1个")) {
            WidgetHost.click(id, node)
            assertEquals(node, MainActivity::class.java.name, WidgetHost.nextStartedActivity()?.component?.className)
        }
        // The previous week holds none of the seeded rows, so its empty view appears.
        WidgetHost.click(id, "‹")
        WidgetHost.click(id, "本周暂无安排")
        assertEquals(MainActivity::class.java.name, WidgetHost.nextStartedActivity()?.component?.className)
    }

    @Test
    fun mondayFirstWeekShowsMondayToSundayWithItsRows() {
        // (dayOfWeek + 5) % 7 is the number of days since Monday: Monday (2) gives 0, Sunday (1)
        // gives 6 and Saturday (7) gives 5.
        val monday = day(-((dayOfWeek + 5) % 7))
        val sunday = (monday.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 6) }
        WidgetHost.createDatabase(todo("s1", "爬山", sunday))
        WidgetHost.setPrefs("flutter.week_start_from=1")
        val shown = WidgetHost.render(WidgetHost.place(WeekGlanceReceiver::class.java))
        assertTrue(shown, "一\n二\n三\n四\n五\n六\n日\n" + cell(monday, if (monday == today) "CC2196F3" else "00000000") in shown)
        // Sunday is the last cell before the first Row and carries s1's grey dot.
        assertTrue(shown, cell(sunday, if (sunday == today) "CC2196F3" else "00000000") + "  Box #FFCCCCCC\nRow" in shown)
    }

    @Test
    fun retryLoadsTheWeekAgain() {
        WidgetHost.createDatabase()
        // A value that is not a number under week_start_from makes the load fail.
        WidgetHost.setPrefs("flutter.week_start_from=x")
        val id = WidgetHost.place(WeekGlanceReceiver::class.java)
        assertTrue(WidgetHost.render(id), "加载失败" in WidgetHost.render(id))
        WidgetHost.setPrefs("flutter.week_start_from=0")
        // Retrying reloads inside the widget; with an empty database the week shows its empty
        // text, and no activity is started.
        WidgetHost.click(id, "点击重试")
        assertTrue(WidgetHost.render(id), "本周暂无安排" in WidgetHost.render(id))
        assertEquals(null, WidgetHost.nextStartedActivity())
    }

    @Test
    fun providerFlowsReturnTheUsersRows() {
        // Adds undated u1, t6 for tomorrow, and r1, dated yesterday with repeatMode 1.
        WidgetHost.createDatabase(thisWeek + todo("u1", "读书", null) + todo("t6", "明天", day(1)) +
            todo("r1", "喝水", day(-1), more = ", repeatMode", moreValues = ", 1"))
        // The provider keeps the first context it gets, as one process does; each test here has its own.
        GlanceDataProvider::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        val provider = GlanceDataProvider.getInstance(WidgetHost.context)
        // m is zero-based here, so each call below passes m + 1.
        val (y, m, d) = listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH).map { today.get(it) }
        runBlocking {
            val day = provider.getDayTodos(y, m + 1, d).first().associateBy { it.title }
            // Today's set holds t1, t2 and t3 plus the repeat r1; undated u1 and tomorrow's t6 are
            // left out.
            assertEquals(setOf("写周报", "买菜", "跑步", "喝水"), day.keys)
            assertEquals(Triple("#FF0000", 2, false), day.getValue("写周报").run { Triple(categoryColor, priority, isRepeatInstance) })
            assertTrue(day.getValue("喝水").isRepeatInstance && day.getValue("买菜").isCompleted)
            assertTrue(provider.getMonthTodos(y, m + 1).first().any { it.title == "写周报" && it.dateDay == d })
            // Today's list includes the undated 读书 and places the done 买菜 last.
            assertEquals(listOf("写周报", "跑步", "读书", "买菜"), provider.getTodayTodos().first().map { it.title })
            assertEquals(4 to 1, provider.getTodoStats().first().run { totalCount to completedCount })
        }
    }
}
