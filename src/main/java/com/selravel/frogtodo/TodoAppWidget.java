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

import com.blankj.utilcode.util.LogUtils;
import org.jetbrains.annotations.NotNull;
import com.selravel.frogtodo.widgets.todolist.CategoryDialogActivity;
import com.selravel.frogtodo.widgets.todolist.TodoAppWidgetService;

import es.antonborri.home_widget.HomeWidgetLaunchIntent;
import es.antonborri.home_widget.HomeWidgetPlugin;
import es.antonborri.home_widget.HomeWidgetProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

/**
 * Implementation of App Widget functionality.
 */
public class TodoAppWidget extends HomeWidgetProvider {

    public static final String PREFS_NAME = "com.selravel.frogtodo.TodoAppWidget";
    public static final String PREF_KEY_PREFIX = "appwidget_";


    /**
     * The platform ignores extras when matching PendingIntents. Each action string keeps one kind
     * of click apart from another, and the widget id as request code keeps widgets apart.
     */
    private static final String ACTION_MORE = "com.selravel.frogtodo.TodoAppWidget.action.MORE";
    private static final String ACTION_SETTING = "com.selravel.frogtodo.TodoAppWidget.action.SETTING";
    private static final String ACTION_TODO = "com.selravel.frogtodo.TodoAppWidget.action.TODO";
    private static final String ACTION_CATEGORY = "com.selravel.frogtodo.TodoAppWidget.action.CATEGORY";
    /** Sent by CategoryDialogActivity once it has saved a widget's category. */
    private static final String ACTION_SELECT_CATEGORY = "com.selravel.frogtodo.widgets.todolist.TodoAppWidgetProvider.action.SELECT_CATEGORY";

    /**
     * Public, unlike the other actions; the refresh button sends it with EXTRA_APPWIDGET_IDS
     * holding just its own widget id.
     */
    public static final String ACTION_REFRESH = "com.selravel.frogtodo.TodoAppWidget.action.REFRESH";

    /**
     * Key of the shared panel flag in the plugin data, and also the extra name on the "more" click
     * intent.
     */
    private static final String KEY_MORE = "more";
    /**
     * Set to true just before a refresh that only changes the panel's visibility, so updateWidget
     * takes its partial path and then clears it.
     */
    private static final String KEY_CHANGE_MORE = "change_more";
    /**
     * The extras from here down are read from row fill-in intents after they merge into the list's
     * click template.
     */
    private static final String KEY_TODO_ID = "extra_todo_index_id";
    private static final String KEY_TODO_COMPLETE = "extra_todo_complete";
    private static final String KEY_ACTION_COMPLETE = "action_complete";
    private static final String KEY_ACTION_DEPRECATE = "action_deprecate";

