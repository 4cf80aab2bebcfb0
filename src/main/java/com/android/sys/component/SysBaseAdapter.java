/*
 * Base for list adapters whose row child views send their clicks through one shared
 * repeat-blocking listener into the adapter's own onClick.
 */
package com.android.sys.component;

import android.view.View;
import android.widget.BaseAdapter;

import com.android.sys.component.listener.NoDoubleClickListener;

/**
 * 列表适配器基类：条目内控件设置 mNoDoubleClickListener 后，点击（防双击）交给 onClick。
 */
public abstract class SysBaseAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * There is one instance per adapter, so the 500 ms window is shared by all rows. An accepted
     * tap on one row blocks taps on every other row for that time.
     */
    public NoDoubleClickListener mNoDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onClickInternal(View v) {
            SysBaseAdapter.this.onClick(v);
        }
    };

    /**
     * Empty by default. Subclasses override it and tell the views apart, for example by v.getId().
     */
    @Override
    public void onClick(View v) {
    }
}
