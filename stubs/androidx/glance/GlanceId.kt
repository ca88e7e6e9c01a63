// Stand-in for Jetpack Glance (not served by the registries): the id of a placed Glance widget.
package androidx.glance

/** Names one placed widget; an app widget's is [androidx.glance.appwidget.AppWidgetId]. */
interface GlanceId
