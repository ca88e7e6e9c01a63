package com.lijianqiang12.silent;

import android.util.Log;

/**
 * The app's logger.
 */
public class LogUtil {
    public static void log(String message) {
        Log.d("LogUtil", message);
    }
}
