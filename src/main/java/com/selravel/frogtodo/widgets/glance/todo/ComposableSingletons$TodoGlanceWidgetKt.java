/*
 * Keeps a single wrapped instance of the full widget's empty body, created at class load and
 * handed out unchanged by its getter.
 */
package com.selravel.frogtodo.widgets.glance.todo;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$TodoGlanceWidgetKt {
    @NotNull
    public static final ComposableSingletons$TodoGlanceWidgetKt INSTANCE = new ComposableSingletons$TodoGlanceWidgetKt();
    /**
     * Key 1115402400 matches the traceEventStart key inside the wrapped body, so the wrapper and
     * its trace events line up.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda_1 = (Function2) ComposableLambdaKt.composableLambdaInstance(1115402400, false, ComposableSingletons$TodoGlanceWidgetKt$1.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda_1;
    }
}
