/*
 * Forwards WebView progress and title callbacks to the SysWebViewFragment it was given: progress
 * goes to the fragment's progress bar and titles go to its listener, each only when that field is
 * non-null.
 */
package com.android.sys.component.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the fragment's progress bar and reports page titles to its
 * WebviewListener.
 */
public class SysChromeClient extends WebChromeClient {

    private SysWebViewFragment mWebViewFragment;

    public SysChromeClient(SysWebViewFragment webViewFragment, SysWebView webView) {
        mWebViewFragment = webViewFragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mWebViewFragment.mBar != null) {
            mWebViewFragment.mBar.setProgress(newProgress);
            // The bar stays visible while loading and is hidden once progress reaches 100.
            mWebViewFragment.mBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mWebViewFragment.mWebviewListener != null) {
            mWebViewFragment.mWebviewListener.notifyTitleChanged(title);
        }
    }
}
