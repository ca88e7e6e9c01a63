/*
 * Stateless singleton used through INSTANCE: sizes are Dp floats fixed at class load, while
 * colours and text styles are rebuilt on every call from the context, so a theme or settings
 * change shows at the next render with no cache to clear. Most text styles take their colour from
 * a getter here, but the title and caption styles repeat the literals of getTextColor and
 * getSecondaryTextColor, and the body style has its own pair, so a colour edit may need making in
 * two places. Two translucent getters mix in alpha values read from AppPreferences on each call.
 */
package com.selravel.frogtodo.widgets.glance.common;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.glance.text.TextStyle;
import androidx.glance.unit.ColorProvider;
import androidx.glance.unit.ColorProviderKt;

import com.selravel.frogtodo.AppPreferences;
import com.selravel.frogtodo.ThemeHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

/**
 * Shared dimensions, colours and text styles for the Glance widgets. Each colour pair is picked by
 * ThemeHelper.isDarkMode(context), and its true branch takes the first literal.
 */
@SourceDebugExtension("SMAP\nGlanceTheme.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GlanceTheme.kt\ncom/selravel/frogtodo/widgets/glance/common/GlanceTheme\n+ 2 Dp.kt\nandroidx/compose/ui/unit/DpKt\n*L\n1#1,238:1\n148#2:239\n148#2:240\n148#2:241\n148#2:242\n148#2:243\n148#2:244\n148#2:245\n148#2:246\n148#2:247\n148#2:248\n148#2:249\n*S KotlinDebug\n*F\n+ 1 GlanceTheme.kt\ncom/selravel/frogtodo/widgets/glance/common/GlanceTheme\n*L\n77#1:239\n78#1:240\n79#1:241\n81#1:242\n82#1:243\n83#1:244\n193#1:245\n194#1:246\n195#1:247\n196#1:248\n237#1:249\n*E\n")
@StabilityInferred(parameters = 1)
public final class GlanceTheme {
    public static final int $stable = 0;
    public static final int CONTENT_ALPHA = 200;
    public static final int MENU_BAR_ALPHA = 200;

    @NotNull
    public static final GlanceTheme INSTANCE = new GlanceTheme();
    /**
     * Each dimension is a raw float holding a Dp, built once when the class loads, so every getter
     * returns the same value for the life of the process.
     */
    private static final float smallPadding = Dp.constructor_impl(4);
    private static final float mediumPadding = Dp.constructor_impl(8);
    private static final float largePadding = Dp.constructor_impl(16);
    private static final float smallRadius = Dp.constructor_impl(4);
    private static final float mediumRadius = Dp.constructor_impl(8);
    private static final float largeRadius = Dp.constructor_impl(12);
    private static final float calendarCellSize = Dp.constructor_impl(40);
    private static final float calendarCellPadding = Dp.constructor_impl(2);
    private static final float eventIndicatorSize = Dp.constructor_impl(6);
    private static final float calendarHeaderHeight = Dp.constructor_impl(24);
    /**
     * The same 2 dp as calendarCellPadding, but a separate field, so either can change without
     * moving the other.
     */
    private static final float tinyPadding = Dp.constructor_impl(2);

    private GlanceTheme() {
    }

    public final float getSmallPadding_D9Ej5fM() {
        return smallPadding;
    }

    public final float getMediumPadding_D9Ej5fM() {
        return mediumPadding;
    }

    public final float getLargePadding_D9Ej5fM() {
        return largePadding;
    }

    public final float getSmallRadius_D9Ej5fM() {
        return smallRadius;
    }

    public final float getMediumRadius_D9Ej5fM() {
        return mediumRadius;
    }

    public final float getLargeRadius_D9Ej5fM() {
        return largeRadius;
    }

    public final float getCalendarCellSize_D9Ej5fM() {
        return calendarCellSize;
    }

    public final float getCalendarCellPadding_D9Ej5fM() {
        return calendarCellPadding;
    }

    public final float getEventIndicatorSize_D9Ej5fM() {
        return eventIndicatorSize;
    }

    public final float getCalendarHeaderHeight_D9Ej5fM() {
        return calendarHeaderHeight;
    }

