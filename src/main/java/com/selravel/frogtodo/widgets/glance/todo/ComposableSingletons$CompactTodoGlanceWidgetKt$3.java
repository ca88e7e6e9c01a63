/*
 * Provides the third empty composable body, wrapped as lambda_3 in
 * ComposableSingletons$CompactTodoGlanceWidgetKt. A Function2 call is cast to a Composer and an
 * int and forwarded, and the typed call then skips its group or only writes trace events,
 * returning without emitting anything.
 */
package com.selravel.frogtodo.widgets.glance.todo;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$CompactTodoGlanceWidgetKt$3 implements Function2 {
    public static final ComposableSingletons$CompactTodoGlanceWidgetKt$3 INSTANCE = new ComposableSingletons$CompactTodoGlanceWidgetKt$3();

    public ComposableSingletons$CompactTodoGlanceWidgetKt$3() {
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // A first argument that is not a Composer, or a second that is not a Number, makes this
        // cast throw ClassCastException.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer composer, int changed) {
        // Same skip rule: the low two bits of changed equal 2 and the composer is skipping.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                // The key -70962384 is the same one lambda_3 is built with.
                ComposerKt.traceEventStart(-70962384, changed, -1, "com.selravel.frogtodo.widgets.glance.todo.ComposableSingletons$CompactTodoGlanceWidgetKt.lambda-3.<anonymous> (CompactTodoGlanceWidget.kt:327)");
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
