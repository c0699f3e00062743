/*
 * Hosts the game page and a payment page in two WebViews of one full-screen activity that keeps
 * the screen awake. onCreate resolves the game address, sets up and loads the game WebView, then
 * prepares the payment WebView without loading anything into it. Page script in the game view
 * reaches openUrl through the object registered as "android", and that load lands in the payment
 * view. Both views are destroyed with the activity.
 */
package com.NorvaRo.accelerator.app;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.NorvaRo.accelerator.app.client.GameWebViewClient;
import com.NorvaRo.accelerator.app.client.JsInterface;
import com.NorvaRo.accelerator.app.client.PayWebViewClient;
import com.NorvaRo.accelerator.app.client.WVChromeClient;
import com.NorvaRo.accelerator.app.config.BaseConfig;

public class MainActivity extends AppCompatActivity {

    private WebView webview;
    private WebView mWebviewPay;
    private String gameUrl;
    /**
     * Created on the main thread while the activity is constructed, so anything posted here runs
     * on the UI thread.
     */
    public Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide(); //隐藏标题栏
        //应用运行时，保持屏幕高亮，不锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // Must run before initWebview, which loads gameUrl; with the order swapped the game view
        // would be asked to load a null address.
        initUrl();
        initWebview();
        // Posted openUrl calls only run after onCreate returns, by which time mWebviewPay has been
        // assigned here.
        initPayWebview();
    }
    private void initUrl(){
        gameUrl = BaseConfig.getWebUrl(this);
    }

    private void initPayWebview(){
        mWebviewPay = this.findViewById(R.id.webview_pay);
        WebSettings webSettings = mWebviewPay.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebviewPay.setDrawingCacheEnabled(true);
        mWebviewPay.setWebViewClient(new PayWebViewClient(this));
    }


    private void initWebview() {
        webview = this.findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//支持缓存
        webSettings.setAllowFileAccess(true);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setBuiltInZoomControls(true);//支持伸缩缩放

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webview.loadUrl(gameUrl);
        Log.d("JSQ", "页面地址:"+gameUrl);
        webview.setDrawingCacheEnabled(true);
        webview.setWebViewClient(new GameWebViewClient(this));
        webview.setWebChromeClient(new WVChromeClient(this,this));
        // Exposes JsInterface to page script as window.android, so the game page calls
        // android.openUrl(url) to open a link in the payment view.
        webview.addJavascriptInterface(new JsInterface(this), "android");
        // 仅在可调试构建中开启 WebView 远程调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true);
    }

    public void openUrl(String url){
        // WebView methods belong on the UI thread; JsInterface ensures this by posting through
        // handler.
        mWebviewPay.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if(webview != null){
            webview.destroy();
        }
        if(mWebviewPay!=null){
            mWebviewPay.destroy();
        }
        super.onDestroy();
    }
}
