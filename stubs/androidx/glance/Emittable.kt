// Stand-in for Jetpack Glance (not served by the registries): the tree that a widget's composition
// builds through the Compose runtime. Glance turns it into RemoteViews on a device; rendering is
// not rebuilt, so the tree stays readable: each node's kind, text, image and modifiers (among them
// its click action).
package androidx.glance

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.glance.text.TextStyle

/** One node: a layout (Box, Column, Row, LazyColumn and its Items), a Text, Image, Button or Spacer. */
class Emittable(val kind: String) {
    var modifier: GlanceModifier = GlanceModifier
    /** A Text's or Button's words, an Image's content description. */
    var text: String? = null
    var style: TextStyle? = null
    var image: ImageProvider? = null
    val children = mutableListOf<Emittable>()
}

class EmittableApplier(root: Emittable) : AbstractApplier<Emittable>(root) {
    override fun insertTopDown(index: Int, instance: Emittable) = current.children.add(index, instance)

    override fun insertBottomUp(index: Int, instance: Emittable) {}

    override fun remove(index: Int, count: Int) = current.children.remove(index, count)

    override fun move(from: Int, to: Int, count: Int) = current.children.move(from, to, count)

    override fun onClear() = root.children.clear()
}

@Composable
internal fun Node(
    kind: String,
    modifier: GlanceModifier,
    text: String? = null,
    style: TextStyle? = null,
    image: ImageProvider? = null,
    content: @Composable () -> Unit = {}
) {
    ComposeNode<Emittable, EmittableApplier>(
        factory = { Emittable(kind) },
        update = {
            set(modifier) { this.modifier = it }
            set(text) { this.text = it }
            set(style) { this.style = it }
            set(image) { this.image = it }
        },
        content = content
    )
}
