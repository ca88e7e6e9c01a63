package com.selravel.frogtodo.widgets.glance.common;

import android.content.Context;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;
import androidx.glance.GlanceModifier;
import androidx.glance.layout.RowScope;
import androidx.glance.layout.SizeModifiersKt;
import androidx.glance.layout.SpacerKt;

import com.selravel.frogtodo.widgets.glance.data.GlanceTodo;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * events keeps the caller's order, so the dots appear in list order from left to right.
 */
final class EventIndicatorRowContent extends Lambda implements Function3 {
    final List<GlanceTodo> events;
    final Context context;

    public Object invoke(Object scope, Object composer, Object changed) {
        this.invoke((RowScope)scope, (Composer)composer, ((Number)changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(@NotNull RowScope $this$Row, @Nullable Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$Row, "$this$Row");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-46772051, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.EventIndicatorRow.<anonymous> (CalendarGlanceComponents.kt:120)");
        }

        for (GlanceTodo todo : this.events) {
            // priority is passed as importantLevel; $default 4 lets EventIndicator replace the
            // null modifier with GlanceModifier.Companion.
            CalendarGlanceComponents.INSTANCE.EventIndicator(this.context, todo.getPriority(), null, $composer, 3080, 4);
            // Gap between dots, none after the last one
            if (!Intrinsics.areEqual(todo, CollectionsKt.last(this.events))) {
                SpacerKt.Spacer(SizeModifiersKt.width_3ABfNKs(GlanceModifier.Companion, Dp.constructor_impl(1)), $composer, 0, 0);
            }
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

    }

    EventIndicatorRowContent(List<GlanceTodo> events, Context context) {
        super(3);
        this.events = events;
        this.context = context;
    }
}
