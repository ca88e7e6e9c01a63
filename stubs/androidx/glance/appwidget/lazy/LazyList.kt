// Stand-in for Jetpack Glance (not served by the registries): the lazy list of an app widget, each
// of its items a node of the list.
package androidx.glance.appwidget.lazy

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.Node

interface LazyItemScope

interface LazyListScope {
    fun items(
        count: Int,
        itemId: ((index: Int) -> Long) = { UnspecifiedItemId },
        itemContent: @Composable LazyItemScope.(index: Int) -> Unit
    )

    companion object {
        const val UnspecifiedItemId = Long.MIN_VALUE
    }
}

fun <T> LazyListScope.items(
    items: List<T>,
    itemId: ((item: T) -> Long) = { LazyListScope.UnspecifiedItemId },
    itemContent: @Composable LazyItemScope.(item: T) -> Unit
) = items(items.size, { itemId(items[it]) }) { itemContent(items[it]) }

private object InItem : LazyItemScope

@Composable
fun LazyColumn(modifier: GlanceModifier = GlanceModifier, content: LazyListScope.() -> Unit) {
    val rows = mutableListOf<@Composable () -> Unit>()
    object : LazyListScope {
        // This stub drops each item's id and adds the item as a plain node, unlike Glance, which
        // keeps the id with the item.
        override fun items(count: Int, itemId: (Int) -> Long, itemContent: @Composable LazyItemScope.(Int) -> Unit) {
            repeat(count) { index -> rows.add { InItem.itemContent(index) } }
        }
    }.content()
    Node("LazyColumn", modifier) { rows.forEach { Node("Item", GlanceModifier, content = it) } }
}
