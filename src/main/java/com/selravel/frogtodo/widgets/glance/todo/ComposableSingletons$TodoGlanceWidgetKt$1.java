package com.selravel.frogtodo.widgets.glance.todo;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.selravel.frogtodo.hba;
import com.selravel.frogtodo.zq3;

/**
 * Shared body for lambda_1 of the full widget. When it runs, it only emits a trace start and end,
 * so it draws nothing.
 */
final class ComposableSingletons$TodoGlanceWidgetKt$1 implements zq3 {
    public static final ComposableSingletons$TodoGlanceWidgetKt$1 INSTANCE = new ComposableSingletons$TodoGlanceWidgetKt$1();

    public ComposableSingletons$TodoGlanceWidgetKt$1() {
    }

    @Override
    public Object invoke(Object o, Object o1) {
        invoke((Composer) o, ((Number) o1).intValue());
        return hba.a;
    }

    @Composable
    public final void invoke(Composer composer, int i) {
        // Runs the body unless the low two bits of i are 2 and the composer is skipping.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1115402400, i, -1, "com.selravel.frogtodo.widgets.glance.todo.ComposableSingletons$TodoGlanceWidgetKt.lambda-1.<anonymous> (TodoGlanceWidget.kt:432)");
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
