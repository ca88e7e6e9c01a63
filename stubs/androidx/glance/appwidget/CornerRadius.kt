// Stand-in for Jetpack Glance (not served by the registries): rounded corners of a node.
package androidx.glance.appwidget

import androidx.compose.ui.unit.Dp
import androidx.glance.GlanceModifier

data class CornerRadiusModifier(val radius: Dp) : GlanceModifier.Element

fun GlanceModifier.cornerRadius(radius: Dp): GlanceModifier = then(CornerRadiusModifier(radius))
