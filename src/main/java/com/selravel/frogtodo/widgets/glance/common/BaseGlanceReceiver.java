/*
 * Glance widget receiver whose widget comes from the subclass: each getGlanceAppWidget call
 * invokes createGlanceWidget again, so a subclass chooses its widget by implementing that one
 * factory.
 */
package com.selravel.frogtodo.widgets.glance.common;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.glance.appwidget.GlanceAppWidget;
import androidx.glance.appwidget.GlanceAppWidgetReceiver;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public abstract class BaseGlanceReceiver extends GlanceAppWidgetReceiver {
    public static final int $stable = 0;

    @NotNull
    public abstract BaseGlanceWidget createGlanceWidget();

    @Override
    @NotNull
    public GlanceAppWidget getGlanceAppWidget() {
        return createGlanceWidget();
    }
}
