package com.selravel.frogtodo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import org.jetbrains.annotations.NotNull;
import com.selravel.frogtodo.model.TodoItem;
import com.selravel.frogtodo.utils.LunarCalendar;
import com.selravel.frogtodo.utils.TodoRepository;

import es.antonborri.home_widget.HomeWidgetLaunchIntent;
import es.antonborri.home_widget.HomeWidgetPlugin;
import es.antonborri.home_widget.HomeWidgetProvider;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekCalendarAppWidget extends HomeWidgetProvider {

    /**
     * Custom broadcast actions. Every click PendingIntent built in updateWidget targets this
     * provider with one of these strings, and onReceive picks its branch by comparing the intent's
     * action against them.
     */
    private static final String PREVIOUS_WEEK_ACTION = "com.example.android.weekcalendarwidget.action.PREVIOUS_WEEK";
    private static final String NEXT_WEEK_ACTION = "com.example.android.weekcalendarwidget.action.NEXT_WEEK";
    private static final String SELECTED_DAY_ACTION = "com.example.android.weekcalendarwidget.action.ACTION_SELECTED_DAY";
    public static final String CLICK_TODO_ACTION = "com.example.android.weekcalendarwidget.action.ACTION_CLICK_TODO";
    private static final String MORE_ACTION = "com.example.android.weekcalendarwidget.action.ACTION_MORE";
    private static final String REFRESH_ACTION = "com.example.android.weekcalendarwidget.action.ACTION_REFRESH";
    public static final String SETTING_ACTION = "com.example.android.weekcalendarwidget.action.ACTION_SETTING";

    static Map<String, List<TodoItem>> todosByDate = new HashMap<>();

    // 0: no todos, 1: some todo not completed, 2: all todos completed
    private static int getDayStatus(Map<String, List<TodoItem>> todosByDate, Calendar cal) {
        // Looks the day up by the repository's date key, so the calendar must hold the day being
        // drawn when this is called.
        String dateKey = TodoRepository.getDateKey(cal);
        List<TodoItem> items = todosByDate.get(dateKey);
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            // Stops at the first open item. For example, [done, open] breaks on the second item
            // and returns 1, while [done, done] runs to the end and returns 2.
            boolean hasUncompleted = false;
            for (TodoItem item : items) {
                if (!item.completed) {
                    hasUncompleted = true;
                    break;
                }
            }
            return hasUncompleted ? 1 : 2;
        }
    }

    /**
     * The day argument is compared with DAY_OF_YEAR, not day of month, so callers pass a
     * day-of-year value such as todayIntOfYear. The month argument is 1-based, so one is added to
     * the Calendar month before comparing.
     */
    private static boolean isSameDate(Calendar calendar, int year, int month, int day) {
        boolean isEqualMonth = calendar.get(Calendar.MONTH) + 1 == month;
        boolean isEqualYear = calendar.get(Calendar.YEAR) == year;
        return isEqualYear && isEqualMonth && calendar.get(Calendar.DAY_OF_YEAR) == day;
    }

    /**
     * Runs a full or partial update for every placed instance of this widget, all reading the same
     * preferences object passed in.
     */
    private void refreshAllWidgets(Context context, SharedPreferences widgetData) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeekCalendarAppWidget.class));
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId, widgetData);
        }
    }

    /**
     * Status 0 hides the dot but keeps its space, 1 shows the yellow circle and 2 the green one.
     * The green drawable is also assigned for status 0, though the dot is not visible then.
     */
    private static void setDotIndicator(RemoteViews views, int dotIndicatorViewId, int status) {
        views.setViewVisibility(dotIndicatorViewId, (status == 0) ? View.INVISIBLE : View.VISIBLE);
        views.setImageViewResource(dotIndicatorViewId, status == 1 ? R.drawable.shape_circle_small_yellow : R.drawable.shape_circle_small_green);
    }

    /**
     * Shows the lunar text for the day, or a festival name in green when getFestival returns a
     * non-empty value. Any exception is printed and skipped, so the cell keeps the layout's
     * default text and the rest of the week still renders.
     */
    private static void setLunarText(Context context, RemoteViews views, int lunarViewId, Calendar cal) {
        try {
            LunarCalendar.LunarDate lunarDate = LunarCalendar.toLunar(cal);
            String lunarDesc = lunarDate.lunarText;
            String festival = lunarDate.getFestival();
            if (festival != null && !"".equals(festival)) {
                lunarDesc = festival;
                views.setTextColor(lunarViewId, context.getResources().getColor(R.color.foreground_green));
            }
            views.setTextViewText(lunarViewId, lunarDesc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void setMarkerVisible(RemoteViews views, int markerViewId, boolean isVisible) {
        // INVISIBLE rather than GONE keeps every day column the same width whether or not it
        // carries the marker.
        views.setViewVisibility(markerViewId, isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only recolors on a match. Each full update starts from a fresh RemoteViews, so a previous
     * day's today color does not carry over.
     */
    private static void setTodayColor(Context context, RemoteViews views, int dayViewId, boolean isSameDate) {
        if (isSameDate) {
            views.setTextColor(dayViewId, context.getResources().getColor(R.color.foreground_today));
        }
    }

    /**
     * Each day cell broadcasts SELECTED_DAY_ACTION with its year, 1-based month and day of month,
     * which onReceive stores as the new selection.
     */
    private static void bindDayClick(Context context, RemoteViews views, int dayViewId, Calendar dayCalendar) {
        Intent action = new Intent(context, WeekCalendarAppWidget.class)
                .putExtra(WidgetKeys.EXTRA_YEAR, dayCalendar.get(Calendar.YEAR))
                .putExtra(WidgetKeys.EXTRA_MONTH, dayCalendar.get(Calendar.MONTH) + 1)
                .putExtra(WidgetKeys.EXTRA_DAY, dayCalendar.get(Calendar.DAY_OF_MONTH))
                .setAction(SELECTED_DAY_ACTION);
        // The day of month is the request code. Intents with the same action but different extras
        // count as equal, so with FLAG_UPDATE_CURRENT a shared code would leave all seven cells
        // carrying the last day's extras. Seven consecutive days never repeat a day-of-month
        // number, so each cell gets its own PendingIntent.
        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, dayCalendar.get(Calendar.DAY_OF_MONTH),
                action, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(dayViewId, actionPendingIntent);
    }

    /**
     * Exceptions anywhere in the rebuild are caught and logged, so a failure leaves whatever the
     * widget last showed.
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, final SharedPreferences widgetData) {
        try {
            Log.e("aaaaaaaaaaa", "refresh week");
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.week_calendar_app_widget);
            // Writes go to the home_widget store, while the reads below come from widgetData.
            // Callers in onReceive pass that same store.
            SharedPreferences singleStorage = HomeWidgetPlugin.Companion.getData(context);
            boolean refresh = widgetData.getBoolean(WidgetKeys.PREF_REFRESH_FLAG, false);

            // Applied before the early return, so the short refresh path still shows or hides the
            // more menu.
            boolean moreOpen = widgetData.getBoolean(WidgetKeys.PREF_MORE_OPEN, false);
            views.setViewVisibility(R.id.fl_more_action_root, moreOpen ? View.VISIBLE : View.INVISIBLE);

            // A set flag means only the menu changed. The flag is cleared first so later updates
            // take the full path, and partiallyUpdateAppWidget merges the single visibility change
            // into the displayed views instead of replacing the calendar.
            if (refresh) {
                singleStorage.edit()
                        .putBoolean(WidgetKeys.PREF_REFRESH_FLAG, false)
                        .apply();
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
                return;
            }

            views.setViewVisibility(R.id.tv_no_todo, View.GONE);
            views.setViewVisibility(R.id.lv_week, View.GONE);
            views.setViewVisibility(R.id.pb_calendar_widget, View.VISIBLE);
            appWidgetManager.updateAppWidget(appWidgetId, views);

            Log.e("aaaaaaaaaaa", "refresh week 2");
            // Loaded synchronously on this call, which is why the spinner is pushed before it.
            TodoRepository todoRepository = TodoRepository.getInstance(context);
            todosByDate = todoRepository.getTodosByDate();

            // Today's fields are read before the calendar is overwritten with the stored
            // selection. With no stored date, the defaults make the selection today.
            Calendar clickedCalendar = Calendar.getInstance();
            int todayIntOfYear = clickedCalendar.get(Calendar.DAY_OF_YEAR);
            int todayIntOfMonth = clickedCalendar.get(Calendar.DAY_OF_MONTH);
            int todayYear = clickedCalendar.get(Calendar.YEAR);
            int todayMonth = clickedCalendar.get(Calendar.MONTH) + 1;
            int storedMonth = widgetData.getInt(WidgetKeys.PREF_MONTH, clickedCalendar.get(Calendar.MONTH) + 1);
            int storedYear = widgetData.getInt(WidgetKeys.PREF_YEAR, clickedCalendar.get(Calendar.YEAR));
            int storedDay = widgetData.getInt(WidgetKeys.PREF_DAY, clickedCalendar.get(Calendar.DAY_OF_MONTH));
            clickedCalendar.set(Calendar.DAY_OF_MONTH, storedDay);
            clickedCalendar.set(Calendar.MONTH, storedMonth - 1);
            clickedCalendar.set(Calendar.YEAR, storedYear);

            // Month label comes from the selected date, not from the week's Sunday. A selected
            // March day whose week starts in February still shows the locale's abbreviation for
            // March.
            CharSequence monthName = DateFormat.format("MMM", clickedCalendar);
            views.setTextViewText(R.id.month_label, monthName);
            // Shows today's day of month, independent of which week is selected.
            views.setTextViewText(R.id.tv_today, "" + todayIntOfMonth);
            // The host keeps previously added children, so the old week row is removed before the
            // new one is added.
            views.removeAllViews(R.id.calendar);

            RemoteViews weekCalendarViews = new RemoteViews(context.getPackageName(), R.layout.week_calendar);
            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. A selected Wednesday (4) is moved
            // by 1 - 4 = -3 days to its Sunday.
            int selectedDayOfWeek = clickedCalendar.get(Calendar.DAY_OF_WEEK);
            // Move back to the Sunday that starts the selected week
            clickedCalendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - selectedDayOfWeek);
            weekCalendarViews.setTextViewText(R.id.tv_sun, Integer.toString(clickedCalendar.get(Calendar.DAY_OF_MONTH)));
            setLunarText(context, weekCalendarViews, R.id.tv_sun_nongli, clickedCalendar);
            bindDayClick(context, weekCalendarViews, R.id.fl_sun, clickedCalendar);
            // Only the column whose weekday equals the selected date's weekday gets the marker,
            // since the week holds each weekday once.
            setMarkerVisible(weekCalendarViews, R.id.iv_sun, selectedDayOfWeek == clickedCalendar.get(Calendar.DAY_OF_WEEK));
            setTodayColor(context, weekCalendarViews, R.id.tv_sun, isSameDate(clickedCalendar, todayYear, todayMonth, todayIntOfYear));
            setDotIndicator(weekCalendarViews, R.id.iv_sun_point, getDayStatus(todosByDate, clickedCalendar));

            // Advancing by DAY_OF_MONTH rolls over month and year ends, so a week from 29 to 4
            // fills correctly.
            clickedCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekCalendarViews.setTextViewText(R.id.tv_mon, Integer.toString(clickedCalendar.get(Calendar.DAY_OF_MONTH)));
            setLunarText(context, weekCalendarViews, R.id.tv_mon_nongli, clickedCalendar);
            bindDayClick(context, weekCalendarViews, R.id.fl_mon, clickedCalendar);
            setMarkerVisible(weekCalendarViews, R.id.iv_mon, selectedDayOfWeek == clickedCalendar.get(Calendar.DAY_OF_WEEK));
            setTodayColor(context, weekCalendarViews, R.id.tv_mon, isSameDate(clickedCalendar, todayYear, todayMonth, todayIntOfYear));
            setDotIndicator(weekCalendarViews, R.id.iv_mon_point, getDayStatus(todosByDate, clickedCalendar));

            clickedCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekCalendarViews.setTextViewText(R.id.tv_tue, Integer.toString(clickedCalendar.get(Calendar.DAY_OF_MONTH)));
            setLunarText(context, weekCalendarViews, R.id.tv_tue_nongli, clickedCalendar);
            bindDayClick(context, weekCalendarViews, R.id.fl_tue, clickedCalendar);
            setMarkerVisible(weekCalendarViews, R.id.iv_tue, selectedDayOfWeek == clickedCalendar.get(Calendar.DAY_OF_WEEK));
            setTodayColor(context, weekCalendarViews, R.id.tv_tue, isSameDate(clickedCalendar, todayYear, todayMonth, todayIntOfYear));
            setDotIndicator(weekCalendarViews, R.id.iv_tue_point, getDayStatus(todosByDate, clickedCalendar));

            clickedCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekCalendarViews.setTextViewText(R.id.tv_wed, Integer.toString(clickedCalendar.get(Calendar.DAY_OF_MONTH)));
            setLunarText(context, weekCalendarViews, R.id.tv_wed_nongli, clickedCalendar);
            bindDayClick(context, weekCalendarViews, R.id.fl_wed, clickedCalendar);
            setMarkerVisible(weekCalendarViews, R.id.iv_wed, selectedDayOfWeek == clickedCalendar.get(Calendar.DAY_OF_WEEK));
            setTodayColor(context, weekCalendarViews, R.id.tv_wed, isSameDate(clickedCalendar, todayYear, todayMonth, todayIntOfYear));
            setDotIndicator(weekCalendarViews, R.id.iv_wed_point, getDayStatus(todosByDate, clickedCalendar));

            clickedCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekCalendarViews.setTextViewText(R.id.tv_thu, Integer.toString(clickedCalendar.get(Calendar.DAY_OF_MONTH)));
            setLunarText(context, weekCalendarViews, R.id.tv_thu_nongli, clickedCalendar);
            bindDayClick(context, weekCalendarViews, R.id.fl_thu, clickedCalendar);
            setMarkerVisible(weekCalendarViews, R.id.iv_thu, selectedDayOfWeek == clickedCalendar.get(Calendar.DAY_OF_WEEK));
            setTodayColor(context, weekCalendarViews, R.id.tv_thu, isSameDate(clickedCalendar, todayYear, todayMonth, todayIntOfYear));
            setDotIndicator(weekCalendarViews, R.id.iv_thu_point, getDayStatus(todosByDate, clickedCalendar));

            clickedCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekCalendarViews.setTextViewText(R.id.tv_fri, Integer.toString(clickedCalendar.get(Calendar.DAY_OF_MONTH)));
            setLunarText(context, weekCalendarViews, R.id.tv_fri_nongli, clickedCalendar);
            bindDayClick(context, weekCalendarViews, R.id.fl_fri, clickedCalendar);
            setMarkerVisible(weekCalendarViews, R.id.iv_fri, selectedDayOfWeek == clickedCalendar.get(Calendar.DAY_OF_WEEK));
            setTodayColor(context, weekCalendarViews, R.id.tv_fri, isSameDate(clickedCalendar, todayYear, todayMonth, todayIntOfYear));
            setDotIndicator(weekCalendarViews, R.id.iv_fri_point, getDayStatus(todosByDate, clickedCalendar));

            clickedCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekCalendarViews.setTextViewText(R.id.tv_sat, Integer.toString(clickedCalendar.get(Calendar.DAY_OF_MONTH)));
            setLunarText(context, weekCalendarViews, R.id.tv_sat_nongli, clickedCalendar);
            bindDayClick(context, weekCalendarViews, R.id.fl_sat, clickedCalendar);
            setMarkerVisible(weekCalendarViews, R.id.iv_sat, selectedDayOfWeek == clickedCalendar.get(Calendar.DAY_OF_WEEK));
            setTodayColor(context, weekCalendarViews, R.id.tv_sat, isSameDate(clickedCalendar, todayYear, todayMonth, todayIntOfYear));
            setDotIndicator(weekCalendarViews, R.id.iv_sat_point, getDayStatus(todosByDate, clickedCalendar));

            clickedCalendar.add(Calendar.DAY_OF_MONTH, 1);
            // The week row is attached only after all seven cells are filled.
            views.addView(R.id.calendar, weekCalendarViews);

            List<TodoItem> todos = todosByDate.get(TodoRepository.buildDateKey(storedYear, storedMonth, storedDay));

            // List rows come from WeekCalendarAppWidgetService. The widget id extra tells it which
            // instance it serves.
            Intent intent = new Intent(context, WeekCalendarAppWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            views.setRemoteAdapter(R.id.lv_week, intent);

            Intent clickTodoIntent = new Intent(context, WeekCalendarAppWidget.class);
            clickTodoIntent.setAction(CLICK_TODO_ACTION);
            PendingIntent clickTodoPendingIntent = PendingIntent.getBroadcast(context, 0, clickTodoIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setPendingIntentTemplate(R.id.lv_week, clickTodoPendingIntent);

            if (todos != null && todos.size() > 0) {
                weekCalendarViews.setViewVisibility(R.id.tv_no_todo, View.INVISIBLE);
            } else {
                weekCalendarViews.setViewVisibility(R.id.tv_no_todo, View.VISIBLE);
            }

            // The more button and the opened menu background both send MORE_ACTION. These
            // broadcasts share request code 0 but differ in action, so they stay separate
            // PendingIntents.
            views.setOnClickPendingIntent(R.id.ib_more,
                    PendingIntent.getBroadcast(context, 0,
                            new Intent(context, WeekCalendarAppWidget.class)
                                    .setAction(MORE_ACTION),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
            );

            // Opens MainActivity directly through a home_widget launch intent carrying the insert
            // deep link, without a broadcast round trip.
            views.setOnClickPendingIntent(R.id.ib_insert,
                    HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class,
                            Uri.parse("frogtodoWidget://todoInsert")));

            // Previous and next buttons shift the stored date by a week in onReceive, followed by
            // a full rebuild.
            views.setOnClickPendingIntent(R.id.prev_month_button,
                    PendingIntent.getBroadcast(context, 0,
                            new Intent(context, WeekCalendarAppWidget.class)
                                    .setAction(PREVIOUS_WEEK_ACTION),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
            );

            views.setOnClickPendingIntent(R.id.next_month_button,
                    PendingIntent.getBroadcast(context, 0,
                            new Intent(context, WeekCalendarAppWidget.class)
                                    .setAction(NEXT_WEEK_ACTION),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
            );

            // Refresh goes through the same branch as week paging but keeps the stored date,
            // forcing a full rebuild.
            views.setOnClickPendingIntent(R.id.tv_refresh,
                    PendingIntent.getBroadcast(context, 0,
                        new Intent(context, WeekCalendarAppWidget.class)
                                .setAction(REFRESH_ACTION),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
            );

            views.setOnClickPendingIntent(R.id.fl_more_action_root,
                    PendingIntent.getBroadcast(context, 0,
                            new Intent(context, WeekCalendarAppWidget.class)
                                    .setAction(MORE_ACTION),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
            );

            // Settings closes the menu and then opens the app.
            views.setOnClickPendingIntent(R.id.tv_setting,
                    PendingIntent.getBroadcast(context, 0,
                        new Intent(context, WeekCalendarAppWidget.class)
                                .setAction(SETTING_ACTION),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
            );

            // Show the list and hide the spinner in the update that carries the finished calendar, then ask the
            // list to reload its rows.
            views.setViewVisibility(R.id.lv_week, View.VISIBLE);
            views.setViewVisibility(R.id.pb_calendar_widget, View.GONE);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.lv_week);
        } catch (Exception ex) {
            // A failure here can leave the spinner showing from the first push.
            Log.e("lmf", "WeekCalendarAppWidget:" + ex.getMessage());
        }
    }

    /**
     * Called for the standard widget update broadcasts. Each id gets a full or partial update
     * depending on the stored refresh flag.
     */
    @Override
    public void onUpdate(@NotNull Context context, @NotNull AppWidgetManager appWidgetManager, @NotNull int[] appWidgetIds, @NotNull SharedPreferences widgetData) {
        Log.e("aaaaaaaaaaa", "week onUpdate " + appWidgetIds.toString());
        // Update the widget
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, widgetData);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base provider handles the standard widget broadcasts first. The custom actions below
        // are then matched by string.
        super.onReceive(context, intent);
        Log.e("aaaaaaaaaaa", "week onReceive " + intent.toString());

        String intentAction = intent.getAction();
        if (MORE_ACTION.equals(intentAction)) {
            SharedPreferences singleStorage = HomeWidgetPlugin.Companion.getData(context);

            boolean moreOpen = singleStorage.getBoolean(WidgetKeys.PREF_MORE_OPEN, false);
            singleStorage.edit()
                    .putBoolean(WidgetKeys.PREF_MORE_OPEN, !moreOpen)
                    .apply();

            singleStorage.edit()
                    .putBoolean(WidgetKeys.PREF_REFRESH_FLAG, true)
                    .apply();

            refreshAllWidgets(context, singleStorage);
        } else if (SELECTED_DAY_ACTION.equals(intentAction)) {
            // Defaults fall back to today when an extra is missing. The month arrives 1-based, as
            // bindDayClick sends it.
            Calendar clickedCalendar = Calendar.getInstance();
            int year = intent.getIntExtra(WidgetKeys.EXTRA_YEAR, clickedCalendar.get(Calendar.YEAR));
            int month = intent.getIntExtra(WidgetKeys.EXTRA_MONTH, clickedCalendar.get(Calendar.MONTH) + 1);
            int day = intent.getIntExtra(WidgetKeys.EXTRA_DAY, clickedCalendar.get(Calendar.DAY_OF_MONTH));
            SharedPreferences singleStorage = HomeWidgetPlugin.Companion.getData(context);
            singleStorage.edit()
                    .putInt(WidgetKeys.PREF_YEAR, year)
                    .putInt(WidgetKeys.PREF_MONTH, month)
                    .putInt(WidgetKeys.PREF_DAY, day)
                    .apply();
            refreshAllWidgets(context, singleStorage);
        } else if (CLICK_TODO_ACTION.equals(intentAction)) {
            long todoId = intent.getLongExtra(WidgetKeys.EXTRA_TODO_ID, -1);
            boolean updatedDone = intent.getBooleanExtra(WidgetKeys.EXTRA_DONE, false);
            if (todoId < 0) {
                try {
                    HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class,
                            Uri.parse("frogtodoWidget://weekCalendar")).send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            } else {
                TodoRepository todoRepository = TodoRepository.getInstance(context);
                todoRepository.setTodoDone(todoId, updatedDone);
                if (updatedDone) {
                    Toast.makeText(context, "任务完成", Toast.LENGTH_SHORT).show();
                }
            }
            SharedPreferences singleStorage = HomeWidgetPlugin.Companion.getData(context);
            refreshAllWidgets(context, singleStorage);
        } else if (SETTING_ACTION.equals(intentAction)) {
            // Closes the menu and sets the refresh flag, so the partial update hides it before the
            // app opens.
            SharedPreferences singleStorage = HomeWidgetPlugin.Companion.getData(context);
            singleStorage.edit()
                    .putBoolean(WidgetKeys.PREF_MORE_OPEN, false)
                    .apply();

            singleStorage.edit()
                    .putBoolean(WidgetKeys.PREF_REFRESH_FLAG, true)
                    .apply();

            refreshAllWidgets(context, singleStorage);

            try {
                HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class,
                        Uri.parse("frogtodoWidget://weekCalendar")).send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else if (PREVIOUS_WEEK_ACTION.equals(intentAction) || NEXT_WEEK_ACTION.equals(intentAction) || REFRESH_ACTION.equals(intentAction)) {
            // Rebuilds the stored date the same way updateWidget does, falling back to today when
            // nothing is stored.
            SharedPreferences singleStorage = HomeWidgetPlugin.Companion.getData(context);
            Calendar clickedCalendar = Calendar.getInstance();
            int storedMonth = singleStorage.getInt(WidgetKeys.PREF_MONTH, clickedCalendar.get(Calendar.MONTH) + 1);
            int storedYear = singleStorage.getInt(WidgetKeys.PREF_YEAR, clickedCalendar.get(Calendar.YEAR));
            int storedDay = singleStorage.getInt(WidgetKeys.PREF_DAY, clickedCalendar.get(Calendar.DAY_OF_MONTH));
            clickedCalendar.set(Calendar.DAY_OF_MONTH, storedDay);
            clickedCalendar.set(Calendar.MONTH, storedMonth - 1);
            clickedCalendar.set(Calendar.YEAR, storedYear);

            // Refresh leaves the date unchanged. A week step of -7 from 3 January lands on 27
            // December of the previous year, and the year is then stored from the rolled calendar.
            if (PREVIOUS_WEEK_ACTION.equals(intentAction)) {
                clickedCalendar.add(Calendar.DAY_OF_MONTH, -7);
            } else if (NEXT_WEEK_ACTION.equals(intentAction)) {
                clickedCalendar.add(Calendar.DAY_OF_MONTH, 7);
            }
            // The new date is stored with a 1-based month and the menu is closed. The refresh flag
            // is left as it is, so the following update is a full rebuild whenever no flag remains
            // set.
            singleStorage.edit()
                    .putInt(WidgetKeys.PREF_MONTH, clickedCalendar.get(Calendar.MONTH) + 1)
                    .putInt(WidgetKeys.PREF_YEAR, clickedCalendar.get(Calendar.YEAR))
                    .putInt(WidgetKeys.PREF_DAY, clickedCalendar.get(Calendar.DAY_OF_MONTH))
                    .putBoolean(WidgetKeys.PREF_MORE_OPEN, false)
                    .apply();

            refreshAllWidgets(context, singleStorage);
        }
    }

}
