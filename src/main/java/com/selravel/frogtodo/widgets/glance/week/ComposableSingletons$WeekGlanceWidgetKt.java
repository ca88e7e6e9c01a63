/*
 * Keeps one shared wrapped instance of the empty week widget body, created when the class loads
 * and returned unchanged by the getter, so every caller reuses that object; the wrapping key
 * matches the body's trace key.
 */
package com.selravel.frogtodo.widgets.glance.week;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$WeekGlanceWidgetKt {
    public static final ComposableSingletons$WeekGlanceWidgetKt INSTANCE = new ComposableSingletons$WeekGlanceWidgetKt();

    private static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-499431279, false, ComposableSingletons$WeekGlanceWidgetKt$1.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda_1;
    }
}
