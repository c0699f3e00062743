/*
 * Drives the game WebView client's shouldInterceptRequest directly against a local HTTP server
 * that each test starts on a fresh port. It checks that main-frame GET pages come back as UTF-8
 * HTML, with the accelerator inserted only where a closing body tag exists. The server writes the
 * last token header it saw into a shared field, so a test can tell whether the client fetched the
 * page at all.
 */
package com.NorvaRo.accelerator.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameWebViewClientTest {
    /**
     * Sent with each intercepted request; the server copies it into seenToken, so its arrival
     * shows the request headers reach the fetch.
     */
    private static final Map<String, String> HEADERS = Collections.singletonMap("X-Game-Token", "t0k3n");

    private HttpServer server;
    private String base;
    private String seenToken;
    private WebView game;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back below to build
        // base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seenToken = exchange.getRequestHeaders().getFirst("X-Game-Token");
            // Only /game gets a full page with a closing body tag; any other path gets a fragment
            // without one.
            byte[] page = (exchange.getRequestURI().getPath().equals("/game")
                    ? "<html><body><p>game</p></body></html>" : "<p>no body end</p>").getBytes(StandardCharsets.UTF_8);
            // /packed replaces that body with GBK bytes, gzip-compressed, and declares both in its
            // headers to test decompression and charset handling.
            if (exchange.getRequestURI().getPath().equals("/packed")) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                // Closing the gzip stream before toByteArray writes its trailer; reading the bytes
                // earlier would give a truncated stream.
                try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                    gzip.write("<p>加速游戏</p>".getBytes("GBK"));
                }
                page = packed.toByteArray();
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=GBK");
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            // The length sent must equal the bytes written, so it is taken after any compression.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A full activity setup gives the WebView the client under test.
        game = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.webview);
        client = shadowOf(game).getWebViewClient();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Asserts that every intercepted page is declared as UTF-8 HTML and returns its body decoded
     * the same way; a null response would fail here with a NullPointerException.
     */
    private String load(String path) throws Exception {
        WebResourceResponse response = client.shouldInterceptRequest(game, new PageRequest(base + path, true, "GET", HEADERS));
        assertEquals("text/html", response.getMimeType());
        assertEquals("UTF-8", response.getEncoding());
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        response.getData().transferTo(page);
        return page.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void gamePageGetsTheAcceleratorRightBeforeBodyEnd() throws Exception {
        String page = load("/game");

        assertTrue(page, page.startsWith("<html><body><p>game</p><div id=\"jsqImg\""));
        assertTrue(page.contains("<div id='jsq_dialog'"));
        // Each loaded page ends with a newline the server did not send, so the expected strings
        // include it.
        assertTrue(page.endsWith("</script></body></html>\n"));
        assertEquals("t0k3n", seenToken);
    }

    @Test
    public void pageWithoutBodyEndComesBackUnchanged() throws Exception {
        // With no closing body tag nothing is inserted, but the trailing newline still appears.
        assertEquals("<p>no body end</p>\n", load("/bare"));
    }

    @Test
    public void compressedPageIsUnpackedAndReadInItsCharset() throws Exception {
        // The gzip-compressed GBK bytes must come back as the same Chinese text, now in UTF-8.
        assertEquals("<p>加速游戏</p>\n", load("/packed"));
    }

    @Test
    public void subresourcesAndPostsAreLeftToTheWebview() {
        assertNull(client.shouldInterceptRequest(game, new PageRequest(base + "/game", false, "GET", HEADERS)));
        assertNull(client.shouldInterceptRequest(game, new PageRequest(base + "/game", true, "POST", HEADERS)));
        // seenToken still being null shows that neither request reached the server.
        assertNull(seenToken);
    }
}
