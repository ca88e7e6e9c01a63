package com.selravel.frogtodo.widgets.glance.todo;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.selravel.frogtodo.hba;
import com.selravel.frogtodo.ni6;
import com.selravel.frogtodo.zq3;

public final class ComposableSingletons$TodoGlanceWidgetKt {
    @ni6
    public static final ComposableSingletons$TodoGlanceWidgetKt INSTANCE = new ComposableSingletons$TodoGlanceWidgetKt();
    /**
     * Built once at class load with the key used by its trace event, untracked, and shared by
     * every caller.
     */
    @ni6
    private static zq3<Composer, Integer, hba> lambda_1 = (zq3<Composer, Integer, hba>) (zq3) ComposableLambdaKt.composableLambdaInstance(1115402400, false, ComposableSingletons$TodoGlanceWidgetKt$1.INSTANCE);

    @ni6
    public final zq3<Composer, Integer, hba> getLambda_1$app_release() {
        return lambda_1;
    }
}
