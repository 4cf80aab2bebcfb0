/*
 * Stores objects as UTF-8 JSON files and reads such files back as text, with JsonParse doing the
 * serialization and org.json parsing text into a JSONObject. Failures come back as false or null
 * rather than as exceptions.
 */
package com.android.sys.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;

/**
 * 对象以 JSON 文件保存到持久化目录（如 user.json）。
 */
public class JsonUtil {

    /** 把 obj 写为 dir + name + ".json"，目录不存在时创建 */
    public static boolean writeJson(String dir, Object obj, String name) {
        String json = JsonParse.getInstance().getJsonFromObject(obj);
        // Serialization failure has already been logged by JsonParse, and no file is touched.
        if (json == null) {
            return false;
        }
        File folder = new File(dir);
        // If the folder cannot be created, opening the stream below throws FileNotFoundException
        // and the method returns false.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name + ".json"))) {
            out.write(json.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            LogUtil.e("writeJson failed: " + e);
            return false;
        }
    }

    /** 读出文件全文，文件不存在或读失败时返回 null */
    public static String readJson(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            // Reads 4096-byte chunks and decodes only once at the end, so a UTF-8 character split
            // across two chunks still decodes correctly.
            while ((n = in.read(bytes)) != -1) {
                buf.write(bytes, 0, n);
            }
            return buf.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e("readJson failed: " + e);
            return null;
        }
    }

    /** 解析为 JSONObject，不是 JSON 对象时返回 null */
    public static JSONObject getJson4String(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
