package com.selravel.frogtodo.widgets.glance.common;

import android.content.Context;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;
import androidx.glance.GlanceModifier;
import androidx.glance.layout.ColumnScope;
import androidx.glance.layout.SizeModifiersKt;
import androidx.glance.layout.SpacerKt;
import androidx.glance.text.TextKt;
import androidx.glance.text.TextStyle;

import com.selravel.frogtodo.widgets.glance.data.CalendarDate;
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
 * The captured values are set once in the constructor and read on every run of the Column content;
 * the arity 3 passed to Lambda matches the scope, composer and changed arguments.
 */
final class CalendarDateCellContent extends Lambda implements Function3 {
    final CalendarDate date;
    final TextStyle textStyle;
    final List<GlanceTodo> events;
    final Context context;

    /**
     * Generic Function3 entry: casts the boxed arguments and forwards to the typed invoke below,
     * so changed must arrive as a Number.
     */
    public Object invoke(Object scope, Object composer, Object changed) {
        this.invoke((ColumnScope)scope, (Composer)composer, ((Number)changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(@NotNull ColumnScope $this$Column, @Nullable Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$Column, "$this$Column");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-362106175, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.CalendarDateCell.<anonymous> (CalendarGlanceComponents.kt:92)");
        }

        // String.valueOf gives the plain day number, so day 5 shows as "5" with no leading zero;
        // the style is the one CalendarDateCell chose, not one derived here.
        TextKt.Text(String.valueOf(this.date.getDay()), null, this.textStyle, 0, $composer, 0, 10);
        if (!this.events.isEmpty()) {
            SpacerKt.Spacer(SizeModifiersKt.height_3ABfNKs(GlanceModifier.Companion, Dp.constructor_impl(1)), $composer, 0, 0);
            // At most three indicator dots per day
            CalendarGlanceComponents.INSTANCE.EventIndicatorRow(this.context, CollectionsKt.take(this.events, 3), $composer, 456);
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

    }

    /**
     * CalendarDateCell checks date and events for null before building this, so invoke can call
     * isEmpty without a guard.
     */
    CalendarDateCellContent(CalendarDate date, TextStyle textStyle, List<GlanceTodo> events, Context context) {
        super(3);
        this.date = date;
        this.textStyle = textStyle;
        this.events = events;
        this.context = context;
    }
}
