package com.selravel.frogtodo.widgets.todolist;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selravel.frogtodo.AppPreferences;
import com.selravel.frogtodo.DensityUtils;
import com.selravel.frogtodo.R;
import com.selravel.frogtodo.ThemeHelper;
import com.selravel.frogtodo.TimeFormatter;
import com.selravel.frogtodo.TodoAppWidget;
import com.selravel.frogtodo.TodoDatabase;
import com.selravel.frogtodo.TodoNode;
import com.selravel.frogtodo.WidgetColorsHelper;
import com.selravel.frogtodo.WidgetUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class TodoAppWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Defaults to 0 when the launching intent carries no widget id; the local factory captures
        // this value for category lookup and for every refresh it requests.
        final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        // Declared inside onGetViewFactory so that it can read both appWidgetId and the launching
        // intent; one instance is created per call.
        class TodoViewsFactory implements RemoteViewsFactory {
            public final Context context;
            public final List<Object> items;

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public long getItemId(int i) {
                // Uses the position itself as the id, so an id names a slot in the current items
                // list rather than a particular task.
                return i;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            {
                // Uses the application context, which every later preference, theme and layout
                // lookup goes through.
                this.context = TodoAppWidgetService.this.getApplicationContext();
                this.items = new ArrayList<>();
            }

            public final Context getContext() {
                return this.context;
            }

            @Override
            public void onCreate() {
                reload();
            }

            @Override
            public void onDataSetChanged() {
                reload();
            }

            @Override
            public void onDestroy() {
                // Drops the loaded rows; a later onCreate or onDataSetChanged refills them through
                // reload.
                this.items.clear();
            }

            public final List<Object> getItems() {
                return this.items;
            }

            public final void reload() {
                // The refresh sits in finally so the widget is still updated when loadGroups
                // returns early or throws; the last argument tells the updater whether there are
                // no rows.
                try {
                    loadGroups();
                } finally {
                    WidgetUpdater.INSTANCE.updateWidget(this.context, appWidgetId, TodoAppWidget.getRefreshArgs(), null, true, this.items.isEmpty());
                }
            }

            @Override
            public int getCount() {
                return this.items.size();
            }

            @Override
            public RemoteViews getLoadingView() {
                RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.todo_item_layout);
                // Placeholder row shown by the host while a real row is still being built.
                remoteViews.setTextViewText(R.id.tv_title, "加载中...");
                return remoteViews;
            }

            @Override
            public RemoteViews getViewAt(int position) {
                SharedPreferences preferences = AppPreferences.get(this.context);
                boolean isDark = ThemeHelper.Companion.isDarkMode(this.context);
                // Remembers the dark-mode state seen when rows were last built, so a theme switch
                // can be detected from inside row building.
                String key = "last_dark_mode111";
                // Re-apply the theme only when dark mode changed since the last stored state
                if(preferences.contains(key)){
                    // On a change, the new state is stored before updateAll runs, so the rows
                    // built during that refresh see no further change and do not trigger it again.
                    if(preferences.getBoolean(key, false) != isDark){
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putBoolean(key, isDark);
                        edit.apply();
                        WidgetUpdater.INSTANCE.updateAll(this.context);
                    }
                }else{
                    // The first call only records the state; no refresh is needed because the rows
                    // are being built with the current theme.
                    preferences.edit().putBoolean(key, isDark).apply();
                }
                // Returns null for a position outside the list, which can happen if the list
                // shrank after the host read the count.
                if (position < 0 || position >= this.items.size()) {
                    return null;
                }
                int primaryColor = ThemeHelper.Companion.getPrimaryColor(this.context);
                // The alpha is stored as a long and narrowed to int; 200 is used when the setting
                // has never been saved.
                int bgAlpha = (int) preferences.getLong("flutter.setting_simple_widget_bg_alpha", 200L);
                Object value = this.items.get(position);
                if (value instanceof String) {
                    RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.todo_item_title_layout);
                    WidgetColorsHelper.applyBackground(this.context, R.id.iv_title_background, remoteViews, primaryColor, bgAlpha);
                    remoteViews.setTextViewText(R.id.tv_title, (String) value);
                    return remoteViews;
                } else if (!(value instanceof TodoNode)) {
                    return null;
                } else {
                    RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.todo_item_layout);
                    fillItemView(intent, this.context, remoteViews, (TodoNode) value, position);
                    return remoteViews;
                }
            }

            public final void loadGroups() {
                // A widget with no saved category falls back to "all", which is then passed to the
                // query as a category id.
                String categoryId = CategoryDialogActivity.Companion.loadCategoryId(this.context, appWidgetId);
                if (categoryId == null) {
                    categoryId = "all";
                }
                Map<String, List<TodoNode>> map;
                try {
                    map = TodoDatabase.Companion.getInstance().queryTodosByCategoryJsonNative(categoryId);
                } catch (Exception e) {
                    Log.e("TodoAppWidgetService", "查询小组件任务失败: " + e.getMessage(), e);
                    return;
                }
                this.items.clear();
                // Selects which group keys are looked up and in what order; each group absent from
                // the query result is skipped by addGroup, so the key order here is the order on
                // screen.
                int orderType = (int) AppPreferences.get(this.context).getLong("flutter.todo_order_type", 1L);

                // Order type 1 walks the date-based groups from pinned through overdue and
                // upcoming to undated, then completed and abandoned, and returns so the shared
                // tail below is not added twice.
                if (orderType == 1) {
                    addGroup(map, this, "task_group_title_top", "置顶");
                    addGroup(map, this, "task_group_title_expired", "已过期");
                    addGroup(map, this, "task_group_title_today", "今天");
                    addGroup(map, this, "task_group_title_tomorrow", "明天");
                    addGroup(map, this, "task_group_title_this_week", "本周");
                    addGroup(map, this, "task_group_title_next_week", "下周");
                    addGroup(map, this, "task_group_title_future", "未来");
                    addGroup(map, this, "task_group_title_no_date", "无日期");
                    addGroup(map, this, "task_group_title_completed", "已完成");
                    addGroup(map, this, "task_group_title_deprecated", "已放弃");
                    return;
                }
                // Every other order type starts with the pinned group and ends with completed and
                // abandoned; only the middle groups differ.
                addGroup(map, this, "task_group_title_top", "置顶");
                if (orderType == 0) {
                    addGroup(map, this, "task_group_title_all", "未完成");
                } else if (orderType == 2) {
                    addGroup(map, this, "task_group_title_priority_high", "非常重要");
                    addGroup(map, this, "task_group_title_priority_mid", "重要");
                    addGroup(map, this, "task_group_title_priority_low", "不重要");
                } else if (orderType != 3) {
                    // Types 0, 3 and any unknown value use the generic all group, type 5 uses the
                    // manual all group, type 2 uses three priority groups and type 4 uses letter
                    // groups.
                    if (orderType != 4) {
                        if (orderType != 5) {
                            addGroup(map, this, "task_group_title_all", "未完成");
                        } else {
                            addGroup(map, this, "task_group_title_manual_all", "未完成");
                        }
                    } else {
                        // One group per initial letter A-Z
                        int code = 'A';
                        // Builds keys from task_group_title_initial_A to
                        // task_group_title_initial_Z, each titled with its letter; for example
                        // code 'C' gives key task_group_title_initial_C and title C.
                        while (code <= 'Z') {
                            StringBuilder sb = new StringBuilder("task_group_title_initial_");
                            char letter = (char) code;
                            sb.append(letter);
                            addGroup(map, this, sb.toString(), String.valueOf(letter));
                            code = letter + 1;
                        }
                        // Tasks filed under the # key come after the letters.
                        addGroup(map, this, "task_group_title_initial_#", "#");
                    }
                } else {
                    addGroup(map, this, "task_group_title_all", "未完成");
                }
                addGroup(map, this, "task_group_title_completed", "已完成");
                addGroup(map, this, "task_group_title_deprecated", "已放弃");
            }

            public final void addGroup(Map<String, ? extends List<TodoNode>> map, TodoViewsFactory factory, String key, String title) {
                List<TodoNode> nodes = map.get(key);
                // A missing or empty group adds nothing, so no header appears without at least one
                // task under it.
                if (nodes == null || nodes.isEmpty()) {
                    return;
                }
                List<Object> rows = new ArrayList<>();
                rows.add(title);
                // Rows are collected in a separate list and appended together, header first, then
                // the group's tasks flattened.
                factory.addItems(rows, nodes);
                factory.items.addAll(rows);
            }

            public final void addItems(List<Object> list, List<TodoNode> nodes) {
                for (TodoNode node : nodes) {
                    addNode(list, node);
                }
            }

            /**
             * Depth-first: a node is added before its children, so a parent P with children C1
             * (which has child D) and C2 yields P, C1, D, C2; null children are skipped.
             */
            public final void addNode(List<Object> list, TodoNode node) {
                list.add(node);
                List<TodoNode> children = node.getChildren();
                if (children != null) {
                    for (TodoNode child : children) {
                        if (child != null) {
                            addNode(list, child);
                        }
                    }
                }
            }

            public final int coercePriority(Long priority) {
                // Null counts as 0 and the result is clamped to 0..2 to index the three-entry tint
                // lists; for example 7 gives 2 and -3 gives 0.
                return RangesKt.coerceIn((int) (priority != null ? priority.longValue() : 0L), 0, 2);
            }

            public final int coerceTextSizeIndex(int index) {
                // Clamps to 0..5 to index the six text-scale factors in fillItemView; a stored 9
                // becomes 5.
                return RangesKt.coerceIn(index, 0, 5);
            }

            public final void fillItemView(Intent intent, Context context, RemoteViews remoteViews, TodoNode node, int i) {
                // A node without task data leaves the row with its layout defaults and no click
                // intents.
                if (node.getTodoData() == null) {
                    return;
                }
                int year = (int) node.getTodoData().getDateYear().longValue();
                int month = (int) node.getTodoData().getDateMonth().longValue();
                int day = (int) node.getTodoData().getDateDay().longValue();
                boolean complete = node.getTodoData().getComplete().booleanValue();
                boolean deprecated = node.getTodoData().getDeprecated().booleanValue();

                int textSize = (int) AppPreferences.get(context).getLong("flutter.setting_simple_widget_text_size", 2L);
                int textSizeIndex = coerceTextSizeIndex(textSize);

                // Indexes each four tint lists below, so the list chosen by theme and state
                // decides the checkbox colour per priority.
                int priority = coercePriority(node.getTodoData().getImportantLevel());
                int checkboxTint;
                if (ThemeHelper.Companion.isDarkMode(context)) {
                    // Completed and abandoned tasks share the faded text colour and their own tint
                    // list; open tasks get the stronger colours.
                    if (complete || deprecated) {
                        int textColor = 0x55FFFFFF;
                        remoteViews.setTextColor(R.id.tv_title, textColor);
                        remoteViews.setTextColor(R.id.tv_time, textColor);
                        checkboxTint = CollectionsKt.listOf(new Integer[]{0xAA666666, 0xAA7A5000, 0xAA3D0000}).get(priority).intValue();
                    } else {
                        int textColor = 0xDDFFFFFF;
                        remoteViews.setTextColor(R.id.tv_title, textColor);
                        remoteViews.setTextColor(R.id.tv_time, textColor);
                        checkboxTint = CollectionsKt.listOf(new Integer[]{0xDDFFFFFF, 0xDDFFC14D, 0xDDFF4D4D}).get(priority).intValue();
                    }
                } else {
                    if (complete || deprecated) {
                        int textColor = 0x55000000;
                        remoteViews.setTextColor(R.id.tv_title, textColor);
                        remoteViews.setTextColor(R.id.tv_time, textColor);
                        checkboxTint = CollectionsKt.listOf(new Integer[]{0xAA888888, 0xAAFFE2AD, 0xAAFFADAD}).get(priority).intValue();
                    } else {
                        int textColor = 0xDD000000;
                        remoteViews.setTextColor(R.id.tv_title, textColor);
                        remoteViews.setTextColor(R.id.tv_time, textColor);
                        checkboxTint = CollectionsKt.listOf(new Integer[]{0xDD000000, 0xDDFFC14D, 0xDDFF4D4D}).get(priority).intValue();
                    }

                }
                // Scales a 14sp base for the title; with the default index 2 the factor is 1.0,
                // giving 14sp, and index 5 gives 1.3 × 14 = 18.2sp.
                remoteViews.setTextViewTextSize(R.id.tv_title, TypedValue.COMPLEX_UNIT_SP, CollectionsKt.listOf(Float.valueOf(0.8f), Float.valueOf(0.9f), Float.valueOf(1.0f), Float.valueOf(1.1f), Float.valueOf(1.2f), Float.valueOf(1.3f)).get(textSizeIndex).floatValue() * 14.0f);
                // The same factor applies to a 12sp base for the time line, so index 5 gives
                // 15.6sp.
                remoteViews.setTextViewTextSize(R.id.tv_time, TypedValue.COMPLEX_UNIT_SP, CollectionsKt.listOf(Float.valueOf(0.8f), Float.valueOf(0.9f), Float.valueOf(1.0f), Float.valueOf(1.1f), Float.valueOf(1.2f), Float.valueOf(1.3f)).get(textSizeIndex).floatValue() * 12.0f);
                remoteViews.setInt(R.id.iv_complete_todo_item, "setColorFilter", checkboxTint);
                // Indent sub-tasks by their nesting level
                remoteViews.setViewPadding(R.id.padding_view, (DensityUtils.Companion.dp(16.0f) * ((int) node.getLevelMargin().longValue())) + DensityUtils.Companion.dp(2.0f), 0, 0, 0);
                // Abandoned takes precedence over completed when choosing the checkbox icon.
                if (deprecated) {
                    remoteViews.setImageViewResource(R.id.iv_complete_todo_item, R.drawable.ic_close_circle_fill);
                } else if (complete) {
                    remoteViews.setImageViewResource(R.id.iv_complete_todo_item, R.drawable.ic_checkbox);
                } else {
                    remoteViews.setImageViewResource(R.id.iv_complete_todo_item, R.drawable.ic_unchecked_box);
                }
                remoteViews.setTextViewText(R.id.tv_title, Objects.requireNonNull(node.getTodoData().getTitle()));
                // Year, month and day all 0 mean the task has no due date.
                if (year == 0 && month == 0 && day == 0) {
                    remoteViews.setViewVisibility(R.id.tv_time, View.GONE);
                } else {
                    // Today and tomorrow show the reminder time, but only when an hour is set (-1
                    // means none). Other dates show the formatted due date.
                    if (TodoAppWidget.isToday(year, month, day) || TodoAppWidget.isTomorrow(year, month, day)) {
                        // For today and tomorrow the time line shows only when an hour is set; a
                        // negative hour hides it.
                        if (node.getTodoData().getTimeHour().longValue() > -1) {
                            remoteViews.setViewVisibility(R.id.tv_time, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_time, TimeFormatter.INSTANCE.formatRelativeTime((int) node.getTodoData().getTimeHour().longValue(), (int) node.getTodoData().getTimeMinute().longValue()));
                        } else {
                            remoteViews.setViewVisibility(R.id.tv_time, View.GONE);
                        }
                    } else {
                        // Any other dated task shows its formatted date even if it has a time.
                        remoteViews.setViewVisibility(R.id.tv_time, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tv_time, TimeFormatter.INSTANCE.formatDate(year, month, day));
                    }
                }
                // Fill-in extras are merged by the widget host into the pending-intent template
                // set on the list, so one template handles every row's checkbox.
                Intent checkboxFillIn = new Intent();
                checkboxFillIn.putExtra("extra_todo_index_id", node.getTodoData().getTodoIndexId());
                // Tapping an abandoned task's checkbox sends a deprecate action; otherwise it
                // sends a complete action with the toggled state, so a completed task is marked
                // incomplete.
                if (deprecated) {
                    checkboxFillIn.putExtra("action_deprecate", true);
                } else {
                    checkboxFillIn.putExtra("action_complete", true);
                    checkboxFillIn.putExtra("extra_todo_complete", !complete);
                }
                remoteViews.setOnClickFillInIntent(R.id.iv_complete_todo_item, checkboxFillIn);
                // A tap elsewhere on the row sends the task id with both actions false, which
                // separates it from a checkbox tap.
                Intent rowFillIn = new Intent();
                rowFillIn.putExtra("extra_todo_index_id", Objects.requireNonNull(node.getTodoData().getTodoIndexId()));
                rowFillIn.putExtra("action_complete", false);
                rowFillIn.putExtra("action_deprecate", false);
                remoteViews.setOnClickFillInIntent(R.id.ll_root_todo_item, rowFillIn);
            }
        }
        // A new factory is returned for each request, each with its own items list.
        return new TodoViewsFactory();
    }
}
