/*
 * Provides static checks for blank text, mainland mobile numbers and password length, plus an MD5
 * hex digest.
 */
package com.android.sys.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文本校验与摘要。
 */
public class TextUtil {

    /** null、空串或只含空白 */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 11 位大陆手机号：1 开头，第二位 3-9 */
    public static boolean isMobileNumber(String str) {
        // matches must cover the whole string, so "13800138000" passes but "+8613800138000" fails.
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    /** 密码长度为 6 到 16 位 */
    public static boolean isPassword(String str) {
        // Counts chars only, so the password may contain any characters.
        return str != null && str.length() >= 6 && str.length() <= 16;
    }

    /** UTF-8 字节的 MD5，32 位小写十六进制 */
    public static String stringToMD5(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : hash) {
                // b & 0xff maps the signed byte to 0..255 so %02x prints two digits, e.g. -1 gives
                // "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
