/*
 * Gathers static helpers for device, network, process and package queries, plus small actions:
 * deleting a file, opening the dialer and stripping whitespace. Methods without a Context argument
 * get one from SysApplication.getInstance() through app(), so they need the application instance
 * to exist. Most lookups return a fallback, such as an empty string, the package name or
 * ANDROID_ID, instead of throwing.
 */
package com.android.sys.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.sys.component.SysApplication;

import java.io.File;

/**
 * 设备、网络、进程等杂项。不带 Context 的方法使用 Application。
 */
public class OtherUtil {

    private static Context app() {
        return SysApplication.getInstance();
    }

    /** 当前网络类型：WIFI、2G、3G、4G、MOBILE；无网络为空串 */
    public static String GetNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network that is not connected
        // all yield the empty string.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Mobile data is labeled by radio subtype; e.g. NETWORK_TYPE_HSPA gives "3G", LTE gives
        // "4G", and any unlisted subtype gives "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "MOBILE";
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            // The result of delete is not used, so a missing file or a failed delete passes
            // silently.
            new File(path).delete();
        }
    }

    /** 当前进程名；查不到时视为主进程（包名） */
    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process by matching its pid; with a null list or no match the package name is
        // returned, which needPassInitProcess reads as the main process.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /** 非主进程（如推送、:mini 进程）不做应用初始化 */
    public static boolean needPassInitProcess(Context context) {
        // True only when the names differ, e.g. "pkg:mini" versus "pkg".
        return !context.getPackageName().equals(getCurProcessName(context));
    }

    /** 设备标识：能读到 IMEI 用 IMEI，否则用 ANDROID_ID */
    public static String getIMEI() {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
            id = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            // getDeviceId throws SecurityException without the phone-state permission; the warning
            // is logged and ANDROID_ID is used below.
            LogUtil.w("no permission to read IMEI");
        }
        // Also reached when there is no telephony service or the device id is null.
        if (id == null) {
            id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 运营商名称 */
    public static String getOperator() {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** 应用的版本名 */
    public static String getVersionOfApp() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 当前连接的 WiFi 名称，未连接为空串 */
    public static String getWifiInfo() {
        WifiManager wm = (WifiManager) app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // Returns the SSID as WifiInfo gives it, usually wrapped in double quotes; missing
        // connection info means an empty string.
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    /** 是否安装了微信 */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 打开拨号界面并填好号码 */
    public static void makeCall(Context context, String phone) {
        // ACTION_DIAL only prefills the number and needs no call permission;
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 去掉所有空白（空格、制表符、回车、换行） */
    public static String replaceBlank(String str) {
        // \\s matches space, tab, newline, carriage return, form feed and vertical tab, e.g. " 1
        // 2\n" gives "12"; null gives "".
        return str == null ? "" : str.replaceAll("\\s", "");
    }
}
