// Stands in for the Hyphenate chat SDK's com.hyphenate.util.NetUtils: asks the system whether a network
// is connected.
package com.hyphenate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public static boolean hasNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * True when data can flow over any network (Wi-Fi or mobile).
     */
    public static boolean hasDataConnection(Context context) {
        return hasNetwork(context);
    }
}
