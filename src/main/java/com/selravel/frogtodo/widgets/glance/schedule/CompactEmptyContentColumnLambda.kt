package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

// 空状态列内容：今天显示日出图标，其他日期显示日历图标
internal fun compactEmptyContentColumn(
    widget: CompactScheduleGlanceWidget,
    selectedDate: String,
    context: Context
): @Composable ColumnScope.() -> Unit = {
            Text(
                text = if (widget.isToday(selectedDate)) "🌅" else "📅",
                style = TextStyle(fontSize = 20.sp)
            )
            Spacer(modifier = GlanceModifier.height(4.dp))
            Text(
                text = "暂无安排",
                style = GlanceTheme.getCaptionTextStyle(context)
            )
            Text(
                text = "点击添加",
                style = GlanceTheme.getCaptionTextStyle(context).copy(
                    color = ColorProvider(Color.Gray),
                    fontSize = 9.sp
                )
            )
}
