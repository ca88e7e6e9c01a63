/*
 * Column content of WeekCalendarView: composes the weekday header, a small spacer and one
 * full-width Row of the week's dates, whose cells come from WeekCalendarRowContent. Unlike the
 * month view it does not use CalendarGridLayout, so the dates are never chunked: every date in the
 * list lands in that single row. It keeps the parent's $changed as dirty and passes a shifted part
 * to WeekHeader.
 */
package com.selravel.frogtodo.widgets.glance.common;

import android.content.Context;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.glance.GlanceModifier;
import androidx.glance.layout.ColumnScope;
import androidx.glance.layout.RowKt;
import androidx.glance.layout.SizeModifiersKt;
import androidx.glance.layout.SpacerKt;

import com.selravel.frogtodo.widgets.glance.data.CalendarDate;
import com.selravel.frogtodo.widgets.glance.data.GlanceTodo;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All fields are captured from one WeekCalendarView call and stay fixed for this instance.
 */
final class WeekCalendarContent extends Lambda implements Function3 {
    final Context context;
    final boolean weekStartsOnSunday;
    /**
     * The $changed value of the WeekCalendarView call that built this; only the WeekHeader call
     * reads it.
     */
    final int dirty;
    final List<CalendarDate> weekDates;
    final Map<String, ? extends List<GlanceTodo>> todosByDate;
    final CalendarDate selectedDate;

    public Object invoke(Object scope, Object composer, Object changed) {
        this.invoke((ColumnScope)scope, (Composer)composer, ((Number)changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(@NotNull ColumnScope $this$Column, @Nullable Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$Column, "$this$Column");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-77563645, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.WeekCalendarView.<anonymous> (CalendarGlanceComponents.kt:235)");
        }

        // weekStartsOnSunday is passed explicitly; $default 4 only lets WeekHeader replace the
        // null modifier with its default.
        CalendarGlanceComponents.INSTANCE.WeekHeader(this.context, this.weekStartsOnSunday, null, $composer, this.dirty >> 15 & 112 | 3080, 4);
        // One empty-modifier value serves as the base for both the spacer and the row.
        GlanceModifier.Companion companion = GlanceModifier.Companion;
        SpacerKt.Spacer(SizeModifiersKt.height_3ABfNKs(companion, GlanceTheme.INSTANCE.getSmallPadding_D9Ej5fM()), $composer, 0, 0);
        // Full width lets the seven cells' defaultWeight give each one seventh of the row.
        RowKt.Row_lMAjyxE(SizeModifiersKt.fillMaxWidth(companion), 0, 0, (Function3)ComposableLambdaKt.composableLambda($composer, -675481, true, new WeekCalendarRowContent(this.weekDates, this.todosByDate, this.context, this.selectedDate)), $composer, 3072, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

    }

    WeekCalendarContent(Context context, boolean weekStartsOnSunday, int dirty, List<CalendarDate> weekDates, Map<String, ? extends List<GlanceTodo>> todosByDate, CalendarDate selectedDate) {
        super(3);
        this.context = context;
        this.weekStartsOnSunday = weekStartsOnSunday;
        this.dirty = dirty;
        this.weekDates = weekDates;
        this.todosByDate = todosByDate;
        this.selectedDate = selectedDate;
    }
}
