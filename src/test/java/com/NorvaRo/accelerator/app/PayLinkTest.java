/*
 * Covers the pay WebView: a link opened through the game page's JavaScript bridge loads there,
 * wallet-scheme links leave for an external app, and ordinary web links stay inside. Each test
 * builds a fresh activity and takes the pay client from its WebView's Robolectric shadow.
 */
package com.NorvaRo.accelerator.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.NorvaRo.accelerator.app.client.JsInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayLinkTest {
    private MainActivity activity;
    private WebView pay;
    private WebViewClient payClient;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pay = activity.findViewById(R.id.webview_pay);
        payClient = shadowOf(pay).getWebViewClient();
    }

    @Test
    public void payLinkFromTheGamePageLoadsInThePayWebview() throws Exception {
        WebView game = activity.findViewById(R.id.webview);
        // The bridge is looked up under the name "android", the name the page's script calls it
        // by.
        JsInterface page = (JsInterface) shadowOf(game).getJavascriptInterface("android");
        String url = "https://pay.gameportal.example/order?id=42";
        // The call runs on its own thread, as bridge calls from JavaScript arrive off the main
        // thread, and join waits until it has returned.
        Thread javaScript = new Thread(() -> page.openUrl(url));
        javaScript.start();
        javaScript.join();

        // The load is only expected after pending main-looper tasks run, so the looper is idled
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(pay).getLastLoadedUrl());
    }

    @Test
    public void walletLinksOpenInTheWalletApp() {
        // Each of the three wallet schemes must be claimed by the override and must start an
        // ACTION_VIEW intent that carries the URL unchanged.
        for (String url : new String[] {"weixin://wap/pay?prepayid=1", "alipays://platformapi/startapp?appId=2", "mqqapi://forward/url?src=3"}) {
            assertTrue(url, payClient.shouldOverrideUrlLoading(pay, url));
            // getNextStartedActivity also removes the intent it returns, so each pass of the loop
            // sees only its own.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
    }

    @Test
    public void otherLinksLoadInThePayWebview() {
        // Returning false leaves a plain https link to the WebView, and no intent may be started.
        assertFalse(payClient.shouldOverrideUrlLoading(pay, "https://pay.gameportal.example/cashier"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void walletLinkWithNoWalletAppIsStillHandled() {
        // checkActivities(true) makes starting an activity with no matching handler fail, as on a
        // device without the wallet app; the override must still return true rather than throw or
        // hand the URL back to the WebView.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(payClient.shouldOverrideUrlLoading(pay, "weixin://wap/pay?prepayid=1"));
    }
}
