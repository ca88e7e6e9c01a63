/*
 * Holds one stateless composable body that draws a centered white ellipsis glyph at 14 sp as
 * Glance text. The generic invoke unboxes the composer and the change flags, forwards them to the
 * typed invoke, and returns Unit. The typed invoke either skips or emits the text between optional
 * trace markers.
 */
package com.selravel.frogtodo.widgets.glance.week;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.glance.text.TextAlign;
import androidx.glance.text.TextKt;
import androidx.glance.text.TextStyle;
import androidx.glance.unit.ColorProvider;
import androidx.glance.unit.ColorProviderKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$WeekGlanceComponentsKt$1 implements Function2 {
    public static final ComposableSingletons$WeekGlanceComponentsKt$1 INSTANCE = new ComposableSingletons$WeekGlanceComponentsKt$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(Composer composer, int $changed) {
        // When the low two bits of $changed equal 2 and the composer reports it may skip, the
        // group is closed without emitting anything, so the text drawn earlier stays in place.
        if (($changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Trace calls run only while a composition trace is active. The key matches the one this
        // body is registered under in the week components holder.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(705752667, $changed, -1, "com.selravel.frogtodo.widgets.glance.week.ComposableSingletons$WeekGlanceComponentsKt.lambda-1.<anonymous> (WeekGlanceComponents.kt:112)");
        }
        long sp = TextUnitKt.getSp(14);
        ColorProvider colorProvider = ColorProviderKt.ColorProvider_8_81llA(Color.Companion.getWhite_0d7_KjU());
        int center = TextAlign.Companion.getCenter_ROrN78o();
        TextKt.Text("⋯", null, new TextStyle(colorProvider, TextUnit.box_impl(sp), null, null, TextAlign.box_impl(center), null, null, 108, null), 0, composer, 6, 10);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public ComposableSingletons$WeekGlanceComponentsKt$1() {
    }
}
