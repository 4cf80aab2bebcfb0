package com.android.sys.component.webview.js;

import android.webkit.JavascriptInterface;

import com.android.sys.component.SysFragmentActivity;

/**
 * Object the pages reach as window.Android: key-value storage of the hosting activity and the
 * network state, through Common.
 */
public class JSAndroid {

    private SysFragmentActivity mActivity;

    public JSAndroid(SysFragmentActivity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public boolean configSet(String key, String value) {
        return Common.configSet(mActivity, key, value);
    }

    @JavascriptInterface
    public String configGet(String key) {
        return Common.configGet(mActivity, key);
    }

    @JavascriptInterface
    public boolean isNetworkAvailable() {
        return Common.isNetworkAvailable(mActivity);
    }
}
