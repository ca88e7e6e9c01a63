/*
 * Draws one compact schedule row for a Glance widget, left to right: a fixed 45dp date column, an
 * optional priority bar, a title column that takes the remaining width, a tappable completion box
 * and an optional category dot. The item's isCompleted, isDeprecated and priority values pick
 * colors, strike-through and which pieces appear. Titles longer than 20 characters are cut to 20
 * and get "...", so a 25-character title shows as 23 characters. Content has to be called inside a
 * RowScope, because the title column uses defaultWeight.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextDecoration
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * Holds the item to draw and a Context, which is needed only to build the theme text styles.
 */
class CompactScheduleItemRowContent(
    private val schedule: ScheduleItem,
    private val context: Context
) {
    /**
     * Declared as a RowScope extension so the children sit side by side and defaultWeight can
     * share out the row width.
     */
    @Composable
    fun RowScope.Content() {
        // 左侧紧凑时间显示
        Column(
            modifier = GlanceModifier.width(45.dp),
            horizontalAlignment = Alignment.Horizontal.CenterHorizontally
        ) {
            // Only the date part of the compact label is shown, in gray once the item is
            // completed.
            val timeLabel = schedule.getCompactTimeLabel()
            // 日期
            Text(
                text = timeLabel.date,
                style = TextStyle(
                    color = ColorProvider(if (schedule.isCompleted) Color.Gray else GlanceTheme.onSurface),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                ),
                maxLines = 1
            )
        }
        // This gap is always drawn, whether or not the priority bar follows.
        Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
        // 优先级指示器
        if (schedule.priority >= 2 && !schedule.isCompleted && !schedule.isDeprecated) {
            // The bar appears only for priority 2 or higher on an item that is neither completed
            // nor deprecated; priority 3 or above is red, so 2 gets the medium color and 5 gets
            // red.
            Box(
                modifier = GlanceModifier
                    .width(2.dp)
                    .height(16.dp)
                    .background(ColorProvider(
                        if (schedule.priority >= 3) Color.Red  // 高优先级
                        else Color(0xFFFF9800)  // 中优先级
                    )).cornerRadius(1.dp)
            ) { }
            
            // This spacer sits inside the if, so the gap disappears together with the bar and the
            // title moves left.
            Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
        }
        
        // 中间文本内容

        Column(
            modifier = GlanceModifier.defaultWeight()
        ) {
            // 标题（单行截断）
            Text(
                text = schedule.getDisplayText().let { title ->
                    if (title.length > 20) title.take(20) + "..." else title
                },
                style = GlanceTheme.getBodyTextStyle(context).copy(
                    color = ColorProvider(if (schedule.isCompleted) Color.Gray else GlanceTheme.onSurface),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    textDecoration = if (schedule.isCompleted) TextDecoration.LineThrough else TextDecoration.None
                ),
                maxLines = 1
            )

        }

        // 右侧完成按钮
        Box(
            modifier = GlanceModifier
                .size(20.dp)
                .clickable(
                    actionRunCallback<ScheduleStatusCallback>(
                        createScheduleStatusAction(schedule.id, 
                            if (schedule.isCompleted) "uncomplete" else "complete")
                    )
                )
                .background(
                    ColorProvider(
                        if (schedule.isCompleted) {
                            // Completed is checked first, so an item that is both completed and
                            // deprecated still gets this color.
                            Color(0xFF4CAF50)
                        } else if (schedule.isDeprecated) {
                            // Used only for deprecated items that are not completed.
                            Color.Gray
                        } else {
                            // Used for items that are neither completed nor deprecated.
                            Color(0x4D808080)
                        }
                    )
                )
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            // The glyph and the click action both follow isCompleted, so tapping a checked item
            // sends "uncomplete" for its id.
            Text(
                text = if (schedule.isCompleted) "✓" else "○",
                style = GlanceTheme.getCaptionTextStyle(context).copy(
                    color = ColorProvider(Color.White),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }

        // 分类颜色指示器
        schedule.categoryColor?.takeIf { it.isNotEmpty() }?.let { color ->
            Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
            // The dot and the spacer before it are added only when categoryColor is non-null and
            // not empty.
            Box(
                modifier = GlanceModifier
                    .size(6.dp)
                    .background(ColorProvider(
                        try {
                            // parseColor throws on a string it cannot read, such as a missing '#'.
                            Color(android.graphics.Color.parseColor(schedule.categoryColor!!))
                        } catch (e: Exception) {
                            // A bad color string falls back to gray instead of breaking the whole
                            // widget layout.
                            Color.Gray
                        }
                    ))
                    .cornerRadius(3.dp)
            ) { }
        }
    }
}
