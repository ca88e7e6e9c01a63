/*
 * Supplies the Glance widgets with fixed sizes and with colours and text styles that depend on the
 * theme. Nothing is cached: each getter asks ThemeHelper, and the two alpha getters also read
 * AppPreferences, at call time, so a theme or setting change shows on the next composition. Many
 * getters wrap others: the text colour getters lead to getTextPrimaryColor, and each text style
 * pairs a colour getter with a fixed size. Color results suit bit arithmetic such as alpha
 * packing, while ColorProvider results go straight into Glance modifiers and TextStyle.
 */
package com.selravel.frogtodo.widgets.glance.common

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.AppPreferences
import com.selravel.frogtodo.ThemeHelper

/**
 * Shared dimensions, colours and text styles for the Glance widgets. Each colour pair is picked by
 * ThemeHelper.isDarkMode(context), and its true branch takes the first literal.
 */
object GlanceTheme {
    /**
     * Alphas on the 0-255 scale; 200 is about 78% opacity (200/255), the same fallback both alpha
     * getters below use when their setting is absent.
     */
    const val CONTENT_ALPHA = 200
    const val MENU_BAR_ALPHA = 200

    val smallPadding = 4.dp
    val mediumPadding = 8.dp
    val largePadding = 16.dp
    val smallRadius = 4.dp
    val mediumRadius = 8.dp
    val largeRadius = 12.dp
    val calendarCellSize = 40.dp
    val calendarCellPadding = 2.dp
    val eventIndicatorSize = 6.dp
    val calendarHeaderHeight = 24.dp
    val tinyPadding = 2.dp

    // Sizes the to-do widget uses: spacings and radius below the paddings above, icons, and text
    // from the title's 16 sp down to the lunar 9 sp.
    val smallSpacing = 4.dp
    val smallerSpacing = 2.dp
    val minRadius = 2.dp
    val smallIconSize = 16.dp
    val largeTextSize = 16.sp
    val mediumTextSize = 14.sp
    val smallMediumIconSize = 14.sp
    val smallTextSize = 12.sp
    val smallerTextSize = 10.sp
    val minTextSize = 9.sp

    /** Twice this sizes the empty schedule's picture. */
    fun getIconSize() = 24.dp

    /**
     * Both branches are fully opaque, unlike getBackgroundColorWithAlpha, which lets the wallpaper
     * show through.
     */
    fun getBackgroundColor(context: Context): ColorProvider {
        if (ThemeHelper.isDarkMode(context)) {
            return ColorProvider(Color(0xFF1E1E1E))
        }
        return ColorProvider(Color.White)
    }

    fun getPrimaryColor(context: Context): Color {
        // ThemeHelper.getPrimaryColor(context) supplies the raw colour value, and the selected-date
        // and menu-bar colours derive from it.
        return Color(ThemeHelper.getPrimaryColor(context))
    }

    /**
     * Same literals as getTodayColor, as a Color for arithmetic; a change to one pair should be
     * made in both.
     */
    fun getTodayColorValue(context: Context): Color {
        if (ThemeHelper.isDarkMode(context)) {
            return Color(0xFF007AFF)
        }
        return Color(0xFF0066CC)
    }

    /**
     * getPrimaryTextColor and getOnBackgroundColor lead here as well, so every primary text colour
     * comes from the single pair in getTextPrimaryColor.
     */
    fun getTextColor(context: Context): ColorProvider = ColorProvider(getTextPrimaryColor(context))

    fun getPrimaryTextColor(context: Context): ColorProvider = getTextColor(context)

    fun getTextPrimaryColor(context: Context): Color {
        if (ThemeHelper.isDarkMode(context)) {
            return Color(0xFFE0E0E0)
        }
        return Color(0xFF212121)
    }

    fun getSecondaryTextColor(context: Context): ColorProvider = ColorProvider(getTextSecondaryColor(context))

    fun getTextSecondaryColor(context: Context): Color {
        if (ThemeHelper.isDarkMode(context)) {
            return Color(0xFFB0B0B0)
        }
        return Color(0xFF757575)
    }

    /** Text and icons on the primary colour, as the widgets' headers draw them. */
    fun getOnPrimaryColor(context: Context): Color = Color.White

    fun getOnBackgroundColor(context: Context): Color = getTextPrimaryColor(context)

    /** Due soon: the orange of the widgets' middle priority. */
    fun getWarningColor(context: Context): Color = Color(0xFFFF9800)

    /**
     * Surface and item backgrounds are one colour, so a change to getItemBackgroundColor moves
     * both.
     */
    fun getSurfaceColor(context: Context): ColorProvider = getItemBackgroundColor(context)

    fun getTodayColor(context: Context): ColorProvider {
        if (ThemeHelper.isDarkMode(context)) {
            return ColorProvider(Color(0xFF007AFF))
        }
        return ColorProvider(Color(0xFF0066CC))
    }

    fun getSelectedDateColor(context: Context): ColorProvider {
        // Follows the primary colour and is not switched by ThemeHelper.isDarkMode.
        return ColorProvider(getPrimaryColor(context))
    }

    fun getOtherMonthDateColor(context: Context): ColorProvider {
        if (ThemeHelper.isDarkMode(context)) {
            return ColorProvider(Color(0xFF666666))
        }
        return ColorProvider(Color(0xFFBBBBBB))
    }

