package com.selravel.frogtodo

import android.content.Context
import android.content.SharedPreferences

/**
 * The Flutter app's settings: shared_preferences keeps them in "FlutterSharedPreferences" under
 * keys "flutter.<name>", a bool as Boolean and an int as Long.
 */
object AppPreferences {
    private const val FLUTTER_PREFERENCES = "FlutterSharedPreferences"

    @JvmStatic
    fun get(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(FLUTTER_PREFERENCES, Context.MODE_PRIVATE)
}
