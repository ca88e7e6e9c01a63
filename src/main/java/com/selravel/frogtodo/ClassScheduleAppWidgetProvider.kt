package com.selravel.frogtodo

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import com.selravel.frogtodo.utils.TodoRepository
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetProvider
import java.util.Calendar
import java.util.Locale
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClassScheduleAppWidgetProvider : HomeWidgetProvider() {
    companion object WidgetHelper {

        /**
         * Holds both page and color entries under the appwidget_ prefix; the color_ segment keeps
         * the two kinds of key apart, e.g. appwidget_3 for the page versus appwidget_color_3_Math
         * for a color.
         */
        const val PREFS_NAME = "com.selravel.frogtodo.ClassScheduleAppWidget"
        const val PREF_PREFIX_KEY = "appwidget_"

        /**
         * Custom broadcast actions that the arrow buttons send back to this provider, handled in
         * onReceive.
         */
        private const val ACTION_PRE = "com.selravel.frogtodo.ClassScheduleAppWidget.action.PRE"
        private const val ACTION_NEXT = "com.selravel.frogtodo.ClassScheduleAppWidget.action.NEXT"

        /**
         * Resource IDs shared by every provider instance in the process, filled by init and
         * indexed by the values stored through saveColor.
         */
        private val colorIds: MutableList<Int> = mutableListOf()


        @Suppress("DEPRECATION")
        fun getWeekdayEn(weekDay: Int): String {
            // Takes today from updateAppWidget, where Sunday is 0 and Monday 1, so 0 falls through
            // to Sun.
            return when (weekDay) {
                1 -> "Mon."
                2 -> "Tue."
                3 -> "Wed."
                4 -> "Thu."
                5 -> "Fri."
                6 -> "Sat."
                else -> "Sun."
            }
        }

        @Suppress("DEPRECATION")
        fun getWeekdayZh(weekDay: Int): String {
            // Counts from Monday as 0, unlike getWeekdayEn: updateAppWidget passes i - 1, so
            // column 1 gets 一 and column 7 falls through to 日.
            return when (weekDay) {
                0 -> "一"
                1 -> "二"
                2 -> "三"
                3 -> "四"
                4 -> "五"
                5 -> "六"
                else -> "日"
            }
        }

        /**
         * 获取已保存的颜色
         */
        fun getSavedColor(context: Context, appWidgetId: Int, key: String?): Int {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val prefix = PREF_PREFIX_KEY + "color_" + appWidgetId + "_"
            // Returns -1 when nothing is stored, which updateAppWidget treats as out of range and
            // replaces with a random index.
            return prefs.getInt(prefix + key, -1)
        }

        /**
         * 获取保存当前的页码
         */
        fun getSavedPage(context: Context, appWidgetId: Int): Int {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val prefix = PREF_PREFIX_KEY
            // A widget that has never paged reads the default 0, the first page.
            return prefs.getInt(prefix + appWidgetId, 0)
        }

        /**
         * 保存颜色
         */
        fun saveColor(
            context: Context,
            appWidgetId: Int,
            key: String?,
            color: Int
        ) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val prefix = PREF_PREFIX_KEY + "color_" + appWidgetId + "_"
            val editor = prefs.edit()
            editor.putInt(prefix + key, color)
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a getSavedColor right after sees the new value.
            editor.apply()
        }

        /**
         * 保存当前的页码
         */
        fun savePage(context: Context, appWidgetId: Int, page: Int) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val prefix = PREF_PREFIX_KEY
            val editor = prefs.edit()
            // onReceive depends on this in-memory update being visible to the getSavedPage call
            // inside updateAppWidget that follows.
            editor.putInt(prefix + appWidgetId, page)
            editor.apply()
        }

        /**
         * 设置每一课程内容
         */
        fun setCellContent(
            views: RemoteViews,
            content: String?,
            serialNo: String?,
            page: Int,
            srcId: Int
        ) {
            // 只在该课程的第一个格子里显示课程名
            var hasCurrCourse = false
            // Cell k on page p stands for period index p * 6 + k, compared as text with each
            // comma-separated entry of serialNo. Example: page 1 with serialNo "6,7,13" fills
            // cells one and two with srcId and skips 13, which belongs to a later page.
            val currIndex = page * 6
            // serialNo must be non-null, and split keeps surrounding spaces, so an entry matches
            // only if its text is exactly the index.
            val serialNoArr = serialNo!!.split(",").toTypedArray()
            for (arrStr in serialNoArr) {
                if (("" + (0 + currIndex)) == arrStr) {
                    views.setImageViewResource(R.id.iv_one, srcId)
                    // The name goes to whichever matching entry comes first in serialNo: on page
                    // 1, "7,6" puts it in cell two and leaves cell one blank.
                    views.setTextViewText(R.id.tv_one, if (hasCurrCourse) "" else content)
                    hasCurrCourse = true
                } else if (("" + (1 + currIndex)) == arrStr) {
                    views.setImageViewResource(R.id.iv_two, srcId)
                    views.setTextViewText(R.id.tv_two, if (hasCurrCourse) "" else content)
                    hasCurrCourse = true
                } else if (("" + (2 + currIndex)) == arrStr) {
                    views.setImageViewResource(R.id.iv_three, srcId)
                    views.setTextViewText(R.id.tv_three, if (hasCurrCourse) "" else content)
                    hasCurrCourse = true
                } else if (("" + (3 + currIndex)) == arrStr) {
                    views.setImageViewResource(R.id.iv_four, srcId)
                    views.setTextViewText(R.id.tv_four, if (hasCurrCourse) "" else content)
                    hasCurrCourse = true
                } else if (("" + (4 + currIndex)) == arrStr) {
                    views.setImageViewResource(R.id.iv_five, srcId)
                    views.setTextViewText(R.id.tv_five, if (hasCurrCourse) "" else content)
                    hasCurrCourse = true
                } else if (("" + (5 + currIndex)) == arrStr) {
                    views.setImageViewResource(R.id.iv_six, srcId)
                    views.setTextViewText(R.id.tv_six, if (hasCurrCourse) "" else content)
                    hasCurrCourse = true
                }
            }
        }

        /**
         * 更新课程表小部件.
         */

        @Suppress("DEPRECATION")
        fun updateAppWidget(
            context: Context, appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            // 获取当前的页码
            val page = getSavedPage(context, appWidgetId)

            // 获取今天是星期几
            val calendar = Calendar.getInstance()
            // Changes the default locale for the whole process; the Calendar above already exists,
            // and DAY_OF_WEEK numbering starts at Sunday = 1 in every locale.
            Locale.setDefault(Locale.CHINA)
            // Sunday becomes 0, Monday 1, Saturday 6.
            val today = calendar.get(Calendar.DAY_OF_WEEK) - 1

            // 设置当前页的节次序号
            val views = RemoteViews(
                context.packageName,
                R.layout.class_schedule_app_widget
            )
            val currIndex = page * 6
            // Row labels are 1-based while setCellContent indices are 0-based, so page 1 labels
            // rows 7 to 12 for indices 6 to 11.
            views.setTextViewText(R.id.tv_order_one, "" + (0 + 1 + currIndex))
            views.setTextViewText(R.id.tv_order_two, "" + (1 + 1 + currIndex))
            views.setTextViewText(R.id.tv_order_three, "" + (2 + 1 + currIndex))
            views.setTextViewText(R.id.tv_order_four, "" + (3 + 1 + currIndex))
            views.setTextViewText(R.id.tv_order_five, "" + (4 + 1 + currIndex))
            views.setTextViewText(R.id.tv_order_six, "" + (5 + 1 + currIndex))
            // Records a clear of ll_container so that it holds only the seven columns added below.
            views.removeAllViews(R.id.ll_container)


            // Everything after this runs in a coroutine, so updateAppWidget returns before the
            // widget changes on screen.
            GlobalScope.launch {
                var schedule = withContext(Dispatchers.IO) {
                    TodoRepository.getInstance(context).classTable
                }
                // periodCount sets the number of pages: with 10 periods, page 0 gets a next arrow
                // (6 < 10) and page 1 does not (12 < 10 is false).
                val count = schedule.periodCount
                val todayColor: Int = context.resources.getColor(R.color.light_blue_600)
                val normalColor: Int = context.resources.getColor(R.color.black)

                // Builds one column per weekday, Monday first; a course with weekday i lands in
                // column i.
                for (i in 1..7) {
                    val rv =
                        RemoteViews(
                            context.packageName,
                            R.layout.class_schedule_item
                        )
                    rv.setTextViewText(R.id.tv_week, getWeekdayZh(i - 1))
                    // i % 7 turns column 7 into 0 so that Sunday can match today; INVISIBLE hides
                    // the marker but keeps its space, so the columns stay aligned.
                    rv.setTextColor(R.id.tv_week, if (today == i % 7) todayColor else normalColor)
                    rv.setViewVisibility(R.id.fl_week, if (today == i % 7) View.VISIBLE else View.INVISIBLE)
                    for (classItem in schedule.courses) {
                        // A course's weekday counts from Monday as 1, so subtracting 1 on both
                        // sides compares it with column i directly.
                        if (classItem!!.weekday - 1 == i - 1) {
                            val content = classItem.name
                            val serialNo = classItem.periods
                            // Colors are saved per widget and per course name, so a course keeps
                            // its color across redraws. -1 means no color has been saved yet, and
                            // a resource ID saved by an earlier build is no index. A null name
                            // becomes the key suffix "null".
                            var color = getSavedColor(context, appWidgetId, content)
                            if (color !in colorIds.indices) {
                                // The stored value is an index into colorIds, since resource IDs
                                // change between builds; setCellContent gets the resource ID.
                                color = Random().nextInt(colorIds.size)
                                saveColor(context, appWidgetId, content, color)
                            }
                            setCellContent(rv, content, serialNo, page, colorIds[color])
                        }
                    }

                    views.addView(R.id.ll_container, rv)
                    // Runs only after column 7 is added, so the header, the arrows and the single
                    // updateAppWidget call all see the full tree.
                    if (i > 6) {
                        views.setTextViewText(R.id.tv_week_en, getWeekdayEn(today))
                        // weekIndex counts from 0, so it is shown as week weekIndex + 1.
                        views.setTextViewText(R.id.tv_week_zh, "第${schedule.weekIndex + 1}周")
                        var todayCount = 0
                        for (item in schedule.courses) {
                            // Sunday is 7 in a course and 0 in today.
                            if (item!!.weekday % 7 == today) {
                                todayCount += 1
                            }
                        }
                        views.setTextViewText(R.id.tv_today_class, "今天有${todayCount}门课程")
                        // The arrow images show whether a page exists in each direction, using the
                        // same conditions as the click intents set below.
                        views.setImageViewResource(
                            R.id.iv_pre,
                            if (page <= 0) R.drawable.ic_up else R.drawable.ic_up_selected
                        )
                        views.setImageViewResource(
                            R.id.iv_next,
                            if ((page + 1) * 6 < count) R.drawable.ic_down_selected else R.drawable.ic_down
                        )
                        if (page > 0) {
                            val intentPre = Intent(context, ClassScheduleAppWidgetProvider::class.java)
                            intentPre.action = ACTION_PRE
                            intentPre.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                            val pendingIntentPre = PendingIntent.getBroadcast(
                                context,
                                appWidgetId,
                                intentPre,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )
                            views.setOnClickPendingIntent(R.id.iv_pre, pendingIntentPre)
                        } else {
                            // Clearing the click handler means a greyed-out arrow sends no
                            // broadcast.
                            views.setOnClickPendingIntent(R.id.iv_pre, null)
                        }
                        if ((page + 1) * 6 < count) {
                            val intentNext =
                                Intent(context, ClassScheduleAppWidgetProvider::class.java)
                            intentNext.action = ACTION_NEXT
                            intentNext.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                            // Both buttons use the widget ID as request code, so each placed widget
                            // keeps its own PendingIntents, and their different actions give each
                            // button its own. FLAG_UPDATE_CURRENT refreshes the widget ID extra.
                            val pendingIntentNext = PendingIntent.getBroadcast(
                                context, appWidgetId, intentNext, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )
                            views.setOnClickPendingIntent(R.id.iv_next, pendingIntentNext)
                        } else {
                            views.setOnClickPendingIntent(R.id.iv_next, null)
                        }
                        // Tapping the table opens MainActivity with this URI attached through the
                        // home_widget launch intent.
                        views.setOnClickPendingIntent(R.id.ll_container_click,
                            HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java, Uri.parse("frogtodoWidget://classTable")))
                        // Replaces the widget's whole view tree with views.
                        appWidgetManager.updateAppWidget(appWidgetId, views)
                    }
                }

            }
        }
    }


    /**
     * This runs each time the provider is instantiated and fills the list once. updateAppWidget
     * draws a random entry from this list.
     */
    init {
        // The guard keeps later instances from adding the IDs again. The list order fixes what
        // each stored index means, so reordering it changes the colors of courses that are already
        // saved.
        if (WidgetHelper.colorIds.isEmpty()) {
            WidgetHelper.colorIds.add(R.color.class_schedule_color_teal)
            WidgetHelper.colorIds.add(R.color.class_schedule_color_pink)
            WidgetHelper.colorIds.add(R.color.class_schedule_color_red)
            WidgetHelper.colorIds.add(R.color.class_schedule_color_black)
            WidgetHelper.colorIds.add(R.color.class_schedule_color_blue)
        }
    }

    @Suppress("DEPRECATION")

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        // 每个应用窗口执行
        for (appWidgetId in appWidgetIds) {
            // Each widget is drawn on its own, with its own saved page and colors; widgetData is
            // not read.
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    @Suppress("DEPRECATION")

    override fun onReceive(context: Context, intent: Intent) {
        // The base provider handles the standard widget broadcasts first, which is how onUpdate
        // gets called; the custom actions are checked afterwards.
        super.onReceive(context, intent)
        val action = intent.action
        if (ACTION_PRE == action) {
            // 上一页
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            val page = getSavedPage(context, appWidgetId)
            // The new page is saved before redrawing, because updateAppWidget reads the page back
            // from preferences. A second quick tap can come before the redraw clears the arrow.
            savePage(context, appWidgetId, maxOf(page - 1, 0))
            val appWidgetManager = AppWidgetManager.getInstance(context)
            updateAppWidget(context, appWidgetManager, appWidgetId)
        } else if (ACTION_NEXT == action) {
            // 下一页
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            val page = getSavedPage(context, appWidgetId)
            // The next arrow gets a click intent only while (page + 1) * 6 < periodCount, and this
            // step relies on that condition.
            savePage(context, appWidgetId, page + 1)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

}
