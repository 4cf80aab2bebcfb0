/*
 * Colours two strings in one TextView by joining them and laying one ForegroundColorSpan over each
 * part.
 */
package com.android.sys.component.textview;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 一个 TextView 中显示两段不同颜色的文字。
 */
public class TextSpan {

    /** 显示 first + second，first 用 firstColor，second 用 secondColor；second 为 null 时只显示 first */
    public static void setTextMultColor(TextView textView, String first, String second, int firstColor, int secondColor) {
        String head = first == null ? "" : first;
        String tail = second == null ? "" : second;
        // Null parts count as empty, so the span bounds stay valid; for "Total: " and "5", indices
        // 0 to 7 get firstColor and 7 to 8 get secondColor.
        SpannableString span = new SpannableString(head + tail);
        span.setSpan(new ForegroundColorSpan(firstColor), 0, head.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(secondColor), head.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }
}
