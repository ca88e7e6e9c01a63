package com.selravel.frogtodo.widgets.glance.todo;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.selravel.frogtodo.hba;
import com.selravel.frogtodo.zq3;

/**
 * Shared body for lambda_3 of the compact widget. It produces no content; when tracing is on it
 * records a start and end event.
 */
final class ComposableSingletons$CompactTodoGlanceWidgetKt$3 implements zq3 {
    public static final ComposableSingletons$CompactTodoGlanceWidgetKt$3 INSTANCE = new ComposableSingletons$CompactTodoGlanceWidgetKt$3();

    public ComposableSingletons$CompactTodoGlanceWidgetKt$3() {
    }

    /**
     * Casts the arguments to Composer and Number before delegating, so other types throw
     * ClassCastException.
     */
    @Override
    public Object invoke(Object o, Object o1) {
        invoke((Composer) o, ((Number) o1).intValue());
        return hba.a;
    }

    @Composable
    public final void invoke(Composer composer, int i) {
        // Same skip rule: the low two bits of i equal 2 and the composer is skipping.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-70962384, i, -1, "com.selravel.frogtodo.widgets.glance.todo.ComposableSingletons$CompactTodoGlanceWidgetKt.lambda-3.<anonymous> (CompactTodoGlanceWidget.kt:327)");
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
