// Stands in for xUtils' com.lidroid.xutils.bitmap.BitmapDisplayConfig: the settings one display call
// runs with (BitmapUtils copies its defaults into it).
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {
    public Drawable loadingDrawable;
    public Drawable loadFailedDrawable;
    public BitmapSize maxSize;
    public boolean autoRotation;
}
