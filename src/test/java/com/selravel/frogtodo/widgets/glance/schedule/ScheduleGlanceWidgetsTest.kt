/*
 * Tests the full and compact schedule widgets on the test host over four rows: two dated today
 * with and without a time, one tomorrow, and one completed today. selectDate writes a widget's
 * selected date into the home_widget data and redraws, so tests can move a widget off today.
 * Clicks then change the shown day, reload, or start an activity whose deep link startedLink reads
 * back. Other tests call the status callback and the compact header formatter directly, and a few
 * replace rows or prefs to show completed, abandoned and failing cases.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import androidx.glance.appwidget.AppWidgetId
import com.selravel.frogtodo.TodoDatabase
import com.selravel.frogtodo.host.WidgetHost
import es.antonborri.home_widget.HomeWidgetPlugin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The full and compact schedule widgets over to-dos dated today and tomorrow. */
@RunWith(RobolectricTestRunner::class)
class ScheduleGlanceWidgetsTest {
    /**
     * yyyy-MM-dd is the form of the stored selected date and of the date in the insert and date
     * picker links.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val today = Calendar.getInstance()
    private val tomorrow = (today.clone() as Calendar).apply { add(Calendar.DATE, 1) }
    private val todayText = format.format(today.time)
    private val tomorrowText = format.format(tomorrow.time)

    /**
     * Builds one INSERT. time is the value text for hour and minute, where -1 means no time, and
     * extra adds column names whose values follow in time: row("t4", ..., "-1, -1, 1", ",
     * complete") sets complete to 1.
     */
    private fun row(id: String, title: String, day: Calendar, time: String = "-1, -1", extra: String = "") =
        "INSERT INTO Todo (todoIndexId, title, dateYear, dateMonth, dateDay, timeHour, timeMinute$extra) VALUES " +
            "('$id', '$title', ${day[Calendar.YEAR]}, ${day[Calendar.MONTH] + 1}, ${day[Calendar.DAY_OF_MONTH]}, $time);\n"

    @Before
    fun createRows() {
        // The manager keeps each widget's last load for 30 s by id; ids start again in each test.
        (1..4).forEach { ScheduleWidgetStateManager.clearCache(WidgetHost.context, AppWidgetId(it)) }
        // t1 at 09:30 and t2 without a time are today, t3 is tomorrow, and t4 is today but
        // complete.
        WidgetHost.createDatabase(
            row("t1", "晨会", today, "9, 30") + row("t2", "买菜", today) + row("t3", "明日出游", tomorrow) +
                row("t4", "已交报告", today, "-1, -1, 1", ", complete")
        )
    }

    private fun selectDate(id: Int, date: String) {
        // The key embeds the AppWidgetId's string form; commit writes synchronously before the
        // redraw reads it.
        HomeWidgetPlugin.getData(WidgetHost.context).edit().putString("schedule_selected_date_${AppWidgetId(id)}", date).commit()
        // Redraw, then settle, so the next render already shows the new date.
        runBlocking { redrawScheduleWidgets(WidgetHost.context) }
        WidgetHost.settle()
    }

    /**
     * Deep link of the next started activity, or null when none was started.
     */
    private fun startedLink() = WidgetHost.nextStartedActivity()?.dataString

    @Test
    fun bothWidgetsShowTheDatedToDosOfToday() {
        val full = WidgetHost.render(WidgetHost.place(ScheduleGlanceReceiver::class.java))
        assertTrue(full, full.startsWith(SimpleDateFormat("MM月dd日", Locale.getDefault()).format(today.time) + "\n"))
        assertTrue(full, "(今天)" in full && "晨会\n  09:30" in full && "买菜" in full)
        // By default, tomorrow's row and the completed row stay hidden.
        assertFalse(full, "明日出游" in full || "已交报告" in full)
        val compact = WidgetHost.render(WidgetHost.place(CompactScheduleGlanceReceiver::class.java))
        assertTrue(compact, compact.startsWith("今天 [click: run ScheduleActionCallback {action=select_date}]\n"))
        assertTrue(compact, "晨会" in compact && "买菜" in compact && "明日出游" !in compact)
    }

    @Test
    fun fullWidgetGoesBackToTodayFromIconAndButton() {
        val id = WidgetHost.place(ScheduleGlanceReceiver::class.java)
        // Each round first moves the widget to tomorrow, so each control is seen bringing it back.
        for (control in listOf("📅", "今日")) {
            selectDate(id, tomorrowText)
            assertTrue("明日出游" in WidgetHost.render(id))
            WidgetHost.click(id, control)
            val shown = WidgetHost.render(id)
            assertTrue(shown, "(今天)" in shown && "买菜" in shown && "明日出游" !in shown)
            assertEquals(todayText, getSelectedDate(WidgetHost.context, AppWidgetId(id)))
        }
    }

