// Stand-in for the home_widget Flutter plugin's native side (not served by Maven): the store that
// the Flutter app writes widget data into and the widgets read.
package es.antonborri.home_widget

import android.content.Context
import android.content.SharedPreferences

class HomeWidgetPlugin {
    companion object {
        private const val PREFERENCES = "HomeWidgetPreferences"

        @JvmStatic
        fun getData(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }
}
