package com.android.sys.component.hotfix;

import android.content.Context;

/**
 * 热修复管理：持有 Application 的 Context，供没有 Context 的地方（如聊天条目加载图片）使用。
 * 由应用的 Application 在 onCreate 中赋值。
 */
public class HotFixManger {
    public static Context mContext;
}
