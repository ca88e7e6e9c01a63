package com.selravel.frogtodo.host

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.glance.BackgroundModifier
import androidx.glance.Emittable
import androidx.glance.action.ActionModifier
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.GlanceSessions
import androidx.glance.appwidget.action.RunCallbackAction
import androidx.glance.appwidget.action.StartActivityIntentAction
import androidx.glance.color.DayNightColorProvider
import androidx.glance.unit.FixedColorProvider
import com.selravel.frogtodo.AppPreferences
import com.selravel.frogtodo.TodoDatabase
import es.antonborri.home_widget.HomeWidgetPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The host's part of a Robolectric run: it creates the app's database and settings as the Flutter
 * side would, places the widgets that the manifest registers on Robolectric's AppWidgetManager,
 * prints what each one shows and fires its clicks. The start and the tests share it.
 */
object WidgetHost {
    val context: Application get() = RuntimeEnvironment.getApplication()
    val manager: AppWidgetManager get() = AppWidgetManager.getInstance(context)

    /**
     * Creates `<dataDir>/app_flutter/frog_todo.db` from the Flutter-side schema, then runs [rowsSql],
     * and reopens the TodoDatabase singleton on it (each test has a fresh data dir).
     */
    fun createDatabase(rowsSql: String = ""): File {
        val file = File(context.dataDir, "app_flutter/frog_todo.db")
        file.parentFile!!.mkdirs()
        file.delete()
        val db = SQLiteDatabase.openOrCreateDatabase(file, null)
        val schema = WidgetHost::class.java.getResource("/flutter_schema.sql")!!.readText()
        (schema + "\n" + rowsSql).let(::statements).forEach(db::execSQL)
        db.close()
        TodoDatabase.getInstance().reopenDatabase(context)
        return file
    }

    private fun statements(sql: String): List<String> =
        sql.lines().filterNot { it.trim().startsWith("--") }.joinToString("\n")
            .split(";").map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * Sets settings from lines `flutter.<name>=<value>` (the app's Flutter settings: true/false as a
     * Boolean, a whole number as a Long, else a String) and `home_widget.<name>=<value>` (the
     * home_widget store, where the value is kept as a String unless it is true/false or a number).
     */
    fun setPrefs(lines: String) {
        val flutter = AppPreferences.get(context).edit()
        val homeWidget = HomeWidgetPlugin.getData(context).edit()
        for (line in lines.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val key = line.substringBefore('=').trim()
            val value = line.substringAfter('=').trim()
            val (editor, name) = when {
                key.startsWith("home_widget.") -> homeWidget to key.removePrefix("home_widget.")
                else -> flutter to key
            }
            when {
                value == "true" || value == "false" -> editor.putBoolean(name, value.toBoolean())
                value.toLongOrNull() != null && editor === flutter -> editor.putLong(name, value.toLong())
                value.toIntOrNull() != null -> editor.putInt(name, value.toInt())
                else -> editor.putString(name, value)
            }
        }
        flutter.commit()
        homeWidget.commit()
    }

