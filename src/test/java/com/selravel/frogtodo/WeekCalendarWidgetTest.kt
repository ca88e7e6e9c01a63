package com.selravel.frogtodo

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.selravel.frogtodo.host.WidgetHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/**
 * The week calendar widget over to-dos on two days of this week (today: one open, one done; a
 * third day: one done) and one on that third day's weekday next week.
 */
@RunWith(RobolectricTestRunner::class)
class WeekCalendarWidgetTest {
    /**
     * An index equals Calendar.DAY_OF_WEEK minus 1 and is the day infix of view names such as
     * tv_mon.
     */
    private val days = listOf("sun", "mon", "tue", "wed", "thu", "fri", "sat")
    private val today: Calendar = Calendar.getInstance()
    private val todayCell = today[Calendar.DAY_OF_WEEK] - 1
    /**
     * E.g. on a Friday (5), otherCell is 1 (this week's Monday, before today) and emptyCell is 3.
     */
    private val otherCell = (todayCell + 3) % 7
    private val emptyCell = (todayCell + 5) % 7

    /**
     * The shift is cell - todayCell days plus seven per week; the clone keeps the shared today
     * unchanged. E.g. todayCell 5 and cell 1 go four days back.
     */
    private fun date(cell: Int, weeks: Int = 0) =
        (today.clone() as Calendar).apply { add(Calendar.DATE, cell - todayCell + 7 * weeks) }

    /**
     * Calendar months count from 0, hence the + 1.
     */
    private fun row(indexId: String, title: String, date: Calendar, complete: Int) =
        "INSERT INTO Todo (todoIndexId, title, dateYear, dateMonth, dateDay, complete) VALUES " +
            "('$indexId', '$title', ${date[Calendar.YEAR]}, ${date[Calendar.MONTH] + 1}, ${date[Calendar.DATE]}, $complete);"

    @Before
    fun todos() {
        WidgetHost.createDatabase(
            row("a1", "买菜", date(todayCell), 0) + row("a2", "写周报", date(todayCell), 1) +
                row("b1", "看牙医", date(otherCell), 1) + row("c1", "交房租", date(otherCell, 1), 0)
        )
    }

    private fun view(widget: Int, name: String): View =
        WidgetHost.view(widget).findViewById<View>(WidgetHost.context.resources.getIdentifier(name, "id", WidgetHost.context.packageName))!!

    private fun text(widget: Int, name: String) = (view(widget, name) as TextView).text.toString()
    private fun shown(widget: Int, name: String) = view(widget, name).visibility == View.VISIBLE
    /**
     * Each row's describe() lines are trimmed and joined by spaces, giving e.g. "iv_complete:
     * <ic_checkbox> tv_title: …".
     */
    private fun rows(widget: Int) =
        WidgetHost.listRows(view(widget, "lv_week") as AdapterView<*>).map { WidgetHost.describe(it).lines().joinToString(" ") { l -> l.trim() } }

    /**
     * describe() skips invisible views, so a day without a dot gives null.
     */
    private fun dot(widget: Int, cell: Int) =
        WidgetHost.render(widget).lines().map { it.trim() }.firstOrNull { it.startsWith("iv_${days[cell]}_point:") }

    /**
     * The selected day is the one whose iv_<day> marker is visible.
     */
    private fun selectedCells(widget: Int) = days.indices.filter { shown(widget, "iv_${days[it]}") }

    /**
     * getInt throws if the id has no row.
     */
    private fun completeOf(indexId: String) =
        TodoDatabase.getInstance().getDatabase()!!.rawQuery("SELECT complete FROM Todo WHERE todoIndexId = ?", arrayOf(indexId))
            .use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun placedShowsTheWeekOfTodayWithDotsAndTodaysTodos() {
        val id = WidgetHost.place(WeekCalendarAppWidget::class.java)
        // The cells show this week's day numbers from Sunday to Saturday.
        assertEquals(days.indices.map { date(it)[Calendar.DATE].toString() }, days.map { text(id, "tv_$it") })
        assertEquals(listOf(todayCell), selectedCells(id))
        assertEquals("iv_${days[todayCell]}_point: <shape_circle_small_yellow>", dot(id, todayCell))
        assertEquals("iv_${days[otherCell]}_point: <shape_circle_small_green>", dot(id, otherCell))
        assertEquals(null, dot(id, emptyCell))
        val todayColor = WidgetHost.context.getColor(R.color.foreground_today)
        assertEquals(todayColor, (view(id, "tv_${days[todayCell]}") as TextView).currentTextColor)
        assertTrue(todayColor != (view(id, "tv_${days[otherCell]}") as TextView).currentTextColor)
        assertEquals(listOf("iv_complete: <ic_unchecked_box> tv_title: 买菜", "iv_complete: <ic_checkbox> tv_title: 写周报"), rows(id))
        assertTrue(shown(id, "lv_week"))
        assertTrue(!shown(id, "tv_no_todo") && !shown(id, "pb_calendar_widget") && !shown(id, "fl_more_action_root"))
        // The month label is the abbreviated month name in the default locale.
        assertEquals(android.text.format.DateFormat.format("MMM", today).toString(), text(id, "month_label"))
        assertEquals(today[Calendar.DATE].toString(), text(id, "tv_today"))
    }

