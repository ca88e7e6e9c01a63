/*
 * Handles a refresh action on a schedule widget. The target date comes from the action's "date"
 * parameter, or from today's date in yyyy-MM-dd form when that parameter is absent. The callback
 * then clears the ScheduleWidgetStateManager cache for this GlanceId and asks the same manager to
 * reload that date. The companion exposes dateKey so that action builders can attach the date
 * under the key this callback reads.
 */
package com.selravel.frogtodo.widgets.glance.schedule;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.glance.GlanceId;
import androidx.glance.action.ActionParameters;
import androidx.glance.appwidget.action.ActionCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@StabilityInferred(parameters = 1)
public final class ScheduleRefreshCallback implements ActionCallback {

    /**
     * Formats the current device time with the default locale and time zone as a four-digit year,
     * two-digit month and two-digit day joined by hyphens. A new formatter is made on each call,
     * so no formatter state is shared between calls.
     */
    @NonNull
    private final String getCurrentDateString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(Calendar.getInstance().getTime());
    }

    @Override
    @Nullable
    public Object onAction(@NonNull Context context, @NonNull GlanceId glanceId, @NonNull ActionParameters parameters, @NonNull Continuation<? super Unit> $completion) {
        // A missing parameter returns null and triggers the today fallback. A value that is
        // present is passed on exactly as given, without any format check.
        String targetDate = parameters.get(dateKey);
        if (targetDate == null) {
            targetDate = getCurrentDateString();
        }
        // Clearing comes before refreshSchedule, so the reload starts without the entries cached
        // earlier for this widget.
        ScheduleWidgetStateManager.INSTANCE.clearCache(context, glanceId);
        Object result = ScheduleWidgetStateManager.INSTANCE
                .refreshSchedule(context, glanceId, targetDate, $completion);
        // If refreshSchedule suspends, the COROUTINE_SUSPENDED marker is passed up so that the
        // caller resumes later. Any completed result is replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public static final class Companion {
        @NonNull
        public final ActionParameters.Key<String> getDateKey() {
            return ScheduleRefreshCallback.dateKey;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

    }

    public static final int $stable = 0;
    @NonNull
    public static final ScheduleRefreshCallback.Companion Companion = new ScheduleRefreshCallback.Companion(null);

    @NonNull
    public static final ActionParameters.Key<String> dateKey;

    static {
        dateKey = new ActionParameters.Key<>("date");
    }
}
