// Stand-in for Jetpack Glance (not served by the registries): the manager that maps a Glance id to
// the id of its placed app widget.
package androidx.glance.appwidget

import android.content.Context
import androidx.glance.GlanceId

class GlanceAppWidgetManager(private val context: Context) {
    /** The app widget id that [glanceId] names. */
    fun getAppWidgetId(glanceId: GlanceId): Int = (glanceId as AppWidgetId).appWidgetId
}
