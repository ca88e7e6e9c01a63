/*
 * Provides a composable body that emits nothing. After the usual skip check it only opens and
 * closes a trace section when tracing is on. Its generic invoke unboxes the arguments and returns
 * Unit, so it fits any slot that expects a content lambda taking a composer and change flags.
 */
package com.selravel.frogtodo.widgets.glance.week;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$WeekGlanceComponentsKt$2 implements Function2 {
    public static final ComposableSingletons$WeekGlanceComponentsKt$2 INSTANCE = new ComposableSingletons$WeekGlanceComponentsKt$2();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer composer, int $changed) {
        // Skipping here only short-circuits the trace calls, because the body draws nothing either
        // way.
        if (($changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-890577045, $changed, -1, "com.selravel.frogtodo.widgets.glance.week.ComposableSingletons$WeekGlanceComponentsKt.lambda-2.<anonymous> (WeekGlanceComponents.kt:351)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public ComposableSingletons$WeekGlanceComponentsKt$2() {
    }
}
