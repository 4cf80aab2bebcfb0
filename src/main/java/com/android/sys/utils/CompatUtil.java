/*
 * Thin wrappers over the support library's ContextCompat and ViewCompat, so drawables are fetched
 * and backgrounds set the same way on every API level.
 */
package com.android.sys.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.android.sys.component.SysApplication;

/**
 * 兼容不同系统版本的资源和控件调用。
 */
public class CompatUtil {

    public static Drawable getDrawable(int resId) {
        // Resolved against the application context, not an activity's.
        return ContextCompat.getDrawable(SysApplication.getInstance(), resId);
    }

    public static void setBackground(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }
}
