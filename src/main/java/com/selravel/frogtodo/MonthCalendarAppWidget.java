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

import com.selravel.frogtodo.model.TodoItem;
import com.selravel.frogtodo.utils.LunarCalendar;
import com.selravel.frogtodo.utils.TodoRepository;
import org.jetbrains.annotations.NotNull;

import es.antonborri.home_widget.HomeWidgetLaunchIntent;
import es.antonborri.home_widget.HomeWidgetPlugin;
import es.antonborri.home_widget.HomeWidgetProvider;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Implementation of App Widget functionality.
 */
public class MonthCalendarAppWidget extends HomeWidgetProvider {

    /**
     * These action strings are set on the widget's button intents and are matched only in
     * onReceive.
     */
    private static final String actionPreviousMonth = "com.example.android.monthcalendarwidget.action.PREVIOUS_MONTH";

    private static final String actionNextMonth = "com.example.android.monthcalendarwidget.action.NEXT_MONTH";
    private static final String actionRefresh = "com.example.android.monthcalendarwidget.action.ACTION_REFRESH";
    private static final String actionMore = "com.example.android.monthcalendarwidget.action.ACTION_MORE";
    private static final String actionSetting = "com.example.android.monthcalendarwidget.action.ACTION_SETTING";

    /**
     * Widget ids come from the manager for this provider class, so every placed instance is
     * redrawn with the same shared data.
     */
    private void refreshAll(Context context, SharedPreferences widgetData) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MonthCalendarAppWidget.class));
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, widgetData);
        }
    }

    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId, SharedPreferences widgetData) {
        Log.e("aaaaaaaaaaa", "refresh month");
        // Construct the RemoteViews object
        RemoteViews rvMain = new RemoteViews(context.getPackageName(), R.layout.calendar_app_widget);
        // widgetData is the data passed in by the caller, used for reading. Clearing the skip flag
        // is written through this separate handle from HomeWidgetPlugin.
        SharedPreferences preferences = HomeWidgetPlugin.getData(context);
        // When this flag is true, the grid is not rebuilt; only the visibility set just below is
        // sent.
        boolean toRefresh = widgetData.getBoolean(WidgetKeys.SKIP_REBUILD, false);
        boolean showMoreActions = widgetData.getBoolean(WidgetKeys.SHOW_MORE, false);
        // Visibility is set before the branch, so both the partial and the full update carry the
        // current overlay state.
        rvMain.setViewVisibility(R.id.fl_more_action_root, showMoreActions ? View.VISIBLE : View.INVISIBLE);
        if (toRefresh) {
            // Clearing the flag here means the next update rebuilds the grid. A partial update
            // merges only the visibility change into the views already shown.
            preferences.edit().putBoolean(WidgetKeys.SKIP_REBUILD, false).apply();
            // Instruct the widget manager to update the widget
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, rvMain);
            return;
        }
        Log.e("aaaaaaaaaaa", "refresh month 2");
        rvMain.removeAllViews(R.id.calendar);
        rvMain.setViewVisibility(R.id.pb_calendar_widget, View.VISIBLE);
        appWidgetManager.updateAppWidget(appWidgetId, rvMain);

        // Create calendar for current month and year
        Calendar currentCal = Calendar.getInstance();
        int currentDayOfYear, currentDayOfMonth, todayYear;
        currentDayOfYear = currentCal.get(Calendar.DAY_OF_YEAR);
        currentDayOfMonth = currentCal.get(Calendar.DAY_OF_MONTH);
        todayYear = currentCal.get(Calendar.YEAR);

        // Stored months are one-based; without stored values the current year and month are shown.
        int currentYear = widgetData.getInt(WidgetKeys.YEAR, currentCal.get(Calendar.YEAR));
        int currentMonth = widgetData.getInt(WidgetKeys.MONTH, currentCal.get(Calendar.MONTH) + 1);//JAVA的月份从0开始，所以+1
        // The day is set to 1 before the month. Otherwise, on the 31st, switching to a shorter
        // month would roll into the following month when the fields are recomputed.
        currentCal.set(Calendar.DAY_OF_MONTH, 1);
        currentCal.set(Calendar.MONTH, currentMonth - 1);
        currentCal.set(Calendar.YEAR, currentYear);
        rvMain.setTextViewText(R.id.month_label, DateFormat.format("MMM", currentCal));
        // This label shows today's day of month whichever month is displayed.
        rvMain.setTextViewText(R.id.tv_today, "" + currentDayOfMonth);


        rvMain.removeAllViews(R.id.calendar);
        RemoteViews rvRowHdr = new RemoteViews(context.getPackageName(), R.layout.row_header);
        //星期显示
        String[] week = {"日", "一", "二", "三", "四", "五", "六"};
        for (int c = 0; c < 7; c++) {
            RemoteViews cellHdr = new RemoteViews(context.getPackageName(), R.layout.cell_header);
            cellHdr.setTextViewText(android.R.id.text1, week[c]);
            rvRowHdr.addView(R.id.row_container, cellHdr);
        }

        rvMain.addView(R.id.calendar, rvRowHdr);
        Map<String, List<TodoItem>> todosByDate = TodoRepository.getInstance(context).getTodosByDate();

        int i;
        int x;
        RemoteViews rvRow;

        // Get number of weeks for the month.
        int weeknumber;
        // Rows = ceil((blank leading cells + days) / 7) for a Sunday-first grid. A 31-day month
        // starting on a Wednesday (DAY_OF_WEEK 4) gives (3 + 31 + 6) / 7 = 5 rows. One starting on
        // a Saturday gives (6 + 31 + 6) / 7 = 6 rows.
        weeknumber = (currentCal.get(Calendar.DAY_OF_WEEK) - 1 + currentCal.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        // This moves back to the Sunday on or before the 1st; when the 1st is a Sunday it adds 0.
        currentCal.add(Calendar.DATE, 1 - currentCal.get(Calendar.DAY_OF_WEEK));
        //该月的每一周
        for (i = 0; i < weeknumber; i++) {
            rvRow = new RemoteViews(context.getPackageName(), R.layout.row_week);

            //一周的天数
            for (x = 0; x < 7; x++) {
                RemoteViews rvCell;
                RemoteViews rvFill;

                rvCell = new RemoteViews(context.getPackageName(), R.layout.cell_week);
                // Only the month number is compared; leading and trailing cells from adjacent
                // months differ in month and so count as outside.
                boolean thisMonth = currentCal.get(Calendar.MONTH) + 1 == currentMonth;
                boolean isThisYear = currentCal.get(Calendar.YEAR) == todayYear;

                // The highlight needs the cell to fall in the displayed month and in today's year
                // and to share today's day of year.
                boolean isToday = thisMonth && isThisYear && currentCal.get(Calendar.DAY_OF_YEAR) == currentDayOfYear;

                // Today's cell gets its own layout, other days in the shown month a second layout,
                // and days from adjacent months a third.
                rvFill = new RemoteViews(context.getPackageName(),
                        isToday ? R.layout.cell_today
                                : thisMonth ? R.layout.cell_day_this_month
                                : R.layout.cell_day);
                rvFill.setTextViewText(android.R.id.text1, Integer.toString(currentCal.get(Calendar.DAY_OF_MONTH)));
                rvCell.addView(R.id.cell_container, rvFill);
                //农历
                String lunarOrFestival;
                // The lunar layout is the default; only a non-empty festival switches to the
                // festival layout.
                int festivalLayout = R.layout.cell_day_nongli;
                try {
                    LunarCalendar.LunarDate lunarDate = LunarCalendar.fromCalendar(currentCal);
                    if (lunarDate.getFestival() != null && !lunarDate.getFestival().equals("")) {
                        lunarOrFestival = lunarDate.getFestival();
                        festivalLayout = R.layout.cell_day_nongli_solar_festival;
                    } else {
                        lunarOrFestival = lunarDate.lunarDay;
                    }
                } catch (ParseException e) {
                    // When parsing fails the cell gets an empty label in the default lunar layout,
                    // and the grid is still built.
                    lunarOrFestival = "";
                    e.printStackTrace();
                }
                rvFill = new RemoteViews(context.getPackageName(), festivalLayout);
                rvFill.setTextViewText(android.R.id.text1, lunarOrFestival);
                rvCell.addView(R.id.cell_container, rvFill);
                String todoKey = DateFormat.format("yyyy/M/d", currentCal).toString();
                List<TodoItem> todoMap = todosByDate.get(todoKey);
                if (thisMonth && todoMap != null) {
                    //当前的月
                    for (int y = 0; y < todoMap.size(); y++) {
                        rvFill = new RemoteViews(context.getPackageName(),
                                R.layout.cell_day_todo);
                        rvFill.setTextViewText(android.R.id.text1, todoMap.get(y).title);
                        rvCell.addView(R.id.cell_container, rvFill);
                    }
                    //还有多少个
                    rvFill = new RemoteViews(context.getPackageName(), R.layout.cell_day_todo_size);
                    rvFill.setTextViewText(android.R.id.text1, "+" + todoMap.size());
                    rvCell.addView(R.id.cell_root_container, rvFill);

                }

                // Every day cell opens MainActivity with the same month-calendar URI, whichever
                // day is tapped.
                Uri uri = Uri.parse("frogtodoWidget://monthCalendar");
                rvCell.setOnClickPendingIntent(R.id.cell_root_container,
                        HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, uri));
                rvRow.addView(R.id.row_container, rvCell);
                // Moving one day forward after each cell walks the calendar through the grid in
                // row order.
                currentCal.add(Calendar.DAY_OF_MONTH, 1);
            }
            rvMain.addView(R.id.calendar, rvRow);

        }

        Intent moreIntent = new Intent(context, MonthCalendarAppWidget.class);
        moreIntent.setAction(actionMore);
        // All these broadcasts use request code 0 and no widget id. They stay distinct
        // PendingIntents only because their actions differ, and every instance shares them, which
        // fits onReceive redrawing all instances.
        PendingIntent morePendingIntent = PendingIntent.getBroadcast(
                context, 0, moreIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rvMain.setOnClickPendingIntent(R.id.ib_more, morePendingIntent);

        //添加待办事件
        Uri insert = Uri.parse("frogtodoWidget://todoInsert");
        rvMain.setOnClickPendingIntent(R.id.ib_insert,
                HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, insert));


        Intent prevIntent = new Intent(context, MonthCalendarAppWidget.class);
        prevIntent.setAction(actionPreviousMonth);
        PendingIntent prevPendingIntent = PendingIntent.getBroadcast(
                context, 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rvMain.setOnClickPendingIntent(R.id.prev_month_button, prevPendingIntent);

        Intent nextIntent = new Intent(context, MonthCalendarAppWidget.class);
        nextIntent.setAction(actionNextMonth);
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(
                context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rvMain.setOnClickPendingIntent(R.id.next_month_button, nextPendingIntent);


        // The overlay root sends the same action as the more button, so a tap on the open overlay
        // toggles it closed.
        Intent overlayIntent = new Intent(context, MonthCalendarAppWidget.class);
        overlayIntent.setAction(actionMore);
        PendingIntent overlayPendingIntent = PendingIntent.getBroadcast(
                context, 0, overlayIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rvMain.setOnClickPendingIntent(R.id.fl_more_action_root, overlayPendingIntent);

        Intent refreshIntent = new Intent(context, MonthCalendarAppWidget.class);
        refreshIntent.setAction(actionRefresh);
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
                context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rvMain.setOnClickPendingIntent(R.id.tv_refresh, refreshPendingIntent);

        Intent settingIntent = new Intent(context, MonthCalendarAppWidget.class);
        settingIntent.setAction(actionSetting);
        PendingIntent settingPendingIntent = PendingIntent.getBroadcast(
                context, 0, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rvMain.setOnClickPendingIntent(R.id.tv_setting, settingPendingIntent);
        // Hiding the progress bar in this same final update replaces the loading state shown
        // earlier.
        rvMain.setViewVisibility(R.id.pb_calendar_widget, View.GONE);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, rvMain);
    }

    @Override
    public void onUpdate(@NotNull Context context, @NotNull AppWidgetManager appWidgetManager, @NotNull int[] appWidgetIds, @NotNull SharedPreferences widgetData) {
        for (int appWidgetId : appWidgetIds) {
            // Each update goes through the same flag check, so a pending skip flag can turn an
            // update into a partial one.
            updateWidget(context, appWidgetManager, appWidgetId, widgetData);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass handles the standard widget broadcasts. The five button actions are
        // handled below.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        //更多
        if (actionMore.equals(action)) {
            // The overlay flag is toggled and the skip flag is set, so refreshAll only flips the
            // overlay without rebuilding the grid.
            SharedPreferences widgetData = HomeWidgetPlugin.getData(context);
            boolean showMoreActions = widgetData.getBoolean(WidgetKeys.SHOW_MORE, false);
            widgetData.edit().putBoolean(WidgetKeys.SHOW_MORE, !showMoreActions).apply();
            widgetData.edit().putBoolean(WidgetKeys.SKIP_REBUILD, true).apply();
            //是否是显示一些按钮
            refreshAll(context, widgetData);

        } else if (actionSetting.equals(action)) {
            // The overlay is closed with a partial update, and then the app is opened by sending
            // the launch PendingIntent directly from here.
            SharedPreferences widgetData = HomeWidgetPlugin.getData(context);
            widgetData.edit().putBoolean(WidgetKeys.SHOW_MORE, false).apply();
            widgetData.edit().putBoolean(WidgetKeys.SKIP_REBUILD, true).apply();
            //是否是显示一些按钮
            refreshAll(context, widgetData);
            try {
                Uri monthCalendar = Uri.parse("frogtodoWidget://monthCalendar");
                // 运行周历设置页面
                HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, monthCalendar).send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }

        } else if (actionRefresh.equals(action) || actionPreviousMonth.equals(action) || actionNextMonth.equals(action)) {
            SharedPreferences widgetData = HomeWidgetPlugin.getData(context);

            Calendar currentCal = Calendar.getInstance();
            // Refresh, previous and next share this path. Refresh keeps the stored month, while
            // the other two shift it by one, and Calendar.add carries across years: stored month 1
            // of year Y becomes month 12 of year Y - 1.
            int currentMonth = widgetData.getInt(WidgetKeys.MONTH, currentCal.get(Calendar.MONTH) + 1);//JAVA的月份从0开始，所以+1
            int currentYear = widgetData.getInt(WidgetKeys.YEAR, currentCal.get(Calendar.YEAR));
            currentCal.set(Calendar.DAY_OF_MONTH, 1);
            currentCal.set(Calendar.MONTH, currentMonth - 1);
            currentCal.set(Calendar.YEAR, currentYear);
            if (actionPreviousMonth.equals(action)) {
                currentCal.add(Calendar.MONTH, -1);
            } else if (actionNextMonth.equals(action)) {
                currentCal.add(Calendar.MONTH, 1);
            }

            // The new month and year are stored with the overlay closed. The skip flag is not set
            // here, so refreshAll rebuilds the whole grid.
            widgetData.edit().putInt(WidgetKeys.MONTH, currentCal.get(Calendar.MONTH) + 1).putInt(WidgetKeys.YEAR, currentCal.get(Calendar.YEAR)).putBoolean(WidgetKeys.SHOW_MORE, false).apply();
            refreshAll(context, widgetData);

        }

    }
}
