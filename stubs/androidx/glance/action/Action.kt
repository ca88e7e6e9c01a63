// Stand-in for Jetpack Glance (not served by the registries): click actions and their parameters.
package androidx.glance.action

import androidx.glance.GlanceModifier

/** What a tap on a node does; an app widget's actions are in androidx.glance.appwidget.action. */
interface Action

data class ActionModifier(val action: Action) : GlanceModifier.Element

fun GlanceModifier.clickable(onClick: Action): GlanceModifier = then(ActionModifier(onClick))

class ActionParameters internal constructor(private val values: Map<Key<out Any>, Any>) {
    data class Key<T : Any>(val name: String) {
        infix fun to(value: T): Pair<T> = Pair(this, value)
    }

    class Pair<T : Any> internal constructor(internal val key: Key<T>, internal val value: T)

    @Suppress("UNCHECKED_CAST")
    operator fun <T : Any> get(key: Key<T>): T? = values[key] as T?

    override fun toString() = values.entries.joinToString(", ", "{", "}") { "${it.key.name}=${it.value}" }
}

fun actionParametersOf(vararg pairs: ActionParameters.Pair<out Any>): ActionParameters =
    ActionParameters(pairs.associateBy({ it.key }, { it.value }))