    @Test
    fun tappingADayAndMovingByWeeksShowsThatDaysTodos() {
        val id = WidgetHost.place(WeekCalendarAppWidget::class.java)
        // Selecting the empty day empties the list and shows tv_no_todo.
        WidgetHost.click(id, "fl_${days[emptyCell]}")
        assertEquals(listOf(emptyCell), selectedCells(id))
        assertEquals(emptyList<String>(), rows(id))
        assertTrue(shown(id, "tv_no_todo"))

        WidgetHost.click(id, "fl_${days[otherCell]}")
        assertEquals(listOf("iv_complete: <ic_checkbox> tv_title: 看牙医"), rows(id))
        assertTrue(!shown(id, "tv_no_todo"))

        // next_month_button moves by a week here: every cell shifts by seven days, and the
        // selection stays on the same weekday.
        WidgetHost.click(id, "next_month_button")
        assertEquals(days.indices.map { date(it, 1)[Calendar.DATE].toString() }, days.map { text(id, "tv_$it") })
        assertEquals(listOf(otherCell), selectedCells(id))
        assertEquals(listOf("iv_complete: <ic_unchecked_box> tv_title: 交房租"), rows(id))
        assertEquals("iv_${days[otherCell]}_point: <shape_circle_small_yellow>", dot(id, otherCell))

        // Going back restores this week's dates with otherCell still selected.
        WidgetHost.click(id, "prev_month_button")
        assertEquals(date(todayCell)[Calendar.DATE].toString(), text(id, "tv_${days[todayCell]}"))
        assertEquals(listOf("iv_complete: <ic_checkbox> tv_title: 看牙医"), rows(id))
    }

    @Test
    fun checkBoxCompletesTheTodoAndTheWidgetRedraws() {
        val id = WidgetHost.place(WeekCalendarAppWidget::class.java)
        WidgetHost.clickRow(id, "lv_week", 0, "iv_complete")
        assertEquals(1, completeOf("a1"))
        assertEquals("任务完成", ShadowToast.getTextOfLatestToast())
        assertEquals("iv_complete: <ic_checkbox> tv_title: 买菜", rows(id)[0])
        assertEquals("iv_${days[todayCell]}_point: <shape_circle_small_green>", dot(id, todayCell))

        WidgetHost.clickRow(id, "lv_week", 1, "iv_complete")
        // Row 1 was already done, so its checkbox sets complete back to 0.
        assertEquals(0, completeOf("a2"))
    }

    @Test
    fun rowOpensTheApp() {
        val id = WidgetHost.place(WeekCalendarAppWidget::class.java)
        WidgetHost.clickRow(id, "lv_week", 1)
        val started = WidgetHost.nextStartedActivity()!!
        assertEquals("es.antonborri.home_widget.action.LAUNCH", started.action)
        assertEquals("frogtodoWidget://weekCalendar", started.dataString)
        assertEquals(1, completeOf("a2"))
    }

    @Test
    fun plusMoreRefreshAndSettings() {
        val id = WidgetHost.place(WeekCalendarAppWidget::class.java)
        WidgetHost.click(id, "ib_insert")
        assertEquals("frogtodoWidget://todoInsert", WidgetHost.nextStartedActivity()!!.dataString)

        WidgetHost.click(id, "ib_more")
        // Opening the panel must not drop the list rows.
        assertTrue(shown(id, "fl_more_action_root"))
        assertEquals(2, rows(id).size) // the panel's redraw keeps the list
        // Settings closes the panel and opens the app.
        WidgetHost.click(id, "tv_setting")
        assertTrue(!shown(id, "fl_more_action_root"))
        assertEquals(2, rows(id).size)
        assertEquals("frogtodoWidget://weekCalendar", WidgetHost.nextStartedActivity()!!.dataString)

        // Refresh closes the panel and keeps the selected day and its rows.
        WidgetHost.click(id, "fl_${days[otherCell]}")
        WidgetHost.click(id, "ib_more")
        WidgetHost.click(id, "tv_refresh")
        assertTrue(!shown(id, "fl_more_action_root"))
        assertEquals(listOf(otherCell), selectedCells(id))
        assertEquals(listOf("iv_complete: <ic_checkbox> tv_title: 看牙医"), rows(id))
    }

    /** The lunar text under each day (utils.LunarCalendar): the lunar day, a month's first day, festivals in green. */
    @Test
    fun dayCellsShowLunarDayOrFestival() {
        // The year, month and day go into the home_widget store so that a newly placed widget
        // opens on that week.
        fun week(year: Int, month: Int, day: Int): Int {
            WidgetHost.setPrefs("home_widget.week_calendar_year=$year\nhome_widget.week_calendar_month=$month\nhome_widget.week_calendar_day=$day")
            return WidgetHost.place(WeekCalendarAppWidget::class.java)
        }
        val green = WidgetHost.context.getColor(R.color.foreground_green)
        fun lunar(widget: Int) = days.map { text(widget, "tv_${it}_nongli") }
        // A festival day is found by its green lunar text.
        fun festive(widget: Int) = days.filter { (view(widget, "tv_${it}_nongli") as TextView).currentTextColor == green }

        // 26 January to 1 February 2025: the last day of the twelfth month and the Spring Festival.
        val spring = week(2025, 1, 29)
        assertEquals(listOf("廿七", "廿八", "除夕", "春节", "初二", "初三", "初四"), lunar(spring))
        // Only the two festival cells are green.
        assertEquals(listOf("tue", "wed"), festive(spring))

        // 20 to 26 July 2025: a leap sixth month begins on the Friday.
        assertEquals(listOf("廿六", "廿七", "廿八", "廿九", "三十", "闰六月", "初二"), lunar(week(2025, 7, 25)))

        // 27 July to 2 August 2025: a festival of the solar calendar.
        val solar = week(2025, 7, 27)
        // A solar-calendar festival replaces the lunar day on Friday and is green as well.
        assertEquals("建军节", text(solar, "tv_fri_nongli"))
        assertEquals(listOf("fri"), festive(solar))
    }
}
