/*
 * Checks the state MainActivity is in after a full Robolectric setup: the action bar is hidden,
 * the keep-screen-on window flag is set, the game WebView has loaded BaseConfig's URL and has the
 * game and chrome clients, and the pay WebView has PayWebViewClient.
 */
package com.NorvaRo.accelerator.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;
import android.webkit.WebView;

import com.NorvaRo.accelerator.app.client.GameWebViewClient;
import com.NorvaRo.accelerator.app.client.PayWebViewClient;
import com.NorvaRo.accelerator.app.client.WVChromeClient;
import com.NorvaRo.accelerator.app.config.BaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsTheGameFullScreenAndReadiesThePayWebview() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(activity.getSupportActionBar().isShowing());
        // A nonzero result of the mask means the flag bit is set among the window's flags.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WebView game = activity.findViewById(R.id.webview);
        // Robolectric records loads without performing them, so the last loaded URL is exactly
        // what the activity asked for.
        assertEquals(BaseConfig.getWebUrl(activity), shadowOf(game).getLastLoadedUrl());
        assertTrue(shadowOf(game).getWebViewClient() instanceof GameWebViewClient);
        assertTrue(shadowOf(game).getWebChromeClient() instanceof WVChromeClient);
        WebView pay = activity.findViewById(R.id.webview_pay);
        assertTrue(shadowOf(pay).getWebViewClient() instanceof PayWebViewClient);
    }
}
