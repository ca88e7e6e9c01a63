package com.selravel.frogtodo.widgets.glance.common;

import android.content.Context;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.unit.Dp;
import androidx.glance.BackgroundKt;
import androidx.glance.GlanceModifier;
import androidx.glance.appwidget.CornerRadiusKt;
import androidx.glance.layout.Alignment;
import androidx.glance.layout.BoxKt;
import androidx.glance.layout.ColumnKt;
import androidx.glance.layout.PaddingKt;
import androidx.glance.layout.RowKt;
import androidx.glance.layout.SizeModifiersKt;
import androidx.glance.text.TextStyle;
import androidx.glance.unit.ColorProvider;

import com.selravel.frogtodo.widgets.glance.data.CalendarDate;
import com.selravel.frogtodo.widgets.glance.data.GlanceTodo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holder of the calendar composables; the separate content classes in this package call back into
 * INSTANCE for nested parts.
 */
public final class CalendarGlanceComponents {
   public static final CalendarGlanceComponents INSTANCE = new CalendarGlanceComponents();

   /**
    * Private, so INSTANCE is the only instance.
    */
   private CalendarGlanceComponents() {
   }

   /**
    * Draws the dates as rows of seven cells. In $default, bit 8 resets selectedDate to null and
    * bit 16 uses the empty GlanceModifier.Companion. A dates count that is not a multiple of
    * seven leaves a shorter last row.
    */
   @Composable
   public final void CalendarGridLayout(@NotNull final Context context, @NotNull final List<CalendarDate> dates, @NotNull final Map<String, ? extends List<GlanceTodo>> todosByDate, @Nullable CalendarDate selectedDate, @Nullable GlanceModifier modifier, @Nullable Composer $composer, final int $changed, final int $default) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(dates, "dates");
      Intrinsics.checkNotNullParameter(todosByDate, "todosByDate");
      // The composer returned here is used for everything up to endRestartGroup; the two calls
      // must stay paired in this order.
      $composer = $composer.startRestartGroup(849655359);
      if (($default & 8) != 0) {
         selectedDate = null;
      }

