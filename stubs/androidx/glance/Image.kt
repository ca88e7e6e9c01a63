// Stand-in for Jetpack Glance (not served by the registries): images by drawable resource id, and
// the button.
package androidx.glance

import androidx.compose.runtime.Composable
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.layout.ContentScale
import androidx.glance.unit.ColorProvider

data class ImageProvider(val resId: Int)

class ColorFilter private constructor(val color: ColorProvider) {
    companion object {
        fun tint(colorProvider: ColorProvider) = ColorFilter(colorProvider)
    }
}

/**
 * Here contentScale and colorFilter are ignored, unlike Glance, which scales and tints the image.
 */
@Composable
fun Image(
    provider: ImageProvider,
    contentDescription: String?,
    modifier: GlanceModifier = GlanceModifier,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null
) = Node("Image", modifier, text = contentDescription, image = provider)

@Composable
fun Button(text: String, onClick: Action, modifier: GlanceModifier = GlanceModifier) =
    Node("Button", modifier.clickable(onClick), text = text)
