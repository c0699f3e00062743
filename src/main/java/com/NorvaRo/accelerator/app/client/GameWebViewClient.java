/*
 * Serves the game WebView's top-level GET page with the accelerator added by CssUtil.injectJsq,
 * which gets the app's assets, the request and whether the active network is Wi-Fi. Every other
 * request, and any page for which that method returns null, goes through the default WebViewClient
 * handling.
 */
package com.NorvaRo.accelerator.app.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.NorvaRo.accelerator.app.MainActivity;
import com.NorvaRo.accelerator.app.util.CssUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class GameWebViewClient extends WebViewClient {

    private MainActivity activity;

    public GameWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 游戏主页面（主框架 GET 请求）返回插入加速器后的页面，其余请求及取页失败时照常加载
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Subframe loads, subresources and non-GET methods such as POST skip the rewrite and its
        // fetch entirely.
        if (!request.isForMainFrame() || !"GET".equalsIgnoreCase(request.getMethod())) {
            return super.shouldInterceptRequest(view, request);
        }
        String html = CssUtil.injectJsq(activity.getAssets(), request, isWifi());
        // A null result falls back to the default, so the WebView loads the page itself.
        if (html == null) {
            return super.shouldInterceptRequest(view, request);
        }
        // The rewritten string is encoded as UTF-8 here, so the bytes always match the declared
        // encoding, whatever charset the server sent.
        return new WebResourceResponse("text/html", "UTF-8",
                new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)));
    }

    private boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the result is false, as it is for any type other than Wi-Fi, such
        // as mobile data.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
