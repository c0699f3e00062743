/*
 * Chrome client for the game WebView that keeps references to the activity it was built with but
 * only passes progress updates through to the default handling.
 */
package com.NorvaRo.accelerator.app.client;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.NorvaRo.accelerator.app.MainActivity;

public class WVChromeClient extends WebChromeClient {

    private Context context;
    private MainActivity activity;

    public WVChromeClient(Context context,MainActivity activity) {
        this.context = context;
        this.activity=activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
