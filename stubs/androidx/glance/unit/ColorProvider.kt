// Stand-in for Jetpack Glance (not served by the registries): a colour as a node holds it.
package androidx.glance.unit

import androidx.compose.ui.graphics.Color

interface ColorProvider

data class FixedColorProvider(val color: Color) : ColorProvider

fun ColorProvider(color: Color): ColorProvider = FixedColorProvider(color)
