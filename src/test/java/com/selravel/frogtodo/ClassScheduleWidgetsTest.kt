/*
 * Robolectric tests for the class timetable and today's classes widgets. Each test places a widget
 * through WidgetHost, taps views by their id names, and checks the rendered text, visibility,
 * colours and started activities. The @Before step writes one timetable into the prefs, with five
 * courses today and two tomorrow, and every widget reads it unless a test rewrites it before
 * placing.
 */
package com.selravel.frogtodo

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selravel.frogtodo.host.WidgetHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The class timetable and today's classes widgets, over a timetable with courses today and tomorrow. */
@RunWith(RobolectricTestRunner::class)
class ClassScheduleWidgetsTest {
    private val today: Calendar = Calendar.getInstance()
    /**
     * DAY_OF_WEEK counts Sunday as 1 and Saturday as 7. Adding 5, taking mod 7 and adding 1 maps
     * Sunday 1 to 7, Monday 2 to 1 and Saturday 7 to 6.
     */
    private val todayWeekday = (today[Calendar.DAY_OF_WEEK] + 5) % 7 + 1 // 1 = Monday … 7 = Sunday
    /**
     * Wraps 7 to 1, so when today is Sunday, tomorrow's weekday is Monday's.
     */
    private val tomorrowWeekday = todayWeekday % 7 + 1

    /**
     * Course periods are 0-based while serialNo is the index plus one, so "0,1" covers the first
     * two slots and shows as "1-2". The slot pairs give the times that the today's-classes rows
     * assert, and weekIndex 2 is shown as 第3周.
     */
    private fun setTimetable(periodCount: Int = 8) {
        val t = todayWeekday
        val n = tomorrowWeekday
        WidgetHost.setPrefs(
            """home_widget.class_table={"periodCount":$periodCount,"weekIndex":2,"courses":[""" +
                """{"weekday":$t,"periods":"0,1","name":"数学","room":"A101"},{"weekday":$t,"periods":"2,3","name":"物理","room":"B1"},""" +
                """{"weekday":$t,"periods":"4","name":"化学","room":"C1"},{"weekday":$t,"periods":"5","name":"生物","room":"D1"},""" +
                """{"weekday":$t,"periods":"6,7","name":"历史","room":"E1"},""" +
                """{"weekday":$n,"periods":"1,2","name":"英语","room":"F1"},{"weekday":$n,"periods":"0","name":"体育","room":"操场"}],""" +
                """"timeSlots":[""" + listOf(24 to 33, 34 to 43, 46 to 55, 56 to 65, 66 to 75, 96 to 105, 106 to 115, 118 to 127)
                    .mapIndexed { i, (start, end) -> """{"serialNo":${i + 1},"startTime":$start,"endTime":$end}""" }.joinToString(",") + "]}"
        )
    }

    /**
     * Runs before every test. A test that needs another period count calls setTimetable again
     * before placing its widget.
     */
    @Before
    fun timetable() = setTimetable()

    /**
     * The !! makes a missing view fail the test at once instead of comparing a null.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id)!!.text.toString()
    private fun container(widget: Int) = WidgetHost.view(widget).findViewById<ViewGroup>(R.id.ll_container)!!
    private fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }
    /**
     * Returns the cell's drawable, which is null for a cell with no course.
     */
    private fun color(v: View, id: Int) = v.findViewById<ImageView>(id)!!.drawable

    // ---- the class timetable ----

