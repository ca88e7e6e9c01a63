// Stand-in for Jetpack Glance (not served by the registries): the layouts, their scopes and the
// size and padding modifiers.
package androidx.glance.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Node

class Alignment(val horizontal: Horizontal, val vertical: Vertical) {
    enum class Horizontal { Start, CenterHorizontally, End }

    enum class Vertical { Top, CenterVertically }

    companion object {
        val TopStart = Alignment(Horizontal.Start, Vertical.Top)
        val TopCenter = Alignment(Horizontal.CenterHorizontally, Vertical.Top)
        val Center = Alignment(Horizontal.CenterHorizontally, Vertical.CenterVertically)
        val Top = Vertical.Top
        val CenterVertically = Vertical.CenterVertically
        val Start = Horizontal.Start
        val CenterHorizontally = Horizontal.CenterHorizontally
        val End = Horizontal.End
    }
}

enum class ContentScale { Fit }

/** The child takes the room that its siblings leave. */
object DefaultWeightModifier : GlanceModifier.Element {
    override fun toString() = "DefaultWeight"
}

interface ColumnScope {
    fun GlanceModifier.defaultWeight(): GlanceModifier = then(DefaultWeightModifier)
}

interface RowScope {
    fun GlanceModifier.defaultWeight(): GlanceModifier = then(DefaultWeightModifier)
}

private object InColumn : ColumnScope

private object InRow : RowScope

/**
 * In this stub contentAlignment is ignored and never reaches the node, unlike Glance, which places
 * the children by it.
 */
@Composable
fun Box(
    modifier: GlanceModifier = GlanceModifier,
    contentAlignment: Alignment = Alignment.TopStart,
    content: @Composable () -> Unit = {}
) = Node("Box", modifier, content = content)

/**
 * Both alignments are dropped in this stub, unlike Glance, which aligns the children by them.
 */
@Composable
fun Column(
    modifier: GlanceModifier = GlanceModifier,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit
) = Node("Column", modifier) { InColumn.content() }

/**
 * Here too the alignments go unused, unlike Glance's Row, which applies them.
 */
@Composable
fun Row(
    modifier: GlanceModifier = GlanceModifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable RowScope.() -> Unit
) = Node("Row", modifier) { InRow.content() }

@Composable
fun Spacer(modifier: GlanceModifier = GlanceModifier) = Node("Spacer", modifier)

/** A fill is [Dp.Infinity]. */
data class WidthModifier(val width: Dp) : GlanceModifier.Element

data class HeightModifier(val height: Dp) : GlanceModifier.Element

data class PaddingModifier(val start: Dp, val top: Dp, val end: Dp, val bottom: Dp) : GlanceModifier.Element

fun GlanceModifier.width(width: Dp): GlanceModifier = then(WidthModifier(width))

fun GlanceModifier.height(height: Dp): GlanceModifier = then(HeightModifier(height))

fun GlanceModifier.size(size: Dp): GlanceModifier = width(size).height(size)

fun GlanceModifier.size(width: Dp, height: Dp): GlanceModifier = width(width).height(height)

fun GlanceModifier.fillMaxWidth(): GlanceModifier = width(Dp.Infinity)

fun GlanceModifier.fillMaxHeight(): GlanceModifier = height(Dp.Infinity)

fun GlanceModifier.fillMaxSize(): GlanceModifier = fillMaxWidth().fillMaxHeight()

fun GlanceModifier.padding(start: Dp = 0.dp, top: Dp = 0.dp, end: Dp = 0.dp, bottom: Dp = 0.dp): GlanceModifier =
    then(PaddingModifier(start, top, end, bottom))

fun GlanceModifier.padding(horizontal: Dp = 0.dp, vertical: Dp = 0.dp): GlanceModifier =
    padding(horizontal, vertical, horizontal, vertical)

fun GlanceModifier.padding(all: Dp): GlanceModifier = padding(all, all, all, all)
