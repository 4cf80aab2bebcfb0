/*
 * Wraps one Jackson ObjectMapper in a lazily created singleton and uses it to turn objects into
 * JSON text, and JSON text back into objects or typed lists. Each conversion catches any
 * exception, logs it through LogUtil.e and returns null, so callers check for null instead of
 * catching. The reading methods also return null for null or empty input without touching the
 * mapper.
 */
package com.android.sys.utils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * JSON 与对象互转（Jackson）。属性按字段声明顺序输出；未知属性忽略；日期格式 yyyy-MM-dd HH:mm:ss。
 * 转换失败时返回 null。
 */
public class JsonParse {
    private static JsonParse mInstance;
    private final ObjectMapper mMapper;

    private JsonParse() {
        mMapper = new ObjectMapper();
        // Unknown JSON properties are skipped rather than failing the read, and an object with no
        // serializable properties is written as {} instead of throwing.
        mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        mMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    public static synchronized JsonParse getInstance() {
        if (mInstance == null) {
            mInstance = new JsonParse();
        }
        return mInstance;
    }

    public ObjectMapper JsonMapper() {
        return mMapper;
    }

    public JsonFactory getJsonFactory() {
        return mMapper.getFactory();
    }

    public String getJsonFromObject(Object obj) {
        try {
            return mMapper.writeValueAsString(obj);
        } catch (Exception e) {
            LogUtil.e("getJsonFromObject failed: " + e);
            return null;
        }
    }

    public <T> T getObjectFromJson(String json, Class<T> cls) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return mMapper.readValue(json, cls);
        } catch (Exception e) {
            LogUtil.e("getObjectFromJson failed: " + e);
            return null;
        }
    }

    public String listToJsonArray(List<?> list) {
        return getJsonFromObject(list);
    }

    public <T> List<T> parseList(String json, Class<T> cls) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // The element type is passed explicitly because generics are erased; with plain
            // List.class Jackson would return maps, e.g. [{"id":1}] as a list of LinkedHashMap
            // instead of a list of cls.
            return mMapper.readValue(json, mMapper.getTypeFactory().constructCollectionType(List.class, cls));
        } catch (Exception e) {
            LogUtil.e("parseList failed: " + e);
            return null;
        }
    }
}