    @Test
    fun timetableShowsCoursesInTheirCellsAndMarksToday() {
        val id = WidgetHost.place(ClassScheduleAppWidget::class.java)
        val shown = WidgetHost.render(id)
        assertTrue(shown, shown.contains("tv_week_zh: 第3周"))
        assertTrue(shown, shown.contains("tv_today_class: 今天有5门课程"))
        assertTrue(shown, shown.contains("tv_week_en: " + SimpleDateFormat("EEE", Locale.US).format(today.time) + "."))
        val columns = children(container(id))
        // Columns run Monday first, so today's column is at index todayWeekday - 1.
        assertEquals(listOf("一", "二", "三", "四", "五", "六", "日"), columns.map { text(it, R.id.tv_week) })
        columns.forEachIndexed { i, column ->
            val isToday = i == todayWeekday - 1
            assertEquals(isToday, column.findViewById<View>(R.id.fl_week)!!.visibility == View.VISIBLE)
        }
        val todayColumn = columns[todayWeekday - 1]
        // The first page shows six period cells. A course spanning two periods names itself only
        // in its first cell: 数学 on periods 0,1 fills tv_one and leaves tv_two empty, and both
        // cells share one colour.
        assertEquals(listOf("数学", "", "物理", "", "化学", "生物"),
            listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six).map { text(todayColumn, it) })
        val courseColor = (color(todayColumn, R.id.iv_one) as ColorDrawable).color
        assertEquals(courseColor, (color(todayColumn, R.id.iv_two) as ColorDrawable).color)
        val tomorrowColumn = columns[tomorrowWeekday - 1]
        // Cells follow period order, not JSON order: 体育 on period 0 comes first, and 英语 on periods
        // 1,2 fills the second and third cells.
        assertEquals(listOf("体育", "英语", ""), listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three).map { text(tomorrowColumn, it) })
        // Index tomorrowWeekday % 7 is the column after tomorrow's, wrapping from Sunday to
        // Monday, and that day has no course.
        assertNull(color(columns[(tomorrowWeekday) % 7], R.id.iv_one))
    }

    @Test
    fun timetablePageArrowsMoveSixPeriods() {
        val id = WidgetHost.place(ClassScheduleAppWidget::class.java)
        // One tap moves six periods, so the first row becomes period 7 and today's first cell
        // holds 历史, on periods 6,7.
        WidgetHost.click(id, "iv_next")
        assertEquals("7", text(WidgetHost.view(id), R.id.tv_order_one))
        assertEquals("历史", text(children(container(id))[todayWeekday - 1], R.id.tv_one))
        WidgetHost.click(id, "iv_pre")
        assertEquals("1", text(WidgetHost.view(id), R.id.tv_order_one))
        assertEquals("数学", text(children(container(id))[todayWeekday - 1], R.id.tv_one))
    }

    @Test
    fun timetableNextPageIconShowsWhetherAPageFollows() {
        // With 14 periods the pages start at 1, 7 and 13. The next icon stays selected and
        // clickable on the first two pages and turns plain on the third.
        setTimetable(periodCount = 14)
        val id = WidgetHost.place(ClassScheduleAppWidget::class.java)
        assertTrue(WidgetHost.render(id).contains("iv_next: <ic_down_selected> [click]"))
        WidgetHost.click(id, "iv_next")
        assertTrue(WidgetHost.render(id).contains("iv_next: <ic_down_selected> [click]"))
        WidgetHost.click(id, "iv_next")
        // Matching the whole trimmed line checks that the icon carries no [click] marker.
        assertTrue(WidgetHost.render(id).lines().any { it.trim() == "iv_next: <ic_down>" })
    }

    @Test
    fun timetableColourSavedAsAnEarlierBuildsResourceIdStillDrawsAColour() {
        val id = WidgetHost.place(ClassScheduleAppWidget::class.java)
        // An id that named a colour in an earlier build and names an arrow in this one.
        WidgetHost.context.getSharedPreferences(ClassScheduleAppWidget.providerName, 0).edit()
            .putInt("appwidget_color_${id}_历史", R.drawable.ic_up).commit()
        // The next page puts 历史 in tv_one, so iv_one is drawn from the stored value.
        WidgetHost.click(id, "iv_next")
        assertTrue(color(children(container(id))[todayWeekday - 1], R.id.iv_one) is ColorDrawable)
    }

    @Test
    fun timetableTapOpensTheAppsTimetable() {
        val id = WidgetHost.place(ClassScheduleAppWidget::class.java)
        WidgetHost.click(id, "ll_container_click")
        val started = WidgetHost.nextStartedActivity()!!
        // The launch uses the home_widget action with the timetable link as its data.
        assertEquals("es.antonborri.home_widget.action.LAUNCH", started.action)
        assertEquals("frogtodoWidget://classTable", started.dataString)
    }

    // ---- today's classes ----

    private fun rows(widget: Int) = children(container(widget)).map {
        listOf(R.id.tv_serial_no, R.id.tv_time, R.id.tv_name, R.id.tv_room).joinToString(" ") { id -> text(it, id) }
    }

    private fun dayLabel(widget: Int) = text(WidgetHost.view(widget), R.id.tv_current_time)

    /**
     * Formats with the default locale. The clone leaves the shared today unchanged.
     */
    private fun label(daysFromToday: Int) =
        SimpleDateFormat("MM月dd日").format((today.clone() as Calendar).apply { add(Calendar.DATE, daysFromToday) }.time)

    @Test
    fun todayShowsDateCountAndFirstFourCourses() {
        val id = WidgetHost.place(TodayClassScheduleAppWidget::class.java)
        assertEquals(label(0), dayLabel(id))
        assertEquals(SimpleDateFormat("EEEE", Locale.CHINA).format(today.time), text(WidgetHost.view(id), R.id.tv_current_week))
        assertEquals("今天有5门课程", text(WidgetHost.view(id), R.id.tv_today_class))
        // Only four of today's five courses fit on a page, and a one-period course shows as "5-5".
        assertEquals(listOf("1-2 08:00-09:35 数学 A101", "3-4 09:50-11:25 物理 B1", "5-5 11:30-12:15 化学 C1", "6-6 14:00-14:45 生物 D1"), rows(id))
    }

    @Test
    fun todayNextAndPreviousDay() {
        val id = WidgetHost.place(TodayClassScheduleAppWidget::class.java)
        WidgetHost.click(id, "tv_next_date")
        assertEquals(label(1), dayLabel(id))
        assertEquals("今天有2门课程", text(WidgetHost.view(id), R.id.tv_today_class))
        // Unlike the timetable cells, these rows keep JSON order, so 英语 ("2-3") comes before 体育
        // ("1-1").
        assertEquals(listOf("2-3 08:50-10:35 英语 F1", "1-1 08:00-08:45 体育 操场"), rows(id))
        WidgetHost.click(id, "tv_pre_date")
        WidgetHost.click(id, "tv_pre_date")
        // Two backward taps from tomorrow land on yesterday.
        assertEquals(label(-1), dayLabel(id))
    }

    @Test
    fun todayPageArrowsShowTheNextFourCourses() {
        val id = WidgetHost.place(TodayClassScheduleAppWidget::class.java)
        // On the first page the previous arrow is the plain icon.
        assertTrue(WidgetHost.render(id).contains("iv_pre_page: <ic_up>"))
        WidgetHost.click(id, "iv_next_page")
        // The second page holds only the fifth course, and the next arrow turns plain because no
        // page follows.
        assertEquals(listOf("7-8 14:50-16:35 历史 E1"), rows(id))
        assertTrue(WidgetHost.render(id).lines().any { it.trim() == "iv_next_page: <ic_down>" })
        WidgetHost.click(id, "iv_pre_page")
        assertEquals(4, rows(id).size)
    }

    @Test
    fun todayPreviousPageTappedTwiceQuicklyStaysOnTheFirstPage() {
        val id = WidgetHost.place(TodayClassScheduleAppWidget::class.java)
        WidgetHost.click(id, "iv_next_page")
        val pre = WidgetHost.view(id).findViewById<View>(R.id.iv_pre_page)!!
        pre.performClick() // the second tap comes before the first page is shown
        pre.performClick()
        // settle lets the queued updates finish before the check, which expects the first page's
        // four rows.
        WidgetHost.settle()
        assertEquals(4, rows(id).size)
    }

    @Test
    fun todayNewDayStartsOnItsFirstPage() {
        val id = WidgetHost.place(TodayClassScheduleAppWidget::class.java)
        WidgetHost.click(id, "iv_next_page")
        WidgetHost.click(id, "tv_next_date")
        // Changing day after paging shows all of tomorrow's two courses, so the page resets for
        // the new day.
        assertEquals(2, rows(id).size)
    }

    @Test
    fun todayButtonsActOnTheirOwnWidget() {
        val first = WidgetHost.place(TodayClassScheduleAppWidget::class.java)
        val second = WidgetHost.place(TodayClassScheduleAppWidget::class.java)
        WidgetHost.click(first, "tv_next_date")
        assertEquals(label(1), dayLabel(first))
        // The second instance still shows today, so each placed widget keeps its own day.
        assertEquals(label(0), dayLabel(second))
    }

    @Test
    fun todayTapOpensTheApp() {
        val id = WidgetHost.place(TodayClassScheduleAppWidget::class.java)
        WidgetHost.click(id, "ll_container")
        // Tapping the container also opens the app's classTable link.
        assertEquals("frogtodoWidget://classTable", WidgetHost.nextStartedActivity()!!.dataString)
    }
}
