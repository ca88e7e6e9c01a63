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

import com.selravel.frogtodo.j48;
import com.selravel.frogtodo.ji9;
import com.selravel.frogtodo.ni6;
import com.selravel.frogtodo.qz8;
import com.selravel.frogtodo.uk4;

/**
 * Shared dimensions, colours and text styles for the Glance widgets. Each colour pair is picked by
 * ji9.a.c(context), and its true branch takes the first literal.
 */
@qz8("SMAP\nGlanceTheme.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GlanceTheme.kt\ncom/selravel/frogtodo/widgets/glance/common/GlanceTheme\n+ 2 Dp.kt\nandroidx/compose/ui/unit/DpKt\n*L\n1#1,238:1\n148#2:239\n148#2:240\n148#2:241\n148#2:242\n148#2:243\n148#2:244\n148#2:245\n148#2:246\n148#2:247\n148#2:248\n148#2:249\n*S KotlinDebug\n*F\n+ 1 GlanceTheme.kt\ncom/selravel/frogtodo/widgets/glance/common/GlanceTheme\n*L\n77#1:239\n78#1:240\n79#1:241\n81#1:242\n82#1:243\n83#1:244\n193#1:245\n194#1:246\n195#1:247\n196#1:248\n237#1:249\n*E\n")
@StabilityInferred(parameters = 1)
public final class GlanceTheme {
    public static final int $stable = 0;
    /**
     * Default alpha out of 255 (about 78% opaque), matching the 200L fallbacks read from
     * preferences below.
     */
    public static final int CONTENT_ALPHA = 200;
    public static final int MENU_BAR_ALPHA = 200;

    @ni6
    public static final GlanceTheme INSTANCE = new GlanceTheme();
    /**
     * Dp values are held as plain floats, and the getters ending in _D9Ej5fM return them to
     * callers as Dp.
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
     * Same 2 dp as calendarCellPadding, but kept separate so either can change alone.
     */
    private static final float tinyPadding = Dp.constructor_impl(2);

    /**
     * Private so that INSTANCE stays the only instance.
     */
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

