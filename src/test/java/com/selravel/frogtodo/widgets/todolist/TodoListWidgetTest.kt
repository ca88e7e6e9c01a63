package com.selravel.frogtodo.widgets.todolist

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.selravel.frogtodo.MainActivity
import com.selravel.frogtodo.R
import com.selravel.frogtodo.ThemeHelper
import com.selravel.frogtodo.TodoAppWidget
import com.selravel.frogtodo.TodoAppWidgetConfigureActivity
import com.selravel.frogtodo.TodoDatabase
import com.selravel.frogtodo.host.WidgetHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The to-do list widget as the host places it, with its category dialog and configure screen. */
@RunWith(RobolectricTestRunner::class)
class TodoListWidgetTest {
    private val today = Calendar.getInstance()

    @Before
    fun rows() {
        // Calendar months are zero-based, hence the + 1.
        val (y, m, d) = Triple(today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DAY_OF_MONTH])
        WidgetHost.createDatabase(
            """
            INSERT INTO Category (categoryIndexId, parentIndexId, title) VALUES ('work', '', 'Work');
            INSERT INTO Category (categoryIndexId, parentIndexId, title) VALUES ('meet', 'work', 'Meetings');
            INSERT INTO Category (categoryIndexId, parentIndexId, title) VALUES ('home', '', 'Home');
            INSERT INTO Todo (todoIndexId, title, categoryIndexId, dateYear, dateMonth, dateDay, timeHour, timeMinute, importantLevel) VALUES ('t1', 'Write report', 'work', $y, $m, $d, 9, 30, 2);
            INSERT INTO Todo (todoIndexId, title, categoryIndexId, parentIndexId, type) VALUES ('t1a', 'Outline', 'work', 't1', 2);
            INSERT INTO Todo (todoIndexId, title, categoryIndexId) VALUES ('t2', 'Call Bob', 'work');
            INSERT INTO Todo (todoIndexId, title, categoryIndexId, complete) VALUES ('t3', 'Old task', 'work', 1);
            INSERT INTO Todo (todoIndexId, title, categoryIndexId, deprecated) VALUES ('t4', 'Dropped task', 'work', 1);
            INSERT INTO Todo (todoIndexId, title, categoryIndexId, dateYear, dateMonth, dateDay) VALUES ('h1', 'Buy milk', 'home', 2099, 1, 5);
            """
        )
        // With both flags on, the 已完成 and 已放弃 sections appear.
        WidgetHost.setPrefs("flutter.todo_show_complete=true\nflutter.todo_show_deprecated=true")
    }

    private fun list(id: Int) = WidgetHost.view(id).findViewById<AdapterView<*>>(R.id.lv_todo)!!

    /** Each list row: "# header", or "<check box image> title time". */
    private fun rows(id: Int): List<String> = WidgetHost.listRows(list(id)).map { row ->
        val box = row.findViewById<ImageView>(R.id.iv_complete_todo_item)
        // Only item rows contain a check box, which is what tells headers and items apart.
        val title = row.findViewById<TextView>(R.id.tv_title).text
        if (box == null) "# $title" else {
            // A hidden time becomes "", and trim() then drops the trailing space.
            val time = row.findViewById<TextView>(R.id.tv_time).takeIf { it.visibility == View.VISIBLE }?.text ?: ""
            // The shadow drawable gives the resource id it was built from, and its entry name
            // (e.g. ic_checkbox) names the state.
            val image = row.resources.getResourceEntryName(shadowOf(box.drawable).createdFromResId)
            "$image $title $time".trim()
        }
    }

    private fun todo(indexId: String) = TodoDatabase.queryTodoNative(indexId)!!

    @Test
    fun placedWidgetShowsGroupedRowsWithSubTasksIndented() {
        val id = WidgetHost.place(TodoAppWidget::class.java)
        // Renders list each node as "id: text [click]".
        assertTrue(WidgetHost.render(id).contains("tv_select_text: 全部 [click]"))
        // Groups come in this order: today, future (year 2099), no date, done, abandoned. The
        // subtask Outline follows its parent t1, and future dates read as month and day.
        assertEquals(
            listOf(
                "# 今天", "ic_unchecked_box Write report 09:30", "ic_unchecked_box Outline",
                "# 未来", "ic_unchecked_box Buy milk 1月5日",
                "# 无日期", "ic_unchecked_box Call Bob",
                "# 已完成", "ic_checkbox Old task",
                "# 已放弃", "ic_close_circle_fill Dropped task"
            ),
            rows(id)
        )
        // drop(1) skips the 今天 header, leaving Write report and its subtask Outline, and the
        // subtask is indented further.
        val padding = WidgetHost.listRows(list(id)).drop(1).take(2).map { it.findViewById<View>(R.id.padding_view).paddingLeft }
        assertTrue(padding.toString(), padding[1] > padding[0])
        assertEquals(View.GONE, WidgetHost.view(id).findViewById<View>(R.id.tv_no_todo).visibility)
    }

    @Test
    fun emptyListShowsTheHint() {
        // Replaces the seeded database with an empty one.
        WidgetHost.createDatabase()
        val id = WidgetHost.place(TodoAppWidget::class.java)
        assertEquals(emptyList<String>(), rows(id))
        assertTrue(WidgetHost.render(id).contains("tv_no_todo: 没有待办"))
    }

    @Test
    fun headersFollowTheOrderType() {
        val id = WidgetHost.place(TodoAppWidget::class.java)
        // Types 0 and 5 put all open rows under 未完成, type 2 splits them by importance, and type
        // 4's B, C and W match the first letters of the three top-level open titles.
        val headers = mapOf(0 to listOf("未完成"), 2 to listOf("非常重要", "不重要"), 4 to listOf("B", "C", "W"), 5 to listOf("未完成"))
        for ((type, expected) in headers) {
            WidgetHost.setPrefs("flutter.todo_order_type=$type")
            // Done and abandoned sections stay last under every order.
            assertEquals("order type $type", expected + listOf("已完成", "已放弃"), rows(id).filter { it.startsWith("# ") }.map { it.removePrefix("# ") })
        }
    }

    @Test
    fun checkBoxCompletesUncompletesAndRestores() {
        val id = WidgetHost.place(TodoAppWidget::class.java)
        // In the default order, index 6 is Call Bob (header 0, two today rows, header 3, Buy milk,
        // header 5).
        WidgetHost.clickRow(id, "lv_todo", 6, "iv_complete_todo_item") // Call Bob
        assertTrue(todo("t2").complete)
        assertTrue(rows(id).containsAll(listOf("# 已完成", "ic_checkbox Call Bob")))
        // After regrouping, the row index is looked up by text.
        WidgetHost.clickRow(id, "lv_todo", rows(id).indexOf("ic_checkbox Call Bob"), "iv_complete_todo_item")
        assertEquals(false, todo("t2").complete)
        // The box of an abandoned row restores it, so it comes back unchecked.
        WidgetHost.clickRow(id, "lv_todo", rows(id).indexOf("ic_close_circle_fill Dropped task"), "iv_complete_todo_item")
        assertEquals(false, todo("t4").deprecated)
        assertTrue(rows(id).contains("ic_unchecked_box Dropped task"))
    }

    @Test
    fun rowOpensTheTodoInTheApp() {
        val id = WidgetHost.place(TodoAppWidget::class.java)
        // The row root opens the app and, as the last check shows, leaves completion unchanged.
        WidgetHost.clickRow(id, "lv_todo", 6, "ll_root_todo_item")
        val started = WidgetHost.nextStartedActivity()!!
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("frogtodoWidget://todoItem?todoIndexId=t2", started.dataString)
        assertEquals(false, todo("t2").complete)
    }

    @Test
    fun titleOpensTheDialogWhosePickShowsInTheWidget() {
        val id = WidgetHost.place(TodoAppWidget::class.java)
        WidgetHost.click(id, "tv_select_text")
        val intent = WidgetHost.nextStartedActivity()!!
        // The dialog intent carries the id of the widget that started it.
        assertEquals(id, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        val dialog = WidgetHost.launch(intent)!!
        fun categories() = WidgetHost.listRows(dialog.findViewById<AdapterView<*>>(R.id.lv_dialog)!!).map { it.findViewById<TextView>(R.id.tv_category) }
        fun titles() = categories().map { it.text.toString() }
        // Seven fixed entries come first, then top-level categories; Meetings stays hidden under
        // Work until expanded.
        assertEquals(listOf("全部", "今天", "明天", "本周", "下周", "无日期", "收集箱", "Work", "Home"), titles())
        // The selected 全部 uses the theme's primary colour, and the others use 0xFF222222.
        assertEquals(listOf(ThemeHelper.getPrimaryColor(dialog), 0xFF222222.toInt()), categories().take(2).map { it.currentTextColor })
        // The expand arrow on Work (index 7) shows Meetings, and a second click hides it again.
        WidgetHost.click(dialog, "lv_dialog", 7, "iv_category_expand")
        assertEquals(listOf("Work", "Meetings", "Home"), titles().drop(7))
        WidgetHost.click(dialog, "lv_dialog", 7, "iv_category_expand")
        assertEquals(listOf("Work", "Home"), titles().drop(7))
        // With Work collapsed, index 8 is Home; picking it finishes the dialog and stores the
        // category per widget.
        WidgetHost.click(dialog, "lv_dialog", 8)
        assertTrue(dialog.isFinishing)
        assertEquals("home", CategoryDialogActivity.loadCategoryId(dialog, id))
        assertTrue(WidgetHost.render(id).contains("tv_select_text: Home [click]"))
        // Only Buy milk belongs to Home.
        assertEquals(listOf("# 未来", "ic_unchecked_box Buy milk 1月5日"), rows(id))

        // The same intent is launched again, and its cancel button finishes without a pick.
        val cancelled = WidgetHost.launch(intent)!!
        WidgetHost.click(cancelled, "bt_cancel")
        assertTrue(cancelled.isFinishing)
    }

    @Test
    fun titleOfEachWidgetOpensTheDialogForThatWidget() {
        val first = WidgetHost.place(TodoAppWidget::class.java)
        val second = WidgetHost.place(TodoAppWidget::class.java)
        WidgetHost.click(first, "tv_select_text")
        // Each widget's title click carries its own id, so the two intents stay distinct.
        assertEquals(first, WidgetHost.nextStartedActivity()!!.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        WidgetHost.click(second, "tv_select_text")
        assertEquals(second, WidgetHost.nextStartedActivity()!!.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    }

    @Test
    fun morePanelRefreshInsertAndSettings() {
        val id = WidgetHost.place(TodoAppWidget::class.java)
        WidgetHost.click(id, "ib_more")
        assertTrue(WidgetHost.render(id).contains("tv_refresh: 刷新 [click]"))
        assertTrue(rows(id).isNotEmpty())
        WidgetHost.click(id, "fl_more_action_root")
        assertTrue(!WidgetHost.render(id).contains("tv_refresh"))

        WidgetHost.click(id, "ib_more")
        // Renamed outside the widget, so only the refresh click can bring in the new title.
        TodoDatabase.getInstance().getDatabase()!!.execSQL("UPDATE Todo SET title = 'Call Ann' WHERE todoIndexId = 't2'")
        WidgetHost.click(id, "tv_refresh")
        // The refresh also closes the panel.
        assertTrue(!WidgetHost.render(id).contains("tv_refresh"))
        assertTrue(rows(id).contains("ic_unchecked_box Call Ann"))

        WidgetHost.click(id, "ib_more")
        WidgetHost.click(id, "tv_setting")
        // Settings here opens the list link, and the panel closes.
        assertEquals("frogtodoWidget://todoList", WidgetHost.nextStartedActivity()!!.dataString)
        assertTrue(!WidgetHost.render(id).contains("tv_setting"))

        WidgetHost.click(id, "ib_insert")
        assertEquals("frogtodoWidget://todoInsert", WidgetHost.nextStartedActivity()!!.dataString)
    }

    @Test
    fun configureScreenShowsAndSavesTheText() {
        // The widget id 7 is passed only as an extra.
        val intent = Intent(WidgetHost.context, TodoAppWidgetConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)
        val screen = WidgetHost.launch(intent)!!
        val text = screen.findViewById<EditText>(R.id.appwidget_text)
        // Shows EXAMPLE when nothing has been saved for this id yet.
        assertEquals("EXAMPLE", text.text.toString())
        text.setText("Groceries")
        screen.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Like any app widget configure activity, it returns RESULT_OK with the widget id.
        assertEquals(7, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        val again = WidgetHost.launch(intent)!!
        // The saved text is read back for the same id.
        assertEquals("Groceries", again.findViewById<EditText>(R.id.appwidget_text).text.toString())

        // Without a widget id, the screen finishes with RESULT_CANCELED.
        val noId = WidgetHost.launch(Intent(WidgetHost.context, TodoAppWidgetConfigureActivity::class.java))!!
        assertTrue(noId.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).resultCode)
    }
}
