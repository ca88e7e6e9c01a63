/*
 * Drives the full and compact Glance to-do widgets end to end: each test places a widget through
 * its receiver, renders it to a text tree, clicks nodes by their text and checks both the text and
 * the rows read back from the app's database. Before each test, database() seeds five to-dos and
 * clears any cached widget state for ids 1 and 2. Because titles() pulls only the known task
 * titles, in shown order, out of a render, order assertions compare short lists and ignore the
 * surrounding markup.
 */
package com.selravel.frogtodo.widgets.glance.todo

import androidx.glance.appwidget.AppWidgetId
import com.selravel.frogtodo.TodoDatabase
import com.selravel.frogtodo.host.WidgetHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The full and the compact Glance to-do widgets, placed through their receivers over the app's database. */
@RunWith(RobolectricTestRunner::class)
class TodoGlanceWidgetsTest {
    /**
     * Read once when the class is built, so every date string below is relative to the day the
     * tests run.
     */
    private val today: Calendar = Calendar.getInstance()
    /**
     * Builds three comma-separated SQL values, adding 1 because Calendar.MONTH is zero-based; 5
     * March 2024 gives "2024, 3, 5", which fills dateYear, dateMonth and dateDay in a single
     * interpolation.
     */
    private fun date(day: Calendar) = "${day[Calendar.YEAR]}, ${day[Calendar.MONTH] + 1}, ${day[Calendar.DAY_OF_MONTH]}"
    private val date = date(today)
    /**
     * Cloning keeps today unchanged; add(-1) rolls back over month and year ends, so 1 January
     * gives 31 December of the previous year.
     */
    private val yesterday = date((today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) })

    @Before
    fun database() {
        // Seeds t1 and t2 due today (t1 at 18:30, priority 3, in category c1), undated t3 and t4,
        // and abandoned t5, which leaves four open rows for the headers to count.
        WidgetHost.createDatabase(
            """
            INSERT INTO Category (categoryIndexId, title, color) VALUES ('c1', '工作', '#FF3366');
            INSERT INTO Todo (todoIndexId, title, importantLevel, categoryIndexId, dateYear, dateMonth, dateDay, timeHour, timeMinute)
                VALUES ('t1', '写周报', 3, 'c1', $date, 18, 30);
            INSERT INTO Todo (todoIndexId, title, importantLevel, dateYear, dateMonth, dateDay) VALUES ('t2', '跑步', 1, $date);
            INSERT INTO Todo (todoIndexId, title, importantLevel) VALUES ('t3', '读书', 2);
            INSERT INTO Todo (todoIndexId, title, importantLevel) VALUES ('t4', '买牛奶', 0);
            INSERT INTO Todo (todoIndexId, title, deprecated) VALUES ('t5', '旧计划', 1);
            """
        )
        // Widget ids start again at 1 in each test, while the widgets' 30-second cache lives as
        // long as the process.
        (1..2).forEach { TodoWidgetStateManager.clearCache(WidgetHost.context, AppWidgetId(it)) }
    }

    private fun full() = WidgetHost.place(TodoGlanceReceiver::class.java)
    private fun compact() = WidgetHost.place(CompactTodoGlanceReceiver::class.java)
    /**
     * The !! fails the test at once if the id has no row.
     */
    private fun todo(id: String) = TodoDatabase.queryTodoNative(id)!!
    /**
     * The regex alternation returns titles in the order they appear in the render; 新任务 is only
     * inserted by the refresh test.
     */
    private fun titles(shown: String) = Regex("(写周报|跑步|读书|买牛奶|旧计划|新任务)").findAll(shown).map { it.value }.toList()

    @Test
    fun fullWidgetShowsTheCategoryHeaderTheBarAndTheRowsFromTheDatabase() {
        val shown = WidgetHost.render(full())
        // The header pairs the all-category label with the open count, and its refresh click
        // carries category_id=all.
        assertTrue(shown, shown.startsWith("全部 (4)\n<ic_repeat_line> 刷新 [click: run TodoQuickActionCallback {action_type=refresh, category_id=all}]"))
        assertTrue(shown, "  全完成\n" in shown && "  分类\n" in shown && "  排序\n4\n待办\n" in shown)
        // Dated rows first (by date is the app's default order), the abandoned one hidden.
        assertEquals(listOf("跑步", "写周报", "读书", "买牛奶"), titles(shown))
        assertTrue(shown, "<checkbox_off_background> 未完成 [click: run TodoStatusCallback {todo_id=t1, action_type=complete, category_id=all}]\n  写周报\n  18:30\n" in shown)
        // The priority mark: yellow for priority 2, the category's colour where it has one.
        assertTrue(shown, "  Box #FFFFFF00\n  <checkbox_off_background> 未完成 [click: run TodoStatusCallback {todo_id=t3," in shown)
        // t1 has priority 3, but its mark takes category c1's colour #FF3366 with full alpha.
        assertTrue(shown, "  Box #FFFF3366\n  <checkbox_off_background> 未完成 [click: run TodoStatusCallback {todo_id=t1," in shown)
        // A task due today without a time is not overdue.
        assertTrue(shown, "  跑步\n  00:00\n" in shown)
    }

    @Test
    fun compactWidgetShowsItsHeaderAndTheFirstThreeRows() {
        val shown = WidgetHost.render(compact())
        // The compact render opens with the add button, followed by the app title.
        assertTrue(shown, shown.startsWith("Box #33FFFFFF [click: run TodoQuickActionCallback {action_type=add_todo, category_id=all}]\n  +\n青蛙Todo"))
        assertTrue(shown, "4个待办\nBox #33FFFFFF [click: run TodoQuickActionCallback {action_type=refresh, category_id=all}]\n  ↻\n" in shown)
        assertEquals(listOf("跑步", "写周报", "读书"), titles(shown))
        // Four open rows minus the three shown leaves the "还有1项..." remainder of 1.
        assertTrue(shown, "  写周报\n  今天\n" in shown && shown.endsWith("还有1项..."))
    }

    @Test
    fun checkBoxCompletesAndUncompletesTheTodoInTheDatabaseAndTheWidget() {
        // The "flutter." prefix matches how the Flutter side stores preferences; with completed
        // rows shown, t2 stays visible with its box on.
        WidgetHost.setPrefs("flutter.todo_show_complete=true")
        val id = full()
        // Clicks the first node with this text, which is t2's box because t2 sorts first.
        WidgetHost.click(id, "未完成")
        assertTrue(todo("t2").complete)
        val shown = WidgetHost.render(id)
        assertTrue(shown, "<checkbox_on_background> 已完成 [click: run TodoStatusCallback {todo_id=t2, action_type=uncomplete, category_id=all}]\n  跑步" in shown)
        // The count drops from 4 to 3 once t2 is done.
        assertTrue(shown, "排序\n3\n待办" in shown)
        WidgetHost.click(id, "已完成")
        assertFalse(todo("t2").complete)
        assertTrue(WidgetHost.render(id), "排序\n4\n待办" in WidgetHost.render(id))
    }

    @Test
    fun completeAllCompletesTheOpenTodosShownAndTheRowsLeave() {
        val id = full()
        // Completes every row the widget shows; because completed rows are hidden by default, the
        // render afterwards lists no titles.
        WidgetHost.click(id, "全完成")
        assertTrue(listOf("t1", "t2", "t3", "t4").all { todo(it).complete })
        // The abandoned t5 is not among the rows shown, so its completion flag is untouched.
        assertFalse(todo("t5").complete)
        assertEquals(emptyList<String>(), titles(WidgetHost.render(id)))
    }

    @Test
    fun compactStatusBoxCompletesTheTodoAndTheRowLeaves() {
        val id = compact()
        // An open row's status box shows no mark.
        WidgetHost.click(id, "")
        // The first open row, t2, is the one clicked.
        assertTrue(todo("t2").complete)
        val shown = WidgetHost.render(id)
        assertEquals(listOf("写周报", "读书", "买牛奶"), titles(shown))
        assertTrue(shown, "3个待办" in shown)
    }

    @Test
    fun refreshReloadsBothWidgetsFromTheDatabase() {
        val full = full()
        val compact = compact()
        // Writes directly to the database, outside the widget; dated yesterday, the new row sorts
        // ahead of today's rows.
        TodoDatabase.getInstance().getDatabase()!!.execSQL(
            "INSERT INTO Todo (todoIndexId, title, importantLevel, dateYear, dateMonth, dateDay) VALUES ('t6', '新任务', 0, $yesterday)"
        )
        // Before a refresh, the widget still renders from its cached state and does not show the
        // new row.
        assertFalse("新任务" in WidgetHost.render(full))
        WidgetHost.click(full, "刷新")
        assertEquals("新任务", titles(WidgetHost.render(full)).first())
        // The compact widget keeps its own state, so it needs its own refresh click.
        WidgetHost.click(compact, "↻")
        assertEquals("新任务", titles(WidgetHost.render(compact)).first())
    }

    @Test
    fun rowOpensTheTodoInTheApp() {
        WidgetHost.click(full(), "读书")
        val started = WidgetHost.nextStartedActivity()!!
        // The home_widget launch action, with the to-do's id in the link.
        assertEquals("es.antonborri.home_widget.action.LAUNCH", started.action)
        assertEquals("frogtodoWidget://todoItem?todoIndexId=t3", started.dataString)
    }

    @Test
    fun sortOpensTheWidgetSettingsAndPlusOpensQuickAdd() {
        val full = full()
        WidgetHost.click(full, "排序")
        assertEquals("frogtodoWidget://setting?appWidgetId=$full&type=todolist", WidgetHost.nextStartedActivity()!!.dataString)
        WidgetHost.click(compact(), "+")
        assertEquals("frogtodoWidget://todoInsert", WidgetHost.nextStartedActivity()!!.dataString)
    }

    @Test
    fun categoryChosenInTheDialogChangesTheFullWidgetsRows() {
        val id = full()
        WidgetHost.click(id, "分类")
        // Launches the dialog activity that the category click started.
        val dialog = WidgetHost.launch(WidgetHost.nextStartedActivity()!!)!!
        // After the seven fixed entries come the app's categories: 工作 first.
        WidgetHost.click(dialog, "lv_dialog", 7)
        val shown = WidgetHost.render(id)
        // Only t1 belongs to c1, so the header reads 工作 (1).
        assertTrue(shown, shown.startsWith("工作 (1)\n"))
        assertEquals(listOf("写周报"), titles(shown))
        // The chosen category carries through to the refresh action.
        assertTrue(shown, "action_type=refresh, category_id=c1" in shown)
    }

    @Test
    fun orderTypeAndAbandonedFlagAreReadAsTheAppWritesThem() {
        // 2 is the app's "by priority"; the abandoned flag is a Boolean under todo_show_deprecated.
        WidgetHost.setPrefs("flutter.todo_order_type=2\nflutter.todo_show_deprecated=true")
        val shown = WidgetHost.render(full())
        // By priority, t1 (3), t3 (2), t2 (1) and t4 (0) come first, with the abandoned t5 last.
        assertEquals(listOf("写周报", "读书", "跑步", "买牛奶", "旧计划"), titles(shown))
        assertTrue(shown, "<ic_menu_delete> 已弃用" in shown)
    }

    @Test
    fun statusCallbackAbandonsAndRestoresInTheDatabase() {
        val id = full()
        // onAction is a suspend function, so it runs inside runBlocking; createTodoStatusAction
        // builds its parameters from the id and the action.
        fun fire(action: String) = runBlocking {
            TodoStatusCallback().onAction(WidgetHost.context, AppWidgetId(id), createTodoStatusAction("t3", action))
        }
        fire("deprecate")
        assertTrue(todo("t3").deprecated)
        fire("restore")
        assertFalse(todo("t3").deprecated)
    }
}
