/*
 * Redraws every week widget instance on demand and ignores the widget id and any action
 * parameters. When the update suspends, the coroutine suspension marker from updateAll is passed
 * straight back; when it completes without suspending, Unit is returned.
 */
package com.selravel.frogtodo.widgets.glance.week;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.glance.GlanceId;
import androidx.glance.action.ActionParameters;
import androidx.glance.appwidget.GlanceAppWidgetKt;
import androidx.glance.appwidget.action.ActionCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class WeekRefreshCallback implements ActionCallback {
    public static final int $stable = 0;

    @Override
    @Nullable
    public Object onAction(@NotNull Context context, @NotNull GlanceId glanceId, @NotNull ActionParameters actionParameters, @NotNull Continuation<? super Unit> continuation) {
        Object result;
        // A new WeekGlanceWidget instance is enough here, because updateAll targets every placed
        // widget of that type, not this object.
        result = GlanceAppWidgetKt.updateAll(new WeekGlanceWidget(), context, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
