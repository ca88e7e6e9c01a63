// Stand-in for androidx.core's core-ktx Uri extension (an AAR off Maven Central).
package androidx.core.net

import android.net.Uri

fun String.toUri(): Uri = Uri.parse(this)
