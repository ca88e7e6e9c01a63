/*
 * Column content of MonthCalendarView: composes the weekday header, a spacer of the theme's small
 * padding, then the full date grid. It keeps the parent's $changed as dirty and passes shifted
 * parts of it to WeekHeader and CalendarGridLayout. The header labels line up with the grid only
 * because the header's flag and the grid's dates both come from the same weekStartsOnSunday value.
 */
package com.selravel.frogtodo.widgets.glance.common;

import android.content.Context;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.glance.GlanceModifier;
import androidx.glance.layout.ColumnScope;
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
 * All fields are captured from one MonthCalendarView call and stay fixed for this instance.
 */
final class MonthCalendarContent extends Lambda implements Function3 {
    final Context context;
    final boolean weekStartsOnSunday;
    /**
     * The $changed value of the MonthCalendarView call that built this; it is only read for the
     * shifted values in invoke.
     */
    final int dirty;
    final List<CalendarDate> dates;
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
            ComposerKt.traceEventStart(-1482653398, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.MonthCalendarView.<anonymous> (CalendarGlanceComponents.kt:200)");
        }

        CalendarGlanceComponents components = CalendarGlanceComponents.INSTANCE;
        // weekStartsOnSunday is passed explicitly, so WeekHeader's own default does not apply;
        // $default 4 only lets WeekHeader replace the null modifier.
        components.WeekHeader(this.context, this.weekStartsOnSunday, null, $composer, this.dirty >> 12 & 112 | 3080, 4);
        SpacerKt.Spacer(SizeModifiersKt.height_3ABfNKs(GlanceModifier.Companion, GlanceTheme.INSTANCE.getSmallPadding_D9Ej5fM()), $composer, 0, 0);
        // $default 16 lets CalendarGridLayout replace the null modifier, while bit 8 is clear, so
        // selectedDate is kept as given, null included.
        components.CalendarGridLayout(this.context, this.dates, this.todosByDate, this.selectedDate, null, $composer, this.dirty >> 3 & 7168 | 197192, 16);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

    }

    MonthCalendarContent(Context context, boolean weekStartsOnSunday, int dirty, List<CalendarDate> dates, Map<String, ? extends List<GlanceTodo>> todosByDate, CalendarDate selectedDate) {
        super(3);
        this.context = context;
        this.weekStartsOnSunday = weekStartsOnSunday;
        this.dirty = dirty;
        this.dates = dates;
        this.todosByDate = todosByDate;
        this.selectedDate = selectedDate;
    }
}
