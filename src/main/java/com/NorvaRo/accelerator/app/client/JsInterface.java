/*
 * Bridge object that lets game page script open a link in MainActivity's payment WebView.
 */
package com.NorvaRo.accelerator.app.client;

import android.webkit.JavascriptInterface;

import com.NorvaRo.accelerator.app.MainActivity;

public class JsInterface {

    private MainActivity activity;

    public JsInterface(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 游戏页面交给 App 的支付链接，在支付 webview 中打开（页面 JS 不在 UI 线程调用）
     */
    @JavascriptInterface
    public void openUrl(final String url) {
        // The main-thread handler moves the load onto the UI thread.
        activity.handler.post(() -> activity.openUrl(url));
    }
}
