package com.selravel.frogtodo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.LogUtils;
import com.selravel.frogtodo.model.Course;
import com.selravel.frogtodo.model.TimeSlot;
import com.selravel.frogtodo.utils.TodoRepository;

import es.antonborri.home_widget.HomeWidgetLaunchIntent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implementation of App Widget functionality.
 */
public class TodayClassScheduleAppWidget extends AppWidgetProvider {

    /**
     * Button actions; onReceive matches the incoming intent's action against these exact strings.
     */
    private static final String PRE_DATE_ACTION = "com.selravel.frogtodo.ClassScheduleAppWidget.action.PRE_DATE";
    private static final String NEXT_PAGE_ACTION = "com.selravel.frogtodo.ClassScheduleAppWidget.action.NEXT_PAGE";
    private static final String PRE_PAGE_ACTION = "com.selravel.frogtodo.ClassScheduleAppWidget.action.PRE_PAGE";
    private static final String NEXT_DATE_ACTION = "com.selravel.frogtodo.ClassScheduleAppWidget.action.NEXT_DATE";

    /**
     * One preferences file holds the state of every widget instance; the keys are told apart by
     * widget id.
     */
    public static final String PREFS_NAME = "com.selravel.frogtodo.ClassScheduleAppWidget";

    /**
     * widget 日期和页数键值的前缀
     */
    public static final String PREF_KEY_PREFIX = "appwidget_";

    /**
     * Pads by string length, so 5 becomes "05" and 12 stays "12".
     */
    static String padTwoDigits(int num) {
        if ((num + "").length() == 1) {
            return "0" + num;
        } else {
            return num + "";
        }
    }
    /**
     * Month is stored 1-based while Calendar months are 0-based, hence the -1 here and the +1 when
     * saving. Calendar.add handles rollover, so stepping forward from 31 Dec 2023 saves year 2024,
     * month 1, day 1.
     */
    static void shiftDate(Context context, int appWidgetId, boolean next) {
        int year = getYear(context, appWidgetId);
        int month = getMonth(context, appWidgetId);
        int day = getDay(context, appWidgetId);
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.add(Calendar.DAY_OF_MONTH, next ? 1 : -1);
        saveYear(context, appWidgetId, calendar.get(Calendar.YEAR));
        saveMonth(context, appWidgetId, calendar.get(Calendar.MONTH) + 1);
        saveDay(context, appWidgetId, calendar.get(Calendar.DAY_OF_MONTH));
        // A new day starts on its first page.
        savePage(context, appWidgetId, 0);
    }

    // The value counts 5-minute steps starting at 06:00
    static String formatSlotTime(long steps) {
        // The UTC calendar makes the millisecond count read as plain clock time with no zone
        // offset. Example: 30 steps is 150 minutes, and 6 h plus 2 h 30 min gives "08:30". Past 18
        // hours of steps the hour wraps, because HOUR_OF_DAY runs 0 to 23.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(steps*5*60*1000+6*3600000);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        int minute = calendar.get(Calendar.MINUTE);

        return padTwoDigits(hour) + ":" + padTwoDigits(minute);
    }

    /**
     * Periods arrive as a comma-separated list of 0-based numbers, and the result is the 1-based
     * lowest-highest span, so "2,3,4" gives "3-5". Pieces that fail to parse are skipped,
     * including ones with spaces, since parseInt does not trim. If nothing parses, both stay -1
     * and the result is "0-0".
     */
    public static String getSerialRange(String sns) {

        String[] strings = sns.split(",");
        int max = -1;
        int min = -1;

        for (String sn : strings) {
            try {
                LogUtils.d("sn  "+sn);
                int i = Integer.parseInt(sn);

                if (max==-1 || i>max) {
                    max = i;
                }
                if (min == -1 || i<min) min = i;

            } catch (Exception ignored) {
            }
        }

        return (min + 1) + "-" + (max + 1);
    }

