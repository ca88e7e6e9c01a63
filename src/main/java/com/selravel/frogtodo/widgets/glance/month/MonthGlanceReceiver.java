/*
 * Binds the base Glance receiver to the month widget by supplying a new MonthGlanceWidget each
 * time the base class asks for one.
 */
package com.selravel.frogtodo.widgets.glance.month;

import androidx.compose.runtime.internal.StabilityInferred;

import com.selravel.frogtodo.widgets.glance.common.BaseGlanceReceiver;
import com.selravel.frogtodo.widgets.glance.common.BaseGlanceWidget;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 1
)
public final class MonthGlanceReceiver extends BaseGlanceReceiver {
   public static final int $stable = 0;

   @Override
   @NotNull
   public BaseGlanceWidget createGlanceWidget() {
      // Each call builds a fresh widget; this method keeps no cached copy.
      return new MonthGlanceWidget();
   }
}
