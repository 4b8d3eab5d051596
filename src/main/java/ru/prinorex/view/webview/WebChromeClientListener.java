/*
 * Contract that NativeWebChromeClient forwards file-chooser requests to; the boolean result
 * reaches the WebView unchanged.
 */
package ru.prinorex.view.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface WebChromeClientListener {

    boolean onShowFileChooser(WebView webView,
                              ValueCallback<Uri[]> filePathCallback,
                              WebChromeClient.FileChooserParams fileChooserParams);

}
