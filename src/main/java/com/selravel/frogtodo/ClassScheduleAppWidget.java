/*
 * Draws a home-screen timetable widget: seven day columns, each showing six periods of the current
 * page, filled from the repository's class table with one color per course. The page offset and
 * the course colors are kept per widget id in the SharedPreferences file named providerName.
 * updateWidget builds the whole view and sets the previous and next arrows to send paging
 * broadcasts back to this provider. onReceive moves the stored page for those broadcasts and
 * redraws that one widget, while onUpdate redraws every id it is given.
 */
package com.selravel.frogtodo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.selravel.frogtodo.model.ClassTable;
import com.selravel.frogtodo.model.Course;
import com.selravel.frogtodo.utils.TodoRepository;

import es.antonborri.home_widget.HomeWidgetLaunchIntent;
import es.antonborri.home_widget.HomeWidgetProvider;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implementation of App Widget functionality.
 */
public class ClassScheduleAppWidget extends HomeWidgetProvider {

    //一页小部件页码切换事件，后一页
    private static final String actionNext = "com.selravel.frogtodo.ClassScheduleAppWidget.action.NEXT";
    //一页小部件页码切换事件，前一页
    private static final String actionPre = "com.selravel.frogtodo.ClassScheduleAppWidget.action.PRE";

    //一页小部件标识
    public static final String providerName = "com.selravel.frogtodo.ClassScheduleAppWidget";

    //小部件的偏好设置的preferences的key前缀
    public static final String prefKeyPrefix = "appwidget_";

    /**
     * Static, so every provider instance shares it. The first constructor call adds the five color
     * resources; a saved course color is an index into this list.
     */
    private static List<Integer> colorChoices = new ArrayList<>();

    /**
     * The isEmpty guard stops later instances from appending the five colors again. List order is
     * what a saved index refers to, so reordering or inserting entries changes the colors of
     * courses that already have one.
     */
    public ClassScheduleAppWidget() {
        if (!colorChoices.isEmpty()) return;
        colorChoices.add(R.color.class_schedule_color_teal);
        colorChoices.add(R.color.class_schedule_color_pink);
        colorChoices.add(R.color.class_schedule_color_red);
        colorChoices.add(R.color.class_schedule_color_black);
        colorChoices.add(R.color.class_schedule_color_blue);
    }

    //获取一页小部件的颜色，课程对应颜色
    static int getCellColor(Context context, int appWidgetId, String coureseName) {
        // For widget 7 and course "Math" the key is "appwidget_color_7_Math". It shares a file
        // with the page keys but cannot collide with them, because page keys have no "color_"
        // part.
        String PREFS_NAME = providerName;
        // 根据小部件的偏好设置文件名，获得小部件的偏好设置
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 创建小部件的偏好设置的key
        String prefKey = prefKeyPrefix + "color_" + appWidgetId + "_" + coureseName;
        // 从小部件的偏好设置中，取得课程对应的颜色，-1代表尚未设置
        return prefs.getInt(prefKey, -1);
    }

    //获取一页小部件的偏移页码
    static int getPage(Context context, int appWidgetId) {
        // For widget 7 the key is "appwidget_7". A widget that has never been paged reads 0, the
        // first page.
        String PREFS_NAME = providerName;
        // 根据小部件的偏好设置文件名，获得小部件的偏好设置
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 创建小部件的偏好设置的key
        String prefKey = prefKeyPrefix + appWidgetId;
        // 从小部件的偏好设置中，取得其偏移页码，默认为0
        return prefs.getInt(prefKey, 0);
    }

