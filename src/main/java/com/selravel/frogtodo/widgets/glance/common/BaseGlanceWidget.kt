/*
 * Supplies a shared template for Glance app widgets. provideGlance hands provideContent a
 * composable that calls BaseWidgetContent, which draws a full-size, centred Box with a dark or
 * light background. Subclasses fill that Box by implementing WidgetContent. The background colour
 * is chosen from ThemeHelper.isDarkMode each time the content composes.
 */
package com.selravel.frogtodo.widgets.glance.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import com.selravel.frogtodo.ThemeHelper

/**
 * 所有 Glance Widget 的基类
 *
 * 职责：
 * 1. 统一的背景颜色管理（支持深色/浅色主题）
 * 2. 统一的 provideGlance 模板方法
 * 3. 子类只需覆写 WidgetContent() 实现自定义内容
 */
abstract class BaseGlanceWidget : GlanceAppWidget() {

    @Composable
    fun BaseWidgetContent(context: android.content.Context, id: GlanceId) {
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(getWidgetBackgroundColor(context)),
            contentAlignment = Alignment.Center
        ) {
            // Subclass content goes inside the themed Box, so it is centred and drawn over the
            // background colour.
            WidgetContent(context, id)
        }
    }

    /**
     * 获取 Widget 背景颜色，根据深色/浅色模式适配
     */
    private fun getWidgetBackgroundColor(context: android.content.Context): Color {
        // Called on each composition, so the colour follows ThemeHelper.isDarkMode at render time.
        return if (ThemeHelper.isDarkMode(context)) {
            Color(0xFF1E1E1E)  // 深灰
        } else {
            Color(0xFFFFFFFF)
        }
    }

    /**
     * The context and widget id are passed through unchanged, so subclasses can read per-widget
     * data in WidgetContent.
     */
    override suspend fun provideGlance(
        context: android.content.Context,
        id: GlanceId
    ) {
        provideContent {
            BaseWidgetContent(context, id)
        }
    }

    /**
     * 子类实现的 Widget 内容
     */
    @Composable
    abstract fun WidgetContent(context: android.content.Context, id: GlanceId)
}
