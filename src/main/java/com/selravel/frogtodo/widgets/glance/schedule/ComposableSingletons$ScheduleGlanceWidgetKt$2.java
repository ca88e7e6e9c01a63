/*
 * A parameterless composable body, shared as one INSTANCE and wrapped as lambda_2 by
 * ComposableSingletons$ScheduleGlanceWidgetKt. When executed, it brackets an empty body with trace
 * events, but only while tracing is in progress.
 */
package com.selravel.frogtodo.widgets.glance.schedule;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$ScheduleGlanceWidgetKt$2 implements Function2 {

    public static final ComposableSingletons$ScheduleGlanceWidgetKt$2 INSTANCE = new ComposableSingletons$ScheduleGlanceWidgetKt$2();

    public ComposableSingletons$ScheduleGlanceWidgetKt$2() {
    }

    /**
     * Untyped bridge. The change flags are read with intValue, so any Number works, and Unit is
     * returned after the typed call finishes.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer $composer, int $changed) {
        // Low bits of $changed equal to 2 combined with getSkipping() true lead to skipToGroupEnd.
        // For example, $changed = 2 skips when allowed, while 0 always runs.
        if ((($changed & 3) != 2 || !$composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1992332255,
                        $changed, -1,
                        "com.selravel.frogtodo.widgets.glance.schedule.ComposableSingletons$ScheduleGlanceWidgetKt.lambda-2.<anonymous>" +
                                " (ScheduleGlanceWidget.kt:314)"
                );
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
