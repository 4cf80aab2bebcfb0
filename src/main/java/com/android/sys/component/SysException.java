/*
 * Logs a failed HTTP request, then shows a short toast whose text depends on the code. With no
 * activity it falls back to the application instance. An activity that is finishing or destroyed
 * gets only the log line.
 */
package com.android.sys.component;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.sys.component.toast.SysToast;
import com.android.sys.utils.LogUtil;

/**
 * 网络请求失败的统一处理：记录日志并提示用户。
 */
public class SysException {

    public static void processHttpException(int code, String msg) {
        processHttpException(null, code, msg);
    }

    /**
     * code 为 0 表示没有连上服务器，其余为 HTTP 状态码。activity 已关闭时只记录日志。
     */
    public static void processHttpException(Activity activity, int code, String msg) {
        LogUtil.e("http exception, code:" + code + " msg:" + msg);
        Context context = activity;
        if (activity == null) {
            context = SysApplication.getInstance();
        } else if (!checkActivity(activity)) {
            return;
        }
        if (context == null) {
            return;
        }
        // Example: code 0 shows the connection-failed text, 408 shows the timeout text, and 503
        // shows the server-busy text ending in "(503)".
        if (code == 0) {
            SysToast.show(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
        } else if (code == 408) {
            SysToast.show(context, "网络连接超时，请稍后重试", Toast.LENGTH_SHORT);
        } else {
            SysToast.show(context, "服务器繁忙，请稍后重试(" + code + ")", Toast.LENGTH_SHORT);
        }
    }

    /** activity 仍在显示（未关闭、未销毁）时返回 true */
    public static boolean checkActivity(Activity activity) {
        // Activity.isDestroyed was added in API level 17, so this call needs that level or higher.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
