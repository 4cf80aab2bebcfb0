package com.android.sys.component.hotfix.utils;

import com.android.sys.utils.TextUtil;

/**
 * 字符串 MD5（32 位小写十六进制），与 TextUtil.stringToMD5 相同。
 */
public class MD5Utils {
    public static String StringToMd5(String str) {
        return TextUtil.stringToMD5(str);
    }
}
