/*
 * Draws one to-do row inside a caller's Row: a completion toggle, an optional priority bar, the
 * title with its labels, and a more-actions button. Both taps reach their callbacks through
 * actionRunCallback with parameters built from the item's id, so no state changes here. Colours
 * follow the item's completed and deprecated flags. The widget supplies the priority colours, the
 * due-date text and the due-soon check. Because invoke is a RowScope extension, it can only be
 * called from inside a Row's content.
 */
package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.RowScope
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

/**
 * Holds the item, the context used for GlanceTheme styles, and the widget whose helper methods the
 * row calls; invoke only reads these.
 */
class TodoItemRowBody(
    private val todo: TodoItem,
    private val context: Context,
    private val widget: TodoGlanceWidget
) {
    /**
     * Declared as a RowScope extension so the content column can use defaultWeight(), a Row-only
     * modifier, and fill the space between the fixed-size boxes.
     */
    @Composable
    operator fun RowScope.invoke() {
        // 完成按钮
        Box(
            modifier = GlanceModifier
                .size(20.dp)
                .clickable(
                    actionRunCallback<TodoStatusCallback>(
                        createTodoStatusAction(todo.id, if (todo.isCompleted) "uncomplete" else "complete"))
                )
                .background(
                    if (todo.isCompleted) {
                        // A completed item takes this branch first, so the primary fill also
                        // covers an item that is both completed and deprecated. Its tap sends
                        // "uncomplete", and every other state sends "complete".
                        ColorProvider(GlanceTheme.getPrimaryColor(context))
                    } else if (todo.isDeprecated) {
                        // A deprecated item that is not completed gets solid gray but stays
                        // tappable and sends "complete".
                        ColorProvider(Color.Gray)
                    } else {
                        // Alpha 0x4D is 77/255, about 30% opacity.
                        ColorProvider(Color(0x4D808080)) // Gray, semi-transparent
                    }
                )
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            // The check mark appears only for completed items, matching the primary fill chosen
            // above; other states show the fill alone.
            if (todo.isCompleted) {
                Text(
                    text = "\u2713", // ✓
                    style = GlanceTheme.getCaptionTextStyle(context).copy(
                        color = ColorProvider(Color.White),
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }

        // This spacer is always drawn, so the button keeps its gap whether or not a priority bar
        // follows.
        Spacer(GlanceModifier.width(GlanceTheme.mediumPadding))

        // 优先级色块
        if (todo.priority > 0 && !todo.isCompleted && !todo.isDeprecated) {
            // The 3 by 24 dp bar appears only for an active item with priority above zero. Its
            // colour comes from the same getPriorityColor call as the P label, using both priority
            // and category colour.
            Box(
                modifier = GlanceModifier
                    .width(3.dp)
                    .height(24.dp)
                    .background(ColorProvider(widget.getPriorityColor(todo.priority, todo.categoryColor)))
                    .cornerRadius(1.dp)
            ) {}
            
            // The spacer sits inside the condition, so hiding the bar also removes its gap.
            Spacer(GlanceModifier.width(GlanceTheme.smallPadding))
        }

        // 内容区域
        Column(
            modifier = GlanceModifier.defaultWeight()
        ) {
            // 标题
            Text(
                text = todo.title,
                style = GlanceTheme.getBodyTextStyle(context).copy(
                    color = when {
                        // Deprecated is checked before completed here, the reverse of the button
                        // order, so a completed and deprecated title is plain gray.
                        todo.isDeprecated -> ColorProvider(Color.Gray)
                        // Alpha 0xB3 is 179/255, about 70% opacity.
                        todo.isCompleted -> ColorProvider(Color(0xB3808080))
                        else -> ColorProvider(Color(0xFF333333))
                    }
                ),
                maxLines = 2
            )

            // 标签区域
            if (todo.priority > 0 || todo.dueDate != null || todo.categoryName != null) {
                // Added when any label might appear, but each label also checks its own condition.
                // An empty category name passes this check yet shows no label.
                Spacer(GlanceModifier.height(2.dp))
                // Labels run priority, category, then due date. The P label checks only priority
                // above zero, so it also shows on completed and deprecated items, unlike the bar.
                Row(verticalAlignment = Alignment.Vertical.CenterVertically) {
                    // 优先级标签
                    if (todo.priority > 0) {
                        // For example, priority 2 shows "P2".
                        Text(
                            text = "P${todo.priority}",
                            style = GlanceTheme.getCaptionTextStyle(context).copy(
                                color = ColorProvider(widget.getPriorityColor(todo.priority, todo.categoryColor))
                            )
                        )
                        // Every label is followed by a spacer, even when it ends the row.
                        Spacer(GlanceModifier.width(GlanceTheme.smallPadding))
                    }

                    // 分类标签
                    if (!todo.categoryName.isNullOrEmpty()) {
                        // The isNullOrEmpty check lets categoryName be used here as a non-null
                        // String.
                        Text(
                            text = todo.categoryName,
                            style = GlanceTheme.getCaptionTextStyle(context).copy(
                                color = ColorProvider(Color.Gray)
                            )
                        )
                        Spacer(GlanceModifier.width(GlanceTheme.smallPadding))
                    }

                    // 到期时间
                    if (todo.dueDate != null) {
                        // An empty result from formatDueDate hides the date label entirely.
                        val dueText = widget.formatDueDate(todo.dueDate)
                        // The label is red when widget.isDueSoon returns true for the raw dueDate,
                        // and gray otherwise.
                        if (dueText.isNotEmpty()) {
                            Text(
                                text = dueText,
                                style = GlanceTheme.getCaptionTextStyle(context).copy(
                                    color = if (widget.isDueSoon(todo.dueDate)) 
                                        ColorProvider(Color.Red)
                                    else 
                                        ColorProvider(Color.Gray)
                                )
                            )
                        }
                    }
                }
            }
        }

        // 更多操作按钮
        Box(
            modifier = GlanceModifier
                .size(24.dp)
                .clickable(
                    actionRunCallback<TodoMoreActionsCallback>(
                        createTodoMoreAction("show_more", todo.id))
                )
                .background(ColorProvider(Color(0x33808080))) // Gray light
                .cornerRadius(GlanceTheme.smallRadius),
            contentAlignment = Alignment.Center
        ) {
            // The more button sends "show_more" with the item's id in every state. At 24 dp it is
            // slightly larger than the 20 dp toggle.
            Text(
                text = "\u22EE", // ⋮
                style = GlanceTheme.getCaptionTextStyle(context).copy(
                    color = ColorProvider(Color.Gray)
                )
            )
        }
    }
}
