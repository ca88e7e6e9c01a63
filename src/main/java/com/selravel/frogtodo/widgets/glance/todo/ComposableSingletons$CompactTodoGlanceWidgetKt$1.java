package com.selravel.frogtodo.widgets.glance.todo;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.selravel.frogtodo.hba;
import com.selravel.frogtodo.zq3;

/**
 * Shared body for lambda_1 of the compact widget. When it runs, it only opens and closes a trace
 * event, so it adds no content.
 */
final class ComposableSingletons$CompactTodoGlanceWidgetKt$1 implements zq3 {
    public static final ComposableSingletons$CompactTodoGlanceWidgetKt$1 INSTANCE = new ComposableSingletons$CompactTodoGlanceWidgetKt$1();

    public ComposableSingletons$CompactTodoGlanceWidgetKt$1() {
    }

    /**
     * Bridges the untyped zq3 call to the typed overload. o1 must be a Number or the cast throws,
     * and the result is always hba.a.
     */
    @Override
    public Object invoke(Object o, Object o1) {
        invoke((Composer) o, ((Number) o1).intValue());
        return hba.a;
    }

    @Composable
    public final void invoke(Composer composer, int i) {
        // The body is skipped only when the low two bits of i equal 2 and the composer is
        // skipping; any other combination runs it.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1597786370, i, -1, "com.selravel.frogtodo.widgets.glance.todo.ComposableSingletons$CompactTodoGlanceWidgetKt.lambda-1.<anonymous> (CompactTodoGlanceWidget.kt:185)");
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
