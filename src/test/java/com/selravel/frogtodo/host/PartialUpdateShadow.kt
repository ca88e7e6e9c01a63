package com.selravel.frogtodo.host

import android.appwidget.AppWidgetManager
import android.widget.RemoteViews
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/**
 * Robolectric's AppWidgetManager with partiallyUpdateAppWidget, which a launcher applies onto the
 * widget's shown views (Robolectric leaves it out).
 */
@Implements(AppWidgetManager::class)
class PartialUpdateShadow : ShadowAppWidgetManager() {
    @Implementation
    protected fun partiallyUpdateAppWidget(appWidgetIds: IntArray, views: RemoteViews) {
        for (id in appWidgetIds) getViewFor(id)?.let { views.reapply(it.context, it) }
    }

    @Implementation
    protected fun partiallyUpdateAppWidget(appWidgetId: Int, views: RemoteViews) = partiallyUpdateAppWidget(intArrayOf(appWidgetId), views)
}
