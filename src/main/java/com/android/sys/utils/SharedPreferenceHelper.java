/*
 * Reads and writes private SharedPreferences, either through an instance bound to one file or
 * through static methods that open the named file from the SysApplication context on each call.
 * save and getObject are a pair: strings are kept as is and other objects as JSON from JsonParse,
 * which is mapped back onto the requested class on read. Writes use apply, which updates memory at
 * once and writes to disk in the background.
 */
package com.android.sys.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.sys.component.SysApplication;

/**
 * SharedPreferences 读写。静态方法使用 Application 的 Context，第一个参数是偏好文件名。
 * save/getObject 存取对象（字符串原样保存，其他对象存为 JSON）；保存的空串读回为 null。
 */
public class SharedPreferenceHelper {
    private final SharedPreferences mPref;

    public SharedPreferenceHelper(Context context, String prefName) {
        mPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void saveData(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    private static SharedPreferences pref(String prefName) {
        return SysApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void save(String prefName, String key, Object value) {
        // If serialization fails, the stored string is null, which putString treats as removing
        // the key.
        String str = value == null || value instanceof String ? (String) value : JsonParse.getInstance().getJsonFromObject(value);
        pref(prefName).edit().putString(key, str).apply();
    }

    public static <T> T getObject(String prefName, String key, Class<T> cls) {
        String str = pref(prefName).getString(key, null);
        // A missing key, an empty string, and JSON that does not map onto cls all come back as
        // null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (cls == String.class) {
            return cls.cast(str);
        }
        return JsonParse.getInstance().getObjectFromJson(str, cls);
    }

    /** 按值的类型保存 String/Integer/Long/Boolean/Float，其他类型存为字符串 */
    public static void saveValue(String prefName, String key, Object value) {
        SharedPreferences.Editor editor = pref(prefName).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static String getString(String prefName, String key, String defValue) {
        return pref(prefName).getString(key, defValue);
    }

    /** 整数按数值读取，存为 int 或 long 都可以 */
    public static int getInt(String prefName, String key, int defValue) {
        // Uses getAll because getInt throws ClassCastException on a value stored as a long; any
        // Number works, e.g. a stored long 5 gives 5, while a string "5" gives defValue.
        Object value = pref(prefName).getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : defValue;
    }

    public static long getLong(String prefName, String key, long defValue) {
        Object value = pref(prefName).getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defValue;
    }
}
