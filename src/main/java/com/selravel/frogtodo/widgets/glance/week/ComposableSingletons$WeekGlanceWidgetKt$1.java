/*
 * Provides a composable body for the week widget that emits nothing. It unboxes the composer and
 * change flags, applies the standard skip check, and wraps an empty body in trace calls when
 * tracing is active. Its generic invoke returns Unit, so it fits any slot that expects a content
 * lambda taking a composer.
 */
package com.selravel.frogtodo.widgets.glance.week;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$WeekGlanceWidgetKt$1 implements Function2 {
    public static final ComposableSingletons$WeekGlanceWidgetKt$1 INSTANCE = new ComposableSingletons$WeekGlanceWidgetKt$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer composer, int $changed) {
        if (($changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-499431279, $changed, -1, "com.selravel.frogtodo.widgets.glance.week.ComposableSingletons$WeekGlanceWidgetKt.lambda-1.<anonymous> (WeekGlanceWidget.kt:203)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public ComposableSingletons$WeekGlanceWidgetKt$1() {
    }
}
