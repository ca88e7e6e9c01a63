package com.selravel.frogtodo

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews

/** The colours of the RemoteViews widgets: tinted backgrounds and category colours. */
object WidgetColorsHelper {
    /** Fills the background view [viewId] with [color] at [alpha] (0-255). */
    @JvmStatic
    fun applyBackground(context: Context, viewId: Int, views: RemoteViews, color: Int, alpha: Int) {
        views.setInt(viewId, "setBackgroundColor", Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)))
    }

    /** The colour of a category's "#RRGGBB" or "#AARRGGBB" text; grey when it has none or it can't be read. */
    @JvmStatic
    fun colorFor(context: Context, hex: String?): Int =
        hex?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: Color.GRAY

    /** A colour with no alpha (0x00RRGGBB, as an opaque colour stored without its alpha reads) made opaque. */
    @JvmStatic
    fun normalizeColor(color: Int): Int = if (Color.alpha(color) == 0) color or 0xFF000000.toInt() else color
}
