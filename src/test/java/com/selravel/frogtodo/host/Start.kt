package com.selravel.frogtodo.host

import android.app.Activity
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start: a short host run on Robolectric. It creates the app's database from the Flutter-side
 * schema plus the rows of `-Dstart.sql=<file>`, sets the settings of `-Dstart.prefs=<file>` (lines
 * `flutter.<name>=<value>` or `home_widget.<name>=<value>`), places every widget that the manifest
 * registers (or only those whose class name contains `-Dstart.widget`), and prints what each shows
 * (a Glance widget: its composed tree, with each clickable node's action).
 * `-Dstart.clicks=a;b` clicks those views in turn on the chosen widgets (`view`, or `list[row]` and
 * `list[row].view` for a list row; in a Glance widget, the text a node shows), printing the widget
 * after each click. A screen of the app that a click starts is shown too, and while it is open the
 * clicks that name its views go to it.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    private fun property(name: String) = System.getProperty(name).orEmpty().takeUnless { it.startsWith("\${") }.orEmpty()

    @Test
    fun run() {
        WidgetHost.createDatabase(property("start.sql").takeIf { it.isNotBlank() }?.let { File(it).readText() }.orEmpty())
        property("start.prefs").takeIf { it.isNotBlank() }?.let { WidgetHost.setPrefs(File(it).readText()) }
        val only = property("start.widget")
        val clicks = property("start.clicks").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        for ((cls, _) in WidgetHost.receivers()) {
            if (only.isNotBlank() && !cls.name.contains(only)) continue
            val id = WidgetHost.place(cls)
            println("== ${cls.simpleName} #$id")
            println(WidgetHost.render(id))
            var screen: Activity? = null
            for (step in clicks) {
                val row = Regex("""(\w+)\[(\d+)](?:\.(\w+))?""").matchEntire(step)
                val name = row?.groupValues?.get(1) ?: step
                val shown = screen?.takeIf { !it.isFinishing && it.findViewById<View>(WidgetHost.idOf(name)) != null }
                if (shown != null) {
                    WidgetHost.click(shown, name, row?.groupValues?.get(2)?.toInt(), row?.groupValues?.get(3)?.ifEmpty { null })
                } else if (row != null) {
                    WidgetHost.clickRow(id, row.groupValues[1], row.groupValues[2].toInt(), row.groupValues[3].ifEmpty { null })
                } else {
                    WidgetHost.click(id, step)
                }
                println("-- after $step")
                shown?.takeUnless { it.isFinishing }?.let { println(WidgetHost.describe(it.window.decorView)) }
                WidgetHost.nextStartedActivity()?.let {
                    println("started: $it ${it.dataString ?: ""}")
                    screen = WidgetHost.launch(it)?.also { shown -> println(WidgetHost.describe(shown.window.decorView)) }
                }
                println(WidgetHost.render(id))
            }
        }
    }
}
