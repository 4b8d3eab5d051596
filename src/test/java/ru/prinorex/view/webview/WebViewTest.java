/*
 * Tests that NativeWebView reports scrolls and content size, and that NativeWebViewClient and
 * NativeWebChromeClient pass callbacks to a listener or fall back to defaults without one.
 * Listeners come from FGXActivityTest.listener and write into the shared calls list. As the
 * assertions read it, each record is the method name followed by its arguments in brackets.
 */
package ru.prinorex.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prinorex.FGXActivityTest;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * Shared by recording listeners and handler stubs; JUnit makes a new test instance for each
     * test, so it starts empty.
     */
    private final List<String> calls = new ArrayList<>();
    private NativeWebView webView;

    @Before
    public void setUp() {
        // Serves as the view argument to client callbacks; the first test also borrows its
        // context.
        webView = new NativeWebView(FGXActivityTest.launch().get());
    }

    @Test
    public void webViewReportsScrollsAndContentSize() {
        // the web engine's scroll range, which Robolectric has no engine to give
        NativeWebView webView = new NativeWebView(this.webView.getContext()) {
            @Override
            protected int computeHorizontalScrollRange() {
                return 300;
            }

            @Override
            protected int computeVerticalScrollRange() {
                return 900;
            }
        };
        webView.setOnScrollListener((l, t, oldl, oldt) -> calls.add(l + "," + t + "," + oldl + "," + oldt));

        // A scroll from 0,0 is reported as new then old position: 5,30,0,0.
        webView.scrollTo(5, 30);

        assertEquals(Arrays.asList("5,30,0,0"), calls);
        // Content width and height equal the overridden scroll ranges.
        assertEquals(300, webView.getContentWidth());
        assertEquals(900, webView.getContentHeight());
    }

    @Test
    public void clientsHandCallbacksToListener() {
        NativeWebViewClient client = new NativeWebViewClient();
        // With this listener, both boolean callbacks below return true, as the assertions show.
        client.setListener(FGXActivityTest.listener(WebViewClientListener.class, true, calls));
        NativeWebChromeClient chromeClient = new NativeWebChromeClient();
        chromeClient.setListener(FGXActivityTest.listener(WebChromeClientListener.class, true, calls));

        // Each callback is called once, and the recorded names must match this order exactly.
        client.onPageStarted(webView, "https://a", null);
        client.onPageCommitVisible(webView, "https://a");
        client.onPageFinished(webView, "https://a");
        client.onLoadResource(webView, "https://a/b");
        client.onReceivedHttpAuthRequest(webView, null, "a", "realm");
        client.onReceivedError(webView, -2, "lookup", "https://a");
        client.onScaleChanged(webView, 1f, 2f);
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://c"));
        client.onReceivedSslError(webView, null, null);
        assertTrue(chromeClient.onShowFileChooser(webView, null, null));

        // Cutting each record at its first '[' leaves only the method name.
        assertEquals(Arrays.asList("onPageStarted", "onPageCommitVisible", "onPageFinished", "onLoadResource",
            "onReceivedHttpAuthRequest", "onReceivedError", "onScaleChanged", "shouldOverrideUrlLoading",
            "onReceivedSslError", "onShowFileChooser"),
            calls.stream().map(call -> call.substring(0, call.indexOf('['))).collect(Collectors.toList()));
        // Entries 5 and 6 are onReceivedError and onScaleChanged, whose arguments are recorded in
        // call order.
        assertTrue(calls.get(5).endsWith(", -2, lookup, https://a]"));
        assertTrue(calls.get(6).endsWith(", 1.0, 2.0]"));
    }

    @Test
    public void clientsUseDefaultsWithoutListener() {
        // No listener is set, so every callback takes its default path.
        NativeWebViewClient client = new NativeWebViewClient();

        // Without a listener, both the SSL error and the auth request cancel their handler, which
        // these stubs record.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                calls.add("ssl cancelled");
            }
        }, null);
        client.onReceivedHttpAuthRequest(webView, new HttpAuthHandler() {
            @Override
            public void cancel() {
                calls.add("auth cancelled");
            }
        }, "a", "realm");

        assertEquals(Arrays.asList("ssl cancelled", "auth cancelled"), calls);
        // Without a listener, URL loading is not overridden and the file chooser is not handled;
        // both return false.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://c"));
        assertFalse(new NativeWebChromeClient().onShowFileChooser(webView, null, null));
    }
}
