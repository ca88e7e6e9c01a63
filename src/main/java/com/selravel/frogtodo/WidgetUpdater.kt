package com.selravel.frogtodo

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import java.util.concurrent.ConcurrentHashMap

object WidgetUpdater {
    /**
     * What a widget shows while it loads: its layout, the progress bar shown meanwhile, the views
     * hidden meanwhile, and [showBlock], which shows the content when loading ends (its Boolean
     * says whether the content is empty).
     */
    class WidgetConfig(
        val layoutResId: Int,
        val loadingProgressBarId: Int,
        val viewsToToggle: IntArray,
        val showBlock: (RemoteViews, Boolean) -> Unit
    )

    /** The newest load of each widget. */
    private val requestCodes = ConcurrentHashMap<Int, Int>()

    /**
     * Starts a load of a widget and returns its code; a load that the user asked for shows the
     * progress bar in place of the content until [updateWidget] ends it.
     */
    fun computeRequestCode(context: Context, appWidgetId: Int, config: WidgetConfig, manualRefresh: Boolean): Int {
        val requestCode = requestCodes.merge(appWidgetId, 1, Int::plus)!!
        if (manualRefresh) {
            val views = RemoteViews(context.packageName, config.layoutResId)
            views.setViewVisibility(config.loadingProgressBarId, View.VISIBLE)
            config.viewsToToggle.forEach { views.setViewVisibility(it, View.GONE) }
            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views)
        }
        return requestCode
    }

    /**
     * Ends the load [requestCode] (null: whichever is newest). With [showContent] the progress bar
     * goes and the content shows; without it the caller pushes its own finished views. A load that
     * a newer one has replaced changes nothing.
     */
    fun updateWidget(
        context: Context, appWidgetId: Int, config: WidgetConfig, requestCode: Int?,
        showContent: Boolean, isEmpty: Boolean = false
    ) {
        if (!showContent || (requestCode != null && requestCode != requestCodes[appWidgetId])) return
        val views = RemoteViews(context.packageName, config.layoutResId)
        views.setViewVisibility(config.loadingProgressBarId, View.GONE)
        config.showBlock(views, isEmpty)
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views)
    }

    /** Sends an update with its widget ids to each widget receiver that the app registers. */
    fun updateAll(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        val query = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.packageName)
        for (receiver in context.packageManager.queryBroadcastReceivers(query, 0)) {
            val component = ComponentName(context, receiver.activityInfo.name)
            context.sendBroadcast(
                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(component)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(component))
            )
        }
    }
}
