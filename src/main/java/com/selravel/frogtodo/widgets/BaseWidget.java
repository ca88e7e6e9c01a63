package com.selravel.frogtodo.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

import com.selravel.frogtodo.fj8;
import com.selravel.frogtodo.ni6;
import com.selravel.frogtodo.uk4;

import es.antonborri.home_widget.HomeWidgetPlugin;

@StabilityInferred(parameters = 1)
public abstract class BaseWidget extends AppWidgetProvider {
    public static final int $stable = 0;

    @Override // android.appwidget.AppWidgetProvider
    public void onEnabled(@ni6 Context context) {
        uk4.p(context, "context");
        super.onEnabled(context);
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onDisabled(@ni6 Context context) {
        uk4.p(context, "context");
        super.onDisabled(context);
    }

    /**
     * Empty hook that subclasses override to handle intents.
     */
    public void onReceiveIntent(@ni6 Context context, @ni6 Intent intent) {
        uk4.p(context, "context");
        uk4.p(intent, "intent");
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onAppWidgetOptionsChanged(@ni6 Context context, @ni6 AppWidgetManager appWidgetManager, int appWidgetId, @ni6 Bundle newOptions) {
        uk4.p(context, "context");
        uk4.p(appWidgetManager, "appWidgetManager");
        uk4.p(newOptions, "newOptions");
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Sizes are stored per widget id, so "widget_min_width" + 7 gives the key
        // widget_min_width7. They are saved before the refresh below.
        HomeWidgetPlugin.g.b(context).edit().putInt("widget_min_width" + appWidgetId, newOptions.getInt("appWidgetMinWidth")).putInt("widget_max_width" + appWidgetId, newOptions.getInt("appWidgetMaxWidth")).putInt("widget_min_height" + appWidgetId, newOptions.getInt("appWidgetMinHeight")).putInt("widget_max_height" + appWidgetId, newOptions.getInt("appWidgetMaxHeight")).apply();
        // Only the resized widget is redrawn.
        onUpdate(context, appWidgetManager, new int[]{appWidgetId});
    }

    /**
     * Returns true when the service was started or fj8.a.a reported true. Returns false after a
     * missing permission or any caught exception, which is logged rather than thrown.
     */
    public final boolean startServiceSafely(@ni6 Context context, @ni6 Class<?> serviceClass, @ni6 Intent intent) {
        uk4.p(context, "context");
        uk4.p(serviceClass, "serviceClass");
        uk4.p(intent, "intent");
        try {
            serviceClass.getSimpleName();
            if (!fj8.a.a(context, serviceClass)) {
                // A result other than 0 (PERMISSION_GRANTED) stops here without attempting a
                // start.
                if (Build.VERSION.SDK_INT >= 26 && context.checkSelfPermission("android.permission.FOREGROUND_SERVICE") != 0) {
                    Log.e("BaseWidget", "缺少FOREGROUND_SERVICE权限，无法启动前台服务");
                    return false;
                }
                // From API 26 a foreground start is used, and the started service must then call
                // startForeground within the system's time limit.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
            return true;
        } catch (SecurityException e) {
            Log.e("BaseWidget", "启动Service失败，权限不足: " + serviceClass.getSimpleName() + ", 错误: " + e.getMessage(), e);
        } catch (IllegalStateException e2) {
            Log.e("BaseWidget", "启动Service失败，状态异常: " + serviceClass.getSimpleName() + ", 错误: " + e2.getMessage(), e2);
        } catch (Exception e3) {
            Log.e("BaseWidget", "启动Service失败: " + serviceClass.getSimpleName() + ", 错误: " + e3.getMessage(), e3);
        }
        return false;
    }

    /**
     * Failures are logged and swallowed, so callers get no signal.
     */
    public final void checkRemoteViewsService(@ni6 Context context, @ni6 Class<?> serviceClass, @ni6 Intent intent) {
        uk4.p(context, "context");
        uk4.p(serviceClass, "serviceClass");
        uk4.p(intent, "intent");
        try {
            serviceClass.getSimpleName();
            fj8.a.b(context, serviceClass);
        } catch (Exception e) {
            Log.e("BaseWidget", "检查RemoteViewsService失败: " + e.getMessage(), e);
        }
    }
}
