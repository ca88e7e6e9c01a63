// Stand-in for Jetpack Glance (not served by the registries): an app widget whose content is a
// composition. Each placed widget runs a session on the main thread that composes its content
// through the Compose runtime (a Recomposer driven by provideContent) into a tree of nodes, and
// recomposes it when the state it reads changes. Glance would turn the tree into RemoteViews; that
// rendering is not rebuilt, and GlanceSessions.tree hands the tree to a host instead.
package androidx.glance.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.glance.Emittable
import androidx.glance.EmittableApplier
import androidx.glance.GlanceId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

data class AppWidgetId(val appWidgetId: Int) : GlanceId

abstract class GlanceAppWidget {
    abstract suspend fun provideGlance(context: Context, id: GlanceId)

    /** Runs provideGlance for widget [id] in a new session, which takes the place of a running one. */
    suspend fun update(context: Context, id: GlanceId) = GlanceSessions.update(this, context, id as AppWidgetId)
}

/** Updates every placed widget whose receiver hands out this kind of widget. */
suspend fun GlanceAppWidget.updateAll(context: Context) {
    val manager = AppWidgetManager.getInstance(context)
    val query = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.packageName)
    for (found in context.packageManager.queryBroadcastReceivers(query, 0)) {
        val receiver = Class.forName(found.activityInfo.name).getDeclaredConstructor().newInstance()
        if ((receiver as? GlanceAppWidgetReceiver)?.glanceAppWidget?.javaClass != javaClass) continue
        for (id in manager.getAppWidgetIds(ComponentName(context, receiver.javaClass))) update(context, AppWidgetId(id))
    }
}

/** Composes [content] as the widget's tree until the session ends; runs inside provideGlance. */
suspend fun GlanceAppWidget.provideContent(content: @Composable () -> Unit): Nothing {
    val session = coroutineContext[GlanceSessions.Session] ?: error("provideContent runs inside provideGlance")
    coroutineScope {
        val recomposer = Recomposer(coroutineContext + ImmediateFrameClock)
        launch(ImmediateFrameClock) { recomposer.runRecomposeAndApplyChanges() }
        // State written outside a composition (a collected flow, say) reaches the Recomposer once
        // the global snapshot's writes are sent on.
        val writes = Channel<Unit>(Channel.CONFLATED)
        val observer = Snapshot.registerGlobalWriteObserver { writes.trySend(Unit) }
        launch { for (write in writes) Snapshot.sendApplyNotifications() }
        val composition = Composition(EmittableApplier(session.root), recomposer)
        try {
            composition.setContent(content)
            awaitCancellation()
        } finally {
            observer.dispose()
            composition.dispose()
        }
    }
}

/** A widget has no display to wait for: each frame is due at once. */
private object ImmediateFrameClock : MonotonicFrameClock {
    override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R = onFrame(System.nanoTime())
}

/** The running session of each placed Glance widget, by app widget id. */
object GlanceSessions {
    internal class Session(val root: Emittable) : AbstractCoroutineContextElement(Session) {
        companion object Key : CoroutineContext.Key<Session>

        var job: Job? = null
    }

    private var app: Context? = null
    private val sessions = mutableMapOf<Int, Session>()

    /** The tree that widget [appWidgetId] shows, or null when no Glance session has run for it. */
    fun tree(context: Context, appWidgetId: Int): Emittable? =
        synchronized(sessions) { sessions[appWidgetId]?.root?.takeIf { context.applicationContext === app } }

    internal fun update(widget: GlanceAppWidget, context: Context, id: AppWidgetId) {
        synchronized(sessions) {
            // A process has one application: the sessions of an earlier one ended with it.
            if (context.applicationContext !== app) {
                sessions.values.forEach { it.job?.cancel() }
                sessions.clear()
                app = context.applicationContext
            }
            sessions[id.appWidgetId]?.job?.cancel()
            val session = Session(Emittable("Root"))
            sessions[id.appWidgetId] = session
            session.job = CoroutineScope(Dispatchers.Main).launch(session) { widget.provideGlance(app!!, id) }
        }
    }
}
