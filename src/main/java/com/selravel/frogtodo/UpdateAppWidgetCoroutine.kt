/*
 * Rebuilds and publishes the RemoteViews for one week-calendar widget in two passes. The first
 * pass applies theme colours and background alpha from the HomeWidget preferences, swaps the list
 * for a progress bar and publishes that. It then reloads schedule data on the IO dispatcher
 * through UpdateWidgetLoadCoroutine. The second pass restores the list, binds its adapter service
 * and every click intent, publishes again and marks the list data changed. Every broadcast action
 * ends with the widget id, so each widget instance gets its own PendingIntents.
 */
package com.selravel.frogtodo

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import androidx.core.graphics.toColorInt
import com.selravel.frogtodo.utils.ThemeHelper
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetPlugin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds what is needed to rebuild one widget instance; appWidgetId selects the widget in every
 * manager call and is appended to every broadcast action below.
 */
class UpdateAppWidgetCoroutine(
    private val context: Context,
    private val manager: AppWidgetManager,
    private val appWidgetId: Int,
    private val provider: WeekCalendarAppWidgetProvider
) {
    /**
     * Must run inside a coroutine because of the IO switch; the steps before and after it run on
     * the caller's dispatcher, and one RemoteViews object is mutated and published twice.
     */
    suspend operator fun invoke() {
        Log.e("aaaaaaaaaaa", "refresh week")
        val views = RemoteViews(
            context.packageName,
            R.layout.widget_week_layout
        )

        // Both alpha settings are read as Long and narrowed to Int, defaulting to 200 when a key
        // is missing; they reach setBackground as stored, with no clamping here.
        val pref = HomeWidgetPlugin.getData(context)
        val alphaTitleBar = pref.getLong(
            "flutter.setting_simple_widget_menu_bg_alpha",
            200
        ).toInt()
        val alphaContentBar = pref.getLong(
            "flutter.setting_simple_widget_bg_alpha",
            200
        ).toInt()

        val index = ThemeHelper.getThemeIndex(
            context = context
        )

        // The theme index picks the matching entry in both palettes, so it must be a valid
        // position in each list or the lookup throws; toColorInt also throws on a colour string it
        // cannot parse.
        val primaryColor = ColorPalette.primaryColors()[index].toColorInt()
        val secondaryColor = ColorPalette.secondaryColors()[index].toColorInt()

        com.selravel.frogtodo.utils.WidgetBackgroundHelper.setBackground(
            context = context,
            viewId = R.id.iv_title_bar_background,
            views = views,
            tintColor = primaryColor,
            alpha = alphaTitleBar
        )

        // Dark mode gives a black content background, the secondary colour on the first and
        // seventh day labels and grey on the five between; light mode mirrors this with white, the
        // primary colour and dark grey.
        if (ThemeHelper.isDarkMode(context)) {
            com.selravel.frogtodo.utils.WidgetBackgroundHelper.setBackground(
                context = context,
                viewId = R.id.iv_content_background,
                views = views,
                tintColor = Color.BLACK,
                alpha = alphaContentBar
            )
            views.setTextColor(
                R.id.week_day_1,
                secondaryColor
            )
            views.setTextColor(
                R.id.week_day_2,
                "#AAAAAA".toColorInt()
            )
            views.setTextColor(
                R.id.week_day_3,
                "#AAAAAA".toColorInt()
            )
            views.setTextColor(
                R.id.week_day_4,
                "#AAAAAA".toColorInt()
            )
            views.setTextColor(
                R.id.week_day_5,
                "#AAAAAA".toColorInt()
            )
            views.setTextColor(
                R.id.week_day_6,
                "#AAAAAA".toColorInt()
            )
            views.setTextColor(
                R.id.week_day_7,
                secondaryColor
            )
        } else {
            com.selravel.frogtodo.utils.WidgetBackgroundHelper.setBackground(
                context = context,
                viewId = R.id.iv_content_background,
                views = views,
                tintColor = Color.WHITE,
                alpha = alphaContentBar
            )
            views.setTextColor(
                R.id.week_day_1,
                primaryColor
            )
            views.setTextColor(
                R.id.week_day_2,
                "#333333".toColorInt()
            )
            views.setTextColor(
                R.id.week_day_3,
                "#333333".toColorInt()
            )
            views.setTextColor(
                R.id.week_day_4,
                "#333333".toColorInt()
            )
            views.setTextColor(
                R.id.week_day_5,
                "#333333".toColorInt()
            )
            views.setTextColor(
                R.id.week_day_6,
                "#333333".toColorInt()
            )
            views.setTextColor(
                R.id.week_day_7,
                primaryColor
            )
        }

        // Shows the progress bar in place of the list, and the first updateAppWidget publishes
        // this loading state with the new colours before the data load starts, so the widget is
        // restyled while it waits.
        views.setViewVisibility(
            R.id.lv_week,
            GONE
        )
        views.setViewVisibility(
            R.id.pb_calendar_widget,
            VISIBLE
        )

        manager.updateAppWidget(
            appWidgetId,
            views
        )

        // Reloads schedule data off the caller's thread, then resumes on the caller's dispatcher;
        // if the load throws, the exception leaves invoke and the remaining steps are skipped, so
        // the widget stays in its loading state.
        withContext(Dispatchers.IO) {
            UpdateWidgetLoadCoroutine(context = context).invoke()
        }

        // Puts the list back in place of the progress bar for the second publish.
        views.setViewVisibility(
            R.id.pb_calendar_widget,
            GONE
        )
        views.setViewVisibility(
            R.id.lv_week,
            VISIBLE
        )

        // Called with the same provider and widget id, after the data load and before the adapter
        // binding below.
        WeekCalendarAppWidgetProvider.Companion.setupListView(
            provider = provider,
            context = context,
            appWidgetId = appWidgetId
        )

        // Set up the intent that starts the service providing the list's views.
        val intent = Intent(
            context,
            WeekCalendarAppWidgetService::class.java
        ).apply {
            putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                appWidgetId
            )
        }

        // Binds lv_week to WeekCalendarAppWidgetService, which supplies the row views; the widget
        // id travels as an extra on that intent.
        views.setRemoteAdapter(
            R.id.lv_week,
            intent
        )

        // Individual items of a collection cannot set up their own pending intents.
        // Instead, the collection as a whole sets up a pending intent template, and
        // the individual items set a fillInIntent.
        val clickTodoPendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(
                context,
                WeekCalendarAppWidgetProvider::class.java
            ).apply { action = "com.selravel.frogtodo.WeekCalendarAppWidgetProvider.action.ACTION_CLICK_TODO" + appWidgetId }
                .apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId) },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

        // The template is built with FLAG_MUTABLE because the framework merges each row's fill-in
        // intent into it on click, and an immutable template would not take those extras. Every
        // broadcast here uses request code 0 with FLAG_UPDATE_CURRENT, so only the id suffix in
        // the action keeps one widget's PendingIntents from replacing another's. For example,
        // widget 42 gets "ACTION_CLICK_TODO42", which is distinct from widget 43's action.
        views.setPendingIntentTemplate(
            R.id.lv_week,
            clickTodoPendingIntent
        )

        // Show the "more" panel
        views.setOnClickPendingIntent(
            R.id.ib_more,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    context,
                    WeekCalendarAppWidgetProvider::class.java
                ).setAction("com.selravel.frogtodo.WeekCalendarAppWidgetProvider.action.ACTION_MORE_SHOW" + appWidgetId)
                    .apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId) },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // Hide the "more" panel
        views.setOnClickPendingIntent(
            R.id.fl_more_action_root,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    context,
                    WeekCalendarAppWidgetProvider::class.java
                ).setAction("com.selravel.frogtodo.WeekCalendarAppWidgetProvider.action.ACTION_MORE_HIDE" + appWidgetId)
                    .apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId) },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // Insert button
        views.setOnClickPendingIntent(
            R.id.ib_insert,
            HomeWidgetLaunchIntent.getActivity(
                context,
                MainActivity::class.java,
                Uri.parse("frogtodoWidget://todoInsert")
            )
        )
        // The previous and next buttons broadcast week-step actions to the provider, each suffixed
        // with the widget id like the others.
        views.setOnClickPendingIntent(
            R.id.prev_month_button,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    context,
                    WeekCalendarAppWidgetProvider::class.java
                ).setAction("com.selravel.frogtodo.WeekCalendarAppWidgetProvider.action.PREVIOUS_WEEK" + appWidgetId)
                    .apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId) },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        views.setOnClickPendingIntent(
            R.id.next_month_button,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    context,
                    WeekCalendarAppWidgetProvider::class.java
                ).setAction("com.selravel.frogtodo.WeekCalendarAppWidgetProvider.action.NEXT_WEEK" + appWidgetId)
                    .apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId) },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // The refresh, setting and go-to-today buttons follow the same pattern, differing only in
        // the action name.
        views.setOnClickPendingIntent(
            R.id.tv_refresh,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    context,
                    WeekCalendarAppWidgetProvider::class.java
                ).setAction("com.selravel.frogtodo.WeekCalendarAppWidgetProvider.action.ACTION_REFRESH" + appWidgetId)
                    .apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId) },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        views.setOnClickPendingIntent(
            R.id.tv_setting,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    context,
                    WeekCalendarAppWidgetProvider::class.java
                ).setAction("com.selravel.frogtodo.WeekCalendarAppWidgetProvider.action.ACTION_SETTING" + appWidgetId)
                    .apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId) },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        views.setOnClickPendingIntent(
            R.id.go_to_today,
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(
                    context,
                    WeekCalendarAppWidgetProvider::class.java
                ).setAction("com.selravel.frogtodo.WeekCalendarAppWidgetProvider.action.GO_TO_TODAY" + appWidgetId)
                    .apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId) },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // The second publish reuses the views object, which still carries the earlier backgrounds
        // and text colours, now with the list visible, the adapter bound and all click handlers
        // attached.
        manager.updateAppWidget(
            appWidgetId,
            views
        )
        // Tells the list's remote adapter that its data changed, so the rows are rebuilt from the
        // data just loaded.
        manager.notifyAppWidgetViewDataChanged(
            appWidgetId,
            R.id.lv_week
        )
    }
}