      if (($default & 16) != 0) {
         modifier = GlanceModifier.Companion;
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(849655359, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.CalendarGridLayout (CalendarGlanceComponents.kt:26)");
      }

      // The modifier sizes the outer Column; CalendarGridLayoutContent receives the inputs and
      // does the split into week rows.
      ColumnKt.Column_K4GKKTE(modifier, 0, 0, (Function3)ComposableLambdaKt.composableLambda($composer, 635448841, true, new CalendarGridLayoutContent(dates, todosByDate, context, selectedDate)), $composer, $changed >> 12 & 14 | 3072, 6);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      // When endRestartGroup returns null no restart lambda is registered and the block below is
      // skipped.
      ScopeUpdateScope scope = $composer.endRestartGroup();
      if (scope != null) {
         // The defaulted values are copied to finals for the restart lambda; $default is passed
         // back unchanged, so a restart applies the same defaults again.
         final GlanceModifier resolvedModifier = modifier;
         final CalendarDate resolvedSelectedDate = selectedDate;
         scope.updateScope((Function2)(new Function2() {
            public Object invoke(Object composer, Object force) {
               this.invoke((Composer)composer, ((Number)force).intValue());
               return Unit.INSTANCE;
            }

            public final void invoke(@Nullable Composer $composer, int $force) {
               CalendarGlanceComponents.INSTANCE.CalendarGridLayout(context, dates, todosByDate, resolvedSelectedDate, resolvedModifier, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
            }
         }));
      }

   }

   /**
    * Draws one day as a sized, padded, rounded box whose background and text style are picked by
    * priority: selected first, then today, then (text only) other-month, then normal. Example: a
    * selected day that is also today gets the selected color and style; an other-month day that is
    * not today keeps the normal cell color but the other-month text style. Bit 16 of $default
    * resets modifier to GlanceModifier.Companion.
    */
   @Composable
   public final void CalendarDateCell(@NotNull final Context context, @NotNull final CalendarDate date, final boolean isSelected, @NotNull final List<GlanceTodo> events, @Nullable GlanceModifier modifier, @Nullable Composer $composer, final int $changed, final int $default) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(date, "date");
      Intrinsics.checkNotNullParameter(events, "events");
      $composer = $composer.startRestartGroup(-668072585);
      if (($default & 16) != 0) {
         modifier = GlanceModifier.Companion;
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-668072585, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.CalendarDateCell (CalendarGlanceComponents.kt:64)");
      }

      final GlanceModifier resolvedModifier = modifier;
      // The background has no other-month case, unlike the text style on the next line.
      ColorProvider backgroundColor = isSelected ? GlanceTheme.INSTANCE.getSelectedDateColor(context) : (date.isToday() ? GlanceTheme.INSTANCE.getTodayColor(context) : GlanceTheme.INSTANCE.getCalendarCellColor(context));
      TextStyle textStyle = isSelected ? GlanceTheme.INSTANCE.getSelectedDateTextStyle(context) : (date.isToday() ? GlanceTheme.INSTANCE.getTodayTextStyle(context) : (!date.isCurrentMonth() ? GlanceTheme.INSTANCE.getOtherMonthTextStyle(context) : GlanceTheme.INSTANCE.getDateTextStyle(context)));
      // Applied in this order on top of the caller's modifier (a defaultWeight in the grid and
      // week rows): size, padding, background, then corner radius.
      GlanceModifier combinedModifier = CornerRadiusKt.cornerRadius_3ABfNKs(BackgroundKt.background(PaddingKt.padding_3ABfNKs(SizeModifiersKt.size_3ABfNKs(resolvedModifier, GlanceTheme.INSTANCE.getCalendarCellSize_D9Ej5fM()), GlanceTheme.INSTANCE.getCalendarCellPadding_D9Ej5fM()), backgroundColor), GlanceTheme.INSTANCE.getSmallRadius_D9Ej5fM());
      // Content is centered both ways; CalendarDateCellContent gets the style chosen above rather
      // than choosing its own.
      ColumnKt.Column_K4GKKTE(combinedModifier, Alignment.Vertical.Companion.getCenterVertically_mnfRV0w(), Alignment.Horizontal.Companion.getCenterHorizontally_PGIyAqw(), (Function3)ComposableLambdaKt.composableLambda($composer, -362106175, true, new CalendarDateCellContent(date, textStyle, events, context)), $composer, 3072, 0);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      ScopeUpdateScope scope = $composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((Function2)(new Function2() {
            public Object invoke(Object composer, Object force) {
               this.invoke((Composer)composer, ((Number)force).intValue());
               return Unit.INSTANCE;
            }

            public final void invoke(@Nullable Composer $composer, int $force) {
               CalendarGlanceComponents.INSTANCE.CalendarDateCell(context, date, isSelected, events, resolvedModifier, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
            }
         }));
      }

   }

   /**
    * Draws one dot of GlanceTheme's indicator size in the color GlanceTheme returns for
    * importantLevel; bit 4 of $default resets modifier to GlanceModifier.Companion.
    */
   @Composable
   public final void EventIndicator(@NotNull final Context context, final int importantLevel, @Nullable GlanceModifier modifier, @Nullable Composer $composer, final int $changed, final int $default) {
      Intrinsics.checkNotNullParameter(context, "context");
      $composer = $composer.startRestartGroup(1372974891);
      if (($default & 4) != 0) {
         modifier = GlanceModifier.Companion;
      }

      // Captured for the restart lambda after the default is applied, so a restart reuses the
      // resolved modifier.
      final GlanceModifier resolvedModifier = modifier;
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(1372974891, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.EventIndicator (CalendarGlanceComponents.kt:137)");
      }

      // Round dot: corner radius is half of the indicator size
      GlanceModifier indicatorModifier = CornerRadiusKt.cornerRadius_3ABfNKs(BackgroundKt.background(SizeModifiersKt.size_3ABfNKs(modifier, GlanceTheme.INSTANCE.getEventIndicatorSize_D9Ej5fM()), GlanceTheme.INSTANCE.getEventIndicatorColor(context, importantLevel)), Dp.constructor_impl(GlanceTheme.INSTANCE.getEventIndicatorSize_D9Ej5fM() / 2));
      // The dot's look comes entirely from indicatorModifier; the Box content is the shared lambda
      // instance held by ComposableSingletons$CalendarGlanceComponentsKt.
      BoxKt.Box(indicatorModifier, null, ComposableSingletons$CalendarGlanceComponentsKt.INSTANCE.getLambda_1$app_release(), $composer, 384, 2);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      ScopeUpdateScope scope = $composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((Function2)(new Function2() {
            public Object invoke(Object composer, Object force) {
               this.invoke((Composer)composer, ((Number)force).intValue());
               return Unit.INSTANCE;
            }

            public final void invoke(@Nullable Composer $composer, int $force) {
               CalendarGlanceComponents.INSTANCE.EventIndicator(context, importantLevel, resolvedModifier, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
            }
         }));
      }

   }

