package com.android.sys.component.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * WebView that keeps its own stack of visited URLs (unless useBrowserHistory is set), so back
 * goes to the previous page of this stack.
 */
public class SysWebView extends WebView {

    /** true: back navigation uses the WebView's own history instead of the URL stack */
    public boolean useBrowserHistory = false;
    /** clear the WebView's history once, when the next page starts */
    public boolean doClearHistoryForOneTime = false;
    /** ignore back until the current page has finished loading */
    public boolean disableBackspace = false;

    private ArrayList<String> mUrls = new ArrayList<>();

    public SysWebView(Context context) {
        super(context);
    }

    public SysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Page URLs are pushed unless they are already on top; javascript: calls are not pages.
     */
    @Override
    public void loadUrl(String url) {
        if (!useBrowserHistory && !url.startsWith("javascript:") && !url.equals(peekAtUrlStack())) {
            pushUrl(url);
        }
        super.loadUrl(url);
    }

    /**
     * The URL on top of the stack, "" when the stack is empty.
     */
    public String peekAtUrlStack() {
        return mUrls.isEmpty() ? "" : mUrls.get(mUrls.size() - 1);
    }

    public void pushUrl(String url) {
        mUrls.add(url);
    }

    /**
     * Goes back one page. Returns false when there is no page to go back to.
     */
    public boolean backHistory() {
        if (disableBackspace) {
            return true;
        }
        if (useBrowserHistory) {
            if (canGoBack()) {
                goBack();
                return true;
            }
            return false;
        }
        if (mUrls.size() > 1) {
            mUrls.remove(mUrls.size() - 1);
            super.loadUrl(peekAtUrlStack());
            return true;
        }
        return false;
    }
}
