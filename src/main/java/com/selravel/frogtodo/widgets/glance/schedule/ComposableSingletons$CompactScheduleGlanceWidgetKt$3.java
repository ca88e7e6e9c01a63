/*
 * A parameterless composable body, held as one shared INSTANCE and wrapped as lambda_3 by
 * ComposableSingletons$CompactScheduleGlanceWidgetKt. When run, it only brackets an empty section
 * with trace start and end events while tracing is in progress.
 */
package com.selravel.frogtodo.widgets.glance.schedule;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$CompactScheduleGlanceWidgetKt$3 implements Function2 {

    public static final ComposableSingletons$CompactScheduleGlanceWidgetKt$3 INSTANCE = new ComposableSingletons$CompactScheduleGlanceWidgetKt$3();

    public ComposableSingletons$CompactScheduleGlanceWidgetKt$3() {
    }

    /**
     * Adapts the generic Function2 call to the typed overload. The flags may arrive as any Number,
     * and Unit is returned so the interface contract holds.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer $composer, int $changed) {
        // The low two bits of $changed decide the path. A value of 2 together with getSkipping()
        // true sends control to skipToGroupEnd, and any other combination runs the traced body.
        if ((($changed & 3) != 2 || !$composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1658836519,
                        $changed, -1,
                        "com.selravel.frogtodo.widgets.glance.schedule.ComposableSingletons$CompactScheduleGlanceWidgetKt.lambda-3.<anonymous>" +
                                " (CompactScheduleGlanceWidget.kt:348)"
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
