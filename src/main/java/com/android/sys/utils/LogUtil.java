/*
 * Sends messages to android.util.Log at debug, info, warn and error level under the single tag
 * SysLog; String.valueOf turns a null message into the text "null".
 */
package com.android.sys.utils;

import android.util.Log;

/**
 * 日志输出，统一使用一个 TAG。
 */
public class LogUtil {
    private static final String TAG = "SysLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