    /**
     * Light mode gives opaque white from Color.White rather than a literal; the variant with a
     * stored alpha is getBackgroundColorWithAlpha, whose dark branch starts from black rather than
     * this colour.
     */
    @NotNull
    public final ColorProvider getBackgroundColor(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Every dark-mode branch in this class calls isDarkMode afresh, so the choice follows the
        // context passed in, not a value cached at load.
        if (ThemeHelper.Companion.isDarkMode(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4280163870L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(Color.Companion.getWhite_0d7_KjU());
    }

    public final long getPrimaryColor_vNxB06k(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // ThemeHelper.getPrimaryColor(context) supplies the raw colour value, and the selected-date
        // and menu-bar colours derive from it.
        return ColorKt.Color(ThemeHelper.Companion.getPrimaryColor(context));
    }

    /**
     * Returns the same two literals as getTodayColor, but as a raw Color long for callers that
     * need a value rather than a ColorProvider; edit both together or the two will disagree.
     */
    public final long getTodayColorValue_vNxB06k(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ThemeHelper.Companion.isDarkMode(context)) {
            return ColorKt.Color(4278221567L);
        }
        return ColorKt.Color(4278216396L);
    }

    /**
     * getTitleTextStyle inlines this same pair of literals instead of calling here, so a change to
     * one must be copied to the other.
     */
    @NotNull
    public final ColorProvider getTextColor(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ThemeHelper.Companion.isDarkMode(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4292927712L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4280361249L));
    }

