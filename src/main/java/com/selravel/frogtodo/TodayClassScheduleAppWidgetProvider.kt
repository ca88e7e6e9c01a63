/*
 * Drives a home screen widget that lists the class periods of one chosen day, four entries per
 * page, and lets the user step between days and pages. Each widget instance keeps its own year,
 * month, day and page in shared preferences, keyed by widget id. shiftDay and setPage change that
 * state, and updateAppWidget reads it back to redraw. Arrow taps send broadcasts back to this
 * provider, where onReceive changes the stored state and then calls updateAppWidget. Drawing loads
 * the day's courses and time slots on the IO dispatcher, turns each course's comma-separated
 * period list into a period range and a clock range, and pushes the finished views to the
 * AppWidgetManager.
 */
package com.selravel.frogtodo

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.blankj.utilcode.util.LogUtils
import com.selravel.frogtodo.model.TimeSlot
import com.selravel.frogtodo.utils.TodoRepository
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementation of App Widget functionality.
 */
class TodayClassScheduleAppWidgetProvider : AppWidgetProvider() {

    companion object {

        /**
         * These are the action strings for the four arrow taps. Each PendingIntent built in
         * updateAppWidget carries one of them, and onReceive matches on it.
         */
        private const val ACTION_NEXT_PAGE =
            "com.selravel.frogtodo.ClassScheduleAppWidget.action.NEXT_PAGE"
        private const val ACTION_PRE_PAGE =
            "com.selravel.frogtodo.ClassScheduleAppWidget.action.PRE_PAGE"
        private const val ACTION_NEXT_DATE =
            "com.selravel.frogtodo.ClassScheduleAppWidget.action.NEXT_DATE"
        private const val ACTION_PRE_DATE =
            "com.selravel.frogtodo.ClassScheduleAppWidget.action.PRE_DATE"

        /**
         * Moves the stored date of one widget by a single day in either direction. Calendar.add
         * rolls over month and year borders, so day 31 of month 12 moved forward becomes day 1 of
         * month 1 with the year one higher. The month is kept 1-based in preferences, hence the -1
         * before setting and the +1 after reading.
         */
        fun shiftDay(context: Context, appWidgetId: Int, next: Boolean) {
            val year = getYear(context, appWidgetId)
            val month = getMonth(context, appWidgetId)
            val day = getDay(context, appWidgetId)
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR,year)
            calendar.set(Calendar.MONTH,month - 1)
            calendar.set(Calendar.DATE,day)
            calendar.add(Calendar.DATE, if (next)1 else -1)

            setYear(context,appWidgetId,calendar[Calendar.YEAR])
            setMonth(context,appWidgetId,calendar[Calendar.MONTH] + 1)
            setDay(context,appWidgetId,calendar[Calendar.DATE])
            // A new day starts on its first page.
            setPage(context, appWidgetId, 0)
        }