    /**
     * The absolute gap is truncated to whole days, so direction does not matter and only 2 to 6
     * days pass: 3.5 days gives 3 and true, 1 day 23 hours gives 1 and false, exactly 7 days gives
     * false.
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

    public static boolean isToday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added and callers pass a 1-based month, 3 for
        // March.
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        return y == year && m == month && d == day;
    }

    public static boolean isTomorrow(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Adding a day lets Calendar carry into the month and year, so on Dec 31 the match is Jan
        // 1 of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        return y == year && m == month && d == day;
    }


    static String getCategoryId(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        // The key joins prefix, name and widget id with no separator: widget 12 reads
        // appwidget_category_id12.
        String categoryId = prefs.getString(PREF_KEY_PREFIX + "category_id" + appWidgetId, "");
        return categoryId;
    }

    static String getCategoryTitle(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        // Same key scheme as the id, e.g. appwidget_category_title12, with its own default when
        // nothing is saved.
        String categoryTitle = prefs.getString(PREF_KEY_PREFIX + "category_title" + appWidgetId, "所有");
        return categoryTitle;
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
        boolean flag = prefs.getBoolean(PREF_KEY_PREFIX + appWidgetId, false);
        return flag;
    }

    private void refreshAllWidgets(Context context, SharedPreferences widgetData) {
        Log.e("aaaaaaaaaaa", "todo reUpdateAppWidget ");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Looks up every placed instance of this provider; all of them get the same widgetData, so
        // they all show the same panel state.
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), TodoAppWidget.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, widgetData);
        }
    }

    /**
     * Builds one widget's RemoteViews. When change_more is set, only the panel's visibility is
     * pushed. Otherwise it pushes twice: once with the progress bar shown, then again with the
     * adapter, click intents and the bar hidden, before asking the list to reload.
     */
    private static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                     int appWidgetId, SharedPreferences widgetData) {
        Log.e("aaaaaaaaaaa", "refresh todo");
        try {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_todo_layout);
            SharedPreferences prefs = HomeWidgetPlugin.Companion.getData(context);
            boolean changeMore = widgetData.getBoolean(KEY_CHANGE_MORE, false);
            boolean more = widgetData.getBoolean(KEY_MORE, false);

            // Applied on both paths, so the panel state is never lost from a pushed view.
            views.setViewVisibility(R.id.fl_more_action_root, more ? View.VISIBLE : View.INVISIBLE);

            if (changeMore) {
                // Clearing the flag sends the next update without a panel change down the full
                // path.
                prefs.edit().putBoolean(KEY_CHANGE_MORE, false).apply();
                // A partial update merges into the views already on screen, so the adapter and
                // click intents from the last full update stay in place.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
            } else {
                Log.e("aaaaaaaaaaa", "refresh todo 2");
                views.setViewVisibility(R.id.pb_todo_widget, View.VISIBLE);
                // The first push shows only the progress bar while the rest of the views are still
                // unbound.
                appWidgetManager.updateAppWidget(appWidgetId, views);
                views.setTextViewText(R.id.tv_select_text, CategoryDialogActivity.Companion.loadCategoryTitle(context, appWidgetId));
                Intent tadapter = new Intent(context, TodoAppWidgetService.class);
                tadapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // The service keeps one factory per distinct intent, and extras don't count.
                tadapter.setData(Uri.parse(tadapter.toUri(Intent.URI_INTENT_SCHEME)));
                views.setRemoteAdapter(R.id.lv_todo, tadapter);
                Intent tintent = new Intent(context, TodoAppWidget.class);
                tintent.setAction(ACTION_TODO);
                // Rows' fill-ins merge into this template, which carries every widget id of this
                // provider, not just this one.
                tintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        appWidgetManager.getAppWidgetIds(new ComponentName(context, TodoAppWidget.class)));
                // The list's template stays mutable so that each row's fill-in merges into it.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, tintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                views.setPendingIntentTemplate(R.id.lv_todo, pendingIntent);

                Intent moreIntent = new Intent(context, TodoAppWidget.class);
                moreIntent.setAction(ACTION_MORE);
                moreIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // The extra carries the inverted panel state, but onReceive works out the new
                // state from the stored flag instead.
                moreIntent.putExtra(KEY_MORE, !more);
                views.setOnClickPendingIntent(R.id.ib_more,
                        PendingIntent.getBroadcast(context, appWidgetId, moreIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                // Button and panel root share one intent, so a tap on the open panel closes it the
                // same way the button does.
                views.setOnClickPendingIntent(R.id.fl_more_action_root,
                        PendingIntent.getBroadcast(context, appWidgetId, moreIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));


                Intent settingIntent = new Intent(context, TodoAppWidget.class);
                settingIntent.setAction(ACTION_SETTING);
                settingIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                views.setOnClickPendingIntent(R.id.tv_setting, PendingIntent.getBroadcast(context, appWidgetId, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                Intent intentRefresh = new Intent(context, TodoAppWidget.class);
                intentRefresh.setAction(ACTION_REFRESH);
                intentRefresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
                views.setOnClickPendingIntent(R.id.tv_refresh, PendingIntent.getBroadcast(context, appWidgetId, intentRefresh, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));


                // The plugin builds the activity intent, and MainActivity opens at this deep link.
                views.setOnClickPendingIntent(R.id.ib_insert, HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, Uri.parse("frogtodoWidget://todoInsert")));

                Intent categoryIntent = new Intent(context, TodoAppWidget.class);
                categoryIntent.setAction(ACTION_CATEGORY);
                categoryIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                views.setOnClickPendingIntent(R.id.tv_select_text, PendingIntent.getBroadcast(context, appWidgetId, categoryIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                views.setViewVisibility(R.id.pb_todo_widget, View.GONE);
                // The second push carries every binding and hides the progress bar.
                appWidgetManager.updateAppWidget(appWidgetId, views);

                // Makes the list's factory reload its rows; getRefreshArgs describes what the
                // service shows when that load ends.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.lv_todo);
            }


        } catch (Exception e) {
            // Any failure is logged and swallowed, so the widget keeps whatever was last pushed.
            LogUtils.d("TodoAppWidget.updateAppWidget()：" + e.getMessage());
        }
    }

    /**
     * What the list service reports at the end of each load: the progress bar goes, the list
     * shows, and the hint shows in its place when the list has no rows.
     */
    public static WidgetUpdater.WidgetConfig getRefreshArgs() {
        // Layout, progress bar and list ids, plus a callback that shows the list and shows the
        // no-to-do hint only when the load found no rows; it returns Unit.INSTANCE because the
        // callback is a Kotlin function type.
        return new WidgetUpdater.WidgetConfig(R.layout.widget_todo_layout, R.id.pb_todo_widget, new int[]{R.id.lv_todo}, (views, isEmpty) -> {
            views.setViewVisibility(R.id.lv_todo, View.VISIBLE);
            views.setViewVisibility(R.id.tv_no_todo, isEmpty ? View.VISIBLE : View.GONE);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onUpdate(@NotNull Context context, @NotNull AppWidgetManager appWidgetManager, @NotNull int[] appWidgetIds, @NotNull SharedPreferences widgetData) {
        Log.e("aaaaaaaaaaa", "todo onUpdate " + appWidgetIds.toString());
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, widgetData);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Called first so the base class still handles the standard widget broadcasts, which reach
        // onUpdate.
        super.onReceive(context, intent);
        Log.e("aaaaaaaaaaa", "todo onReceive " + intent.toString());

        final String action = intent.getAction();

        if (ACTION_MORE.equals(action)) {
            SharedPreferences prefs = HomeWidgetPlugin.Companion.getData(context);
            // The flag is global, so a toggle from any widget opens or closes the panel on all of
            // them.
            boolean more = prefs.getBoolean(KEY_MORE, false);
            prefs.edit().putBoolean(KEY_MORE, !more).apply();
            // Each flag goes through its own editor; both are applied before refreshAllWidgets
            // reads the same prefs object.
            prefs.edit().putBoolean(KEY_CHANGE_MORE, true).apply();
            refreshAllWidgets(context, prefs);
        } else if (ACTION_SETTING.equals(action)) {
            SharedPreferences prefs = HomeWidgetPlugin.Companion.getData(context);
            // Closes the panel on every widget, then opens the app at its list deep link.
            prefs.edit().putBoolean(KEY_MORE, false).apply();
            prefs.edit().putBoolean(KEY_CHANGE_MORE, true).apply();
            refreshAllWidgets(context, prefs);
            try {
                HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, Uri.parse("frogtodoWidget://todoList")).send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else if (ACTION_TODO.equals(action)) {
            // With no extra, complete is false, so no toast is shown.
            boolean complete = intent.getBooleanExtra(KEY_TODO_COMPLETE, false);
            String todoId = intent.getStringExtra(KEY_TODO_ID);
            // A row's checkbox fill-in asks to complete (or un-complete) or to restore an abandoned
            // to-do. A tap on the row body asks for neither, so the to-do opens in the app instead.
            if (intent.getBooleanExtra(KEY_ACTION_COMPLETE, false) || intent.getBooleanExtra(KEY_ACTION_DEPRECATE, false)) {
                // Restore is checked first, so a fill-in that sets both extras restores rather
                // than completes.
                if (intent.getBooleanExtra(KEY_ACTION_DEPRECATE, false)) {
                    TodoDatabase.Companion.restoreTodoDeprecatedNative(todoId, result -> Unit.INSTANCE);
                } else {
                    // The database callback is ignored, and the widgets refresh right after the
                    // call returns.
                    TodoDatabase.Companion.updateTodoCompleteNative(todoId, complete, result -> Unit.INSTANCE);
                }
                SharedPreferences prefs = HomeWidgetPlugin.Companion.getData(context);
                refreshAllWidgets(context, prefs);
                if (complete) {
                    Toast.makeText(context, "任务完成", Toast.LENGTH_SHORT).show();
                    LogUtils.d("任务完成");
                }
            } else {
                try {
                    HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, Uri.parse("frogtodoWidget://todoItem?todoIndexId=" + todoId)).send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }

        } else if (ACTION_CATEGORY.equals(action)) {
            // Falls back to INVALID_APPWIDGET_ID if the extra is missing, and the dialog gets that
            // value as it is.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Intent dialogIntent = new Intent(context, CategoryDialogActivity.class);
            // NEW_TASK is required because a broadcast receiver's context is not an activity.
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            context.startActivity(dialogIntent);
        } else if (ACTION_REFRESH.equals(action)) {
            SharedPreferences prefs = HomeWidgetPlugin.Companion.getData(context);
            // Closes the panel without setting change_more, then rebuilds every widget, not only
            // the one whose id the refresh intent carries.
            prefs.edit().putBoolean(KEY_MORE, false).apply();
            refreshAllWidgets(context, prefs);
        } else if (ACTION_SELECT_CATEGORY.equals(action)) {
            // The dialog has saved the widget's new category: that widget is rebuilt and its list
            // reloaded.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            updateWidget(context, AppWidgetManager.getInstance(context), appWidgetId, HomeWidgetPlugin.Companion.getData(context));
        }


    }


}