    /**
     * Finds the lowest and highest period the same way as getSerialRange. It then takes the start
     * time of the slot whose serial number is min+1 and the end time of the slot numbered max+1.
     * Example: "0,1", with slot 1 starting at step 0 and slot 2 ending at step 18, gives
     * "06:00-07:30". A side with no matching slot stays eight spaces; if serials repeat, the last
     * match wins.
     */
    public static String getTimeRange(String sns, List<TimeSlot> timeSlots) {

        String[] strings = sns.split(",");
        int max = -1;
        int min = -1;

        for (String sn : strings) {
            try {

                int i = Integer.parseInt(sn);
                if (max==-1 || i>max) {
                    max = i;
                }
                if (min == -1 || i<min) min = i;

            } catch (Exception ignored) {
                }
        }

        String startTime = "        ";
        String endTime = "        ";

        for(int i = 0;i<timeSlots.size();i++) {
            TimeSlot timeSlot = timeSlots.get(i);
            if (timeSlot.getSerialNo() == min + 1) {
                startTime =  formatSlotTime(timeSlot.getStartTime());
            }
            if (timeSlot.getSerialNo() == max + 1) {
                endTime = formatSlotTime(timeSlot.getEndTime());
            }
        }
        return startTime +"-" + endTime;
    }

    /**
     * With no stored value, the getters fall back to today's date and page 0, so a newly placed
     * widget opens on the current day.
     */
    static int getDay(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);

        return prefs.getInt(PREF_KEY_PREFIX + appWidgetId + "_day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    static int getMonth(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);

        return prefs.getInt(PREF_KEY_PREFIX + appWidgetId + "_month", Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    static int getPage(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);

        return prefs.getInt(PREF_KEY_PREFIX + appWidgetId + "_page", 0);
    }

    static int getYear(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);

        return prefs.getInt(PREF_KEY_PREFIX + appWidgetId + "_year", Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * apply() writes to disk later, but the in-memory value changes at once, so an updateWidget
     * call straight after a save reads the new value.
     */
    static void saveDay(Context context, int appWidgetId, int day) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putInt(PREF_KEY_PREFIX + appWidgetId + "_day", day);
        prefs.apply();
    }

    static void saveMonth(Context context, int appWidgetId, int month) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putInt(PREF_KEY_PREFIX + appWidgetId + "_month", month);
        prefs.apply();
    }

