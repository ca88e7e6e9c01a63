/*
 * Keeps the four composable lambdas for the schedule widget as shared singletons. The static block
 * wraps each lambda class INSTANCE exactly once, and the four getters return those stored
 * wrappers. Repeated use therefore never allocates new lambda objects.
 */
package com.selravel.frogtodo.widgets.glance.schedule;

import androidx.annotation.NonNull;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ScheduleGlanceWidgetKt {
    @NonNull
    public static final ComposableSingletons$ScheduleGlanceWidgetKt INSTANCE = new ComposableSingletons$ScheduleGlanceWidgetKt();
    @NonNull
    private static Function2<Composer, Integer, Unit> lambda_1;
    @NonNull
    private static Function2<Composer, Integer, Unit>  lambda_2;
    @NonNull
    private static Function2<Composer, Integer, Unit>  lambda_3;
    @NonNull
    private static Function2<Composer, Integer, Unit>  lambda_4;

    static {
         // This block executes on class load, before any getter is reachable, so no field is
         // observed unset. Each wrapper gets its lambda's trace key, false as the tracked flag,
         // and the lambda INSTANCE. The cast through raw Function2 adds the generic types.
         lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1692848486, false, ComposableSingletons$ScheduleGlanceWidgetKt$1.INSTANCE);
         lambda_2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1992332255, false, ComposableSingletons$ScheduleGlanceWidgetKt$2.INSTANCE);
         lambda_3 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1910346214, false, ComposableSingletons$ScheduleGlanceWidgetKt$3.INSTANCE);
         lambda_4 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1555201027, false, ComposableSingletons$ScheduleGlanceWidgetKt$4.INSTANCE);
    }

    /**
     * Hands back the wrapper that was built once in the static block. Every call returns the same
     * object, as do the other three getters.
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
