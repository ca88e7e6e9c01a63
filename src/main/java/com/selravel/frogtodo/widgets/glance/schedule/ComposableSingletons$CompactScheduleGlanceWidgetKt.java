/*
 * Holds the four composable lambdas for the compact schedule widget as process-wide singletons.
 * The static initializer wraps each lambda class INSTANCE once, and the getters hand out those
 * same wrapped objects. Every caller therefore shares one instance per lambda, not a new one on
 * each use.
 */
package com.selravel.frogtodo.widgets.glance.schedule;

import androidx.annotation.NonNull;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$CompactScheduleGlanceWidgetKt {
    @NonNull
    public static final ComposableSingletons$CompactScheduleGlanceWidgetKt INSTANCE = new ComposableSingletons$CompactScheduleGlanceWidgetKt();
    @NonNull
    private static Function2<Composer, Integer, Unit> lambda_1;
    @NonNull
    private static Function2<Composer, Integer, Unit> lambda_2;
    @NonNull
    private static Function2<Composer, Integer, Unit> lambda_3;
    @NonNull
    private static Function2<Composer, Integer, Unit> lambda_4;

    static {
         // Runs once, when the class is loaded, so every field is set before any getter can return
         // it. Each call passes the lambda's own trace key, false as the tracked flag, and the
         // matching INSTANCE. The double cast only narrows the raw Function2 to the typed field.
         lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1261087631, false, ComposableSingletons$CompactScheduleGlanceWidgetKt$1.INSTANCE);
         lambda_2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-2115801726, false, ComposableSingletons$CompactScheduleGlanceWidgetKt$2.INSTANCE);
         lambda_3 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1658836519, false, ComposableSingletons$CompactScheduleGlanceWidgetKt$3.INSTANCE);
         lambda_4 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-2004827170, false, ComposableSingletons$CompactScheduleGlanceWidgetKt$4.INSTANCE);
    }

    /**
     * Returns the shared wrapper that was built in the static block. Repeated calls give the
     * identical object, and the same holds for the three getters below.
     */
    @NonNull
    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda_1;
    }

    @NonNull
    public final Function2<Composer, Integer, Unit> getLambda_2$app_release() {
        return lambda_2;
    }

    @NonNull
    public final Function2<Composer, Integer, Unit> getLambda_3$app_release() {
        return lambda_3;
    }

    @NonNull
    public final Function2<Composer, Integer, Unit> getLambda_4$app_release() {
        return lambda_4;
    }


}