    //保存一页小部件的颜色，课程对应颜色
    static void saveCellColor(Context context, int appWidgetId, String courseName, int color) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a later getCellColor in the same process already sees the new value.
        String PREFS_NAME = providerName;
        // 根据小部件的偏好设置文件名，获得小部件的偏好设置
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // 创建小部件的偏好设置的key
        String prefKey = prefKeyPrefix + "color_" + appWidgetId + "_" + courseName;
        //将该课程的颜色存到小部件的偏好设置中
        prefsEditor.putInt(prefKey, color);
        prefsEditor.apply();

    }

    //保存一页小部件的偏移页码
    static void savePage(Context context, int appWidgetId, int page) {
        // The page is stored exactly as given; the previous-page handler in onReceive is what
        // keeps it at zero or above.
        String PREFS_NAME = providerName;
        // 根据小部件的偏好设置文件名，获得小部件的偏好设置
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // 创建小部件的偏好设置的key
        String prefKey = prefKeyPrefix + appWidgetId;
        //将该小部件id的页码存到小部件的偏好设置中
        prefsEditor.putInt(prefKey, page);
        prefsEditor.apply();

    }

    /**
     * Marks the cells of one day column that belong to a course: each matched cell gets the color
     * resource as its image and the name or a blank label. Cells that are never matched keep
     * whatever the freshly inflated item layout shows. The name goes on the first match in
     * periodsString order, not on the lowest period: on page 0 with "3,1", cell four gets the name
     * and cell two stays blank.
     */
    public static void fillClassCells(RemoteViews rvGrid, String coureseName, String periodsString, int page, int color) {

        // Each page shows six periods. Period numbers in periodsString are zero-based and compared
        // as exact strings. For page 2 the cells match "12" to "17". An entry with spaces,
        // or one from another page, matches no cell and is skipped.
        int startPeriodIndex = page * 6;
        // Java evaluates left to right, so the int sum is formed before the string concatenation:
        // 12 + 1 + "" gives "13", not "121".
        String one = startPeriodIndex + 0 + "";
        String two = startPeriodIndex + 1 + "";
        String three = startPeriodIndex + 2 + "";
        String four = startPeriodIndex + 3 + "";
        String five = startPeriodIndex + 4 + "";
        String six = startPeriodIndex + 5 + "";
        // split drops trailing empty entries, so "1,2," gives two periods. An empty string gives
        // one empty entry that matches no cell.
        String[] periods = periodsString.split(",");
        boolean first = true;//课程名字只显示在第一节课
        for (String periodStr : periods) {
            if (periodStr.equals(one)) {
                rvGrid.setImageViewResource(R.id.iv_one, color);
                rvGrid.setTextViewText(R.id.tv_one, first ? coureseName : "");
            } else if (periodStr.equals(two)) {
                rvGrid.setImageViewResource(R.id.iv_two, color);
                rvGrid.setTextViewText(R.id.tv_two, first ? coureseName : "");
            } else if (periodStr.equals(three)) {
                rvGrid.setImageViewResource(R.id.iv_three, color);
                rvGrid.setTextViewText(R.id.tv_three, first ? coureseName : "");
            } else if (periodStr.equals(four)) {
                rvGrid.setImageViewResource(R.id.iv_four, color);
                rvGrid.setTextViewText(R.id.tv_four, first ? coureseName : "");
            } else if (periodStr.equals(five)) {
                rvGrid.setImageViewResource(R.id.iv_five, color);
                rvGrid.setTextViewText(R.id.tv_five, first ? coureseName : "");
            } else if (periodStr.equals(six)) {
                rvGrid.setImageViewResource(R.id.iv_six, color);
                rvGrid.setTextViewText(R.id.tv_six, first ? coureseName : "");
            } else {
                // continue skips the reset of first, so an entry that matches no cell does not use
                // up the course name.
                continue;
            }
            first = false;
        }
    }


    /**
     * Reads the page, numbers the six period rows, then adds one column per weekday with that
     * day's courses. It sets the header texts and the arrows, then pushes the whole view with a
     * full update.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        int page = getPage(context, appWidgetId);
        Calendar c = Calendar.getInstance();
        // This changes the default locale for the whole process, not only for this widget, so any
        // formatting that runs later in the process uses it.
        Locale.setDefault(Locale.CHINA);
        // Calendar gives Sunday 1 through Saturday 7, so dayOfWeek runs from 0 for Sunday to 6 for
        // Saturday. Columns run from 0 for Monday to 6 for Sunday, and (weekDay + 1) % 7 converts
        // between the two: column 6 gives 0, which is Sunday.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        // Construct the RemoteViews object
        RemoteViews rvMain = new RemoteViews(context.getPackageName(), R.layout.class_schedule_app_widget);

        int startPeriodIndex = page * 6;
        // The row labels are one-based while cell matching is zero-based: page 1 labels its rows 7
        // to 12 but matches period strings "6" to "11".
        rvMain.setTextViewText(R.id.tv_order_one, (startPeriodIndex + 1) + "");
        rvMain.setTextViewText(R.id.tv_order_two, (startPeriodIndex + 2) + "");
        rvMain.setTextViewText(R.id.tv_order_three, (startPeriodIndex + 3) + "");
        rvMain.setTextViewText(R.id.tv_order_four, (startPeriodIndex + 4) + "");
        rvMain.setTextViewText(R.id.tv_order_five, (startPeriodIndex + 5) + "");
        rvMain.setTextViewText(R.id.tv_order_six, (startPeriodIndex + 6) + "");

        // Clearing the container first leaves the seven columns added below as its only children.
        rvMain.removeAllViews(R.id.ll_container);

        ClassTable classTable = TodoRepository.getInstance(context).getClassTable();

        // The period count is used only to decide whether a next page exists.
        int periodCount = classTable.getPeriodCount();

        int tvWeekColor = context.getResources().getColor(R.color.light_blue_600);
        int tvWeekColorBlack = context.getResources().getColor(R.color.black);
        //周一到周日
        for (int weekDay = 0; weekDay < 7; weekDay++) {
            //一天的课程列
            RemoteViews rvItem = new RemoteViews(context.getPackageName(), R.layout.class_schedule_item);

            rvItem.setTextViewText(R.id.tv_week, getWeekdayZh(weekDay));
            //如果是今天，则颜色不一样
            rvItem.setTextColor(R.id.tv_week, dayOfWeek == (weekDay + 1) % 7 ? tvWeekColor : tvWeekColorBlack);
            rvItem.setViewVisibility(R.id.fl_week, dayOfWeek == (weekDay + 1) % 7 ? View.VISIBLE : View.INVISIBLE);
            //遍历课程
            for (int y = 0; y < classTable.getCourses().size(); y++) {
                Course course = classTable.getCourses().get(y);
                // Course weekdays run from 1 for Monday to 7 for Sunday, so subtracting 1 gives
                // the column index.
                if (course.getWeekday() - 1 == weekDay) {
                    String periods = course.getPeriods();
                    String courseName = course.getName();
                    // Colors are kept per widget and course name. Courses with the same name share
                    // one color within a widget, and each widget picks its colors on its own. The
                    // value is an index into colorChoices, since resource ids change between builds.
                    int color = getCellColor(context, appWidgetId, courseName);
                    // -1 means no color yet, and a resource id saved by an earlier build is no
                    // index. The random pick is saved at once, so the course keeps that color on
                    // later redraws and page changes.
                    if (color < 0 || color >= colorChoices.size()) {
                        // nextInt(size) returns an index from 0 to size - 1, so it always falls
                        // inside colorChoices.
                        color = new Random().nextInt(colorChoices.size());
                        saveCellColor(context, appWidgetId, courseName, color);
                    }
                    fillClassCells(rvItem, courseName, periods, page, colorChoices.get(color));
                }
            }
            rvMain.addView(R.id.ll_container, rvItem);

        }
        //今天的周英文
        rvMain.setTextViewText(R.id.tv_week_en, getWeekdayEn(dayOfWeek));
        //第n周
        rvMain.setTextViewText(R.id.tv_week_zh, "第" + (classTable.getWeekIndex() + 1) + "周");
        // This counts course entries, not periods: a course spanning three periods counts once,
        // and two entries with the same name count twice.
        int todayCount = 0;
        // 课程的周日存为7，而dayOfWeek的周日为0
        for (int i = 0; i < classTable.getCourses().size(); i++) {
            if (classTable.getCourses().get(i).getWeekday() % 7 == dayOfWeek) {
                todayCount++;
            }
        }
        //今天有几门课程
        rvMain.setTextViewText(R.id.tv_today_class, "今天有" + todayCount + "门课程");
        rvMain.setImageViewResource(R.id.iv_pre, page <= 0 ? R.drawable.ic_up : R.drawable.ic_up_selected);
        // The next arrow is active while the next page's first period is below the count. With 12
        // periods, page 0 gives 6 < 12, so it is active; page 1 gives 12 < 12, so it is not.
        rvMain.setImageViewResource(R.id.iv_next, (page + 1) * 6 < periodCount ? R.drawable.ic_down_selected : R.drawable.ic_down);
        if (page > 0) {
            //不是第一页时，才有上一页按钮
            Intent preIntent = new Intent(context, ClassScheduleAppWidget.class);
            preIntent.setAction(actionPre);
            preIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Using the widget id as the request code keeps each widget's intents apart. The
            // previous and next intents share that code but have different actions, so they stay
            // two separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the widget-id extra in
            // place.
            PendingIntent prePendingIntent = PendingIntent.getBroadcast(
                    context, appWidgetId, preIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            rvMain.setOnClickPendingIntent(R.id.iv_pre, prePendingIntent);

        } else {
            // Passing null removes the click handler, so a tap on the greyed-out arrow on the
            // first page does nothing.
            rvMain.setOnClickPendingIntent(R.id.iv_pre, null);
        }
        if ((page + 1) * 6 < periodCount) {
            //如果下一页的起始节次小于总节数，就有下一页按钮
            Intent nextIntent = new Intent(context, ClassScheduleAppWidget.class);
            nextIntent.setAction(actionNext);
            nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(
                    context, appWidgetId, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            rvMain.setOnClickPendingIntent(R.id.iv_next, nextPendingIntent);
        } else {
            rvMain.setOnClickPendingIntent(R.id.iv_next, null);

        }

        // Tapping the grid opens MainActivity with this URI as its launch data.
        Uri uri = Uri.parse("frogtodoWidget://classTable");
        rvMain.setOnClickPendingIntent(R.id.ll_container_click,
                HomeWidgetLaunchIntent.INSTANCE.getActivity(context, MainActivity.class, uri));

        appWidgetManager.updateAppWidget(appWidgetId, rvMain);
    }

    @Override
    public void onUpdate(@NotNull Context context, @NotNull AppWidgetManager appWidgetManager, @NotNull int[] appWidgetIds, @NotNull SharedPreferences prefs) {
        // Each id gets its own full redraw with its own stored page.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass handles the standard widget broadcasts. The two paging actions are
        // handled here.
        super.onReceive(context, intent);
        String action = intent.getAction();

        if (actionPre.equals(action)) {//前一页
            // A broadcast without the extra yields INVALID_APPWIDGET_ID, which is then used as an
            // ordinary id for the preference key and the redraw.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            //将该小部件id的页码－1，然后存到小部件的偏好设置中
            savePage(context, appWidgetId, Math.max(getPage(context, appWidgetId) - 1, 0));
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateWidget(context, appWidgetManager, appWidgetId);
        } else if (actionNext.equals(action)) {//后一页
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            //将该小部件id的页码＋1，然后存到小部件的偏好设置中
            savePage(context, appWidgetId, getPage(context, appWidgetId) + 1);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateWidget(context, appWidgetManager, appWidgetId);
        }

    }

    /**
     * This takes the Calendar-based scale used for dayOfWeek, where 1 is Monday. Both 0 and any
     * value outside 1 to 6 fall through to "Sun.".
     */
    public static String getWeekdayEn(int weekDay) {
        if (weekDay == 1) {
            return "Mon.";
        } else if (weekDay == 2) {
            return "Tue.";
        } else if (weekDay == 3) {
            return "Wed.";
        } else if (weekDay == 4) {
            return "Thu.";
        } else if (weekDay == 5) {
            return "Fri.";
        } else if (weekDay == 6) {
            return "Sat.";
        } else {
            return "Sun.";
        }
    }


    /**
     * This takes the column scale, where 0 is Monday. Both 6 and any value outside 0 to 5 fall
     * through to the Sunday character.
     */
    public static String getWeekdayZh(int weekDay) {
        if (weekDay == 0) {
            return "一";
        } else if (weekDay == 1) {
            return "二";
        } else if (weekDay == 2) {
            return "三";
        } else if (weekDay == 3) {
            return "四";
        } else if (weekDay == 4) {
            return "五";
        } else if (weekDay == 5) {
            return "六";
        } else {
            return "日";
        }
    }

}
