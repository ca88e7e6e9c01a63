/*
 * Lists the month widget's sort orders and converts stored integers back into them. The mapping in
 * fromInt follows the order in which the constants are declared.
 */
package com.selravel.frogtodo.widgets.glance.month;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public enum MonthSortType {
   DATE,
   PRIORITY,
   TITLE;

   /**
    * Built once from values(), so getEntries returns the same list on every call.
    */
   private static final EnumEntries<MonthSortType> $ENTRIES = EnumEntriesKt.enumEntries(values());
   @NotNull
   public static final Companion Companion = new Companion(null);

   @NotNull
   public static EnumEntries<MonthSortType> getEntries() {
      return $ENTRIES;
   }

   public static final class Companion {
      private Companion() {
      }

      // Unknown values fall back to DATE.
      @NotNull
      public final MonthSortType fromInt(int value) {
         // Cases 0 to 2 match the declaration order, so fromInt(TITLE.ordinal()) returns TITLE.
         // Reordering the constants without updating this switch breaks that round trip.
         switch(value) {
         case 0:
            return MonthSortType.DATE;
         case 1:
            return MonthSortType.PRIORITY;
         case 2:
            return MonthSortType.TITLE;
         default:
            return MonthSortType.DATE;
         }
      }

      /**
       * Lets the outer enum create the single Companion through the private constructor.
       */
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