    /** The widget receivers that the manifest registers, with their appwidget-provider xml. */
    fun receivers(): List<Pair<Class<out AppWidgetProvider>, Int>> {
        val query = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.packageName)
        return context.packageManager.queryBroadcastReceivers(query, PackageManager.GET_META_DATA).map {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(it.activityInfo.name) as Class<out AppWidgetProvider>
            cls to it.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)
        }
    }

    /** The initial layout that an appwidget-provider xml names, or a plain framework layout. */
    private fun initialLayout(providerXml: Int): Int {
        val parser = context.resources.getXml(providerXml)
        while (parser.next() != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == org.xmlpull.v1.XmlPullParser.START_TAG && parser.name == "appwidget-provider") {
                val layout = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0)
                if (layout != 0) return layout
            }
        }
        return android.R.layout.simple_list_item_1
    }

    /** Places one widget of [provider] and lets its first update finish; returns its id. */
    fun place(provider: Class<out AppWidgetProvider>): Int {
        val xml = receivers().first { it.first == provider }.second
        val id = shadowOf(manager).createWidget(provider, initialLayout(xml))
        settle()
        return id
    }

    /** Runs the main looper and waits for background work until the shown widgets stop changing. */
    fun settle(maxMillis: Long = 5000) {
        val end = System.currentTimeMillis() + maxMillis
        var last = ""
        var stableSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = snapshot()
            if (now != last) {
                last = now
                stableSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - stableSince > 300) {
                return
            }
            Thread.sleep(20)
        }
    }

    private fun snapshot(): String = placedIds().joinToString("|") { id -> runCatching { render(id) }.getOrDefault("") }

    fun placedIds(): List<Int> =
        receivers().flatMap { (cls, _) -> manager.getAppWidgetIds(ComponentName(context, cls)).toList() }

    fun view(widgetId: Int): View = shadowOf(manager).getViewFor(widgetId)

    /** The tree that a Glance widget composed, or null for a RemoteViews widget. */
    fun glanceTree(widgetId: Int): Emittable? = GlanceSessions.tree(context, widgetId)

    /**
     * What a widget shows: one line a visible text, image or list row, indented by depth; for a
     * Glance widget, one line a text or image of its composed tree, each clickable node with its
     * action and each shape it fills (a node with a background and nothing inside) with its colour.
     */
    fun render(widgetId: Int): String = glanceTree(widgetId)?.let(::describe) ?: describe(view(widgetId))

    private fun Emittable.action() = modifier.elements.filterIsInstance<ActionModifier>().firstOrNull()?.action

    fun describe(root: Emittable): String {
        val out = StringBuilder()
        fun walk(node: Emittable, depth: Int) {
            val click = node.action()?.let { " [click: $it]" } ?: ""
            val image = node.image?.let { "<" + runCatching { context.resources.getResourceEntryName(it.resId) }.getOrDefault("image") + "> " } ?: ""
            val fill = node.modifier.elements.filterIsInstance<BackgroundModifier>().lastOrNull()?.color
                ?.let { (it as? FixedColorProvider)?.color ?: (it as? DayNightColorProvider)?.day }?.let { " #%08X".format(it.toArgb()) }.orEmpty()
            val line = (image + node.text.orEmpty()).trim().ifEmpty { if (click.isEmpty() && (fill.isEmpty() || node.children.isNotEmpty())) null else node.kind + fill }
            line?.let { out.append("  ".repeat(depth)).append(it).append(click).append('\n') }
            node.children.forEach { walk(it, if (line != null) depth + 1 else depth) }
        }
        walk(root, 0)
        return out.toString().trimEnd()
    }

    fun describe(root: View): String {
        val out = StringBuilder()
        fun walk(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            val pad = "  ".repeat(depth)
            val name = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val click = if (v.hasOnClickListeners()) " [click]" else ""
            when (v) {
                is TextView -> if (v.text.isNotEmpty() || click.isNotEmpty()) out.append("$pad${name ?: "text"}: ${v.text}$click\n")
                is ImageView -> {
                    val res = (v.drawable ?: v.background)?.let { shadowOf(it).createdFromResId } ?: 0
                    val image = if (res > 0) runCatching { v.resources.getResourceEntryName(res) }.getOrDefault("image") else "image"
                    if (click.isNotEmpty() || res > 0) out.append("$pad${name ?: "image"}: <$image>$click\n")
                }
                is AdapterView<*> -> {
                    out.append("$pad${name ?: "list"}:\n")
                    listRows(v).forEach { row -> out.append(describe(row).prependIndent("$pad  ")).append('\n') }
                }
                is ViewGroup -> {
                    if (click.isNotEmpty()) out.append("$pad${name ?: "group"}$click\n")
                    for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
                }
                else -> if (click.isNotEmpty()) out.append("$pad${name ?: "view"}$click\n")
            }
        }
        walk(root, 0)
        return out.toString().trimEnd()
    }

    /**
     * Clicks the view with resource name [viewName] in the widget, as a launcher would, then settles;
     * in a Glance widget, the node that shows the text [viewName] (or its clickable container).
     */
    fun click(widgetId: Int, viewName: String, index: Int = 0) {
        glanceTree(widgetId)?.let { return clickGlance(widgetId, it, viewName) }
        val id = context.resources.getIdentifier(viewName, "id", context.packageName)
        val matches = mutableListOf<View>()
        fun find(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v.id == id) matches.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(view(widgetId))
        check(matches.size > index) { "no visible view $viewName #$index in widget $widgetId" }
        check(matches[index].performClick()) { "view $viewName is not clickable" }
        settle()
    }

    /** Fires the action of the first node showing [text], as a tap on a device does. */
    private fun clickGlance(widgetId: Int, root: Emittable, text: String) {
        fun find(node: Emittable, clickable: Emittable?): Emittable? {
            val here = if (node.action() != null) node else clickable
            if (node.text == text) return here ?: error("'$text' is not clickable in widget $widgetId")
            return node.children.firstNotNullOfOrNull { find(it, here) }
        }
        when (val action = find(root, null)?.action() ?: error("no '$text' in widget $widgetId:\n${describe(root)}")) {
            is StartActivityIntentAction -> context.startActivity(Intent(action.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            is RunCallbackAction -> {
                val callback = action.callbackClass.getDeclaredConstructor().newInstance()
                val run = CoroutineScope(Dispatchers.Default).async { callback.onAction(context, AppWidgetId(widgetId), action.parameters) }
                while (!run.isCompleted) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(10)
                }
                run.getCompletionExceptionOrNull()?.let { throw it }
            }
        }
        settle()
    }

    // ---- lists bound to a RemoteViewsService ----

    /** The adapter intent that a RemoteViews action binds to an AdapterView, read from the widget's views. */
    private fun adapterIntent(list: AdapterView<*>): Intent? {
        val views = lastRemoteViews(list) ?: return null
        return actions(views).firstNotNullOfOrNull { action ->
            if (fieldValue(action, "mViewId") != list.id) null
            else allFields(action).map { it.get(action) }.filterIsInstance<Intent>().firstOrNull()
        }
    }

    private fun lastRemoteViews(list: View): RemoteViews? {
        val shadow = shadowOf(manager)
        val infos = fieldValue(shadow, "widgetInfos") as Map<*, *>
        return infos.values.firstOrNull { info ->
            val root = fieldValue(info!!, "view") as View?
            root != null && isAncestor(root, list)
        }?.let { fieldValue(it, "lastRemoteViews") as RemoteViews? }
    }

    private fun isAncestor(root: View, v: View): Boolean {
        var p: Any? = v
        while (p is View) {
            if (p === root) return true
            p = p.parent
        }
        return false
    }

    /** The list's factory: the service named by the adapter intent, created as the system would. */
    fun factory(list: AdapterView<*>): RemoteViewsService.RemoteViewsFactory? {
        val intent = adapterIntent(list) ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out RemoteViewsService>
        val service = Robolectric.setupService(cls)
        return service.onGetViewFactory(intent).also {
            it.onCreate()
            it.onDataSetChanged()
        }
    }

    /** Each row of a bound list, inflated from the factory's RemoteViews (of an activity's list, from its adapter). */
    fun listRows(list: AdapterView<*>): List<View> {
        val factory = factory(list) ?: return list.adapter?.let { a -> (0 until a.count).map { a.getView(it, null, list) } }.orEmpty()
        val parent = FrameLayout(context)
        return (0 until factory.count).mapNotNull { factory.getViewAt(it)?.apply(context, parent) }
    }

    /** Clicks row [row] of the list [listName] at the view [viewName] (or the row itself): template plus fill-in, as a host does. */
    fun clickRow(widgetId: Int, listName: String, row: Int, viewName: String? = null) {
        val listId = context.resources.getIdentifier(listName, "id", context.packageName)
        val list = view(widgetId).findViewById<AdapterView<*>>(listId)!!
        val factory = factory(list)!!
        val rowViews = factory.getViewAt(row)
        val target = viewName?.let { context.resources.getIdentifier(it, "id", context.packageName) }
        val fillIn = actions(rowViews).firstNotNullOfOrNull { action ->
            val viewId = fieldValue(action, "mViewId")
            if (target != null && viewId != target) null
            else responseFillIn(action)
        } ?: error("no fill-in click on row $row ${viewName ?: ""}")
        val template = actions(lastRemoteViews(list)!!).firstNotNullOfOrNull { action ->
            if (fieldValue(action, "mViewId") != listId) null
            else allFields(action).map { it.get(action) }.filterIsInstance<PendingIntent>().firstOrNull()
        } ?: error("no click template on $listName")
        template.send(context, 0, fillIn)
        settle()
    }

    private fun responseFillIn(action: Any): Intent? =
        allFields(action).map { it.get(action) }.firstNotNullOfOrNull { value ->
            when (value) {
                is Intent -> value
                null -> null
                else -> if (value.javaClass.name == "android.widget.RemoteViews\$RemoteResponse") fieldValue(value, "mFillIntent") as Intent? else null
            }
        }

    private fun actions(views: RemoteViews): List<Any> =
        (fieldValue(views, "mActions") as List<*>?).orEmpty().filterNotNull()

    private fun allFields(obj: Any): List<java.lang.reflect.Field> {
        val fields = mutableListOf<java.lang.reflect.Field>()
        var c: Class<*>? = obj.javaClass
        while (c != null && c != Any::class.java) {
            c.declaredFields.filterNot { java.lang.reflect.Modifier.isStatic(it.modifiers) }
                .forEach { it.isAccessible = true; fields.add(it) }
            c = c.superclass
        }
        return fields
    }

    private fun fieldValue(obj: Any, name: String): Any? = allFields(obj).firstOrNull { it.name == name }?.get(obj)

    // ---- the app's own screens that a click starts ----

    /** Starts the activity that [intent] names as the system would and returns it (null for an intent with no class). */
    fun launch(intent: Intent): Activity? = intent.component?.let {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(it.className) as Class<out Activity>, intent).setup().get()
    }

    /** Clicks the view [viewName] on [screen], or row [row] of its list [viewName] (at the view [rowView] in it), then settles. */
    fun click(screen: Activity, viewName: String, row: Int? = null, rowView: String? = null) {
        var target = screen.findViewById<View>(idOf(viewName)) ?: error("no view $viewName on $screen")
        if (row != null) {
            val list = target as AdapterView<*>
            target = list.adapter.getView(row, null, list)
            rowView?.let { target = target.findViewById(idOf(it))!! }
        }
        check(target.performClick()) { "view $viewName is not clickable" }
        settle()
    }

    fun idOf(viewName: String): Int = context.resources.getIdentifier(viewName, "id", context.packageName)

    /** The activity intent that the last click started, if any. */
    fun nextStartedActivity(): Intent? = shadowOf(context).nextStartedActivity
}
