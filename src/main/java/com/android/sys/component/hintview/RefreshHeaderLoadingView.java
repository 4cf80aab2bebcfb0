/*
 * Header view for a PtrFrameLayout, which drives it through the PtrUIHandler callbacks. While the
 * user pulls, the image's rotation follows the pull distance. When refreshing begins it spins
 * without end, it stops when the refresh completes, and on reset its rotation goes back to 0.
 */
package com.android.sys.component.hintview;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sys.utils.DensityUtil;
import com.android.syslib.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: the loading image turns with the pull and spins while refreshing.
 */
public class RefreshHeaderLoadingView extends FrameLayout implements PtrUIHandler {

    private ImageView mLoadingImageView;
    private RotateAnimation mRotateAnimation;

    public RefreshHeaderLoadingView(Context context) {
        super(context);
        // The turn ends at 359 rather than 360 degrees, so the last and first frames of each loop
        // are not the same angle.
        mRotateAnimation = new RotateAnimation(0.0f, 359.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Each turn takes 800 ms at constant speed and repeats until clearAnimation is called.
        mRotateAnimation.setDuration(800);
        mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mLoadingImageView = new ImageView(context);
        mLoadingImageView.setImageResource(R.drawable.loadmore_img);
        // The image is a 30 dp square centred in the header.
        int width = DensityUtil.dip2px(30.0f);
        LayoutParams layoutParams = new LayoutParams(width, width);
        layoutParams.gravity = Gravity.CENTER;
        addView(mLoadingImageView, layoutParams);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // The view's rotation property is separate from the running animation, so both are reset.
        mLoadingImageView.clearAnimation();
        mLoadingImageView.setRotation(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Clearing first makes the spin start again from 0 degrees.
        mLoadingImageView.clearAnimation();
        mLoadingImageView.startAnimation(mRotateAnimation);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mLoadingImageView.clearAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The rotation follows the pull only while a finger is down during the prepare status.
        // Example: with a 60 px header, a 30 px pull gives 180 degrees and a 90 px pull gives 540.
        // Math.max keeps the divisor at least 1 while the height is still 0.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // One full turn per header height pulled.
            mLoadingImageView.setRotation(360f * ptrIndicator.getCurrentPosY() / Math.max(1, getHeight()));
        }
    }
}
