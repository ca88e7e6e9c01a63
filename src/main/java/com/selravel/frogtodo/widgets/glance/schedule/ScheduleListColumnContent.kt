/*
 * Renders the first four schedules of a Glance widget as rows drawn by
 * ScheduleGlanceWidget.ScheduleItemRow, with thin translucent gray bars between them. When there
 * are more than four schedules, it appends a centered label that opens MainActivity on tap. That
 * label's count comes from ScheduleListMoreLabel, which is given the same limit of four.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.MainActivity

/**
 * 日程列内容组件
 * 显示日程列表，最多 4 条
 */
class ScheduleListColumnContent(
    private val schedules: List<ScheduleItem>,
    private val context: Context,
    private val widget: ScheduleGlanceWidget,
    private val id: GlanceId,
) {
    @Composable
    fun Content() {
        // take(4) returns the whole list when it has fewer than four items, and an empty list
        // produces no rows and no label.
        val limitSchedules = schedules.take(4)

        limitSchedules.forEachIndexed { index, schedule ->
            // 调用 Widget 的 ScheduleItemRow
            widget.ScheduleItemRow(context, id, schedule)
            // Separators go only between rows: with 3 items, indices 0 and 1 get a bar after them
            // and index 2 does not.
            if (index < limitSchedules.size - 1) {
                Box(
                    modifier = GlanceModifier
                        .fillMaxWidth()
                        .height(5.dp)
                        .background(ColorProvider(Color(0x11808080)))) { }
            }
        }

        // 如果日程超过显示限制，添加"查看更多"提示
        if (schedules.size > 4) {
            Spacer(modifier = GlanceModifier.height(4.dp))
            Box(

                modifier = GlanceModifier
                    .fillMaxWidth()
                    .clickable(
                        actionStartActivity(
                            Intent(
                                context,
                                MainActivity::class.java
                            )
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                // This 4 must match the take(4) above or the remaining count is wrong; for
                // example, 7 schedules show 4 rows and "查看更多 (3)".
                ScheduleListMoreLabel(schedules, 4, context ).Content()
            }
        }
    }
}
