/*
 * WebView that, by default, measures itself to its full content height and writes that height into
 * its layout params, so an enclosing scroll container does the scrolling. The
 * isWebViewInsideScroll XML attribute or setWebViewInsideScroll turns this off, and onMeasure then
 * uses normal measurement.
 */
package com.norlefen.cricingif.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class CIGWebview extends WebView {
    /**
     * Defaults to true, so views built in code also grow to their content height.
     */
    private boolean webViewInsideScroll = true;

    public CIGWebview(Context context) {
        super(context);
    }

    public CIGWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the flag from the app's res-auto namespace and falls back to true when the
        // attribute is absent.
        setWebViewInsideScroll(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isWebViewInsideScroll", true));
    }

    public boolean getWebViewInsideScroll() {
        return webViewInsideScroll;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getWebViewInsideScroll()) {
            // let the view take its full content height so the enclosing scroll view handles scrolling
            int heightSpec = MeasureSpec.makeMeasureSpec(16777215, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Pinning params.height to the measured value keeps later layout passes at the content
            // height.
            params.height = getMeasuredHeight();
            setLayoutParams(params);
        } else {
            // With the flag off, the parent's own constraints apply unchanged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setWebViewInsideScroll(boolean enabled) {
        webViewInsideScroll=enabled;
    }
}
