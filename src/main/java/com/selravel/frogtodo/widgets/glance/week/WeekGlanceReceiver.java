/*
 * Connects the shared glance receiver behaviour to the week widget by returning a fresh
 * WeekGlanceWidget each time the base class asks for the widget to host.
 */
package com.selravel.frogtodo.widgets.glance.week;

import androidx.compose.runtime.internal.StabilityInferred;

import com.selravel.frogtodo.widgets.glance.common.BaseGlanceReceiver;
import com.selravel.frogtodo.widgets.glance.common.BaseGlanceWidget;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class WeekGlanceReceiver extends BaseGlanceReceiver {
    public static final int $stable = 0;

    @Override
    @NotNull
    public BaseGlanceWidget createGlanceWidget() {
        return new WeekGlanceWidget();
    }
}
