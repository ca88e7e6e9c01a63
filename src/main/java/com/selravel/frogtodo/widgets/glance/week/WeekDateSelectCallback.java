/*
 * Handles a tap on a day in the week widget. It reads year, month and day from the action's
 * parameters, stores that date as selected through the shared week state manager, then asks Glance
 * to redraw every week widget instance. The stored date is marked as today when it equals the
 * device's current local date.
 */
package com.selravel.frogtodo.widgets.glance.week;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.glance.GlanceId;
import androidx.glance.action.ActionParameters;
import androidx.glance.appwidget.GlanceAppWidgetKt;
import androidx.glance.appwidget.action.ActionCallback;

import com.selravel.frogtodo.widgets.glance.data.CalendarDate;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class WeekDateSelectCallback implements ActionCallback {
    public static final int $stable = 0;
    public static final Companion Companion = new Companion(null);
    /**
     * Whoever builds the tap action must put all three values under these same keys; Kotlin
     * callers reach them through the companion getters.
     */
    public static final ActionParameters.Key<Integer> dateYearKey = new ActionParameters.Key<>("date_year");
    public static final ActionParameters.Key<Integer> dateMonthKey = new ActionParameters.Key<>("date_month");
    public static final ActionParameters.Key<Integer> dateDayKey = new ActionParameters.Key<>("date_day");

    @Override
    @Nullable
    public Object onAction(@NotNull Context context, @NotNull GlanceId glanceId, @NotNull ActionParameters actionParameters, @NotNull Continuation<? super Unit> continuation) {
        Object result;
        // Each missing key ends the method with Unit before any state change or redraw, so an
        // action with only some of the keys set is ignored.
        Integer year = actionParameters.get(dateYearKey);
        if (year != null) {
            int yearValue = year.intValue();
            Integer month = actionParameters.get(dateMonthKey);
            if (month != null) {
                int monthValue = month.intValue();
                Integer day = actionParameters.get(dateDayKey);
                if (day != null) {
                    CalendarDate calendarDate = new CalendarDate(yearValue, monthValue, day.intValue(), true, isToday(yearValue, monthValue, day.intValue()));
                    // The selection is saved before updateAll, so the redrawn widgets can read the
                    // new date.
                    WeekWidgetStateManager.INSTANCE.updateSelectedDate(context, calendarDate);
                    result = GlanceAppWidgetKt.updateAll(new WeekGlanceWidget(), context, continuation);
                    // When updateAll suspends, the suspension marker is handed back so the
                    // coroutine resumes later; otherwise the method finishes with Unit.
                    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return result;
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Compares against the device clock in the default time zone. Calendar.MONTH is zero-based, so
     * March reads 2, and adding 1 makes it 3 to match the one-based month passed in.
     */
    private final boolean isToday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        return year == currentYear && month == currentMonth && day == calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        @NotNull
        public final ActionParameters.Key<Integer> getDateYearKey() {
            return WeekDateSelectCallback.dateYearKey;
        }

        @NotNull
        public final ActionParameters.Key<Integer> getDateMonthKey() {
            return WeekDateSelectCallback.dateMonthKey;
        }

        @NotNull
        public final ActionParameters.Key<Integer> getDateDayKey() {
            return WeekDateSelectCallback.dateDayKey;
        }
    }
}
