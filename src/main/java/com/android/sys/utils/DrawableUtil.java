/*
 * Makes rounded-corner or circular bitmaps by drawing the source through a BitmapShader as a
 * rounded rectangle into a new ARGB_8888 bitmap; drawables are first turned into bitmaps by
 * toBitmap. getCornerDrawableNoState instead builds a plain coloured GradientDrawable.
 */
package com.android.sys.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 图片裁成圆角或圆形。输入为 null 时返回 null。
 */
public class DrawableUtil {
    /** 圆角半径（dp） */
    private static final int CORNER_DIP = 6;

    public static Bitmap getCornerDrawableFromBmp(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The corner radius is 6 dp converted with system metrics, for example 12 px at density 2.
        return clip(bitmap, bitmap.getWidth(), bitmap.getHeight(), DensityUtil.dip2px(CORNER_DIP));
    }

    public static Bitmap getCornerDrawableFromDrawable(Drawable drawable) {
        return getCornerDrawableFromBmp(toBitmap(drawable));
    }

    /** 取中间的正方形裁成圆形 */
    public static Bitmap getRoundDrawableFromBmp(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // For a 200 x 100 bitmap, size is 100 and the radius is 50, so the rounded rectangle
        // becomes a circle.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return clip(bitmap, size, size, size / 2f);
    }

    public static Bitmap getRoundDrawableFromDrawable(Drawable drawable) {
        return getRoundDrawableFromBmp(toBitmap(drawable));
    }

    /** 纯色圆角背景，radius 为像素 */
    public static Drawable getCornerDrawableNoState(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** 以 bitmap 中心对齐画到 width x height 的圆角矩形里 */
    private static Bitmap clip(Bitmap bitmap, int width, int height, float radius) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shader is shifted so the source is centred: in the 200 x 100 case the shift is (-50,
        // 0), which keeps columns 50 to 149.
        matrix.setTranslate((width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return output;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned directly; other drawables are drawn into a new
        // bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a colour drawable, report -1, so each side
        // is raised to at least 1 to make a valid bitmap, giving 1 x 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
