package com.selravel.frogtodo.widgets.glance.todo;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$TodoGlanceWidgetKt$1 implements Function2 {
    public static final ComposableSingletons$TodoGlanceWidgetKt$1 INSTANCE = new ComposableSingletons$TodoGlanceWidgetKt$1();

    public ComposableSingletons$TodoGlanceWidgetKt$1() {
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The cast requires a Composer and a Number, anything else throws, and the result is
        // always Unit.INSTANCE.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer composer, int changed) {
        // Runs the body unless the low two bits of changed are 2 and the composer is skipping.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1115402400, changed, -1, "com.selravel.frogtodo.widgets.glance.todo.ComposableSingletons$TodoGlanceWidgetKt.lambda-1.<anonymous> (TodoGlanceWidget.kt:432)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        // Reached only in the skip case, leaving the group unchanged.
        composer.skipToGroupEnd();
    }
}
