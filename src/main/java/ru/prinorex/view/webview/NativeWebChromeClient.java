/*
 * Routes the WebView file-chooser request to an optional listener, falling back to the platform
 * WebChromeClient behavior when none is set; console messages pass straight to the base class.
 */
package ru.prinorex.view.webview;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class NativeWebChromeClient extends WebChromeClient {

    private static final String TAG = "fgx";

    /**
     * Null until setListener is called, and read on each file-chooser request, so replacing or
     * clearing it affects the next request.
     */
    private WebChromeClientListener listener;

    public void setListener(WebChromeClientListener listener) {
        this.listener = listener;
    }

    public WebChromeClientListener getListener() {
        return listener;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The listener's boolean goes back to the WebView unchanged; by the WebChromeClient
        // contract, returning true means the chooser will call filePathCallback later.
        return listener == null ?
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams) :
                listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

}
