/*
 * Holds one shared composable-lambda instance that wraps the empty body class, created once when
 * this class loads and returned by getLambda_1$app_release, so callers reuse it instead of
 * allocating a new lambda.
 */
package com.selravel.frogtodo.widgets.glance.common;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$CalendarGlanceComponentsKt {

    @NotNull
    public static final ComposableSingletons$CalendarGlanceComponentsKt INSTANCE = new ComposableSingletons$CalendarGlanceComponentsKt();

    /**
     * Key 1797071757 matches the trace key used inside the body.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1797071757, false, ComposableSingletons$CalendarGlanceComponentsKt$1.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda_1;
    }
}
