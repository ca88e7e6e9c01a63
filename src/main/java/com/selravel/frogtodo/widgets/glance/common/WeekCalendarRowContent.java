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

/**
 * The captured inputs come from WeekCalendarContent and stay fixed for this instance.
 */
final class WeekCalendarRowContent extends Lambda implements Function3 {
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
            ComposerKt.traceEventStart(-675481, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.WeekCalendarView.<anonymous>.<anonymous> (CalendarGlanceComponents.kt:247)");
        }

        for (CalendarDate date : this.weekDates) {
            // Uses CalendarDate's 1-based month, so year Y, month 3, day 7 looks up "Y-3-7".
            String key = date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
            List<GlanceTodo> dayTodos = this.todosByDate.get(key);
            // No entry yields an empty list, and the cell then draws no dots.
            if (dayTodos == null) {
                dayTodos = CollectionsKt.emptyList();
            }

            // A null selectedDate selects nothing; otherwise only the date with equal year, month
            // and day is drawn selected.
            boolean isSelected = selectedDate != null && selectedDate.getYear() == date.getYear() && selectedDate.getMonth() == date.getMonth() && selectedDate.getDay() == date.getDay();
            // defaultWeight gives each cell an equal share of the full-width row set up by
            // WeekCalendarContent.
            CalendarGlanceComponents.INSTANCE.CalendarDateCell(this.context, date, isSelected, dayTodos, $this$Row.defaultWeight(GlanceModifier.Companion), $composer, 200712, 0);
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

    }

    WeekCalendarRowContent(List<CalendarDate> weekDates, Map<String, ? extends List<GlanceTodo>> todosByDate, Context context, CalendarDate selectedDate) {
        super(3);
        this.weekDates = weekDates;
        this.todosByDate = todosByDate;
        this.context = context;
        this.selectedDate = selectedDate;
    }
}
