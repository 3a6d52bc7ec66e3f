/*
 * WebView that cannot stay scrolled: after every scroll change it jumps back to the top-left
 * corner, so the ad page stays fixed.
 */
package com.torrono.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdWebView extends WebView {

    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the parent has handled the change, so any scroll, from touch or from script,
        // is reverted at once.
        scrollTo(0, 0);
    }

}
