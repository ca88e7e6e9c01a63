package com.selravel.frogtodo.widgets.glance.common;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.glance.appwidget.GlanceAppWidget;
import androidx.glance.appwidget.GlanceAppWidgetReceiver;

import com.selravel.frogtodo.ni6;

@StabilityInferred(parameters = 1)
public abstract class BaseGlanceReceiver extends GlanceAppWidgetReceiver {
    public static final int $stable = 0;

    @ni6
    public abstract BaseGlanceWidget createGlanceWidget();

    /**
     * Returns whatever createGlanceWidget gives, which is a fresh instance per call unless the
     * subclass caches one.
     */
    @Override
    @ni6
    public GlanceAppWidget getGlanceAppWidget() {
        return createGlanceWidget();
    }
}
