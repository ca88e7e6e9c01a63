/*
 * Keeps one shared wrapped instance of each of the two week component bodies, built once when the
 * class loads and handed out through the getters. Each body is wrapped with the same key it uses
 * for tracing, and every call to a getter returns that same object.
 */
package com.selravel.frogtodo.widgets.glance.week;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$WeekGlanceComponentsKt {
    public static final ComposableSingletons$WeekGlanceComponentsKt INSTANCE = new ComposableSingletons$WeekGlanceComponentsKt();

    /**
     * lambda_1 draws the ellipsis text and lambda_2 draws nothing.
     */
    private static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(705752667, false, ComposableSingletons$WeekGlanceComponentsKt$1.INSTANCE);
    private static Function2<Composer, Integer, Unit> lambda_2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-890577045, false, ComposableSingletons$WeekGlanceComponentsKt$2.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda_1;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_2$app_release() {
        return lambda_2;
    }
}
