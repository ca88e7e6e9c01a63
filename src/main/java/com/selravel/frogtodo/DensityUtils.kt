package com.selravel.frogtodo

import android.content.res.Resources

class DensityUtils {
    companion object {
        /** [value] dp in pixels on this screen, rounded. */
        fun dp(value: Float): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
