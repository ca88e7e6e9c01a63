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
 * Holds the inputs captured from one CalendarGridLayout call; they are read each time the Column
 * content runs.
 */
final class CalendarGridLayoutContent extends Lambda implements Function3 {
    final List<CalendarDate> dates;
    final Map<String, ? extends List<GlanceTodo>> todosByDate;
    final Context context;
    final CalendarDate selectedDate;

    public Object invoke(Object scope, Object composer, Object changed) {
        this.invoke((ColumnScope)scope, (Composer)composer, ((Number)changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(@NotNull ColumnScope $this$Column, @Nullable Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$Column, "$this$Column");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(635448841, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.CalendarGridLayout.<anonymous> (CalendarGlanceComponents.kt:35)");
        }

        // One row per week
        List<List<CalendarDate>> weeks = CollectionsKt.chunked(this.dates, 7);
        // Rows follow the order of the dates list; fillMaxWidth gives each row the full width so
        // the cells' defaultWeight can share it out.
        for (List<CalendarDate> weekDates : weeks) {
            RowKt.Row_lMAjyxE(SizeModifiersKt.fillMaxWidth(GlanceModifier.Companion), 0, 0, (Function3)ComposableLambdaKt.composableLambda($composer, 2108705008, true, new CalendarGridWeekRow(weekDates, this.todosByDate, this.context, this.selectedDate)), $composer, 3072, 6);
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

    }

    /**
     * selectedDate may be null here; the week rows then mark no cell as selected.
     */
    CalendarGridLayoutContent(List<CalendarDate> dates, Map<String, ? extends List<GlanceTodo>> todosByDate, Context context, CalendarDate selectedDate) {
        super(3);
        this.dates = dates;
        this.todosByDate = todosByDate;
        this.context = context;
        this.selectedDate = selectedDate;
    }
}
