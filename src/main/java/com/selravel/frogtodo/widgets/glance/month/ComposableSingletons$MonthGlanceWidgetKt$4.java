/*
 * Draws a fixed white text label at 12sp with default alignment, as one shared composable body.
 * The container wraps it once and exposes it through a getter. The label is smaller than the 16sp
 * glyph bodies and has no centering.
 */
package com.selravel.frogtodo.widgets.glance.month;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.glance.text.TextKt;
import androidx.glance.text.TextStyle;
import androidx.glance.unit.ColorProvider;
import androidx.glance.unit.ColorProviderKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$MonthGlanceWidgetKt$4 implements Function2 {
   public static final ComposableSingletons$MonthGlanceWidgetKt$4 INSTANCE = new ComposableSingletons$MonthGlanceWidgetKt$4();

   public ComposableSingletons$MonthGlanceWidgetKt$4() {
   }

   @Composable
   public final void invoke(Composer $composer, int $changed) {
      // When the low two bits equal 2 and the composer is skipping, nothing is drawn; every other
      // case renders the label.
      if ((($changed & 3) != 2 || !$composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(803137377, $changed, -1, "com.selravel.frogtodo.widgets.glance.month.ComposableSingletons$MonthGlanceWidgetKt.lambda-4.<anonymous> (MonthGlanceWidget.kt:321)");
         }

         long sp = TextUnitKt.getSp(12);
         ColorProvider provider = ColorProviderKt.ColorProvider_8_81llA(Color.Companion.getWhite_0d7_KjU());
         // Only the color and size are set; alignment and the other fields stay at their defaults.
         TextKt.Text("重试", null, new TextStyle(provider, TextUnit.box_impl(sp), null, null, null, null, null, 124, null), 0, $composer, 6, 10);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         $composer.skipToGroupEnd();
      }
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      // Casts the arguments, runs the body and returns Unit.
      this.invoke((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