    fun getCalendarCellColor(context: Context): ColorProvider {
        if (ThemeHelper.isDarkMode(context)) {
            return ColorProvider(Color(0xFF2C2C2E))
        }
        return ColorProvider(Color(0xFFF7F7F7))
    }

    fun getCompletedTaskColor(context: Context): ColorProvider {
        if (ThemeHelper.isDarkMode(context)) {
            return ColorProvider(Color(0xFF4CAF50))
        }
        return ColorProvider(Color(0xFF2E7D32))
    }

    fun getEventIndicatorColor(context: Context, indicatorType: Int): ColorProvider =
        ColorProvider(getEventIndicatorColorValue(context, indicatorType))

    /**
     * Only types 1, 2 and 3 have colours; any other value, 0 and negatives included, gives light
     * grey. The result ignores context and the theme.
     */
    fun getEventIndicatorColorValue(context: Context, indicatorType: Int): Color {
        return when (indicatorType) {
            1 -> Color(0xFF0099FF)
            2 -> Color(0xFFFF8800)
            3 -> Color(0xFFFF4444)
            else -> Color(0xFFCCCCCC)
        }
    }

    fun getItemBackgroundColor(context: Context): ColorProvider {
        if (ThemeHelper.isDarkMode(context)) {
            return ColorProvider(Color(0xFF2A2A2A))
        }
        // 0xE6 is 230 of 255, about 90% opacity in light mode, while the dark colour is opaque.
        return ColorProvider(Color(0xE6FFFFFF))
    }

    /**
     * A positive alpha wins; 0 or less falls back to the stored setting (200 when absent). The
     * alpha is moved into the top byte and masked, so 200 gives 0xC8000000, black, in dark mode
     * and 0xC8FFFFFF, white, in light mode. Only the low 8 bits survive the shift, so 300 acts as
     * 44.
     */
    fun getBackgroundColorWithAlpha(context: Context, alpha: Int): ColorProvider {
        val defaultAlpha = AppPreferences.get(context).getLong("flutter.setting_simple_widget_bg_alpha", 200L).toInt()
        val finalAlpha = if (alpha > 0) alpha else defaultAlpha
        if (ThemeHelper.isDarkMode(context)) {
            return ColorProvider(Color((finalAlpha shl 24) and 0xFF000000.toInt()))
        }
        return ColorProvider(Color(((finalAlpha shl 24) and 0xFF000000.toInt()) or 0xFFFFFF))
    }

    fun getTitleTextStyle(context: Context): TextStyle {
        // Same colours as getTextColor.
        return TextStyle(color = getTextColor(context), fontSize = 16.sp)
    }

    /**
     * Style sizes are literals rather than the constants above, so changing mediumTextSize and the
     * others leaves these styles as they are.
     */
    fun getDateTextStyle(context: Context) = TextStyle(color = getTextColor(context), fontSize = 14.sp)

    fun getSmallDateTextStyle(context: Context) = TextStyle(color = getTextColor(context), fontSize = 12.sp)

    fun getBodyTextStyle(context: Context): TextStyle {
        // The only text colour built inline instead of through a colour getter; it sits between
        // the primary and secondary greys.
        val colorProvider = if (ThemeHelper.isDarkMode(context)) ColorProvider(Color(0xFFD0D0D0)) else ColorProvider(Color(0xFF424242))
        return TextStyle(color = colorProvider, fontSize = 14.sp)
    }

    fun getCaptionTextStyle(context: Context): TextStyle {
        // Same colours as getSecondaryTextColor.
        return TextStyle(color = getSecondaryTextColor(context), fontSize = 12.sp)
    }

    fun getTodayTextStyle(context: Context) = TextStyle(color = getTodayColor(context), fontSize = 14.sp)

    fun getSelectedDateTextStyle(context: Context): TextStyle {
        // Always white, whatever ThemeHelper.isDarkMode returns.
        return TextStyle(color = ColorProvider(Color.White), fontSize = 14.sp)
    }

    fun getOtherMonthTextStyle(context: Context) = TextStyle(color = getOtherMonthDateColor(context), fontSize = 14.sp)

    fun getWeekHeaderTextStyle(context: Context) = TextStyle(color = getSecondaryTextColor(context), fontSize = 12.sp)

    /**
     * 9 sp, the same size as minTextSize, the smallest text on the widgets.
     */
    fun getLunarTextStyle(context: Context): TextStyle {
        return TextStyle(color = getLunarTextColor(context), fontSize = 9.sp)
    }

    fun getLunarTextColor(context: Context): ColorProvider {
        if (ThemeHelper.isDarkMode(context)) {
            return ColorProvider(Color(0xFF999999))
        }
        return ColorProvider(Color(0xFF888888))
    }

    /**
     * Keeps the RGB of the primary colour and replaces its alpha with the stored setting: primary
     * 0xFF2196F3 with alpha 200 gives 0xC82196F3. Unlike getBackgroundColorWithAlpha, the setting
     * is always used, with no caller-supplied alpha.
     */
    fun getMenuBarColorWithAlpha(context: Context): ColorProvider {
        val alpha = AppPreferences.get(context).getLong("flutter.setting_simple_widget_menu_bg_alpha", 200L).toInt()
        return ColorProvider(Color((getPrimaryColor(context).toArgb() and 0xFFFFFF) or ((alpha shl 24) and 0xFF000000.toInt())))
    }
}
