package com.selravel.frogtodo.widgets.glance.common;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.selravel.frogtodo.hba;
import com.selravel.frogtodo.ni6;
import com.selravel.frogtodo.zq3;

public final class ComposableSingletons$CalendarGlanceComponentsKt {

    @ni6
    public static final ComposableSingletons$CalendarGlanceComponentsKt INSTANCE = new ComposableSingletons$CalendarGlanceComponentsKt();

    /**
     * Built once and shared. Key 1797071757 must stay the same as in the $1 trace call, and false
     * leaves the lambda untracked.
     */
    @ni6
    private static zq3<Composer, Integer, hba> lambda_1 = (zq3<Composer, Integer, hba>) (zq3) ComposableLambdaKt.composableLambdaInstance(1797071757, false, ComposableSingletons$CalendarGlanceComponentsKt$1.INSTANCE);

    @ni6
    public final zq3<Composer, Integer, hba> getLambda_1$app_release() {
        return lambda_1;
    }
}
