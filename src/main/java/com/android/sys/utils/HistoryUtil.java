/*
 * Keeps per-screen "already shown" flags and the app version in one SharedPreferences file. The
 * constructor records itself as the instance that getInstance returns, which is null until one has
 * been created.
 */
package com.android.sys.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sys.component.SysGlobal;

/**
 * 界面显示记录（如引导页是否已看过）和记录它们时的应用版本。由 Application 创建，之后用 getInstance 取得。
 */
public class HistoryUtil {
    private static HistoryUtil mInstance;
    private final SharedPreferences mPref;

    public HistoryUtil(Context context) {
        mPref = context.getSharedPreferences(SysGlobal.PREF_HISTORY, Context.MODE_PRIVATE);
        mInstance = this;
        // 首次安装时记下当前版本，升级后版本不同即可清除旧记录
        if (getVersionNameStored() == null) {
            setVersionNameStored();
        }
    }

    public static HistoryUtil getInstance() {
        return mInstance;
    }

    /** owner 所属的界面类是否已记为显示过 */
    public boolean getDisplayed(Object owner) {
        // The key is the owner's runtime class name, so every instance of one class shares a flag.
        return mPref.getBoolean(owner.getClass().getName(), false);
    }

    public void setDisplayed(Object owner, boolean displayed) {
        mPref.edit().putBoolean(owner.getClass().getName(), displayed).apply();
    }

    public String getVersionNameStored() {
        return mPref.getString(SysGlobal.KEY_VERSION, null);
    }

    /** 记下当前应用版本 */
    public void setVersionNameStored() {
        mPref.edit().putString(SysGlobal.KEY_VERSION, OtherUtil.getVersionOfApp()).apply();
    }

    /** 清除所有显示记录（含版本） */
    public void clear() {
        // This also removes the version, which is stored again only by setVersionNameStored or the
        // next construction.
        mPref.edit().clear().apply();
    }
}
