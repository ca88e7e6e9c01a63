// Stand-in for androidx.core's core-ktx colour extension (an AAR off Maven Central).
package androidx.core.graphics

import android.graphics.Color

fun String.toColorInt(): Int = Color.parseColor(this)
