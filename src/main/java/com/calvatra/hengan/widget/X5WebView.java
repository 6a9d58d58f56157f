package com.calvatra.hengan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * WebView of the tab pages and H5 screens. Their pages call the "jsObj" bridge, so JavaScript and
 * DOM storage are on; scroll changes are reported to the title bars.
 */
public class X5WebView extends WebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // dy is the page's scroll position, which the title bars compare with 0 and 230.
            mOnScrollChangedCallback.onScroll(l - oldl, t);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }
}
