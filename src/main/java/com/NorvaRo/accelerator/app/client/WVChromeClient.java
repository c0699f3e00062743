package com.NorvaRo.accelerator.app.client;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.NorvaRo.accelerator.app.MainActivity;

public class WVChromeClient extends WebChromeClient {

    private Context _context;
    private MainActivity _m;

    public WVChromeClient(Context context,MainActivity m) {
        this._context = context;
        this._m=m;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
