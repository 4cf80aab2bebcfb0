package com.android.sys.component.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The framework's ScrollView, the type a ScrollViewListener is told about.
 */
public class SysScrollView extends ScrollView {

    public SysScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
