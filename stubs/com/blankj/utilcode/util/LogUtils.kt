// Stand-in for AndroidUtilCode's LogUtils (an AAR off Maven Central): hands on to android.util.Log.
package com.blankj.utilcode.util

import android.util.Log

object LogUtils {
    private const val TAG = "LogUtils"

    @JvmStatic
    fun d(vararg contents: Any?) {
        Log.d(TAG, contents.joinToString(" "))
    }

    @JvmStatic
    fun e(vararg contents: Any?) {
        Log.e(TAG, contents.joinToString(" "))
    }
}
