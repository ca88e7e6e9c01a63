package com.selravel.frogtodo.widgets.glance.todo;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.selravel.frogtodo.hba;
import com.selravel.frogtodo.ni6;
import com.selravel.frogtodo.zq3;

public final class ComposableSingletons$CompactTodoGlanceWidgetKt {
    @ni6
    public static final ComposableSingletons$CompactTodoGlanceWidgetKt INSTANCE = new ComposableSingletons$CompactTodoGlanceWidgetKt();
    /**
     * Each lambda is built once when the class loads, with the same key as its trace event, and
     * false as the tracked flag. Every caller shares these three instances.
     */
    @ni6
    private static zq3<Composer, Integer, hba> lambda_1 = (zq3<Composer, Integer, hba>) (zq3) ComposableLambdaKt.composableLambdaInstance(1597786370, false, ComposableSingletons$CompactTodoGlanceWidgetKt$1.INSTANCE);
    @ni6
    private static zq3<Composer, Integer, hba> lambda_2 = (zq3<Composer, Integer, hba>) (zq3) ComposableLambdaKt.composableLambdaInstance(-1122489273, false, ComposableSingletons$CompactTodoGlanceWidgetKt$2.INSTANCE);
    @ni6
    private static zq3<Composer, Integer, hba> lambda_3 = (zq3<Composer, Integer, hba>) (zq3) ComposableLambdaKt.composableLambdaInstance(-70962384, false, ComposableSingletons$CompactTodoGlanceWidgetKt$3.INSTANCE);

    /**
     * The getters hand back that shared instance on every call; none of them creates a new lambda.
     */
    @ni6
    public final zq3<Composer, Integer, hba> getLambda_1$app_release() {
        return lambda_1;
    }

    @ni6
    public final zq3<Composer, Integer, hba> getLambda_2$app_release() {
        return lambda_2;
    }

    @ni6
    public final zq3<Composer, Integer, hba> getLambda_3$app_release() {
        return lambda_3;
    }
}