    static void savePage(Context context, int appWidgetId, int page) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putInt(PREF_KEY_PREFIX + appWidgetId + "_page", page);
        prefs.apply();
    }

    static void saveYear(Context context, int appWidgetId, int year) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putInt(PREF_KEY_PREFIX + appWidgetId + "_year", year);
        prefs.apply();
    }

    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.today_class_schedule_app_widget);

        // Empties the course container, so it holds only the rows added below for the current
        // page.
        views.removeAllViews(R.id.ll_container);

        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, getYear(context, appWidgetId));
        calendar.set(Calendar.MONTH, getMonth(context, appWidgetId) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, getDay(context, appWidgetId));
        // The month-day pattern uses the default locale, while the weekday name is forced to
        // Chinese.
        views.setTextViewText(R.id.tv_current_time, new SimpleDateFormat("MM月dd日").format(calendar.getTime()));
        views.setTextViewText(R.id.tv_current_week, new SimpleDateFormat("EEEE", Locale.CHINA).format(calendar.getTime()));

        List<Course> courses = TodoRepository.getInstance(context).getCoursesOfDay(calendar);

        List<TimeSlot> timeSlots = TodoRepository.getInstance(context).getTimeSlots();

        // This counts every course of the day, not just the ones on the shown page.
        views.setTextViewText(R.id.tv_today_class, "今天有" + courses.size() + "门课程");

        int page = getPage(context, appWidgetId);

        // Page p covers courses 4p up to 4p+3. With 6 courses, page 1 gives index 4 and index_end
        // min(8, 6) = 6, so two rows are drawn. If the stored page lies past the end, index
        // exceeds index_end and no rows are drawn.
        int index = page * 4;
        int index_end = Math.min((page + 1) * 4, courses.size());

        // The arrows only appear when the day has more than four courses. INVISIBLE keeps their
        // space in the layout.
        views.setViewVisibility(R.id.iv_next_page, courses.size() > 4 ? View.VISIBLE : View.INVISIBLE);
        views.setViewVisibility(R.id.iv_pre_page, courses.size() > 4 ? View.VISIBLE : View.INVISIBLE);

        // The "selected" icons mark a direction that can still be paged: the down arrow while
        // courses remain past this page, the up arrow while page is above 0.
        views.setImageViewResource(R.id.iv_next_page, index_end == courses.size() ? R.drawable.ic_down : R.drawable.ic_down_selected);
        views.setImageViewResource(R.id.iv_pre_page, page == 0 ? R.drawable.ic_up : R.drawable.ic_up_selected);

        for (int i = index; i < index_end; i++) {
            Course course = courses.get(i);
            String sn = course.getPeriods();
            String name = course.getName();
            String room = course.getRoom();

            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.today_class_schedule_item);

            view.setTextViewText(R.id.tv_serial_no, getSerialRange(sn));
            view.setTextViewText(R.id.tv_time, getTimeRange(sn, timeSlots));
            // An empty name or room leaves whatever text the item layout already holds.
            if (!TextUtils.isEmpty(name))
                view.setTextViewText(R.id.tv_name, name);
            if (!TextUtils.isEmpty(room))
                view.setTextViewText(R.id.tv_room, room);

            // The divider is hidden on the first row of each page, so it only separates rows.
            view.setViewVisibility(R.id.fl_divider, i == index ? View.INVISIBLE : View.VISIBLE);

            views.addView(R.id.ll_container, view);
        }

        Intent intent = new Intent(context, TodayClassScheduleAppWidget.class);
        intent.setAction(PRE_DATE_ACTION);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The request code is the widget id, so each placed widget keeps its own PendingIntents;
        // the actions keep the buttons apart. FLAG_UPDATE_CURRENT replaces the widget id extra.
        PendingIntent preDatePendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.tv_pre_date, preDatePendingIntent);

        intent = new Intent(context, TodayClassScheduleAppWidget.class);
        intent.setAction(NEXT_DATE_ACTION);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent nextDatePendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.tv_next_date, nextDatePendingIntent);


        // A null intent removes the click handler, so the up arrow does nothing on the first page.
        if (page > 0) {
            intent = new Intent(context, TodayClassScheduleAppWidget.class);
            intent.setAction(PRE_PAGE_ACTION);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent prePagePendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.iv_pre_page, prePagePendingIntent);
        } else {
            views.setOnClickPendingIntent(R.id.iv_pre_page, null);
        }

        // The next-page handler is attached only while courses remain past this page; this is the
        // only bound on the page that onReceive increments.
        if (index_end < courses.size()) {
            intent = new Intent(context, TodayClassScheduleAppWidget.class);
            intent.setAction(NEXT_PAGE_ACTION);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent nextPagePendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.iv_next_page, nextPagePendingIntent);
        } else {
            views.setOnClickPendingIntent(R.id.iv_next_page, null);
        }



        // Tapping the course list opens MainActivity through the home_widget launch intent,
        // carrying the classTable URI.
        views.setOnClickPendingIntent(R.id.ll_container, HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, Uri.parse("frogtodoWidget://classTable")));

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The super call lets the base provider handle standard widget broadcasts, such as the
        // update that leads to onUpdate. The checks below only handle this widget's own actions.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (NEXT_DATE_ACTION.equals(action)) {
            // With no id extra, the state stored under widget id 0 is used.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            shiftDate(context, appWidgetId, true);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            updateWidget(context, appWidgetManager, appWidgetId);
        } else if (PRE_DATE_ACTION.equals(action)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            shiftDate(context, appWidgetId, false);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            updateWidget(context, appWidgetManager, appWidgetId);

        } else if (PRE_PAGE_ACTION.equals(action)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            int page = getPage(context, appWidgetId);
            // The stored page is changed before redrawing, because updateWidget reads it back from
            // prefs. A second quick tap can come before the first page clears the arrow.
            savePage(context, appWidgetId, Math.max(page - 1, 0));

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            updateWidget(context, appWidgetManager, appWidgetId);
        } else if (NEXT_PAGE_ACTION.equals(action)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            int page = getPage(context, appWidgetId);
            savePage(context, appWidgetId, page + 1);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each widget is redrawn from its stored date and page, so a system update keeps the
            // day the user chose instead of going back to today.
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
