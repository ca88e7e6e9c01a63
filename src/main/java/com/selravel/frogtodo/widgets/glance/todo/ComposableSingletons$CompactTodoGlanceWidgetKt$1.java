package com.selravel.frogtodo.widgets.glance.todo;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shared body for lambda_1 of the compact widget. When it runs, it only opens and closes a trace
 * event, so it adds no content.
 */
final class ComposableSingletons$CompactTodoGlanceWidgetKt$1 implements Function2 {
    public static final ComposableSingletons$CompactTodoGlanceWidgetKt$1 INSTANCE = new ComposableSingletons$CompactTodoGlanceWidgetKt$1();

    public ComposableSingletons$CompactTodoGlanceWidgetKt$1() {
    }

    /**
     * Bridges the untyped Function2 call to the typed overload. changed must be a Number or the
     * cast throws, and the result is always Unit.INSTANCE.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer composer, int changed) {
        // The body is skipped only when the low two bits of changed equal 2 and the composer is
        // skipping; any other combination runs it.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1597786370, changed, -1, "com.selravel.frogtodo.widgets.glance.todo.ComposableSingletons$CompactTodoGlanceWidgetKt.lambda-1.<anonymous> (CompactTodoGlanceWidget.kt:185)");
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
