/*
 * Converts between dp, sp and pixels and reports the screen size; most methods use the
 * Resources.getSystem() display metrics, while px2dip and getDeviceWidth use the metrics of the
 * context they are given.
 */
package com.android.sys.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 尺寸换算与屏幕尺寸。不带 Context 的方法使用系统显示参数。
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before the int cast rounds to the nearest value: at density 2, 10.3 dp gives
        // 20.6 + 0.5, cast to 21 px.
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp 换算为像素，用于 AbsoluteSizeSpan */
    public static int sp2sizespan(int sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    /** 给 TextView.setTextSize(float) 的值：按 dp 计算，不随系统字体缩放 */
    public static float sp2textsize(int sp) {
        DisplayMetrics dm = metrics();
        // setTextSize treats its value as sp and multiplies it by scaledDensity, so dividing by
        // scaledDensity here cancels font scaling. At density 2 and scaledDensity 2.4, sp 12 gives
        // 10, which is drawn as 24 px, the same as 12 dp.
        return sp * dm.density / dm.scaledDensity;
    }

    /** 屏幕宽（像素） */
    public static int getWidth() {
        return metrics().widthPixels;
    }

    /** 屏幕高（像素） */
    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static int getDeviceWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