        /**
         * Redraws one widget instance from its stored date and page. The header date and weekday
         * are set right away, while the course rows, count, arrows and tap targets are filled
         * after the repository read. The view is pushed only at the end of the coroutine, so
         * nothing changes on screen until the data is loaded.
         */
        internal fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.today_class_schedule_app_widget)
            // This records a remove action first, so the container starts empty before the rows
            // added below.
            views.removeAllViews(R.id.ll_container)

            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR,getYear(context, appWidgetId))
            calendar.set(Calendar.MONTH,getMonth(context, appWidgetId) - 1)
            calendar.set(Calendar.DATE,getDay(context, appWidgetId))

            // The date uses the device's default locale, while the weekday name below is forced to
            // Chinese by Locale.CHINA.
            views.setTextViewText(
                R.id.tv_current_time,
                SimpleDateFormat("MM月dd日").format(calendar.time)
            )
            views.setTextViewText(
                R.id.tv_current_week,
                SimpleDateFormat("EEEE", Locale.CHINA).format(calendar.time)
            )

            // GlobalScope.launch runs on the default dispatcher. The repository reads move to the
            // IO dispatcher, and the result comes back as a pair of the day's courses and all time
            // slots.
            GlobalScope.launch {
                val (subjectList, serials) = withContext(Dispatchers.IO) {
                    Pair(
                        TodoRepository.getInstance(context).getCoursesOfDay(calendar),
                        TodoRepository.getInstance(context).timeSlots
                    )
                }

                // The count is the full list size for the shown day, not the number of rows on the
                // current page.
                views.setTextViewText(
                    R.id.tv_today_class,
                    "今天有${subjectList.size}门课程"
                )

                val page = getPage(context, appWidgetId)
                // Pages hold four rows. Example: 10 courses on page 2 give itemStart 8 and itemEnd
                // min(12, 10) = 10, so rows 8 and 9 are drawn, and itemEnd equals the size, which
                // marks the last page.
                val itemStart = 4 * page;
                val itemEnd = Math.min(4 * (page + 1), subjectList.size)
                // Both arrows are shown only when there is more than one page, that is, more than
                // four courses. INVISIBLE keeps their space in the layout.
                views.setViewVisibility(
                    R.id.iv_next_page,
                    if (subjectList.size > 4) View.VISIBLE else View.INVISIBLE
                )
                views.setViewVisibility(
                    R.id.iv_pre_page,
                    if (subjectList.size > 4) View.VISIBLE else View.INVISIBLE
                )
                // The plain icons mark an arrow that leads nowhere: ic_down on the last page and
                // ic_up on the first page. The selected icons mark arrows that can be tapped.
                views.setImageViewResource(
                    R.id.iv_next_page,
                    if (itemEnd == subjectList.size) R.drawable.ic_down else R.drawable.ic_down_selected
                )
                views.setImageViewResource(
                    R.id.iv_pre_page,
                    if (page == 0) R.drawable.ic_up else R.drawable.ic_up_selected
                )
                // A stored page can lie past the end of the list, for example after the app saves
                // a timetable with fewer subjects. Then no rows are added.
                if (itemStart < itemEnd) {
                    for (i in itemStart until itemEnd) {
                        val sub = subjectList[i]
                        val serialNos = sub.periods
                        val name = sub.name
                        val room = sub.room
                        // Each row is its own RemoteViews, inflated from the item layout and
                        // appended to the container.
                        val scheduleItem =
                            RemoteViews(context.packageName, R.layout.today_class_schedule_item)
                        scheduleItem.setTextViewText(
                            R.id.tv_serial_no,
                            formatSerialRange(serialNos)
                        )
                        // serialNos must be non-null here, since both formatters apply !! to it.
                        scheduleItem.setTextViewText(R.id.tv_time, formatTimeRange(serialNos, serials))
                        // An empty name or room leaves the item layout's own text in place.
                        if (!TextUtils.isEmpty(name)) {
                            scheduleItem.setTextViewText(R.id.tv_name, name)
                        }
                        if (!TextUtils.isEmpty(room)) {
                            scheduleItem.setTextViewText(R.id.tv_room, room)
                        }
                        // The divider is hidden on the first row of each page, so it appears only
                        // between rows.
                        scheduleItem.setViewVisibility(
                            R.id.fl_divider,
                            if (i == itemStart) View.INVISIBLE else View.VISIBLE
                        )
                        views.addView(R.id.ll_container, scheduleItem)
                    }
                }

                // All four tap intents use the widget id as request code. They still give separate
                // PendingIntents because their actions differ, and the request code keeps one
                // widget's intents apart from another's. FLAG_UPDATE_CURRENT refreshes the id
                // extra on an existing match.
                val preDateIntent = Intent(context, TodayClassScheduleAppWidgetProvider::class.java)
                preDateIntent.action = ACTION_PRE_DATE
                preDateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                var pendingIntent = PendingIntent.getBroadcast(
                    context, appWidgetId,
                    preDateIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(R.id.tv_pre_date, pendingIntent)

                val nextDateIntent =
                    Intent(context, TodayClassScheduleAppWidgetProvider::class.java)
                nextDateIntent.action = ACTION_NEXT_DATE
                nextDateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                pendingIntent = PendingIntent.getBroadcast(
                    context, appWidgetId,
                    nextDateIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(R.id.tv_next_date, pendingIntent)

                // The previous-page arrow gets a tap action only past the first page. On page 0
                // the null leaves it without one.
                if (page > 0) {
                    val previousPageIntent =
                        Intent(context, TodayClassScheduleAppWidgetProvider::class.java)
                    previousPageIntent.action = ACTION_PRE_PAGE
                    previousPageIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    pendingIntent = PendingIntent.getBroadcast(
                        context, appWidgetId,
                        previousPageIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    views.setOnClickPendingIntent(R.id.iv_pre_page, pendingIntent)
                } else {
                    views.setOnClickPendingIntent(R.id.iv_pre_page, null)
                }

                // Likewise, the next-page arrow is tappable only while rows remain after this
                // page.
                if (itemEnd < subjectList.size) {
                    val nextPageIntent =
                        Intent(context, TodayClassScheduleAppWidgetProvider::class.java)
                    nextPageIntent.action = ACTION_NEXT_PAGE
                    nextPageIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    pendingIntent = PendingIntent.getBroadcast(
                        context, appWidgetId,
                        nextPageIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    views.setOnClickPendingIntent(R.id.iv_next_page, pendingIntent)
                } else {
                    views.setOnClickPendingIntent(R.id.iv_next_page, null)
                }

                // A tap on the row area opens MainActivity through the home_widget launch intent,
                // with this URI.
                views.setOnClickPendingIntent(
                    R.id.ll_container, HomeWidgetLaunchIntent.getActivity(
                        context,
                        MainActivity::class.java, Uri.parse("frogtodoWidget://classTable")
                    )
                );


                // This sends the fully built views, including the header text set before the
                // coroutine started.
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }

        /**
         * Turns a comma-separated list of 0-based period numbers into a 1-based range from the
         * smallest to the largest. Example: "2,4,3" gives min 2 and max 4, so "3-5"; the order in
         * the list does not matter. Pieces that fail toInt are skipped. If none parse, min and max
         * stay -1 and the result is "0-0".
         */
        fun formatSerialRange(serialNos: String?): String {
            var min = -1
            var max = -1
            for (s in serialNos!!.split(",")) {
                try {
                    LogUtils.e("sn  " + s);
                    val serial = s.toInt();
                    if (max == -1 || serial > max) {
                        max = serial;
                    }
                    if (min == -1 || serial < min) {
                        min = serial;
                    }
                } catch (e: Exception) {

                }
            }
            return "${min + 1}-${max + 1}"
        }

        /**
         * Pads a one-digit number with a leading zero, so 7 becomes "07" and 12 stays "12".
         */
        fun padTwoDigits(int: Int) = if ("$int".length == 1) "0$int" else "" + int

        /**
         * Finds the smallest and largest period the same way as formatSerialRange, then looks up
         * clock times in the slot list. It takes the start of the slot for the first period and
         * the end of the slot for the last. Example: "2,3" takes the start of slot 3 and the end
         * of slot 4.
         */
        fun formatTimeRange(serialNos: String?, serials: List<TimeSlot>): String {
            var min = -1
            var max = -1
            for (s in serialNos!!.split(",")) {
                try {
                    val serial = s.toInt();
                    if (max == -1 || serial > max) {
                        max = serial;
                    }
                    if (min == -1 || serial < min) {
                        min = serial;
                    }
                } catch (e: Exception) {

                }
            }
            // When no slot matches, that side of the range stays eight spaces wide rather than
            // empty.
            var start = "        "
            var end = start
            // The whole list is scanned with no early exit, so if two slots share a serialNo, the
            // later one wins.
            for (s in serials) {
                // TimeSlot.serialNo is 1-based, hence min + 1. The range runs from the first
                // slot's start to the last slot's end.
                if (s.serialNo == min + 1) {
                    start = formatSlotTime(s.startTime);
                }
                if (s.serialNo == max + 1) {
                    end = formatSlotTime(s.endTime);
                }
            }
            return "${start}-${end}"
        }

        // Slot times count 5-minute steps from 06:00
        fun formatSlotTime(steps: Long): String {
            // The time is read in UTC, so the millisecond offset comes back as plain hours and
            // minutes without a device time zone shift. Example: steps = 30 gives 150 minutes after
            // 06:00, which is "08:30".
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // steps is a Long, so the first product is computed in Long, and the 6-hour offset of
            // 21,600,000 fits in Int. Only hour and minute are read, so values of 18 hours or more
            // wrap: steps = 216 gives 24:00, shown as "00:00".
            calendar.setTimeInMillis(steps * 5 * 60 * 1000 + 6 * 3600 * 1000);
            val hour = calendar.get(Calendar.HOUR_OF_DAY);
            val min = calendar.get(Calendar.MINUTE);
            return "${padTwoDigits(hour)}:${padTwoDigits(min)}";

        }

        /**
         * The getters fall back to today's date and page 0 when nothing is stored, so a new widget
         * opens on today. Once shiftDay has written a date, that date stays until it is changed
         * again. Keys take the form appwidget_<id>_year, _month, _day and _page.
         */
        fun getYear(context: Context, appWidgetId: Int): Int {
            val sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return sp.getInt(PREF_PREFIX_KEY + appWidgetId + "_year", Calendar.getInstance().get(Calendar.YEAR))
        }

        fun getMonth(context: Context, appWidgetId: Int): Int {
            val sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // Calendar.MONTH is 0-based, so the default adds 1 to match the 1-based stored month.
            return sp.getInt(PREF_PREFIX_KEY + appWidgetId + "_month", Calendar.getInstance().get(Calendar.MONTH) + 1)
        }

        fun getDay(context: Context, appWidgetId: Int): Int {
            val sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return sp.getInt(PREF_PREFIX_KEY + appWidgetId + "_day", Calendar.getInstance().get(Calendar.DATE))
        }

        fun getPage(context: Context, appWidgetId: Int): Int {
            val sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return sp.getInt(PREF_PREFIX_KEY + appWidgetId + "_page", 0)
        }


        /**
         * The setters write with apply, which updates the in-memory preferences at once. A read
         * right after in the same process, as in the page handlers, sees the new value.
         */
        fun setYear(context: Context, appWidgetId: Int,year:Int) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            prefs.putInt(PREF_PREFIX_KEY + appWidgetId + "_year", year)
            prefs.apply()
        }

        fun setMonth(context: Context, appWidgetId: Int,month:Int) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            prefs.putInt(PREF_PREFIX_KEY + appWidgetId + "_month", month)
            prefs.apply()
        }

        fun setDay(context: Context, appWidgetId: Int,day:Int) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            prefs.putInt(PREF_PREFIX_KEY + appWidgetId + "_day", day)
            prefs.apply()
        }


        /**
         * One preferences file holds the state of every widget instance, and the widget id in each
         * key keeps them apart.
         */
        const val PREFS_NAME =
            "com.selravel.frogtodo.ClassScheduleAppWidget";
        const val PREF_PREFIX_KEY = "appwidget_";

        /**
         * Stores the page with no bounds check. updateAppWidget copes with a page past the last
         * one, and the previous-page handler clamps at 0.
         */
        fun setPage(
            context: Context,
            appWidgetId: Int,
            page: Int
        ) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            prefs.putInt(PREF_PREFIX_KEY + appWidgetId + "_page", page)
            prefs.apply()
        }

    }


    /**
     * The system calls this for the widget ids it asks to refresh. Each redraw launches its own
     * coroutine.
     */
    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class first dispatches the standard widget broadcasts, such as the one that
        // leads to onUpdate. It does nothing with the four custom actions, which are handled
        // below.
        super.onReceive(context, intent)
        if (ACTION_NEXT_DATE == intent.action) {
            // A missing widget id extra reads as 0.
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            shiftDay(context,appWidgetId, true)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            updateAppWidget(context, appWidgetManager, appWidgetId)
        } else if (ACTION_PRE_DATE == intent.action) {
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            shiftDay(context,appWidgetId, false)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            updateAppWidget(context, appWidgetManager, appWidgetId)
        } else if (ACTION_PRE_PAGE == intent.action) {
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            // A second quick tap can come before the redraw clears the arrow on the first page.
            setPage(context, appWidgetId, maxOf(getPage(context, appWidgetId) - 1, 0))
            val appWidgetManager = AppWidgetManager.getInstance(context)
            updateAppWidget(context, appWidgetManager, appWidgetId)
        } else if (ACTION_NEXT_PAGE == intent.action) {
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            // There is no upper limit here. The next-page arrow has no tap action on the last
            // page, and a page past the end just draws no rows.
            setPage(context, appWidgetId, getPage(context, appWidgetId) + 1)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }


}
