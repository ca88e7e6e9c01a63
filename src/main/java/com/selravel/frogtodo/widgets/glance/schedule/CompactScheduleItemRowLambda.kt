/*
 * Renders one schedule item as a compact widget row inside the caller's RowScope. From left to
 * right it draws a 45dp time column, an optional priority bar, a weighted title and description
 * column, a clickable status box and an optional category dot. Every value comes from the
 * ScheduleItem and Context given at construction, and nothing is kept between calls. Tapping the
 * status box sends the item's id to ScheduleStatusCallback, with the action opposite to the item's
 * current completion state.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

class CompactScheduleItemRowLambda(
  private val schedule: ScheduleItem,
  private val context: Context
) {
  @Composable
  operator fun invoke(rowScope: RowScope) {
    Column(modifier = GlanceModifier.width(45.dp), horizontalAlignment = Alignment.Horizontal.CenterHorizontally) {
      val timeText = formatScheduleTime(schedule)
      val iconResId: Int? = schedule.getDisplayIcon(context)
      val timeColorValue: Color = schedule.getDisplayColor(context)
      // Full-day items show only the time text, in bold at 10sp. The icon and multi-day label are
      // skipped even when they would otherwise apply.
      if (schedule.isFullDay) {
        val fullDayStyle = CompactScheduleCardStyle.glanceTextStyle(fontSizeSp = 10.0f, fontWeight = FontWeight.Bold, color = Color(-35947))
        Text(text = timeText, modifier = GlanceModifier, style = fullDayStyle, maxLines = 2)
      } else {
        // A resource id of 0 is treated like null, so no Image is built from it. timeColorValue
        // only tints this icon; the time text below uses a fixed color.
        if (iconResId != null && iconResId != 0) {
          Image(provider = ImageProvider(iconResId), contentDescription = null, modifier = GlanceModifier.size(12.dp), colorFilter = ColorFilter.tint(ColorProvider(timeColorValue)), contentScale = ContentScale.Fit)
          Spacer(modifier = GlanceModifier.height(GlanceTheme.smallPadding))
        }
        // The short multi-day label sits between the icon and the time, in a smaller 8sp font.
        if (schedule.isMultiDay) {
          val multiDayStyle = CompactScheduleCardStyle.glanceTextStyle(fontSizeSp = 8.0f, fontWeight = FontWeight.Bold, color = Color(-6648939))
          Text(text = "\u591a\u5929", modifier = GlanceModifier, style = multiDayStyle, maxLines = 1)
        }
        val timeStyle = CompactScheduleCardStyle.glanceTextStyle(fontSizeSp = 9.0f, fontWeight = FontWeight.Medium, color = Color(-39169))
        Text(text = timeText, modifier = GlanceModifier, style = timeStyle, maxLines = 2)
      }
    }
    Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
    // The bar appears only for active items with priority 2 or higher. For example, priority 2
    // gives orange, and priority 3 or more gives red. Completed or deprecated items lose the bar
    // and its spacer, which shifts the text column left.
    if (schedule.priority >= 2 && !schedule.isCompleted && !schedule.isDeprecated) {
      val priorityColor = if (schedule.priority >= 3) Color.Red else Color(0xFFFF9800)
      Box(modifier = GlanceModifier.width(2.dp).height(16.dp).background(ColorProvider(priorityColor)).cornerRadius(1.dp)) {}
      Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
    }
    // The weight gives this column all leftover width, which keeps the status box and category dot
    // at the row's right edge.
    Column(modifier = with(rowScope) { GlanceModifier.defaultWeight() }) {
      val displayTitle = schedule.title
      val isCompleted = schedule.isCompleted
      val isDeprecated = schedule.isDeprecated
      // Completed is checked before deprecated, but both give gray, so either state grays the
      // title. The description below follows the same rule.
      val titleColorValue = if (isCompleted) Color.Gray else if (isDeprecated) Color.Gray else CompactScheduleCardStyle.titleTextColor
      Text(text = displayTitle, style = CompactScheduleCardStyle.glanceTextStyle(fontSizeSp = 13.0f, fontWeight = FontWeight.Medium, color = titleColorValue), maxLines = 1)
      val descriptionColorValue = if (isCompleted) Color.Gray else if (isDeprecated) Color.Gray else CompactScheduleCardStyle.descriptionTextColor
      Text(text = schedule.description, modifier = GlanceModifier, style = CompactScheduleCardStyle.glanceTextStyle(fontSizeSp = 11.0f, fontWeight = FontWeight.Normal, color = descriptionColorValue), maxLines = 1)
    }
    // The action string is the opposite of the current state: a completed item sends "uncomplete",
    // and any other item sends "complete".
    val toggleAction = if (schedule.isCompleted) "uncomplete" else "complete"
    // A completed item gets a solid green box. A deprecated one gets a gray box, and an open one
    // gets a translucent gray box.
    val statusColorValue = if (schedule.isCompleted) Color(0xFF4CAF50) else if (schedule.isDeprecated) Color.Gray else Color(0x4D808080)
    Box(modifier = GlanceModifier.size(20.dp).clickable(actionRunCallback<ScheduleStatusCallback>(createScheduleStatusAction(schedule.id, toggleAction))).background(ColorProvider(statusColorValue)).cornerRadius(GlanceTheme.smallRadius), contentAlignment = Alignment.Center) {
      val statusIcon = if (schedule.isCompleted) "\u2713" else "\u25cb"
      val statusTextColor = if (schedule.isCompleted) Color.White else if (schedule.isDeprecated) Color.Gray else Color(-1744192)
      Text(text = statusIcon, modifier = GlanceModifier, style = TextStyle(color = ColorProvider(statusTextColor), fontSize = 8.sp, fontWeight = FontWeight.Bold), maxLines = 1)
    }
    val categoryColor = schedule.categoryColor
    // A null or empty categoryColor skips both the spacer and the dot. A string that parseColor
    // rejects falls back to a gray dot instead of breaking the row.
    if (!categoryColor.isNullOrEmpty()) {
      Spacer(modifier = GlanceModifier.width(GlanceTheme.smallPadding))
      Box(modifier = GlanceModifier.size(6.dp).background(ColorProvider(try {
        Color(android.graphics.Color.parseColor(categoryColor))
      } catch (e: Exception) {
        Color.Gray
      })).cornerRadius(3.dp)) {}
    }
  }
}
