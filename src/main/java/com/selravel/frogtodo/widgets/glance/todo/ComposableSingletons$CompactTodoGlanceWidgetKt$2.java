/*
 * Holds an empty composable body, reached through the lambda_2 field of
 * ComposableSingletons$CompactTodoGlanceWidgetKt, which wraps INSTANCE. The untyped invoke casts
 * and forwards to the typed one, and the typed one either skips its group or only opens and closes
 * a trace event, so it emits no content.
 */
package com.selravel.frogtodo.widgets.glance.todo;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$CompactTodoGlanceWidgetKt$2 implements Function2 {
    public static final ComposableSingletons$CompactTodoGlanceWidgetKt$2 INSTANCE = new ComposableSingletons$CompactTodoGlanceWidgetKt$2();

    public ComposableSingletons$CompactTodoGlanceWidgetKt$2() {
    }

    /**
     * Unboxes the second argument, so callers must pass a Number, and returns the fixed
     * Unit.INSTANCE result.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer composer, int changed) {
        // When this test fails, the composer jumps to the group end instead; every other case
        // falls through to tracing only, since the body has nothing to draw.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // Tracing is checked before and after the empty body, so an end event is written only
            // while tracing is on.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1122489273, changed, -1, "com.selravel.frogtodo.widgets.glance.todo.ComposableSingletons$CompactTodoGlanceWidgetKt.lambda-2.<anonymous> (CompactTodoGlanceWidget.kt:276)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
