// Stands in for xUtils' com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack: takes over showing the
// result of BitmapUtils.display (called on the main thread).
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from);

    /**
     * @param drawable the configured load-failed image, or null
     */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);

    /**
     * Shows the bitmap: as the image of an ImageView, as the background of any other view.
     */
    public void setBitmap(T container, Bitmap bitmap) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
        }
    }
}
