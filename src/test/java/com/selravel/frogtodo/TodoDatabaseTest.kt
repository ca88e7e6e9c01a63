package com.selravel.frogtodo

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.IntentFilter
import com.selravel.frogtodo.host.WidgetHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone

/** TodoDatabase's calls on a database made from the Flutter-side schema. March 2025: the 2nd and 9th are Sundays. */
@RunWith(RobolectricTestRunner::class)
class TodoDatabaseTest {
    /**
     * cat1 and cat3 are roots because their parentIndexId is empty, and cat2 hangs under cat1;
     * only cat1 sets a colour and top.
     */
    private val categories = """
        INSERT INTO Category (categoryIndexId, parentIndexId, title, color, top) VALUES ('cat1', '', 'Work', '#FF0000', 1);
        INSERT INTO Category (categoryIndexId, parentIndexId, title) VALUES ('cat2', 'cat1', 'Meetings');
        INSERT INTO Category (categoryIndexId, parentIndexId, title) VALUES ('cat3', '', 'Home');
    """

    /**
     * columns must begin with ", " and values must give the same columns in the same order; both
     * are pasted into the SQL unescaped, so a title can't hold a quote, and the ";\n" ending lets
     * several rows be concatenated into one script.
     */
    private fun todo(id: String, title: String, columns: String = "", values: String = "") =
        "INSERT INTO Todo (todoIndexId, title$columns) VALUES ('$id', '$title'$values);\n"

    /**
     * The date columns go before any extra ones; e.g. dated("t1", "Dentist", 2025, 3, 12, ",
     * timeHour, timeMinute", ", 9, 30") inserts 't1', 'Dentist', 2025, 3, 12, 9, 30.
     */
    private fun dated(id: String, title: String, y: Int, m: Int, d: Int, columns: String = "", values: String = "") =
        todo(id, title, ", dateYear, dateMonth, dateDay$columns", ", $y, $m, $d$values")

