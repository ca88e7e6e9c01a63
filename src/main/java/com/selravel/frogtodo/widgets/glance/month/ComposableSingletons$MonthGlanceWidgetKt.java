/*
 * Holds the five shared composable bodies used by the month widget, each wrapped once in a static
 * block and read back through its getter. Each wrapper is built with the same key that its body
 * passes to traceEventStart, so those keys must stay in step. Every field is set in the static
 * initializer, which runs before any getter can be called. This means the getters never return
 * null after class load, matching the @NotNull marks.
 */
package com.selravel.frogtodo.widgets.glance.month;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$MonthGlanceWidgetKt {
   @NotNull
   public static final ComposableSingletons$MonthGlanceWidgetKt INSTANCE = new ComposableSingletons$MonthGlanceWidgetKt();
   @NotNull
   private static Function2<Composer, Integer, Unit> lambda_1;
   @NotNull
   private static Function2<Composer, Integer, Unit> lambda_2;
   @NotNull
   private static Function2<Composer, Integer, Unit> lambda_3;
   @NotNull
   private static Function2<Composer, Integer, Unit> lambda_4;
   @NotNull
   private static Function2<Composer, Integer, Unit> lambda_5;

   @NotNull
   public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
      // Returns the same wrapper on every call, so callers always share one object.
      return lambda_1;
   }

   @NotNull
   public final Function2<Composer, Integer, Unit> getLambda_2$app_release() {
      return lambda_2;
   }

   @NotNull
   public final Function2<Composer, Integer, Unit> getLambda_3$app_release() {
      return lambda_3;
   }

   @NotNull
   public final Function2<Composer, Integer, Unit> getLambda_4$app_release() {
      return lambda_4;
   }

   @NotNull
   public final Function2<Composer, Integer, Unit> getLambda_5$app_release() {
      return lambda_5;
   }

   static {
      // The key 1992682020 equals the one in ComposableSingletons$MonthGlanceWidgetKt$1's trace
      // call. The other four lines pair their keys with their bodies in the same way.
      lambda_1 = (Function2<Composer, Integer, Unit>)(Function2)ComposableLambdaKt.composableLambdaInstance(1992682020, false, ComposableSingletons$MonthGlanceWidgetKt$1.INSTANCE);
      lambda_2 = (Function2<Composer, Integer, Unit>)(Function2)ComposableLambdaKt.composableLambdaInstance(-654912088, false, ComposableSingletons$MonthGlanceWidgetKt$2.INSTANCE);
      lambda_3 = (Function2<Composer, Integer, Unit>)(Function2)ComposableLambdaKt.composableLambdaInstance(1221295811, false, ComposableSingletons$MonthGlanceWidgetKt$3.INSTANCE);
      lambda_4 = (Function2<Composer, Integer, Unit>)(Function2)ComposableLambdaKt.composableLambdaInstance(803137377, false, ComposableSingletons$MonthGlanceWidgetKt$4.INSTANCE);
      lambda_5 = (Function2<Composer, Integer, Unit>)(Function2)ComposableLambdaKt.composableLambdaInstance(1925257781, false, ComposableSingletons$MonthGlanceWidgetKt$5.INSTANCE);
   }
}
