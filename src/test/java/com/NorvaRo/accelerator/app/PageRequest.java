/*
 * Lets tests build the WebResourceRequest that shouldInterceptRequest receives, with URL, frame,
 * method and headers fixed per instance, and always reports no redirect and no user gesture.
 */
package com.NorvaRo.accelerator.app;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

/** A request as WebView hands it to its client's shouldInterceptRequest. */
class PageRequest implements WebResourceRequest {
    private final String url;
    private final boolean mainFrame;
    private final String method;
    private final Map<String, String> headers;

    PageRequest(String url, boolean mainFrame, String method, Map<String, String> headers) {
        this.url = url;
        this.mainFrame = mainFrame;
        this.method = method;
        this.headers = headers;
    }

    /**
     * The stored string is parsed again on every call.
     */
    @Override public Uri getUrl() { return Uri.parse(url); }
    @Override public boolean isForMainFrame() { return mainFrame; }
    @Override public boolean isRedirect() { return false; }
    @Override public boolean hasGesture() { return false; }
    @Override public String getMethod() { return method; }
    /**
     * The map is returned as given, so it stays shared with whoever passed it in.
     */
    @Override public Map<String, String> getRequestHeaders() { return headers; }
}
