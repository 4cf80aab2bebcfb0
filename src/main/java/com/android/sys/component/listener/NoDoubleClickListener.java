/*
 * Passes a click on to onClickInternal only if at least MIN_CLICK_DELAY_TIME ms of uptime have
 * passed since the last click it accepted.
 */
package com.android.sys.component.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防双击：距上次被接受的点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starting at -500 makes the first click pass even right after boot: now - (-500) is at least
     * 500.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // Example: a click accepted at 1000, then one at 1400 is dropped and one at 1500 is
        // accepted. Dropped clicks do not move lastClickTime.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onClickInternal(v);
        }
    }

    public abstract void onClickInternal(View v);
}
