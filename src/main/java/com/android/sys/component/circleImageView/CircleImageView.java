/*
 * Each draw rebuilds a circle path from the current size, clips the canvas to it, and lets
 * ImageView draw inside the clip.
 */
package com.android.sys.component.circleImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round image view: the image is clipped to the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {

    private Path mPath = new Path();
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        mPath.reset();
        // Example: a 200x100 view gets a circle centred at (100, 50) with radius 50, so the left
        // and right parts of the image are cut off.
        mPath.addCircle(width / 2, height / 2, Math.min(width, height) / 2, Path.Direction.CCW);
        // Saving and restoring keeps the clip and the draw filter from affecting later drawing on
        // this canvas.
        int saved = canvas.save();
        // The filter adds anti-alias and bitmap-filter flags to the paints ImageView draws with.
        canvas.setDrawFilter(mDrawFilter);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
