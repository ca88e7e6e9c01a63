/*
 * Handles the week widget's navigation buttons. It reads a navigation type string from the action
 * parameters and, through the shared week state manager, moves the shown week back or forward or
 * resets the selection to today. It then redraws every week widget instance. A missing type
 * returns without a redraw, while an unrecognised type changes no state but still triggers the
 * redraw.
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
public final class WeekNavigationCallback implements ActionCallback {
    public static final int $stable = 0;

    /**
     * These are the accepted values for navigationTypeKey, and the switch below matches the same
     * literals.
     */
    @NotNull
    public static final String NAVIGATION_NEXT = "next";

    @NotNull
    public static final String NAVIGATION_PREVIOUS = "previous";

    @NotNull
    public static final String NAVIGATION_TODAY = "today";
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final ActionParameters.Key<String> navigationTypeKey = new ActionParameters.Key<>("navigation_type");

    @Override
    @Nullable
    public Object onAction(@NotNull Context context, @NotNull GlanceId glanceId, @NotNull ActionParameters actionParameters, @NotNull Continuation<? super Unit> continuation) {
        Object result;
        String navigationType = actionParameters.get(navigationTypeKey);
        if (navigationType == null) {
            return Unit.INSTANCE;
        }
        // The switch branches on the string's hash and then confirms with equals, so a different
        // string that shares a hash reaches break with no state change.
        switch (navigationType.hashCode()) {
            case -1273775369:
                if (navigationType.equals("previous")) {
                    WeekWidgetStateManager.INSTANCE.navigateToPreviousWeek(context);
                }
                break;
            case 3377907:
                if (navigationType.equals("next")) {
                    WeekWidgetStateManager.INSTANCE.navigateToNextWeek(context);
                }
                break;
            case 110534465:
                if (navigationType.equals("today")) {
                    // Today is built from the device clock, with the zero-based Calendar.MONTH
                    // shifted to one-based; for example, MONTH 0 becomes 1 for January.
                    CalendarDate currentDate = getCurrentDate();
                    WeekWidgetStateManager.INSTANCE.updateSelectedDate(context, currentDate);
                }
                break;
        }
        // This runs after every branch, including when nothing matches. A suspension marker is
        // returned as is so the coroutine resumes later.
        result = GlanceAppWidgetKt.updateAll(new WeekGlanceWidget(), context, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    private final CalendarDate getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        return new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), true, true);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        @NotNull
        public final ActionParameters.Key<String> getNavigationTypeKey() {
            return WeekNavigationCallback.navigationTypeKey;
        }
    }
}
