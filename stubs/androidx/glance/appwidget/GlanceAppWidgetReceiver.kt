// Stand-in for Jetpack Glance (not served by the registries): the AppWidgetProvider of a Glance
// widget.
package androidx.glance.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

abstract class GlanceAppWidgetReceiver : AppWidgetProvider() {
    abstract val glanceAppWidget: GlanceAppWidget

    /** Each widget in [appWidgetIds] shows [glanceAppWidget]'s content. */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val widget = glanceAppWidget
        appWidgetIds.forEach { GlanceSessions.update(widget, context, AppWidgetId(it)) }
    }
}
