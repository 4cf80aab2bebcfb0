/*
 * Lazily creates one BitmapUtils on the first request and returns that same one afterwards.
 */
package com.android.sys.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 全应用共用一个图片加载器（共享内存和磁盘缓存）。
 */
public class BitmapHelp {
    private static BitmapUtils mBitmapUtils;

    /**
     * Synchronized so concurrent first calls create only one loader, built with the application
     * context rather than the caller's.
     */
    public static synchronized BitmapUtils getBitmapUtils(Context context) {
        if (mBitmapUtils == null) {
            mBitmapUtils = new BitmapUtils(context.getApplicationContext());
        }
        return mBitmapUtils;
    }
}
