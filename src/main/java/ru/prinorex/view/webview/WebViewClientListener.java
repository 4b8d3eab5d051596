/*
 * Callback set that NativeWebViewClient hands WebView events to once installed; an implementation
 * replaces the platform default for every method here, so each must handle its event fully,
 * including answering auth and SSL handlers.
 */
package ru.prinorex.view.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface WebViewClientListener {

    void onPageStarted(WebView webView, String url, Bitmap favicon);
    void onPageCommitVisible(WebView webView, String url);
    void onPageFinished(WebView webView, String url);
    void onLoadResource(WebView webView, String url);
    void onReceivedHttpAuthRequest(WebView webView,
                                   HttpAuthHandler httpAuthHandler,
                                   String host,
                                   String realm);
    void onReceivedError(WebView webView,
                         int errorCode,
                         String description,
                         String failingUrl);
    void onScaleChanged(WebView webView, float oldScale, float newScale);
    /**
     * The result is returned straight to the WebView: true stops it loading the URL, false lets it
     * load.
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);
    void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);

}
