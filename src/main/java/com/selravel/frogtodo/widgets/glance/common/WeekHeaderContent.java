/*
 * Row content of WeekHeader: draws each weekday label as a Text that takes an equal weight of the
 * row and its full height, in the theme's week header style. The label order comes entirely from
 * the list WeekHeader built for the chosen first day of the week.
 */
package com.selravel.frogtodo.widgets.glance.common;

import android.content.Context;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.glance.GlanceModifier;
import androidx.glance.layout.RowScope;
import androidx.glance.layout.SizeModifiersKt;
import androidx.glance.text.TextKt;
import androidx.glance.text.TextStyle;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * weekDays is the seven-label list chosen in WeekHeader; nothing here reorders it.
 */
final class WeekHeaderContent extends Lambda implements Function3 {
    final List<String> weekDays;
    final Context context;

    public Object invoke(Object scope, Object composer, Object changed) {
        this.invoke((RowScope)scope, (Composer)composer, ((Number)changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(@NotNull RowScope $this$Row, @Nullable Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$Row, "$this$Row");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2004594676, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.WeekHeader.<anonymous> (CalendarGlanceComponents.kt:171)");
        }

        for (String day : this.weekDays) {
            // The style is fetched again for each label from the same context, so every label gets
            // the same style.
            TextStyle weekHeaderTextStyle = GlanceTheme.INSTANCE.getWeekHeaderTextStyle(this.context);
            // maxLines 1 keeps each label on one line; fillMaxHeight fills the header height
            // WeekHeader set on the row.
            TextKt.Text(day, SizeModifiersKt.fillMaxHeight($this$Row.defaultWeight(GlanceModifier.Companion)), weekHeaderTextStyle, 1, $composer, 3072, 0);
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

    }

    WeekHeaderContent(List<String> weekDays, Context context) {
        super(3);
        this.weekDays = weekDays;
        this.context = context;
    }
}
