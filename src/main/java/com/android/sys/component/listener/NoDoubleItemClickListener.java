/*
 * Applies the same 500 ms rule to AdapterView item clicks. One time window covers all positions of
 * the list it is attached to.
 */
package com.android.sys.component.listener;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * 列表条目防双击：距上次被接受的点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略。
 */
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * The start value of -500 lets the very first tap through even when uptime is under 500 ms.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.uptimeMillis();
        // Example: row 2 tapped at 5000 is accepted, row 7 at 5300 is dropped, and any row at 5500
        // is accepted. onItemClick is final, so subclasses cannot skip this check.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onItemClickInternal(parent, view, position, id);
        }
    }

    public abstract void onItemClickInternal(AdapterView<?> parent, View view, int position, long id);
}
