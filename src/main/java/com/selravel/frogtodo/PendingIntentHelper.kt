package com.selravel.frogtodo

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import es.antonborri.home_widget.HomeWidgetLaunchIntent

/** Opens the app from a widget at a frogtodoWidget:// link, through home_widget's launch intent. */
object PendingIntentHelper {
    fun create(context: Context, activityClass: Class<out Activity>, uri: Uri): PendingIntent =
        HomeWidgetLaunchIntent.getActivity(context, activityClass, uri)
}
