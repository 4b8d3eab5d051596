/*
 * Adapts WebViewClient callbacks to a single optional WebViewClientListener. When a listener is
 * set, each overridden callback goes to it instead of the base class, so the listener alone
 * decides the outcome; when none is set, the platform default runs. shouldOverrideUrlLoading is
 * the one exception: it never calls the base method and answers false itself when no listener is
 * present.
 */
package ru.prinorex.view.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NativeWebViewClient extends WebViewClient {

    /**
     * Checked on every callback, so setting or clearing it takes effect from the next WebView
     * event; null means platform defaults.
     */
    private WebViewClientListener listener;

    public void setListener(WebViewClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (listener == null) {
            super.onPageStarted(webView, url, favicon);
        } else {
            listener.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        if (listener == null) {
            super.onPageCommitVisible(webView, url);
        } else {
            listener.onPageCommitVisible(webView, url);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (listener == null) {
            super.onPageFinished(webView, url);
        } else {
            listener.onPageFinished(webView, url);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (listener == null) {
            super.onLoadResource(webView, url);
        } else {
            listener.onLoadResource(webView, url);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView,
                                          HttpAuthHandler httpAuthHandler,
                                          String host,
                                          String realm) {
        // With a listener set, the base class's default cancel of the auth request is skipped, so
        // the listener must call proceed or cancel on httpAuthHandler itself.
        if (listener == null) {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        } else {
            listener.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        }
    }

    @Override
    public void onReceivedError(WebView webView,
                                int errorCode,
                                String description,
                                String failingUrl) {
        if (listener == null) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        } else {
            listener.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        if (listener == null) {
            super.onScaleChanged(webView, oldScale, newScale);
        } else {
            listener.onScaleChanged(webView, oldScale, newScale);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // False lets the WebView load the URL itself; a listener returning true takes over that
        // navigation instead.
        return listener == null ?
                false :
                listener.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // The base implementation cancels the load on an SSL error; with a listener that step is
        // skipped and calling proceed or cancel on handler is left to the listener.
        if (listener == null) {
            super.onReceivedSslError(webView, handler, error);
        } else {
            listener.onReceivedSslError(webView, handler, error);
        }
    }

}
