package com.android.sys.component.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The framework's EditText, used by layouts as their input field.
 */
public class SysEditText extends EditText {

    public SysEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
