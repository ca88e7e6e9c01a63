/*
 * Fills a widget column with at most the first three schedules, passing each row and the empty
 * state to the widget's own composables and putting thin bars between rows. When the list has more
 * than three items, a tappable line shows how many are hidden. Tapping it sends "view_all" with
 * selectedDate to ScheduleQuickActionCallback.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * The widget, id and selectedDate are only passed through to the row, empty-state and quick-action
 * calls.
 */
class CompactScheduleListColumnContent(
    private val schedules: List<ScheduleItem>,
    private val widget: CompactScheduleGlanceWidget,
    private val context: Context,
    private val id: GlanceId,
    private val selectedDate: String
) {
    @Composable
    fun ColumnScope.Content() {
        // take(3) returns the whole list when it has fewer than three items, so one or two
        // schedules draw as they are.
        val items = schedules.take(3)
        
        // The empty state is shown only when schedules itself is empty, and in that case the
        // "more" check below can never be true.
        if (items.isEmpty()) {
            // 空状态紧凑显示
            widget.CompactEmptyContent(context, id, selectedDate)
        } else {
            // 紧凑日程列表
            items.forEachIndexed { index, schedule ->
                widget.CompactScheduleItemRow(context, id, schedule)
                // Bars go only between rows, so n rows get n−1 bars: three rows get two.
                if(index < items.size - 1) {
                    // 分割线
                    Box(
                        modifier = GlanceModifier
                            .fillMaxWidth()
                            .height(5.dp)
                            .background(ColorProvider(Color(0x11808080)))
                    ) { }
                }
            }

        }
        
        // 更多项目指示器
        if (schedules.size > 3) {
            // The gap keeps the "more" line apart from the last row or its bar.
            Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
            // Counts from the full list, not the three shown: with 5 schedules the label reports 2
            // more.
            Box(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .clickable(
                        actionRunCallback<ScheduleQuickActionCallback>(
                            createScheduleQuickAction("view_all", selectedDate)
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The label reads "N more schedules...", where N is the number of items not drawn.
                Text(
                    text = "还有${schedules.size - 3}项日程...",
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(Color.Blue)
                    )
                )
            }
        }
    }
}
