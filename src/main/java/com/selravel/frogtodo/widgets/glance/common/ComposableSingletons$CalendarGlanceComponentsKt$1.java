/*
 * Body of a composable lambda that emits nothing: it skips when the composer allows it, and
 * otherwise only opens and closes a trace event while tracing is on.
 */
package com.selravel.frogtodo.widgets.glance.common;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$CalendarGlanceComponentsKt$1 implements Function2<Composer, Integer, Unit> {
    public static final ComposableSingletons$CalendarGlanceComponentsKt$1 INSTANCE = new ComposableSingletons$CalendarGlanceComponentsKt$1();

    public ComposableSingletons$CalendarGlanceComponentsKt$1() {
    }

    /**
     * Boxed Function2 entry point that unboxes the change flags and forwards them to the primitive
     * overload.
     */
    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer composer, int $changed) {
        // When the low two bits of $changed are 2 and the composer reports skipping, the group is
        // skipped and no trace event is recorded.
        if (($changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1797071757, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.ComposableSingletons$CalendarGlanceComponentsKt.lambda-1.<anonymous> (CalendarGlanceComponents.kt:147)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
