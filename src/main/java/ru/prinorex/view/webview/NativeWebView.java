/*
 * WebView that reports its full scrollable content size and passes each scroll-position change to
 * one optional OnScrollListener after the base class has handled it.
 */
package ru.prinorex.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import ru.prinorex.view.scroll.OnScrollListener;

public class NativeWebView extends WebView {

    /* Constructors */

    public NativeWebView(Context context) {
        super(context);
    }

    public NativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Uses the horizontal scroll range, which covers the whole rendered page width rather than
     * only the visible view width.
     */
    public int getContentWidth() {
        return computeHorizontalScrollRange();
    }

    /**
     * Vertical counterpart of getContentWidth, giving the scrollable page height.
     */
    public int getContentHeight() {
        return computeVerticalScrollRange();
    }

    /* Listeners */

    private OnScrollListener onScrollListener;

    /**
     * Only one listener is kept; a later call replaces it and null stops forwarding.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // The base call runs first so the WebView finishes its own scroll handling before the
        // listener sees the new left and top offsets.
        super.onScrollChanged(left, top, oldLeft, oldTop);

        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(left, top, oldLeft, oldTop);
        }
    }

}
