package com.selravel.frogtodo.widgets;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.compose.runtime.internal.StabilityInferred;

import com.selravel.frogtodo.R;
import com.selravel.frogtodo.ServiceHelper;
import org.jetbrains.annotations.NotNull;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import es.antonborri.home_widget.HomeWidgetPlugin;

@StabilityInferred(parameters = 1)
public abstract class BaseWidget extends AppWidgetProvider {
    public static final int $stable = 0;
    /** The number of the newest run of each widget, counted by runLatest. */
    private static final Map<Integer, Integer> latestRuns = new ConcurrentHashMap<>();

    @Override // android.appwidget.AppWidgetProvider
    public void onEnabled(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onEnabled(context);
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onDisabled(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onDisabled(context);
    }

    /**
     * Empty hook that subclasses override to handle intents.
     */
    public void handleReceive(@NotNull Context context, @NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
    }

    /** Hook that subclasses override to look at an intent before they handle it. */
    public void onPreReceive(@NotNull Context context, @NotNull Intent intent) {
    }

    /** The framework's widget broadcasts go to the AppWidgetProvider callbacks, then every intent to handleReceive. */
    @Override // android.appwidget.AppWidgetProvider
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        super.onReceive(context, intent);
        handleReceive(context, intent);
    }

    /** Shows or hides the "more" panel of one widget, or of every widget of this provider for id 0. */
    public final void toggleMoreActions(@NotNull Context context, int layoutResId, boolean show, int appWidgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutResId);
        views.setViewVisibility(R.id.fl_more_action_root, show ? View.VISIBLE : View.GONE);
        int[] ids = appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID ? new int[]{appWidgetId}
                : manager.getAppWidgetIds(new ComponentName(context, getClass()));
        manager.partiallyUpdateAppWidget(ids, views);
    }

    /** Runs block with a check that stays true until a later run for the same widget starts. */
    public final void runLatest(int appWidgetId, @NotNull Function1<? super Function0<Boolean>, Unit> block) {
        int run = latestRuns.merge(appWidgetId, 1, Integer::sum);
        Function0<Boolean> isLatest = () -> latestRuns.get(appWidgetId) == run;
        block.invoke(isLatest);
    }

    public final PendingIntent createActionPendingIntent(@NotNull Context context, @NotNull String action, int appWidgetId) {
        return createActionPendingIntent(context, action, appWidgetId, false);
    }

    /**
     * A broadcast of action to this provider for one widget, kept apart from other widgets' by its
     * request code; manual marks a refresh that the user asked for.
     */
    public final PendingIntent createActionPendingIntent(@NotNull Context context, @NotNull String action, int appWidgetId, boolean manual) {
        Intent intent = new Intent(context, getClass()).setAction(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId).putExtra("extra_manual_refresh", manual);
        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onAppWidgetOptionsChanged(@NotNull Context context, @NotNull AppWidgetManager appWidgetManager, int appWidgetId, @NotNull Bundle newOptions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(newOptions, "newOptions");
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Sizes are stored per widget id, so "widget_min_width" + 7 gives the key
        // widget_min_width7. They are saved before the refresh below.
        HomeWidgetPlugin.getData(context).edit().putInt("widget_min_width" + appWidgetId, newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)).putInt("widget_max_width" + appWidgetId, newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)).putInt("widget_min_height" + appWidgetId, newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)).putInt("widget_max_height" + appWidgetId, newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)).apply();
        // Only the resized widget is redrawn.
        onUpdate(context, appWidgetManager, new int[]{appWidgetId});
    }

    /**
     * Returns true when the service was started or ServiceHelper.isRunning reported true. Returns false after a
     * missing permission or any caught exception, which is logged rather than thrown.
     */
    public final boolean startServiceSafely(@NotNull Context context, @NotNull Class<?> serviceClass, @NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceClass, "serviceClass");
        Intrinsics.checkNotNullParameter(intent, "intent");
        try {
            if (!ServiceHelper.isRunning(context, serviceClass)) {
                // Without the permission this stops here without attempting a start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context.checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("BaseWidget", "缺少FOREGROUND_SERVICE权限，无法启动前台服务");
                    return false;
                }
                // From API 26 a foreground start is used, and the started service must then call
                // startForeground within the system's time limit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
            return true;
        } catch (SecurityException e) {
            Log.e("BaseWidget", "启动Service失败，权限不足: " + serviceClass.getSimpleName() + ", 错误: " + e.getMessage(), e);
        } catch (IllegalStateException e) {
            Log.e("BaseWidget", "启动Service失败，状态异常: " + serviceClass.getSimpleName() + ", 错误: " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e("BaseWidget", "启动Service失败: " + serviceClass.getSimpleName() + ", 错误: " + e.getMessage(), e);
        }
        return false;
    }

    /**
     * Failures are logged and swallowed, so callers get no signal.
     */
    public final void checkRemoteViewsService(@NotNull Context context, @NotNull Class<?> serviceClass, @NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceClass, "serviceClass");
        Intrinsics.checkNotNullParameter(intent, "intent");
        try {
            ServiceHelper.checkDeclared(context, serviceClass);
        } catch (Exception e) {
            Log.e("BaseWidget", "检查RemoteViewsService失败: " + e.getMessage(), e);
        }
    }
}
