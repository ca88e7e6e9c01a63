/*
 * Drives the week widget through the test host. Each test gets a fresh database, places a
 * WeekGlanceReceiver, then reads the rendered text tree or clicks a node by its label. The tests
 * cover the state shown after the first frame, a callback click that writes the selected week day
 * to the home_widget data and redraws, and a click that starts MainActivity.
 */
package com.selravel.frogtodo.widgets.glance.common

import com.selravel.frogtodo.MainActivity
import com.selravel.frogtodo.host.WidgetHost
import com.selravel.frogtodo.widgets.glance.week.WeekGlanceReceiver
import es.antonborri.home_widget.HomeWidgetPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** A Glance receiver placed on the host composes its widget, recomposes it and fires its clicks. */
@RunWith(RobolectricTestRunner::class)
class GlanceBaseTest {
    /**
     * Widget id returned by the host; render and click both take it.
     */
    private var id = 0

    @Before
    fun place() {
        WidgetHost.createDatabase()
        id = WidgetHost.place(WeekGlanceReceiver::class.java)
    }

    @Test
    fun placedWidgetShowsTheStateThatArrivesAfterItsFirstFrame() {
        val shown = WidgetHost.render(id)
        // The first frame shows the loading state; the week's state replaces it once collected.
        assertFalse(shown, "加载周视图..." in shown)
        assertTrue(shown, shown.startsWith("Box #33FFFFFF [click: run WeekNavigationCallback {navigation_type=previous}]\n  ‹\n"))
        assertTrue(shown, "Box #33FFFFFF [click: start Intent { cmp=com.selravel.frogtodo/.MainActivity }]\n  +\n" in shown)
        // No rows were inserted, so the week has nothing to list.
        assertTrue(shown, "本周暂无安排" in shown)
    }

    @Test
    fun callbackClickRunsTheCallbackAndRedraws() {
        val before = WidgetHost.render(id)
        WidgetHost.click(id, "‹")
        // Expected value is today moved back one week: on the 20th it is 13. The read below falls
        // back to 0 if the key was never written.
        val weekBefore = Calendar.getInstance().apply { add(Calendar.WEEK_OF_YEAR, -1) }
        assertEquals(weekBefore.get(Calendar.DAY_OF_MONTH), HomeWidgetPlugin.getData(WidgetHost.context).getInt("selected_week_day", 0))
        assertNotEquals(before, WidgetHost.render(id))
    }

    @Test
    fun activityClickStartsItsIntent() {
        WidgetHost.click(id, "+")
        assertEquals(MainActivity::class.java.name, WidgetHost.nextStartedActivity()?.component?.className)
    }
}
