/*
 * Keeps one shared wrapped instance of each empty compact-widget body, built once when the class
 * loads. Each getter returns that same object, so every caller reuses it rather than creating a
 * new lambda.
 */
package com.selravel.frogtodo.widgets.glance.todo;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$CompactTodoGlanceWidgetKt {
    @NotNull
    public static final ComposableSingletons$CompactTodoGlanceWidgetKt INSTANCE = new ComposableSingletons$CompactTodoGlanceWidgetKt();
    /**
     * Each key passed here matches the key its body uses in traceEventStart, pairing wrapper and
     * trace events, so keep the two equal if either changes.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda_1 = (Function2) ComposableLambdaKt.composableLambdaInstance(1597786370, false, ComposableSingletons$CompactTodoGlanceWidgetKt$1.INSTANCE);
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda_2 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1122489273, false, ComposableSingletons$CompactTodoGlanceWidgetKt$2.INSTANCE);
    @NotNull
    private static Function2<Composer, Integer, Unit> lambda_3 = (Function2) ComposableLambdaKt.composableLambdaInstance(-70962384, false, ComposableSingletons$CompactTodoGlanceWidgetKt$3.INSTANCE);

    /**
     * Never null; returns the wrapper around
     * ComposableSingletons$CompactTodoGlanceWidgetKt$1.INSTANCE.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda_1;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_2$app_release() {
        return lambda_2;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_3$app_release() {
        return lambda_3;
    }
}