    /** A day relative to today as "dateYear, dateMonth, dateDay" values. */
    private fun day(offset: Int): Triple<Int, Int, Int> = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }
        .let { Triple(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH)) }

    /**
     * The callback only stores the Result, so this works only for calls that answer before
     * returning; otherwise result is still null and !! throws, and a failed Result is rethrown by
     * getOrThrow.
     */
    private fun <T> call(query: ((Result<T>) -> Unit) -> Unit): T {
        var result: Result<T>? = null
        query { result = it }
        return result!!.getOrThrow()
    }

    private fun titles(map: Map<String, List<TodoNode>>) = map.mapValues { (_, nodes) -> nodes.map { it.todoData!!.title } }

    private fun rows(sql: String, vararg args: String): List<String> =
        TodoDatabase.getInstance().getDatabase()!!.rawQuery(sql, args).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { c.getString(it) ?: "" } else null }.toList()
        }

    @Test
    fun datedTaskIsKeyedByItsDayInTheDayWeekMonthAndRangeQueries() {
        WidgetHost.createDatabase(dated("t1", "Dentist", 2025, 3, 12, ", timeHour, timeMinute", ", 9, 30"))
        val expected = mapOf("2025/3/12" to listOf("Dentist"))
        // The day, week (given any day of it), month and range queries must all key the one dated
        // task by "2025/3/12".
        assertEquals(listOf("Dentist"), call { TodoDatabase.queryDayNative(2025, 3, 12, it) }.map { it.todoData!!.title })
        assertEquals(expected, titles(call { TodoDatabase.queryWeekNative(2025, 3, 12, it) }))
        assertEquals(expected, titles(call { TodoDatabase.queryMonthNative(2025, 3, it) }))
        assertEquals(expected, titles(call { TodoDatabase.queryDateRangeNative(2025, 3, 10, 2025, 3, 16, it) }))
        // A month with no match gives an empty map rather than failing.
        assertEquals(emptyMap<String, List<String>>(), titles(call { TodoDatabase.queryMonthNative(2025, 4, it) }))
    }

    @Test
    fun repeatingTaskIsExpandedUpToItsUntilDate() {
        // Daily repeat (repeatMode 1) with endMode 2 stops at the end date, so the 8th yields
        // copies only for the 8th, 9th and 10th.
        WidgetHost.createDatabase(dated("r1", "Stretch", 2025, 3, 8, ", repeatMode, endMode, endDateYear, endDateMonth, endDateDay", ", 1, 2, 2025, 3, 10"))
        val month = call { TodoDatabase.queryMonthNative(2025, 3, it) }
        assertEquals(listOf("2025/3/8", "2025/3/9", "2025/3/10"), month.keys.toList())
        // Each expanded copy carries its own dateDay, not the start day.
        assertEquals(listOf(8L, 9L, 10L), month.values.map { it.single().todoData!!.dateDay })
    }

    @Test
    fun weeklyTaskWithNoDaysChosenRepeatsOnItsWeekday() {
        // With selectedWeeks '[]' the weekly repeat falls back to the start date's weekday, giving
        // every seventh day from the 5th.
        WidgetHost.createDatabase(dated("w1", "Laundry", 2025, 3, 5, ", repeatMode, selectedWeeks", ", 2, '[]'"))
        assertEquals(listOf("2025/3/5", "2025/3/12", "2025/3/19", "2025/3/26"), call { TodoDatabase.queryMonthNative(2025, 3, it) }.keys.toList())
    }

    @Test
    fun weeklyTaskWithAnIntervalSkipsTheWeeksBetween() {
        WidgetHost.createDatabase(dated("w2", "Piano", 2025, 3, 3, ", repeatMode, selectedWeeks, repeatPeriod", ", 2, '2,4', 2"))
        // Starting Monday the 3rd, '2,4' gives Monday and Wednesday, and repeatPeriod 2 skips the
        // weeks of the 10th and 24th: 3, 5, 17, 19, 31.
        assertEquals(listOf("2025/3/3", "2025/3/5", "2025/3/17", "2025/3/19", "2025/3/31"), call { TodoDatabase.queryMonthNative(2025, 3, it) }.keys.toList())
    }

    @Test
    fun repeatingPeriodTaskInARangeEndsWhereItsOccurrenceEnds() {
        // Camp spans the 3rd to the 4th and repeats weekly, so within the range from the 10th to
        // the 16th only the 10th–11th copy falls; its dateDay2 is 11, the copy's end, not the
        // range's 16.
        WidgetHost.createDatabase(dated("p2", "Camp", 2025, 3, 3, ", isPeriod, dateYear2, dateMonth2, dateDay2, repeatMode", ", 1, 2025, 3, 4, 2"))
        val range = call { TodoDatabase.queryDateRangeNative(2025, 3, 10, 2025, 3, 16, it) }
        assertEquals(mapOf("2025/3/10" to listOf(Triple(10L, 11L, 2L)), "2025/3/11" to listOf(Triple(11L, 11L, 2L))),
            range.mapValues { (_, nodes) -> nodes.map { Triple(it.todoData!!.dateDay, it.todoData!!.dateDay2, it.todoData!!.number) } })
    }

    @Test
    fun periodTasksKeepTheirLengthAcrossADaylightSavingSwitch() {
        // The default zone is JVM-wide, so it is saved here and restored in finally to keep it
        // from leaking into other tests.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val period = ", isPeriod, dateYear2, dateMonth2, dateDay2, repeatMode, nextRepeatDates"
            // In New York time, p1 (8th–10th March) spans the spring switch, and p3 (1st–3rd
            // November) repeats weekly across the autumn switch.
            WidgetHost.createDatabase(dated("p1", "Trip", 2025, 3, 8, period, ", 1, 2025, 3, 10, 2, '[\"2025-3-15\"]'") +
                dated("p3", "Fair", 2025, 11, 1, period, ", 1, 2025, 11, 3, 2, '[]'"))
            // Completing p1 inserts a copy at the first nextRepeatDates entry, the 15th.
            assertTrue(call { TodoDatabase.updateTodoCompleteNative("p1", true, it) })
            val next = TodoDatabase.queryTodoNative(rows("SELECT todoIndexId FROM Todo WHERE title = 'Trip' AND todoIndexId != 'p1'").single())!!
            // The copy keeps the two-day length: 15 to 17.
            assertEquals(15 to 17, next.dateDay to next.dateDay2)
            // The November copy after 1–3 must land on exactly the 8th, 9th and 10th; the filter
            // to days 4..12 leaves out the first copy.
            assertEquals((8..10).map { "2025/11/$it" }, call { TodoDatabase.queryMonthNative(2025, 11, it) }.keys.filter { it.substringAfterLast('/').toInt() in 4..12 })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun weekFollowsTheWeekStartSetting() {
        WidgetHost.createDatabase(dated("t1", "Brunch", 2025, 3, 9))
        WidgetHost.setPrefs("flutter.week_start_from=0")
        // Weeks starting Sunday put the 9th into the week of the 12th; starting Monday, that week
        // begins on the 10th, so the result is empty.
        assertEquals(setOf("2025/3/9"), call { TodoDatabase.queryWeekNative(2025, 3, 12, it) }.keys)
        WidgetHost.setPrefs("flutter.week_start_from=1")
        assertEquals(emptySet<String>(), call { TodoDatabase.queryWeekNative(2025, 3, 12, it) }.keys)
    }

    @Test
    fun completedTasksFollowTheShowCompleteSetting() {
        WidgetHost.createDatabase(dated("t1", "Done", 2025, 3, 12, ", complete", ", 1"))
        // A completed task shows by default and is hidden once schedule_show_complete is false.
        assertEquals(setOf("2025/3/12"), call { TodoDatabase.queryMonthNative(2025, 3, it) }.keys)
        WidgetHost.setPrefs("flutter.schedule_show_complete=false")
        assertEquals(emptySet<String>(), call { TodoDatabase.queryMonthNative(2025, 3, it) }.keys)
    }

    @Test
    fun categoryListHoldsItsTasksWithTheirCategoryAndSubTasks() {
        WidgetHost.createDatabase(categories + dated("t1", "Dentist", 2025, 3, 12, ", categoryIndexId", ", 'cat1'") +
            todo("s1", "Floss", ", parentIndexId", ", 't1'") + todo("t2", "Groceries", ", categoryIndexId", ", 'cat3'"))
        // single() over all groups proves the subtask is nested under Dentist, not listed, and
        // that Groceries in cat3 is left out.
        val node = call { TodoDatabase.queryTodosByCategoryNative("cat1", it) }.values.flatten().single()
        assertEquals("Dentist", node.todoData!!.title)
        assertEquals("Work", node.categoryData!!.title)
        assertEquals("#FF0000", node.categoryData!!.color)
        val child = node.children!!.single()!!
        assertEquals("Floss", child.todoData!!.title)
        assertEquals(1L, child.levelMargin)
    }

    @Test
    fun filtersChooseTheirRows() {
        // Dates relative to the real today keep the filters' today/tomorrow split valid on any
        // run.
        val (y, m, d) = day(-1)
        val (y1, m1, d1) = day(0)
        val (y2, m2, d2) = day(1)
        WidgetHost.createDatabase(dated("a", "Overdue", y, m, d, ", categoryIndexId", ", 'cat3'") + dated("b", "Today", y1, m1, d1) +
            dated("c", "Tomorrow", y2, m2, d2, ", categoryIndexId", ", 'cat3'") + todo("e", "Someday"))
        fun filter(id: String) = call { TodoDatabase.queryTodosByCategoryNative(id, it) }.values.flatten().map { it.todoData!!.title }.toSet()
        // "today" also takes overdue tasks, "tomorrow" everything up to tomorrow, "no_date" only
        // undated ones, "inbox" only those without a category, and a category id only its own.
        assertEquals(setOf("Overdue", "Today"), filter("today"))
        assertEquals(setOf("Overdue", "Today", "Tomorrow"), filter("tomorrow"))
        assertEquals(setOf("Someday"), filter("no_date"))
        assertEquals(setOf("Today", "Someday"), filter("inbox"))
        assertEquals(setOf("Overdue", "Tomorrow"), filter("cat3"))
        assertEquals(4, filter("all").size)
    }

    @Test
    fun listIsGroupedUnderTheKeysOfItsOrderType() {
        val (y, m, d) = day(-1)
        val (y1, m1, d1) = day(0)
        // Each group type gets one task per open group, plus one pinned, one completed and one
        // deprecated task.
        WidgetHost.createDatabase(dated("a", "apple", y1, m1, d1, ", importantLevel, trend", ", 2, 3") + todo("b", "Banana", ", importantLevel, trend", ", 1, 1") +
            dated("c", "42 cups", y, m, d, ", trend", ", 2") + todo("p", "Pinned", ", top", ", 1") + dated("x", "Done", y1, m1, d1, ", complete", ", 1") +
            todo("z", "Dropped", ", deprecated", ", 1"))
        fun groups(order: Int): Map<String, List<String?>> {
            // Showing completed and deprecated tasks makes their groups appear in every order
            // type.
            WidgetHost.setPrefs("flutter.todo_order_type=$order\nflutter.todo_show_complete=true\nflutter.todo_show_deprecated=true")
            return titles(call { TodoDatabase.queryTodosByCategoryNative("all", it) }).mapKeys { it.key.removePrefix("task_group_title_") }
        }
        // Pinned, completed and deprecated tasks keep these groups whatever the order type.
        val ends = mapOf("top" to listOf("Pinned"), "completed" to listOf("Done"), "deprecated" to listOf("Dropped"))
        // Type 1 groups by date: yesterday's task is expired, today's is today, an undated one is
        // no_date.
        assertEquals(ends + mapOf("expired" to listOf("42 cups"), "today" to listOf("apple"), "no_date" to listOf("Banana")), groups(1))
        // Type 2 groups by importantLevel: 2 is high, 1 is mid, and the unset one falls to low.
        assertEquals(ends + mapOf("priority_high" to listOf("apple"), "priority_mid" to listOf("Banana"), "priority_low" to listOf("42 cups")), groups(2))
        // Type 4 groups by the first letter in upper case, so "apple" goes under A and a leading
        // digit under #.
        assertEquals(ends + mapOf("initial_A" to listOf("apple"), "initial_B" to listOf("Banana"), "initial_#" to listOf("42 cups")), groups(4))
        // Type 5 puts all in one group ordered by trend: Banana 1, 42 cups 2, apple 3.
        assertEquals(ends + mapOf("manual_all" to listOf("Banana", "42 cups", "apple")), groups(5))
    }

    @Test
    fun categoryTreeNestsAndKeepsItsExpandedState() {
        WidgetHost.createDatabase(categories)
        fun tree() = call { TodoDatabase.queryCategoryTreeNative("", true, 0, it) }
        assertEquals(listOf("Work", "Home"), tree().map { it.data!!.title })
        assertEquals(listOf("Meetings" to 1L), tree()[0].children!!.map { it!!.data!!.title to it.levelMargin })
        // The test reads the first child's isExpanded before and after updating cat1.
        assertFalse(tree()[0].children!![0]!!.isExpanded!!)
        assertTrue(call { TodoDatabase.updateCategoryExpandedNative("cat1", true, it) })
        assertTrue(tree()[0].children!![0]!!.isExpanded!!)
    }

    @Test
    fun completingAndUncompletingATaskIsRecordedForSync() {
        WidgetHost.createDatabase(todo("t1", "Call", ", syncState, version", ", 100, 3"))
        assertTrue(call { TodoDatabase.updateTodoCompleteNative("t1", true, it) })
        val done = TodoDatabase.queryTodoNative("t1")!!
        // Completing sets a nonzero completeTime.
        assertTrue(done.complete && done.completeTime > 0)
        // Completing sets syncState to 1 and bumps version from 3 to 4.
        assertEquals(1 to 4, done.syncState to done.version)
        // Each native write leaves one NativeWriteIntent row naming the entity type and id.
        assertEquals(listOf("todo|t1"), rows("SELECT entityType, entityId FROM NativeWriteIntent"))
        assertTrue(call { TodoDatabase.updateTodoCompleteNative("t1", false, it) })
        // Uncompleting resets completeTime to 0.
        assertEquals(false to 0L, TodoDatabase.queryTodoNative("t1")!!.let { it.complete to it.completeTime })
    }

    @Test
    fun completingARepeatingTaskInsertsItsNextInstanceWithSubTasksAndTags() {
        WidgetHost.createDatabase(dated("r1", "Water plants", 2025, 3, 8, ", repeatMode, trend, nextRepeatDates", ", 1, 5, '[\"2025-3-9\",\"2025-3-10\"]'") +
            todo("s1", "Fill can", ", parentIndexId, syncState, version, uuid", ", 'r1', 100, 3, 9") + todo("s2", "Old step", ", parentIndexId, complete, groupIndexId", ", 'r1', 1, 'g1'") +
            "INSERT INTO TodoTag (todoTagIndexId, todoIndexId, tagIndexId) VALUES ('tt1', 's1', 'tag1');")
        // setPrefs stores 7 as a Long; the copied tag's userId takes it.
        WidgetHost.setPrefs("flutter.userId=7")
        assertTrue(call { TodoDatabase.updateTodoCompleteNative("r1", true, it) })
        val old = TodoDatabase.queryTodoNative("r1")!!
        // The completed row stops repeating (repeatMode 0), and the first date is removed from its
        // nextRepeatDates.
        assertEquals(Triple(true, 0, "[\"2025-3-10\"]"), Triple(old.complete, old.repeatMode, old.nextRepeatDates))
        val next = TodoDatabase.queryTodoNative(rows("SELECT todoIndexId FROM Todo WHERE title = 'Water plants' AND todoIndexId != 'r1'").single())!!
        // The new instance is open, on the 9th, with trend 5 raised to 6, still repeating, and
        // only the 10th left in its dates.
        assertEquals(listOf(false, 9, 2, 6L, 1, "[\"2025-3-10\"]"), listOf(next.complete, next.dateDay, next.number, next.trend, next.repeatMode, next.nextRepeatDates))
        // Only the open subtask is copied; the completed "Old step" is not.
        val child = TodoDatabase.queryChildTodosNative(next.todoIndexId).single()
        // The copy's syncState, version and uuid all start at 0.
        assertEquals(listOf("Fill can", 0, 0, 0L), listOf(child.title, child.syncState, child.version, child.uuid))
        val tag = rows("SELECT todoTagIndexId, tagIndexId, userId FROM TodoTag WHERE todoIndexId = ?", child.todoIndexId).single().split("|")
        assertEquals(listOf("tag1", "7"), tag.drop(1))
        // Intents are recorded for the old task, the new task, its copied subtask and the copied
        // tag.
        assertEquals(setOf("todo|r1", "todo|${next.todoIndexId}", "todo|${child.todoIndexId}", "todo_tag|${tag[0]}"), rows("SELECT entityType, entityId FROM NativeWriteIntent").toSet())
    }

    @Test
    fun restoringAnAbandonedTask() {
        WidgetHost.createDatabase(todo("d1", "Old plan", ", deprecated, deprecatedTime", ", 1, 5"))
        assertTrue(call { TodoDatabase.restoreTodoDeprecatedNative("d1", it) })
        assertEquals(false to 0L, TodoDatabase.queryTodoNative("d1")!!.let { it.deprecated to it.deprecatedTime })
    }

    @Test
    fun waitsForTheDatabaseFileThenUpdatesEveryWidget() {
        val context = WidgetHost.context
        val widget = ComponentName(context, "com.selravel.frogtodo.SomeWidget")
        // A receiver that handles APPWIDGET_UPDATE gives the database a widget to notify.
        shadowOf(context.packageManager).addReceiverIfNotPresent(widget)
        shadowOf(context.packageManager).addIntentFilterForReceiver(widget, IntentFilter(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
        // A fresh instance made before any file exists has nothing to open yet.
        val database = TodoDatabase()
        assertNull(database.getDatabase())
        WidgetHost.createDatabase()
        fun sent() = shadowOf(context).broadcastIntents.filter { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }.map { it.component }
        // It opens the file in the background, so the test polls for up to five seconds.
        val end = System.currentTimeMillis() + 5000
        while (widget !in sent() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(database.getDatabase()!!.isOpen)
        assertTrue(widget in sent())
    }
}
