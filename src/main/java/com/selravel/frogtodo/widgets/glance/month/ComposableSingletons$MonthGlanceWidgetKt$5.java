/*
 * Provides a composable body that draws nothing. It still opens a trace and honours skipping, so
 * it can fill a content slot that needs a lambda.
 */
package com.selravel.frogtodo.widgets.glance.month;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$MonthGlanceWidgetKt$5 implements Function2 {
   public static final ComposableSingletons$MonthGlanceWidgetKt$5 INSTANCE = new ComposableSingletons$MonthGlanceWidgetKt$5();

   public ComposableSingletons$MonthGlanceWidgetKt$5() {
   }

   @Composable
   public final void invoke(Composer $composer, int $changed) {
      // Even with no content, the skip check still routes unchanged calls to skipToGroupEnd.
      if ((($changed & 3) != 2 || !$composer.getSkipping())) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1925257781, $changed, -1, "com.selravel.frogtodo.widgets.glance.month.ComposableSingletons$MonthGlanceWidgetKt.lambda-5.<anonymous> (MonthGlanceWidget.kt:500)");
         }

         // The trace ends at once because the body has no work between start and end.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         $composer.skipToGroupEnd();
      }
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      // Casts the arguments and returns Unit.
      this.invoke((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
