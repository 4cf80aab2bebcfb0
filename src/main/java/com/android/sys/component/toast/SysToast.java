/*
 * Shows toasts through overloads that all end in show(Context, CharSequence, int), which maps any
 * duration onto the two lengths a Toast supports; the overloads without a Context use the
 * application instance.
 */
package com.android.sys.component.toast;

import android.content.Context;
import android.widget.Toast;

import com.android.sys.component.SysApplication;

/**
 * Toast 提示。duration 可以是 Toast.LENGTH_SHORT/LENGTH_LONG，也可以是毫秒数（3000 及以上按长提示）。
 * 不带 Context 的方法使用 Application。
 */
public class SysToast {

    public static void show(Context context, CharSequence text, int duration) {
        // LENGTH_LONG or at least 3000 ms gives a long toast; LENGTH_SHORT, 1000 or 2999 ms gives
        // a short one.
        boolean isLong = duration == Toast.LENGTH_LONG || duration >= 3000;
        Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getText(resId), duration);
    }

    public static void show(CharSequence text, int duration) {
        show(SysApplication.getInstance(), text, duration);
    }

    public static void show(int resId, int duration) {
        show(SysApplication.getInstance(), resId, duration);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }
}