    @Test
    fun rowOpensTheItemInTheApp() {
        val id = WidgetHost.place(ScheduleGlanceReceiver::class.java)
        WidgetHost.click(id, "买菜")
        // A to-do with no time carries no remind time, not the text "null".
        assertEquals("frogtodoWidget://scheduleItem?todoIndexId=t2&remindTime=", startedLink())
        WidgetHost.click(id, "晨会")
        // Expected remind time is 09:30:00.000 today in the default time zone, in epoch
        // milliseconds.
        val nineThirty = (today.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        assertEquals("frogtodoWidget://scheduleItem?todoIndexId=t1&remindTime=${nineThirty.timeInMillis}", startedLink())
    }

    @Test
    fun addOpensTheAppOnTheShownDate() {
        val id = WidgetHost.place(ScheduleGlanceReceiver::class.java)
        selectDate(id, tomorrowText)
        WidgetHost.click(id, "新增")
        assertEquals("frogtodoWidget://todoInsert?date=$tomorrowText", startedLink())
        // No row falls on 2020-01-01, so the empty-state prompt serves as the add control.
        selectDate(id, "2020-01-01")
        WidgetHost.click(id, "轻点添加新日程")
        assertEquals("frogtodoWidget://todoInsert?date=2020-01-01", startedLink())
        val compact = WidgetHost.place(CompactScheduleGlanceReceiver::class.java)
        selectDate(compact, "2020-01-01")
        WidgetHost.click(compact, "点击添加日程")
        assertEquals("frogtodoWidget://todoInsert?date=2020-01-01", startedLink())
    }

    @Test
    fun refreshReloadsAndSettingsOpenTheWidgetSettings() {
        val id = WidgetHost.place(ScheduleGlanceReceiver::class.java)
        // Replaces the rows; after the refresh click the new row shows and t2 is gone.
        WidgetHost.createDatabase(row("t5", "新加的事", today))
        WidgetHost.click(id, "刷新")
        val shown = WidgetHost.render(id)
        assertTrue(shown, "新加的事" in shown && "买菜" !in shown)
        WidgetHost.click(id, "设置")
        // The settings link carries this widget's id and the widget type.
        assertEquals("frogtodoWidget://setting?appWidgetId=$id&type=schedule", startedLink())
    }

    @Test
    fun statusCallbackAbandonsAndRestoresInTheDatabase() {
        val id = WidgetHost.place(ScheduleGlanceReceiver::class.java)
        // Calls the callback directly with the action built for t2, then reads the row back from
        // the database.
        fun fire(action: String) = runBlocking {
            ScheduleStatusCallback().onAction(WidgetHost.context, AppWidgetId(id), createScheduleStatusAction("t2", action))
        }
        fire("deprecate")
        assertTrue(TodoDatabase.queryTodoNative("t2")!!.deprecated)
        fire("restore")
        assertFalse(TodoDatabase.queryTodoNative("t2")!!.deprecated)
    }

    @Test
    fun compactDateOpensTheAppsDatePicker() {
        val id = WidgetHost.place(CompactScheduleGlanceReceiver::class.java)
        selectDate(id, tomorrowText)
        WidgetHost.click(id, "明天")
        assertEquals("frogtodoWidget://datePicker?currentDate=$tomorrowText", startedLink())
    }

    @Test
    fun completedAndAbandonedToDosShowWhenTheAppSettingsAskForThem() {
        // Both rows are flagged, so only these two settings bring them into view.
        WidgetHost.createDatabase(row("t4", "已交报告", today, "-1, -1, 1", ", complete") + row("t5", "弃置任务", today, "-1, -1, 1", ", deprecated"))
        WidgetHost.setPrefs("flutter.schedule_show_complete=true\nflutter.schedule_show_deprecated=true")
        val shown = WidgetHost.render(WidgetHost.place(ScheduleGlanceReceiver::class.java))
        assertTrue(shown, "已交报告" in shown && "弃置任务" in shown)
    }

    @Test
    fun malformedDateEndsInTheErrorViewAndTheCompactHeaderShowsTheDateOnce() {
        val id = WidgetHost.place(ScheduleGlanceReceiver::class.java)
        selectDate(id, "not-a-date")
        val shown = WidgetHost.render(id)
        // A date that can't be parsed ends in the error view, not a lasting loading state.
        assertTrue(shown, "加载失败" in shown && "加载中..." !in shown)
        val compact = WidgetHost.place(CompactScheduleGlanceReceiver::class.java)
        // The compact header prints its today label on one line only.
        assertEquals(1, WidgetHost.render(compact).lines().count { it.startsWith("今天") })
    }

    @Test
    fun tomorrowAndYesterdayHoldAcrossTheYearsEnd() {
        val widget = CompactScheduleGlanceWidget()
        val newYearsEve = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 31) }
        val newYearsDay = Calendar.getInstance().apply { set(2027, Calendar.JANUARY, 1) }
        // Relative labels are checked against a given now across the year boundary: 2027-01-01
        // seen from 2026-12-31 is tomorrow, and the reverse is yesterday.
        assertEquals("明天", widget.formatCompactHeaderDate("2027-01-01", newYearsEve).first)
        assertEquals("昨天", widget.formatCompactHeaderDate("2026-12-31", newYearsDay).first)
    }
}
