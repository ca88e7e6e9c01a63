/*
 * Builds the middle column of a schedule row, with the item title capped at two lines above a
 * caption row of category and location. The title color dims to gray for deprecated items and
 * fades to semi-transparent gray for completed ones.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.layout.Alignment
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * 日程项Widget标题列
 * 显示日程标题、分类等信息
 */
internal class ScheduleItemRowTitleColumn(
    private val schedule: ScheduleItem,
    private val context: Context
) {

    @Composable
    fun ColumnScope.Content() {
        Text(
            text = schedule.title,
            style = GlanceTheme.getBodyTextStyle(context).copy(
                color = ColorProvider(
                    when {
                        // Deprecated is checked before completed, so an item with both flags gets
                        // the plain gray.
                        schedule.isDeprecated -> Color.Gray
                        schedule.isCompleted -> Color(0xB3808080)
                        else -> Color(0xFF333333) // 进行中-深灰黑
                    }
                )
            ),
            maxLines = 2
        )

        // 分类和位置信息
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Null and empty strings are treated alike, so blank fields leave no gap in the
            // caption row.
            if (!schedule.categoryName.isNullOrEmpty()) {
                Text(
                    text = schedule.categoryName,
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(Color.Gray)
                    )
                )
                // The separator appears only when both category and location are present. Category
                // Work with location Office reads Work • 📍Office, while location alone reads just
                // the pin and Office.
                if (!schedule.location.isNullOrEmpty()) {
                    Text(
                        text = " • ",
                        style = GlanceTheme.getCaptionTextStyle(context).copy(
                            color = ColorProvider(Color.Gray)
                        )
                    )
                }
            }

            if (!schedule.location.isNullOrEmpty()) {
                Text(
                    text = "📍" + schedule.location,
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(Color.Gray)
                    )
                )
            }
        }
    }
}
