package com.selravel.frogtodo.widgets.glance.common;

import android.content.Context;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.glance.GlanceModifier;
import androidx.glance.layout.RowScope;

import com.selravel.frogtodo.widgets.glance.data.CalendarDate;
import com.selravel.frogtodo.widgets.glance.data.GlanceTodo;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CalendarGridWeekRow extends Lambda implements Function3 {
    final List<CalendarDate> weekDates;
    final Map<String, ? extends List<GlanceTodo>> todosByDate;
    final Context context;
    final CalendarDate selectedDate;

    public Object invoke(Object scope, Object composer, Object changed) {
        this.invoke((RowScope)scope, (Composer)composer, ((Number)changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(@NotNull RowScope $this$Row, @Nullable Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$Row, "$this$Row");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2108705008, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.CalendarGridLayout.<anonymous>.<anonymous>.<anonymous> (CalendarGlanceComponents.kt:40)");
        }

        for (CalendarDate date : this.weekDates) {
            String key = date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
            List<GlanceTodo> dayTodos = this.todosByDate.get(key);
            if (dayTodos == null) {
                dayTodos = CollectionsKt.emptyList();
            }

            // Compares fields, not identity, so a separately built CalendarDate for the same day
            // still matches; a null selectedDate selects nothing.
            boolean isSelected = selectedDate != null && selectedDate.getYear() == date.getYear() && selectedDate.getMonth() == date.getMonth() && selectedDate.getDay() == date.getDay();
            // defaultWeight splits the row among the cells present, so a shorter last week spreads
            // its fewer cells across the full width.
            CalendarGlanceComponents.INSTANCE.CalendarDateCell(this.context, date, isSelected, dayTodos, $this$Row.defaultWeight(GlanceModifier.Companion), $composer, 200712, 0);
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

    }

    CalendarGridWeekRow(List<CalendarDate> weekDates, Map<String, ? extends List<GlanceTodo>> todosByDate, Context context, CalendarDate selectedDate) {
        super(3);
        this.weekDates = weekDates;
        this.todosByDate = todosByDate;
        this.context = context;
        this.selectedDate = selectedDate;
    }
}
