/*
 * Shows one fixed glyph as white, centered 16sp text through a single shared body instance. The
 * container stores it once and hands it out through a getter. When its inputs are unchanged and
 * the composer skips, the body emits nothing new and jumps to the end of its group.
 */
package com.selravel.frogtodo.widgets.glance.month;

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

final class ComposableSingletons$MonthGlanceWidgetKt$3 implements Function2 {
   /**
    * Holds no state, so reusing this one instance across compositions has no side effects.
    */
   public static final ComposableSingletons$MonthGlanceWidgetKt$3 INSTANCE = new ComposableSingletons$MonthGlanceWidgetKt$3();

   public ComposableSingletons$MonthGlanceWidgetKt$3() {
   }

   @Composable
   public final void invoke(Composer $composer, int $changed) {
      // Drawing happens unless $changed ends in binary 10 while skipping is on. For example,
      // $changed 6 (binary 110) with skipping on skips, and $changed 4 draws.
      if ((($changed & 3) != 2 || !$composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1221295811, $changed, -1, "com.selravel.frogtodo.widgets.glance.month.ComposableSingletons$MonthGlanceWidgetKt.lambda-3.<anonymous> (MonthGlanceWidget.kt:208)");
         }

         long sp = TextUnitKt.getSp(16);
         ColorProvider provider = ColorProviderKt.ColorProvider_8_81llA(Color.Companion.getWhite_0d7_KjU());
         int center = TextAlign.Companion.getCenter_ROrN78o();
         // This call uses the same white 16sp centered style as the sibling glyph bodies, so it
         // must change with them to keep them matching.
         TextKt.Text("\u22ef", null, new TextStyle(provider, TextUnit.box_impl(sp), null, null, TextAlign.box_impl(center), null, null, 108, null), 0, $composer, 6, 10);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         $composer.skipToGroupEnd();
      }
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      // The untyped entry point exists for callers that see only Function2.
      this.invoke((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
