/*
 * Routes the app's analytics calls to MobclickAgent: the normal scenario type at app start, custom
 * events by id, and profile sign-off at logout.
 */
package com.android.sys.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计的统一入口。
 */
public class UMAnalyticsManager {

    public static void onAppInit(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onLoginOut() {
        MobclickAgent.onProfileSignOff();
    }
}