    /**
     * Shared by getWeekHeaderTextStyle; getCaptionTextStyle repeats the same literals inline, so
     * keep the two in step.
     */
    @NotNull
    public final ColorProvider getSecondaryTextColor(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ThemeHelper.Companion.isDarkMode(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4289769648L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4285887861L));
    }

    /**
     * Feeds getTodayTextStyle and mirrors getTodayColorValue_vNxB06k.
     */
    @NotNull
    public final ColorProvider getTodayColor(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ThemeHelper.Companion.isDarkMode(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4278221567L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4278216396L));
    }

    @NotNull
    public final ColorProvider getSelectedDateColor(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Follows the primary colour and is not switched by ThemeHelper.isDarkMode.
        return ColorProviderKt.ColorProvider_8_81llA(getPrimaryColor_vNxB06k(context));
    }

    @NotNull
    public final ColorProvider getOtherMonthDateColor(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ThemeHelper.Companion.isDarkMode(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4284900966L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4290493371L));
    }

    @NotNull
    public final ColorProvider getCalendarCellColor(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ThemeHelper.Companion.isDarkMode(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4281084974L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4294440951L));
    }

    @NotNull
    public final ColorProvider getCompletedTaskColor(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ThemeHelper.Companion.isDarkMode(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4283215696L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4281236786L));
    }

    public final float getTinyPadding_D9Ej5fM() {
        return tinyPadding;
    }

    /**
     * Only types 1, 2 and 3 have their own colour; 0, negatives and anything above 3 share the
     * default branch. The result depends only on indicatorType, so it does not change with dark
     * mode.
     */
    @NotNull
    public final ColorProvider getEventIndicatorColor(@NotNull Context context, int indicatorType) {
        Intrinsics.checkNotNullParameter(context, "context");
        switch (indicatorType) {
            case 1:
                return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4278229503L));
            case 2:
                return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4294936576L));
            case 3:
                return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4294919236L));
            default:
                return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4291611852L));
        }
    }

    /**
     * Same switch as getEventIndicatorColor, but returning a raw Color long; a new indicator type
     * must be added to both switches or the two will disagree.
     */
    public final long getEventIndicatorColorValue_WaAFU9c(@NotNull Context context, int indicatorType) {
        Intrinsics.checkNotNullParameter(context, "context");
        switch (indicatorType) {
            case 1:
                return ColorKt.Color(4278229503L);
            case 2:
                return ColorKt.Color(4294936576L);
            case 3:
                return ColorKt.Color(4294919236L);
            default:
                return ColorKt.Color(4291611852L);
        }
    }

    @NotNull
    public final ColorProvider getItemBackgroundColor(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ThemeHelper.Companion.isDarkMode(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4280953386L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(3875536895L));
    }

    /**
     * An alpha above 0 overrides the stored setting, and 0 or a negative value falls back to the
     * preference; only the low 8 bits of whichever is used reach the colour.
     */
    @NotNull
    public final ColorProvider getBackgroundColorWithAlpha(@NotNull Context context, int alpha) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The setting is stored as a long under the flutter.-prefixed key and defaults to 200 when
        // absent; the cast to int keeps only its low 32 bits.
        int defaultAlpha = (int) AppPreferences.get(context).getLong("flutter.setting_simple_widget_bg_alpha", 200L);
        int finalAlpha = alpha > 0 ? alpha : defaultAlpha;
        if (ThemeHelper.Companion.isDarkMode(context)) {
            // Example: finalAlpha 200 gives 200 << 24 = 0xC8000000, and the mask keeps only that
            // top byte, so dark mode is black at alpha 200; an alpha of 300 keeps just 300 & 0xFF
            // = 44.
            long colorValue = ColorKt.Color((finalAlpha << 24) & (-16777216));
            return ColorProviderKt.ColorProvider_8_81llA(colorValue);
        }
        // Light mode ORs in 0xffffff to get white with the same alpha, so 200 gives 0xC8FFFFFF.
        long colorValue2 = ColorKt.Color(((finalAlpha << 24) & (-16777216)) | 0xffffff);
        return ColorProviderKt.ColorProvider_8_81llA(colorValue2);
    }

    @NotNull
    public final TextStyle getTitleTextStyle(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long fontSize = TextUnitKt.getSp(16);
        ColorProvider colorProvider = ThemeHelper.Companion.isDarkMode(context) ? ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4292927712L)) : ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4280361249L));
        // Mask 124 sets bits 2 to 6, one per null argument, so those five TextStyle fields keep
        // their defaults and only colour and font size are given; every style here uses the same
        // call shape.
        return new TextStyle(colorProvider, TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @NotNull
    public final TextStyle getDateTextStyle(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long fontSize = TextUnitKt.getSp(14);
        // The date, small-date, today, other-month, week-header and lunar styles take their colour
        // from a getter, so they follow edits to it automatically.
        return new TextStyle(getTextColor(context), TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @NotNull
    public final TextStyle getSmallDateTextStyle(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long fontSize = TextUnitKt.getSp(12);
        return new TextStyle(getTextColor(context), TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @NotNull
    public final TextStyle getBodyTextStyle(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long fontSize = TextUnitKt.getSp(14);
        // Body text has its own colour pair, shared with no getter here, so it won't follow edits
        // to getTextColor.
        ColorProvider colorProvider = ThemeHelper.Companion.isDarkMode(context) ? ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4291875024L)) : ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4282532418L));
        return new TextStyle(colorProvider, TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @NotNull
    public final TextStyle getCaptionTextStyle(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long fontSize = TextUnitKt.getSp(12);
        ColorProvider colorProvider = ThemeHelper.Companion.isDarkMode(context) ? ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4289769648L)) : ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4285887861L));
        return new TextStyle(colorProvider, TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @NotNull
    public final TextStyle getTodayTextStyle(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long fontSize = TextUnitKt.getSp(14);
        return new TextStyle(getTodayColor(context), TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @NotNull
    public final TextStyle getSelectedDateTextStyle(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long fontSize = TextUnitKt.getSp(14);
        // Always white, whatever ThemeHelper.isDarkMode returns.
        ColorProvider colorProvider = ColorProviderKt.ColorProvider_8_81llA(Color.Companion.getWhite_0d7_KjU());
        return new TextStyle(colorProvider, TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @NotNull
    public final TextStyle getOtherMonthTextStyle(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long fontSize = TextUnitKt.getSp(14);
        return new TextStyle(getOtherMonthDateColor(context), TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @NotNull
    public final TextStyle getWeekHeaderTextStyle(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long fontSize = TextUnitKt.getSp(12);
        return new TextStyle(getSecondaryTextColor(context), TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @NotNull
    public final TextStyle getLunarTextStyle(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // At 9 sp this is the smallest style here; the others are 12, 14 or 16 sp.
        long fontSize = TextUnitKt.getSp(9);
        return new TextStyle(getLunarTextColor(context), TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @NotNull
    public final ColorProvider getLunarTextColor(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ThemeHelper.Companion.isDarkMode(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4288256409L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4287137928L));
    }

    @NotNull
    public final ColorProvider getMenuBarColorWithAlpha(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Reads its own preference key, default 200, and unlike getBackgroundColorWithAlpha has no
        // override or fallback, so a stored 0 gives a fully transparent bar.
        int alpha = (int) AppPreferences.get(context).getLong("flutter.setting_simple_widget_menu_bg_alpha", 200L);
        // an sRGB Color keeps its ARGB value in the upper 32 bits
        long colorValue = ColorKt.Color((((int) (getPrimaryColor_vNxB06k(context) >>> 32)) & 0xffffff) | ((alpha << 24) & (-16777216)));
        // Example: alpha 128 with a primary whose ARGB is 0xFF336699 gives 0x80336699, with the
        // stored alpha replacing the primary's own.
        return ColorProviderKt.ColorProvider_8_81llA(colorValue);
    }
}