   @Composable
   final void EventIndicatorRow(final Context context, final List<GlanceTodo> events, Composer $composer, final int $changed) {
      $composer = $composer.startRestartGroup(-1624596663);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1624596663, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.EventIndicatorRow (CalendarGlanceComponents.kt:114)");
      }

      // The Row centers the dots horizontally under the day number; EventIndicatorRowContent emits
      // each dot and gap.
      RowKt.Row_lMAjyxE(null, Alignment.Horizontal.Companion.getCenterHorizontally_PGIyAqw(), 0, (Function3)ComposableLambdaKt.composableLambda($composer, -46772051, true, new EventIndicatorRowContent(events, context)), $composer, 3072, 5);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      ScopeUpdateScope scope = $composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((Function2)(new Function2() {
            public Object invoke(Object composer, Object force) {
               this.invoke((Composer)composer, ((Number)force).intValue());
               return Unit.INSTANCE;
            }

            public final void invoke(@Nullable Composer $composer, int $force) {
               CalendarGlanceComponents.INSTANCE.EventIndicatorRow(context, events, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
            }
         }));
      }

   }

   /**
    * Returns 42 dates, six full weeks, starting on the first day of the week that holds the 1st of
    * the 1-based month. Example: Sunday-first and the 1st falls on a Wednesday (DAY_OF_WEEK 4):
    * offset is 3, so the grid starts on the Sunday three days earlier and those three cells are
    * flagged as outside the month.
    */
   private final List<CalendarDate> generateMonthDates(int year, int month, boolean weekStartsOnSunday) {
      // Calendar.getInstance uses the default time zone and locale; set below only changes the
      // date fields, so the time of day stays at the current time.
      Calendar calendar = Calendar.getInstance();
      Calendar today = Calendar.getInstance();
      List<CalendarDate> dates = new ArrayList<>();
      // Calendar.set takes month - 1; the same value is compared with each cell's MONTH to set the
      // in-month flag.
      int currentMonth = month - 1;
      calendar.set(year, currentMonth, 1);
      // DAY_OF_WEEK is numbered 1 for Sunday through 7 for Saturday.
      int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
      int offset;
      if (weekStartsOnSunday) {
         // Sunday-first: Sunday (1) gives 0 and Saturday (7) gives 6.
         offset = firstDayOfWeek - 1;
      } else {
         // Monday-first: Sunday (1) must step back 6 days to the Monday before; other days step
         // back DAY_OF_WEEK - 2, so Thursday (5) steps back 3.
         offset = firstDayOfWeek == 1 ? 6 : firstDayOfWeek - 2;
      }

      // Step back to the first day of the week that contains the 1st of the month
      calendar.add(Calendar.DAY_OF_MONTH, -offset);

      // Six full weeks
      for(int i = 0; i < 42; ++i) {
         // MONTH is 0-based. "Today" matches on YEAR plus DAY_OF_YEAR, so time of day does not
         // matter.
         boolean currentMonthFlag = calendar.get(Calendar.MONTH) == currentMonth;
         boolean isToday = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
         dates.add(new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), currentMonthFlag, isToday));
         // add on DAY_OF_MONTH rolls across month and year ends, so the grid runs on into the
         // next month.
         calendar.add(Calendar.DAY_OF_MONTH, 1);
      }

      // Always 42 entries, so CalendarGridLayout makes exactly six rows even when the month would
      // fit in five.
      return dates;
   }

   /**
    * Returns the seven days of the week holding year/month/day, using the same offset rule as
    * generateMonthDates. Each entry is flagged as in the current month, so the week view never
    * uses the other-month style, even for a week that crosses a month end.
    */
   private final List<CalendarDate> generateWeekDates(int year, int month, int day, boolean weekStartsOnSunday) {
      Calendar calendar = Calendar.getInstance();
      Calendar today = Calendar.getInstance();
      List<CalendarDate> dates = new ArrayList<>();
      // month is 1-based as in generateMonthDates; Calendar is lenient by default, so a day past
      // the month's end rolls into the next month instead of failing.
      calendar.set(year, month - 1, day);
      int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
      int offset;
      if (weekStartsOnSunday) {
         offset = firstDayOfWeek - 1;
      } else {
         offset = firstDayOfWeek == 1 ? 6 : firstDayOfWeek - 2;
      }

      // Step back to the first day of the week that contains the given day
      calendar.add(Calendar.DAY_OF_MONTH, -offset);

      for(int i = 0; i < 7; ++i) {
         boolean isToday = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
         dates.add(new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), true, isToday));
         calendar.add(Calendar.DAY_OF_MONTH, 1);
      }

      return dates;
   }

   /**
    * Builds and shows a six-week month grid under a weekday header. $default bits: 16 sets
    * selectedDate to null, 32 sets weekStartsOnSunday to true, 64 sets modifier to
    * GlanceModifier.Companion.
    */
   @Composable
   public final void MonthCalendarView(@NotNull final Context context, final int year, final int month, @NotNull final Map<String, ? extends List<GlanceTodo>> todosByDate, @Nullable CalendarDate selectedDate, boolean weekStartsOnSunday, @Nullable GlanceModifier modifier, @Nullable Composer $composer, final int $changed, final int $default) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(todosByDate, "todosByDate");
      $composer = $composer.startRestartGroup(1989721568);
      if (($default & 16) != 0) {
         selectedDate = null;
      }

      if (($default & 32) != 0) {
         weekStartsOnSunday = true;
      }

      if (($default & 64) != 0) {
         modifier = GlanceModifier.Companion;
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(1989721568, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.MonthCalendarView (CalendarGlanceComponents.kt:189)");
      }

      // The dates are not cached, so they and the today flag are rebuilt from the clock on every
      // composition of this method.
      List<CalendarDate> dates = this.generateMonthDates(year, month, weekStartsOnSunday);
      // $changed goes to MonthCalendarContent, which shifts it to pass bits on to WeekHeader and
      // CalendarGridLayout.
      ColumnKt.Column_K4GKKTE(modifier, 0, 0, (Function3)ComposableLambdaKt.composableLambda($composer, -1482653398, true, new MonthCalendarContent(context, weekStartsOnSunday, $changed, dates, todosByDate, selectedDate)), $composer, $changed >> 18 & 14 | 3072, 6);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      ScopeUpdateScope scope = $composer.endRestartGroup();
      if (scope != null) {
         final CalendarDate resolvedSelectedDate = selectedDate;
         final boolean resolvedWeekStartsOnSunday = weekStartsOnSunday;
         final GlanceModifier resolvedModifier = modifier;
         scope.updateScope((Function2)(new Function2() {
            public Object invoke(Object composer, Object force) {
               this.invoke((Composer)composer, ((Number)force).intValue());
               return Unit.INSTANCE;
            }

            public final void invoke(@Nullable Composer $composer, int $force) {
               CalendarGlanceComponents.INSTANCE.MonthCalendarView(context, year, month, todosByDate, resolvedSelectedDate, resolvedWeekStartsOnSunday, resolvedModifier, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
            }
         }));
      }

   }

   /**
    * Like MonthCalendarView but for the single week holding the given day. $default bits 32, 64
    * and 128 reset selectedDate, weekStartsOnSunday and modifier.
    */
   @Composable
   public final void WeekCalendarView(@NotNull final Context context, final int year, final int month, final int day, @NotNull final Map<String, ? extends List<GlanceTodo>> todosByDate, @Nullable CalendarDate selectedDate, boolean weekStartsOnSunday, @Nullable GlanceModifier modifier, @Nullable Composer $composer, final int $changed, final int $default) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(todosByDate, "todosByDate");
      $composer = $composer.startRestartGroup(1157724301);
      if (($default & 32) != 0) {
         selectedDate = null;
      }

      if (($default & 64) != 0) {
         weekStartsOnSunday = true;
      }

      if (($default & 128) != 0) {
         modifier = GlanceModifier.Companion;
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(1157724301, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.WeekCalendarView (CalendarGlanceComponents.kt:223)");
      }

      // Always seven dates, which WeekCalendarContent lays out as one row without chunking.
      List<CalendarDate> weekDates = this.generateWeekDates(year, month, day, weekStartsOnSunday);
      ColumnKt.Column_K4GKKTE(modifier, 0, 0, (Function3)ComposableLambdaKt.composableLambda($composer, -77563645, true, new WeekCalendarContent(context, weekStartsOnSunday, $changed, weekDates, todosByDate, selectedDate)), $composer, $changed >> 21 & 14 | 3072, 6);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      ScopeUpdateScope scope = $composer.endRestartGroup();
      if (scope != null) {
         final CalendarDate resolvedSelectedDate = selectedDate;
         final boolean resolvedWeekStartsOnSunday = weekStartsOnSunday;
         final GlanceModifier resolvedModifier = modifier;
         scope.updateScope((Function2)(new Function2() {
            public Object invoke(Object composer, Object force) {
               this.invoke((Composer)composer, ((Number)force).intValue());
               return Unit.INSTANCE;
            }

            public final void invoke(@Nullable Composer $composer, int $force) {
               CalendarGlanceComponents.INSTANCE.WeekCalendarView(context, year, month, day, todosByDate, resolvedSelectedDate, resolvedWeekStartsOnSunday, resolvedModifier, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
            }
         }));
      }

   }

   /**
    * Draws the seven weekday labels in a full-width row of the theme's header height. Bit 2 of
    * $default sets weekStartsOnSunday to true, bit 4 resets modifier.
    */
   @Composable
   public final void WeekHeader(@NotNull final Context context, boolean weekStartsOnSunday, @Nullable GlanceModifier modifier, @Nullable Composer $composer, final int $changed, final int $default) {
      Intrinsics.checkNotNullParameter(context, "context");
      $composer = $composer.startRestartGroup(-1229715472);
      if (($default & 2) != 0) {
         weekStartsOnSunday = true;
      }

      if (($default & 4) != 0) {
         modifier = GlanceModifier.Companion;
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1229715472, $changed, -1, "com.selravel.frogtodo.widgets.glance.common.CalendarGlanceComponents.WeekHeader (CalendarGlanceComponents.kt:155)");
      }

      // The label order must match the date order from generateMonthDates and generateWeekDates
      // under the same flag: Sunday-first puts 日 first, Monday-first moves it to the end.
      List<String> weekDays = weekStartsOnSunday ? CollectionsKt.listOf(new String[]{"日", "一", "二", "三", "四", "五", "六"}) : CollectionsKt.listOf(new String[]{"一", "二", "三", "四", "五", "六", "日"});
      // Full width and header height go on top of the caller's modifier; WeekHeaderContent gives
      // each label an equal weight of this row.
      RowKt.Row_lMAjyxE(SizeModifiersKt.height_3ABfNKs(SizeModifiersKt.fillMaxWidth(modifier), GlanceTheme.INSTANCE.getCalendarHeaderHeight_D9Ej5fM()), 0, Alignment.Vertical.Companion.getCenterVertically_mnfRV0w(), (Function3)ComposableLambdaKt.composableLambda($composer, -2004594676, true, new WeekHeaderContent(weekDays, context)), $composer, 3072, 2);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      ScopeUpdateScope scope = $composer.endRestartGroup();
      if (scope != null) {
         final boolean resolvedWeekStartsOnSunday = weekStartsOnSunday;
         final GlanceModifier resolvedModifier = modifier;
         scope.updateScope((Function2)(new Function2() {
            public Object invoke(Object composer, Object force) {
               this.invoke((Composer)composer, ((Number)force).intValue());
               return Unit.INSTANCE;
            }

            public final void invoke(@Nullable Composer $composer, int $force) {
               CalendarGlanceComponents.INSTANCE.WeekHeader(context, resolvedWeekStartsOnSunday, resolvedModifier, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
            }
         }));
      }

   }
}
