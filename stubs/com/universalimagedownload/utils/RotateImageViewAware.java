// Stands in for com.universalimagedownload.utils.RotateImageViewAware: a universal-image-loader
// ImageViewAware that turns the loaded picture upright by the EXIF orientation of its local file.
package com.universalimagedownload.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.IOException;

public class RotateImageViewAware extends ImageViewAware {
    private final String path;

    public RotateImageViewAware(ImageView imageView, String path) {
        super(imageView);
        this.path = path;
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        try {
            bitmap = BitmapUtils.rotateByExif(bitmap, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.setImageBitmapInto(bitmap, view);
    }
}
