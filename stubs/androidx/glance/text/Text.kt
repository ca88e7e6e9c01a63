// Stand-in for Jetpack Glance (not served by the registries): text and its style.
package androidx.glance.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.glance.GlanceModifier
import androidx.glance.Node
import androidx.glance.unit.ColorProvider

enum class FontWeight { Normal, Medium, Bold }

enum class TextAlign { Center }

enum class TextDecoration { None, LineThrough }

data class TextStyle(
    val color: ColorProvider = ColorProvider(Color.Black),
    val fontSize: TextUnit? = null,
    val fontWeight: FontWeight? = null,
    val textAlign: TextAlign? = null,
    val textDecoration: TextDecoration? = null
)

/**
 * maxLines is ignored here, unlike Glance, which limits the text to that many lines.
 */
@Composable
fun Text(text: String, modifier: GlanceModifier = GlanceModifier, style: TextStyle? = null, maxLines: Int = Int.MAX_VALUE) =
    Node("Text", modifier, text = text, style = style)
