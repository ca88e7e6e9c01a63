package com.selravel.frogtodo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.Toast;

import com.lijianqiang12.silent.LogUtil;
import com.lijianqiang12.silent.NonNullable;
import com.lijianqiang12.silent.TimeUtils;
import com.selravel.frogtodo.model.TodoItem;
import com.selravel.frogtodo.utils.TodoRepository;

import es.antonborri.home_widget.HomeWidgetLaunchIntent;
import es.antonborri.home_widget.HomeWidgetPlugin;
import es.antonborri.home_widget.HomeWidgetProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class TodoAppWidget extends HomeWidgetProvider {

    public static final String PREFS_NAME = "com.selravel.frogtodo.TodoAppWidget";
    public static final String PREF_KEY_PREFIX = "appwidget_";


    /**
     * The PendingIntents built below all use request code 0, and the platform ignores extras when
     * matching them. Each action string is therefore what keeps one kind of click apart from
     * another.
     */
    private static final String ACTION_MORE = "com.selravel.frogtodo.TodoAppWidget.action.MORE";
    private static final String ACTION_SETTING = "com.selravel.frogtodo.TodoAppWidget.action.SETTING";
    private static final String ACTION_TODO = "com.selravel.frogtodo.TodoAppWidget.action.TODO";
    private static final String ACTION_CATEGORY = "com.selravel.frogtodo.TodoAppWidget.action.CATEGORY";

    public static final String ACTION_REFRESH = "com.selravel.frogtodo.TodoAppWidget.action.REFRESH";

    private static final String KEY_MORE = "more";
    private static final String KEY_CHANGE_MORE = "change_more";
    private static final String KEY_TODO_ID = "todo_id";
    private static final String KEY_TODO_COMPLETE = "todo_complete";

    /**
     * Returns true when the two instants are 2 to 6 whole days apart, in either direction, because
     * the difference is cut down to whole days. For example, 3.5 days gives 3 and true, while 1
     * day or 7 days gives false. The only caller here has already sorted out today and tomorrow.
     */
    public static boolean isInNextWeek(Calendar start, Calendar end) {
        long subtract = end.getTimeInMillis() - start.getTimeInMillis();
        // 将结果取绝对值并转换为天数
        int dayCount = (int) (Math.abs(subtract) / (1000 * 60 * 60 * 24));
        if (dayCount < 7 && dayCount > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * month is 1-based (January is 1), hence the +1 on Calendar.MONTH. The current date is read in
     * the default time zone.
     */
    public static boolean isToday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        return y == year && m == month && d == day;
    }

    public static boolean isTomorrow(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Adding through Calendar rolls over month and year ends, so on December 31 this matches
        // January 1 of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        return y == year && m == month && d == day;
    }


    static String getCategoryId(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String categoryId = prefs.getString(PREF_KEY_PREFIX + "category_id" + appWidgetId, "");
        return categoryId;
    }

    static String getCategoryTitle(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String categoryId = prefs.getString(PREF_KEY_PREFIX + "category_title" + appWidgetId, "所有");
        return categoryId;
    }

    // Write the flag to the SharedPreferences object for this widget
    static void setWidgetFlag(Context context, int appWidgetId, boolean flag) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putBoolean(PREF_KEY_PREFIX + appWidgetId, flag);
        prefs.apply();
    }

    // Read the flag from the SharedPreferences object for this widget, false if none is saved
    static boolean isWidgetFlagged(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        boolean titlePrefix = prefs.getBoolean(PREF_KEY_PREFIX + appWidgetId, false);
        return titlePrefix;
    }

    /**
     * Redraws every placed instance of this provider, not only the one that was tapped.
     */
    private void refreshAllWidgets(Context context, SharedPreferences widgetData) {
        Log.e("aaaaaaaaaaa", "todo reUpdateAppWidget ");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), TodoAppWidget.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, widgetData);
        }
    }

    /**
     * Works in two modes. When change_more is set, only the more-panel visibility is pushed.
     * Otherwise the whole widget is rebuilt and its list is told to reload. Any exception is
     * logged, and the host keeps the last views it received.
     */
    private static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                     int appWidgetId, SharedPreferences widgetData) {
        Log.e("aaaaaaaaaaa", "refresh todo");
        try {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.todo_layout);
            SharedPreferences prefs = HomeWidgetPlugin.Companion.getData(context);
            boolean changeMore = widgetData.getBoolean(KEY_CHANGE_MORE, false);
            boolean more = widgetData.getBoolean(KEY_MORE, false);

            views.setViewVisibility(R.id.fl_more_action_root, more ? View.VISIBLE : View.INVISIBLE);

            // The flag is cleared here, inside the per-widget loop, so the next update without a
            // new toggle does a full rebuild.
            if (changeMore) {
                prefs.edit().putBoolean(KEY_CHANGE_MORE, false).apply();
                appWidgetManager.updateAppWidget(appWidgetId, views);
            } else {
                Log.e("aaaaaaaaaaa", "refresh todo 2");
                // This first push shows the progress bar while the rest is assembled. The final
                // push below hides it again.
                views.setViewVisibility(R.id.pb_todo_widget, View.VISIBLE);
                appWidgetManager.updateAppWidget(appWidgetId, views);
                views.setTextViewText(R.id.tv_select_text, getCategoryTitle(context, appWidgetId));
                Intent tadapter = new Intent(context, TodoAppWidgetRemoteViewsService.class);
                tadapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                views.setRemoteAdapter(R.id.lv_todo, tadapter);
                Intent tintent = new Intent(context, TodoAppWidget.class);
                tintent.setAction(ACTION_TODO);
                tintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        appWidgetManager.getAppWidgetIds(new ComponentName(context, TodoAppWidget.class)));
                // These broadcasts share request code 0 and differ only by action. With
                // FLAG_UPDATE_CURRENT, each action's PendingIntent carries the extras of whichever
                // widget was updated last.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, tintent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setPendingIntentTemplate(R.id.lv_todo, pendingIntent);

                Intent moreIntent = new Intent(context, TodoAppWidget.class);
                moreIntent.setAction(ACTION_MORE);
                moreIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // onReceive toggles the stored flag itself and does not read this extra.
                moreIntent.putExtra(KEY_MORE, !more);
                views.setOnClickPendingIntent(R.id.ib_more,
                        PendingIntent.getBroadcast(context, 0, moreIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                views.setOnClickPendingIntent(R.id.fl_more_action_root,
                        PendingIntent.getBroadcast(context, 0, moreIntent, PendingIntent.FLAG_UPDATE_CURRENT));


                Intent settingIntent = new Intent(context, TodoAppWidget.class);
                settingIntent.setAction(ACTION_SETTING);
                settingIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                views.setOnClickPendingIntent(R.id.tv_setting, PendingIntent.getBroadcast(context, 0, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                Intent intentRefresh = new Intent(context, TodoAppWidget.class);
                intentRefresh.setAction(ACTION_REFRESH);
                // For this action, onReceive refreshes every widget, whatever ids are passed here.
                intentRefresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
                views.setOnClickPendingIntent(R.id.tv_refresh, PendingIntent.getBroadcast(context, 0, intentRefresh, PendingIntent.FLAG_UPDATE_CURRENT));


                views.setOnClickPendingIntent(R.id.ib_insert, HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, Uri.parse("frogtodoWidget://todoInsert")));

                Intent categoryIntent = new Intent(context, TodoAppWidget.class);
                categoryIntent.setAction(ACTION_CATEGORY);
                categoryIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                views.setOnClickPendingIntent(R.id.tv_select_text, PendingIntent.getBroadcast(context, 0, categoryIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                views.setViewVisibility(R.id.pb_todo_widget, View.GONE);
                appWidgetManager.updateAppWidget(appWidgetId, views);

                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.lv_todo);
            }


        } catch (Exception e) {
            LogUtil.log("TodoAppWidget.updateAppWidget()：" + e.getMessage());
        }
    }

    /**
     * Every id gets either a full update or a panel-only update, depending on change_more.
     */
    @Override
    public void onUpdate(@NonNullable Context context, @NonNullable AppWidgetManager appWidgetManager, @NonNullable int[] appWidgetIds, @NonNullable SharedPreferences widgetData) {
        Log.e("aaaaaaaaaaa", "todo onUpdate " + appWidgetIds.toString());
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, widgetData);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass handles the standard widget broadcasts. The custom actions are matched
        // below.
        super.onReceive(context, intent);
        Log.e("aaaaaaaaaaa", "todo onReceive " + intent.toString());

        final String action = intent.getAction();

        if (ACTION_MORE.equals(action)) {
            SharedPreferences prefs = HomeWidgetPlugin.Companion.getData(context);
            boolean more = prefs.getBoolean(KEY_MORE, false);
            // Setting change_more makes the redraw flip only the panel instead of rebuilding the
            // list.
            prefs.edit().putBoolean(KEY_MORE, !more).apply();
            prefs.edit().putBoolean(KEY_CHANGE_MORE, true).apply();
            refreshAllWidgets(context, prefs);
        } else if (ACTION_SETTING.equals(action)) {
            SharedPreferences prefs = HomeWidgetPlugin.Companion.getData(context);
            // Closes the panel before opening the app's list screen.
            prefs.edit().putBoolean(KEY_MORE, false).apply();
            prefs.edit().putBoolean(KEY_CHANGE_MORE, true).apply();
            refreshAllWidgets(context, prefs);
            try {
                HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, Uri.parse("frogtodoWidget://todoList")).send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else if (ACTION_TODO.equals(action)) {
            boolean complete = intent.getBooleanExtra(KEY_TODO_COMPLETE, false);
            long todoId = intent.getLongExtra(KEY_TODO_ID, -1);
            // A positive id comes from a row's checkbox fill-in. A tap on the row body fills in no
            // extras, so the id is -1 and the app opens instead. An id of 0 also takes that path.
            if (todoId > 0) {
                long todoId2 = intent.getLongExtra(KEY_TODO_ID, -1);
                TodoRepository.getInstance(context).updateComplete(todoId2, complete);
                SharedPreferences prefs = HomeWidgetPlugin.Companion.getData(context);
                refreshAllWidgets(context, prefs);
                if (complete) {
                    Toast.makeText(context, "任务完成", Toast.LENGTH_SHORT).show();
                    LogUtil.log("任务完成");
                }
            } else {
                try {
                    HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, Uri.parse("frogtodoWidget://todoList")).send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }

        } else if (ACTION_CATEGORY.equals(action)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Intent intent1 = new Intent(context, CategoryDialogActivity.class);
            // Required because a broadcast receiver's context is not an Activity.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            context.startActivity(intent1);
        } else if (ACTION_REFRESH.equals(action)) {
            SharedPreferences prefs = HomeWidgetPlugin.Companion.getData(context);
            // change_more is left unset here, so every widget is fully rebuilt and its list
            // reloaded.
            prefs.edit().putBoolean(KEY_MORE, false).apply();
            refreshAllWidgets(context, prefs);
        }


    }


    /**
     * items belongs to the service, so every factory it returns fills and reads the same list.
     */
    public static class TodoAppWidgetRemoteViewsService extends RemoteViewsService {
        /**
         * item 类型，String为标题，TodoItem为代办数据
         */
        List<Object> items = new ArrayList<>();

        @Override
        public RemoteViewsFactory onGetViewFactory(Intent intent) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Context context = getApplicationContext();
            return new RemoteViewsFactory() {
                void loadTodos() {
                    try {
                        String categoryId = getCategoryId(context, appWidgetId);
                        List<TodoItem> todoItems;

                        if ("今天".equals(categoryId)) {
                            todoItems = TodoRepository.getInstance(context).getTodayTodos();
                        } else if ("明天".equals(categoryId)) {
                            todoItems = TodoRepository.getInstance(context).getTomorrowTodos();
                        } else if ("所有".equals(categoryId)) {
                            todoItems = TodoRepository.getInstance(context).getAllTodos();
                        } else if ("最近七天".equals(categoryId)) {
                            todoItems = TodoRepository.getInstance(context).getRecentSevenDaysTodos();
                        } else if ("待办盒子".equals(categoryId)) {
                            todoItems = TodoRepository.getInstance(context).getTodosByCategory("");
                        } else if (categoryId == null || "".equals(categoryId)) {
                            todoItems = TodoRepository.getInstance(context).getAllTodos();
                        } else {
                            todoItems = TodoRepository.getInstance(context).getTodosByCategory(categoryId);
                        }

                        Calendar now = Calendar.getInstance();
                        List<Object> outdate = new ArrayList<>();
                        outdate.add("已过期");
                        List<Object> toay = new ArrayList<>();
                        toay.add("今天");
                        List<Object> tom = new ArrayList<>();
                        tom.add("明天");
                        List<Object> week = new ArrayList<>();
                        week.add("接下来七天");
                        List<Object> other = new ArrayList<>();
                        other.add("更远");
                        List<Object> nodate = new ArrayList<>();
                        nodate.add("没有日期");
                        List<Object> complete = new ArrayList<>();
                        complete.add("已完成");

                        for (int i = 0; i < todoItems.size(); i++) {
                            TodoItem todoItem = todoItems.get(i);
                            int year = todoItem.year;
                            int month = todoItem.month;
                            int day = todoItem.day;

                            if (todoItem.completed) {
                                complete.add(todoItem);
                            } else if (year == 0 && month == 0 && day == 0) {
                                nodate.add(todoItem);
                            } else if (isToday(year, month, day)) {
                                toay.add(todoItem);
                            } else if (isTomorrow(year, month, day)) {
                                tom.add(todoItem);
                            } else {

                                // This calendar keeps the current time of day, so comparing it
                                // with now compares dates. A date 3 days ahead lands in the
                                // next-seven-days group, while one 7 or more days ahead goes to
                                // later.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, year);
                                // Stored months are 1-based, while Calendar months are 0-based.
                                calendar.set(Calendar.MONTH, month - 1);
                                calendar.set(Calendar.DATE, day);

                                // 使用after()方法检查日期是否过期
                                if (now.after(calendar)) {
                                    outdate.add(todoItem);
                                } else if (isInNextWeek(now, calendar)) {
                                    week.add(todoItem);
                                } else {
                                    other.add(todoItem);
                                }
                            }

                        }
                        // items is cleared only after every group is built, so an exception while
                        // loading leaves the previous list in place.
                        items.clear();
                        if (outdate.size() > 1) {
                            items.addAll(outdate);
                        }
                        if (toay.size() > 1) {
                            items.addAll(toay);
                        }
                        if (tom.size() > 1) {
                            items.addAll(tom);
                        }
                        if (week.size() > 1) {
                            items.addAll(week);
                        }
                        if (other.size() > 1) {
                            items.addAll(other);
                        }
                        if (nodate.size() > 1) {
                            items.addAll(nodate);
                        }
                        if (complete.size() > 1) {
                            items.addAll(complete);
                        }

                    } catch (Exception e) {
                        LogUtil.log(" TodoAppWidget: " + e.getMessage());
                    }
                }

                @Override
                public void onCreate() {
                    loadTodos();
                }

                @Override
                public void onDataSetChanged() {
                    loadTodos();
                }

                @Override
                public void onDestroy() {

                }

                @Override
                public int getCount() {
                    return items == null ? 0 : items.size();
                }

                @Override
                public RemoteViews getViewAt(int position) {
                    try {
                        Object mitem = items.get(position);
                        if (mitem instanceof String) {
                            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.todo_item_title_layout);
                            view.setTextViewText(R.id.tv_title, (String) mitem);
                            return view;
                        } else if (mitem instanceof TodoItem) {
                            TodoItem todoItem = (TodoItem) mitem;
                            long todoId = todoItem.id;
                            int year = todoItem.year;
                            int month = todoItem.month;
                            int day = todoItem.day;
                            boolean complete = todoItem.completed;

                            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.todo_item_layout);

                            view.setTextViewText(R.id.tv_title, todoItem.title);

                            // The time is shown only for today or tomorrow, and only when an hour
                            // is set (-1 means none). Other dates show month and day, for example
                            // 3月5日.
                            if (year == 0 && month == 0 && day == 0) {
                                view.setViewVisibility(R.id.tv_time, View.INVISIBLE);
                            } else {
                                if (isToday(year, month, day)) {
                                    if (todoItem.hour > -1) {
                                        view.setViewVisibility(R.id.tv_time, View.VISIBLE);
                                        view.setTextViewText(R.id.tv_time, TimeUtils.formatTime(todoItem.hour, todoItem.minute));
                                    } else {
                                        view.setViewVisibility(R.id.tv_time, View.INVISIBLE);
                                    }
                                } else if (isTomorrow(year, month, day)) {
                                    if (todoItem.hour > -1) {
                                        view.setViewVisibility(R.id.tv_time, View.VISIBLE);
                                        view.setTextViewText(R.id.tv_time, TimeUtils.formatTime(todoItem.hour, todoItem.minute));
                                    } else {
                                        view.setViewVisibility(R.id.tv_time, View.INVISIBLE);
                                    }
                                } else {
                                    view.setViewVisibility(R.id.tv_time, View.VISIBLE);
                                    view.setTextViewText(R.id.tv_time, month + "月" + day + "日");
                                }
                            }


                            if (complete) {
                                view.setImageViewResource(R.id.iv_complate, R.drawable.ic_checkbox);
                            } else {
                                view.setImageViewResource(R.id.iv_complate, R.drawable.ic_uncheckbox);
                            }
                            // The checkbox sends the toggled state and the id. The row root sends
                            // an empty fill-in, so onReceive opens the app.
                            Intent fillcomple = new Intent().putExtra(KEY_TODO_COMPLETE, !complete).putExtra(KEY_TODO_ID, todoId);
                            view.setOnClickFillInIntent(R.id.iv_complate, fillcomple);
                            view.setOnClickFillInIntent(R.id.ll_root, new Intent());

                            return view;
                        }
                    } catch (Exception e) {

                    }

                    return null;

                }

                @Override
                public RemoteViews getLoadingView() {
                    return new RemoteViews(context.getPackageName(), R.layout.empty_todos);
                }

                @Override
                public int getViewTypeCount() {
                    return 2;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public boolean hasStableIds() {
                    return true;
                }
            };
        }
    }
}
