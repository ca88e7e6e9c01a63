// Stand-in for Jetpack Glance (not served by the registries): a node's modifiers, kept as a
// readable list of elements, and the background modifier.
package androidx.glance

import androidx.compose.ui.graphics.Color
import androidx.glance.unit.ColorProvider

interface GlanceModifier {
    /** The elements of this chain, first to last. */
    val elements: List<Element>

    infix fun then(other: GlanceModifier): GlanceModifier = Chain(elements + other.elements)

    interface Element : GlanceModifier {
        override val elements: List<Element> get() = listOf(this)
    }

    companion object : GlanceModifier {
        override val elements: List<Element> get() = emptyList()
    }
}

private class Chain(override val elements: List<GlanceModifier.Element>) : GlanceModifier

data class BackgroundModifier(val color: ColorProvider) : GlanceModifier.Element

fun GlanceModifier.background(color: Color): GlanceModifier = background(ColorProvider(color))

fun GlanceModifier.background(colorProvider: ColorProvider): GlanceModifier = then(BackgroundModifier(colorProvider))
