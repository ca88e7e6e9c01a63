// Stand-in for Jetpack Glance (not served by the registries): a colour with a day and a night value.
package androidx.glance.color

import androidx.compose.ui.graphics.Color
import androidx.glance.unit.ColorProvider

data class DayNightColorProvider(val day: Color, val night: Color) : ColorProvider

fun ColorProvider(day: Color, night: Color): ColorProvider = DayNightColorProvider(day, night)