    @ni6
    public final ColorProvider getBackgroundColor(@ni6 Context context) {
        uk4.p(context, "context");
        if (ji9.a.c(context)) {
            // Literals passed to Color(long) are packed ARGB values with alpha in the top byte.
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4280163870L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(Color.Companion.getWhite_0d7_KjU());
    }

    public final long getPrimaryColor_vNxB06k(@ni6 Context context) {
        uk4.p(context, "context");
        // ji9.a.a(context) supplies the raw colour value, and the selected-date and menu-bar
        // colours derive from it.
        return ColorKt.Color(ji9.a.a(context));
    }

    /**
     * Must stay equal to the values in getTodayColor. This variant returns the raw Color for
     * callers that need a value instead of a provider.
     */
    public final long getTodayColorValue_vNxB06k(@ni6 Context context) {
        uk4.p(context, "context");
        if (ji9.a.c(context)) {
            return ColorKt.Color(4278221567L);
        }
        return ColorKt.Color(4278216396L);
    }

    @ni6
    public final ColorProvider getTextColor(@ni6 Context context) {
        uk4.p(context, "context");
        if (ji9.a.c(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4292927712L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4280361249L));
    }

    @ni6
    public final ColorProvider getSecondaryTextColor(@ni6 Context context) {
        uk4.p(context, "context");
        if (ji9.a.c(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4289769648L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4285887861L));
    }

    @ni6
    public final ColorProvider getTodayColor(@ni6 Context context) {
        uk4.p(context, "context");
        if (ji9.a.c(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4278221567L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4278216396L));
    }

    @ni6
    public final ColorProvider getSelectedDateColor(@ni6 Context context) {
        uk4.p(context, "context");
        // Follows the primary colour and is not switched by ji9.a.c.
        return ColorProviderKt.ColorProvider_8_81llA(getPrimaryColor_vNxB06k(context));
    }

    @ni6
    public final ColorProvider getOtherMonthDateColor(@ni6 Context context) {
        uk4.p(context, "context");
        if (ji9.a.c(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4284900966L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4290493371L));
    }

    @ni6
    public final ColorProvider getCalendarCellColor(@ni6 Context context) {
        uk4.p(context, "context");
        if (ji9.a.c(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4281084974L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4294440951L));
    }

    @ni6
    public final ColorProvider getCompletedTaskColor(@ni6 Context context) {
        uk4.p(context, "context");
        if (ji9.a.c(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4283215696L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4281236786L));
    }

    public final float getTinyPadding_D9Ej5fM() {
        return tinyPadding;
    }

    /**
     * Types 1 to 3 each have their own colour. Any other value, including 0 or a negative, falls
     * to the default.
     */
    @ni6
    public final ColorProvider getEventIndicatorColor(@ni6 Context context, int indicatorType) {
        uk4.p(context, "context");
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
     * Keep this switch identical to getEventIndicatorColor, which returns the same colours wrapped
     * as ColorProvider.
     */
    public final long getEventIndicatorColorValue_WaAFU9c(@ni6 Context context, int indicatorType) {
        uk4.p(context, "context");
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

    @ni6
    public final ColorProvider getItemBackgroundColor(@ni6 Context context) {
        uk4.p(context, "context");
        if (ji9.a.c(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4280953386L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(3875536895L));
    }

    @ni6
    public final ColorProvider getBackgroundColorWithAlpha(@ni6 Context context, int alpha) {
        uk4.p(context, "context");
        // The stored setting is a long with a default of 200, narrowed here to int.
        int defaultAlpha = (int) j48.a.a(context).getLong("flutter.setting_simple_widget_bg_alpha", 200L);
        // Zero or negative alpha means use the stored setting, so a caller cannot ask for full
        // transparency this way.
        int finalAlpha = alpha > 0 ? alpha : defaultAlpha;
        if (ji9.a.c(context)) {
            // Only the low 8 bits of alpha survive as the top byte, and RGB stays 0 (black). For
            // example, 200 gives 0xC8000000, and 300 wraps to 44.
            long colorValue = ColorKt.Color((finalAlpha << 24) & (-16777216));
            return ColorProviderKt.ColorProvider_8_81llA(colorValue);
        }
        // Same alpha over white, so 200 gives 0xC8FFFFFF.
        long colorValue2 = ColorKt.Color(((finalAlpha << 24) & (-16777216)) | 0xffffff);
        return ColorProviderKt.ColorProvider_8_81llA(colorValue2);
    }

    @ni6
    public final TextStyle getTitleTextStyle(@ni6 Context context) {
        uk4.p(context, "context");
        long fontSize = TextUnitKt.getSp(16);
        // Same two literals as getTextColor, so keep them in step.
        ColorProvider colorProvider = ji9.a.c(context) ? ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4292927712L)) : ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4280361249L));
        // Mask 124 (bits 2 to 6) leaves the last five arguments at their defaults, so only colour
        // and font size are set.
        return new TextStyle(colorProvider, TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @ni6
    public final TextStyle getDateTextStyle(@ni6 Context context) {
        uk4.p(context, "context");
        long fontSize = TextUnitKt.getSp(14);
        return new TextStyle(getTextColor(context), TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @ni6
    public final TextStyle getSmallDateTextStyle(@ni6 Context context) {
        uk4.p(context, "context");
        long fontSize = TextUnitKt.getSp(12);
        return new TextStyle(getTextColor(context), TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @ni6
    public final TextStyle getBodyTextStyle(@ni6 Context context) {
        uk4.p(context, "context");
        long fontSize = TextUnitKt.getSp(14);
        // Body text has its own colour pair rather than the one in getTextColor.
        ColorProvider colorProvider = ji9.a.c(context) ? ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4291875024L)) : ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4282532418L));
        return new TextStyle(colorProvider, TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @ni6
    public final TextStyle getCaptionTextStyle(@ni6 Context context) {
        uk4.p(context, "context");
        long fontSize = TextUnitKt.getSp(12);
        // Same literals as getSecondaryTextColor.
        ColorProvider colorProvider = ji9.a.c(context) ? ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4289769648L)) : ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4285887861L));
        return new TextStyle(colorProvider, TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @ni6
    public final TextStyle getTodayTextStyle(@ni6 Context context) {
        uk4.p(context, "context");
        long fontSize = TextUnitKt.getSp(14);
        return new TextStyle(getTodayColor(context), TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @ni6
    public final TextStyle getSelectedDateTextStyle(@ni6 Context context) {
        uk4.p(context, "context");
        long fontSize = TextUnitKt.getSp(14);
        // Always white, whatever ji9.a.c returns.
        ColorProvider colorProvider = ColorProviderKt.ColorProvider_8_81llA(Color.Companion.getWhite_0d7_KjU());
        return new TextStyle(colorProvider, TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @ni6
    public final TextStyle getOtherMonthTextStyle(@ni6 Context context) {
        uk4.p(context, "context");
        long fontSize = TextUnitKt.getSp(14);
        return new TextStyle(getOtherMonthDateColor(context), TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @ni6
    public final TextStyle getWeekHeaderTextStyle(@ni6 Context context) {
        uk4.p(context, "context");
        long fontSize = TextUnitKt.getSp(12);
        return new TextStyle(getSecondaryTextColor(context), TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @ni6
    public final TextStyle getLunarTextStyle(@ni6 Context context) {
        uk4.p(context, "context");
        long fontSize = TextUnitKt.getSp(9);
        // At 9 sp this is the smallest text size in the theme.
        return new TextStyle(getLunarTextColor(context), TextUnit.box_impl(fontSize), null, null, null, null, null, 124, null);
    }

    @ni6
    public final ColorProvider getLunarTextColor(@ni6 Context context) {
        uk4.p(context, "context");
        if (ji9.a.c(context)) {
            return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4288256409L));
        }
        return ColorProviderKt.ColorProvider_8_81llA(ColorKt.Color(4287137928L));
    }

    @ni6
    public final ColorProvider getMenuBarColorWithAlpha(@ni6 Context context) {
        uk4.p(context, "context");
        // Stored menu alpha with a default of 200. The primary colour's own alpha is dropped and
        // replaced by this one, so 128 puts 0x80 in the top byte.
        int alpha = (int) j48.a.a(context).getLong("flutter.setting_simple_widget_menu_bg_alpha", 200L);
        // an sRGB Color keeps its ARGB value in the upper 32 bits
        long colorValue = ColorKt.Color((((int) (getPrimaryColor_vNxB06k(context) >>> 32)) & 0xffffff) | ((alpha << 24) & (-16777216)));
        return ColorProviderKt.ColorProvider_8_81llA(colorValue);
    }
}
