// Stands in for the xUtils-side file digest helper com.lidroid.xutils.MD5Utils (own code, called members only).
package com.lidroid.xutils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /** 文件内容的 MD5 与 md5（十六进制，不分大小写）相同时返回 true；文件读不了或 md5 为空时返回 false */
    public static boolean checkFileMd5Validation(String filePath, String md5) {
        if (filePath == null || md5 == null || md5.trim().length() == 0) {
            return false;
        }
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
