/*
 * Stores the last dictionary response for each request class name in SharedPreferences and falls
 * back to it when a request brings no fresh body.
 */
package com.android.sys.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 字典类数据的离线缓存，按请求类名保存最后一次的响应和它的 lastModify。
 * 请求时以 lastModify 作为 If-None-Match 发出；服务器回 304 时用缓存。
 */
public class DictionaryUtil {
    private static final String PREF_DICTIONARY = "sys_dictionary";
    private static final String KEY_LAST_MODIFY = "lastModify";
    /**
     * Static but set only by the constructor, so an instance must be created before the static
     * methods are called.
     */
    private static SharedPreferences mPref;

    public DictionaryUtil(Context context) {
        mPref = context.getSharedPreferences(PREF_DICTIONARY, Context.MODE_PRIVATE);
    }

    /** 缓存的 lastModify，没有缓存时为 "0" */
    public static String getLastModify(String className) {
        // Keys are className and className_lastModify; "0" is returned before anything has been
        // cached.
        return mPref.getString(className + "_" + KEY_LAST_MODIFY, "0");
    }

    /**
     * 200 且有内容时缓存 result（其中的 lastModify 字段一并保存），否则取缓存。
     * jsonDataKey 不为空时返回该字段的值，否则返回整个 JSON；都没有时返回 null。
     */
    public static String processDicResult(int statusCode, String className, String result, String jsonDataKey) {
        // Any status other than 200, such as 304, or an empty body reads the cached response
        // instead, which is null if nothing was stored.
        if (statusCode == 200 && !TextUtils.isEmpty(result)) {
            SharedPreferences.Editor editor = mPref.edit().putString(className, result);
            try {
                String lastModify = new JSONObject(result).optString(KEY_LAST_MODIFY);
                // A response without lastModify keeps the value stored earlier.
                if (!TextUtils.isEmpty(lastModify)) {
                    editor.putString(className + "_" + KEY_LAST_MODIFY, lastModify);
                }
            } catch (Exception e) {
                LogUtil.w("dictionary result is not a json object: " + className);
            }
            editor.apply();
        } else {
            result = mPref.getString(className, null);
        }
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(jsonDataKey)) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(result);
            // A nested object or array comes back as its JSON text; a missing key gives null.
            return json.has(jsonDataKey) ? json.get(jsonDataKey).toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
