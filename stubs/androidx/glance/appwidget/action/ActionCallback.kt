// Stand-in for Jetpack Glance (not served by the registries): an app widget's click actions. On a
// device Glance turns them into PendingIntents; here each keeps what a tap needs, so a host fires
// it as the tap would: a callback action makes a new callback and calls onAction, an activity
// action starts its intent.
package androidx.glance.appwidget.action

import android.content.Context
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.action.Action
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf

interface ActionCallback {
    suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters)
}

class RunCallbackAction(val callbackClass: Class<out ActionCallback>, val parameters: ActionParameters) : Action {
    override fun toString() = "run ${callbackClass.simpleName} $parameters"
}

class StartActivityIntentAction(val intent: Intent) : Action {
    override fun toString() = "start $intent"
}

inline fun <reified T : ActionCallback> actionRunCallback(parameters: ActionParameters = actionParametersOf()): Action =
    RunCallbackAction(T::class.java, parameters)

fun actionStartActivity(intent: Intent): Action = StartActivityIntentAction(intent)
