package com.selravel.frogtodo

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context

/** Checks on the app's own services, for BaseWidget's service helpers. */
object ServiceHelper {
    /** True while a service of [serviceClass] runs in this app, so that it needs no new start. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isRunning(context: Context, serviceClass: Class<*>): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningServices(Int.MAX_VALUE)
            .any { it.service.className == serviceClass.name }

    /** Throws PackageManager.NameNotFoundException when the manifest does not declare [serviceClass]. */
    @JvmStatic
    fun checkDeclared(context: Context, serviceClass: Class<*>) {
        context.packageManager.getServiceInfo(ComponentName(context, serviceClass), 0)
    }
}
