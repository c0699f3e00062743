/*
 * Decides how the payment WebView follows links: addresses starting with weixin:, alipay or mqq go
 * to another app as a view intent, and every other address loads in the view as usual.
 */
package com.NorvaRo.accelerator.app.client;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.NorvaRo.accelerator.app.MainActivity;

public class PayWebViewClient extends WebViewClient {

    MainActivity mainActivity;

    public PayWebViewClient(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("PAYWEB", "webview开始执行,url:" + url);
        if (url.startsWith("weixin:") || url.startsWith("alipay") || url.startsWith("mqq")) {
            Log.d("PAYWEB", "自定义打开意图");
            // 应用内部自己处理微信、支付宝、QQ意图
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                mainActivity.startActivity(intent);

            } catch (Exception e) {
                Log.d("PAYWEB", "自定义打开意图异常：" + e.getMessage());
                e.printStackTrace();
            }
            // Returning true stops the WebView from loading the scheme itself, even when no app
            // could take the intent and the start failed; that exception is only logged. A prefix
            // such as "alipays:" also matches "alipay".
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
