/*
 * Finds the main activity class by reflection from the package's launch intent and builds it. It
 * then replays the game WebView's main-frame GET through that WebView's own client, with
 * browser-like headers, and prints the URL and the body the client returns.
 */
package com.NorvaRo.accelerator.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: launches the app as Android does, from its launcher intent, then does the WebView's
 * part for the page that the game webview loaded and prints that page. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launcher entry by name, so the run follows whatever
        // activity the manifest declares.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        WebView game = activity.findViewById(R.id.webview);
        // This is the URL the activity passed to loadUrl, which Robolectric records without
        // fetching.
        String url = shadowOf(game).getLastLoadedUrl();
        // A LinkedHashMap keeps the headers in the order they are added.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("User-Agent", game.getSettings().getUserAgentString());
        headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        headers.put("Upgrade-Insecure-Requests", "1");
        // X-Requested-With carries the app's package name, as a WebView sends it.
        headers.put("X-Requested-With", context.getPackageName());
        // If the client declines the page and returns null, the read below throws.
        WebResourceResponse response = shadowOf(game).getWebViewClient()
                .shouldInterceptRequest(game, new PageRequest(url, true, "GET", headers));

        ByteArrayOutputStream page = new ByteArrayOutputStream();
        response.getData().transferTo(page);
        System.out.println("URL: " + url);
        // The body is decoded as UTF-8, the encoding the client declares for rewritten pages.
        System.out.println(page.toString(StandardCharsets.UTF_8));
    }
}
