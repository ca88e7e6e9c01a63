package com.selravel.frogtodo

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

object WidgetUpdater {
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
