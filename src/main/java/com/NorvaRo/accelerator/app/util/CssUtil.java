/*
 * Downloads a page itself with HttpURLConnection, replaying the WebView request's method and
 * headers, and splices extra markup and script in front of the page's closing body tag. getHtml
 * performs the blocking download and decoding and returns null on any failure. injectJsq is the
 * public entry: it passes that null through, and otherwise returns the page with or without the
 * insert. Because the network call happens on the calling thread, a call from the main thread is
 * rejected by Android, and the catch turns that into null.
 */
package com.NorvaRo.accelerator.app.util;

import android.content.res.AssetManager;
import android.webkit.WebResourceRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class CssUtil {
    /**
     * Charset used when the Content-Type header is absent or names none.
     */
    private static String mDefaultEncoding = "UTF-8";

    /**
     * 请求网站获取代码
     */
    private static String getHtml(WebResourceRequest request) {
        StringBuilder sb = new StringBuilder();
        // Declared outside the try so the finally block can disconnect it whatever happened.
        HttpURLConnection conn = null;
        try {
            URL url = new URL(request.getUrl().toString());
            Map<String, String> requestHeaders = request.getRequestHeaders();
            conn = (HttpURLConnection) url.openConnection();

            // Copies every header from the intercepted request, so the server sees the same header
            // values the WebView supplied; each key is also printed to standard output.
            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                System.out.println("Key = " + entry.getKey());
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Must be set before connect; the WebView's method string, such as GET, is reused, and
            // a name HttpURLConnection does not accept throws ProtocolException, caught below.
            conn.setRequestMethod(request.getMethod());
            conn.connect();
            // For an error status such as 404 or 500, getInputStream throws, so error pages are
            // never injected and the method returns null.
            InputStream inputStream = conn.getInputStream();
            // A missing header makes equalsIgnoreCase false, leaving the stream as it is.
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                inputStream = new GZIPInputStream(inputStream);
            }
            // 字符集取自 Content-Type 的 charset 参数
            String encode = null;
            String contentType = conn.getContentType();
            // The search runs on a lower-cased copy so "Charset=" and "CHARSET=" match too; the
            // index found there is then applied to the original string.
            int charsetIdx = contentType == null ? -1 : contentType.toLowerCase(Locale.ROOT).indexOf("charset=");
            if (charsetIdx >= 0) {
                // For "text/html; charset=GBK; q" the text after "charset=" is "GBK; q", and
                // splitting on ";" and trimming leaves "GBK".
                encode = contentType.substring(charsetIdx + "charset=".length()).split(";")[0].trim();
            }
            if (encode == null) {
                encode = mDefaultEncoding;
            }
            // An unknown charset name makes this constructor throw, which the catch turns into
            // null rather than falling back to UTF-8.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, encode));
            String line;
            // readLine drops line terminators, so each line gets a plain newline back: CRLF pages
            // come out with LF only, and the result ends with a newline unless the body is empty.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from a malformed URL to a read error, yields null and the partial text
            // is discarded.
            return null;
        } finally {
            if (conn != null) {
                // Runs on both the success and the failure path, releasing the connection.
                conn.disconnect();
            }
        }
        return sb.toString();
    }

    /**
     * Returns the fetched page with the insert, or null when the fetch failed. The insert is a
     * round button at the left edge that opens a dialog offering rates 1, 5, 10, 15 and 20.
     * Choosing a rate shows it in the dialog and passes it to $hookTimer.setSpeed. That object,
     * and the $ used to show and hide the dialog, must come from the two external scripts that the
     * insert loads before its own script.
     */
    public static String injectJsq(AssetManager assetManager, WebResourceRequest request, boolean isWifi) {
        String html = getHtml(request);
        if (html == null) {
            return null;
        }
        // body last position
        String bodyEndTag = "</body>";
        // indexOf is case-sensitive and takes the first occurrence, so "</BODY>" is not matched,
        // and an earlier "</body>" inside a script string would become the insertion point.
        int bodyEndIdx = html.indexOf(bodyEndTag);

        // 加速按钮、加速弹窗以及拖拽脚本，插入到 </body> 之前
        String injectHtml = "<div id=\"jsqImg\" onclick='openJsqDialog()' style='position: absolute;top: 30%;left: 0;z-index: 1999;width: 40px;height: 40px;border-radius: 50%;background-color:#278bf5;border: 1px solid #278bf5;color: #FFFFFF;line-height: 40px;text-align: center;font-size: 18px;font-weight: bold;user-select: none;'>X10</div>\n" +
                "    <div id='jsq_dialog' style='display: none; position: absolute;top: 40%;left: 10%;z-index: 1999;width: 200px;background: #ffffff;border-radius: 3px;border: 1px solid #dddddd'>\n" +
                "        <div style='width: 100%;height: 30px;background-color: #278bf5;color: #ffffff;font-size: 14px;line-height: 30px;text-align: center'>加速</div>\n" +
                "        <div style='font-size: 12px;margin: 10px 10px 20px;'>请选择加速率  (当前 : <span id='jsq_value_div'>1</span>)</div>\n" +
                "        <div style='display: flex;align-items: center;justify-content: space-evenly;'>\n" +
                "            <div onclick='setJsValue(1)' style='width: 30px;height: 30px;border-radius: 3px;background-color: #278bf5;color: #ffffff;font-weight: bold; font-size: 16px;display: flex;align-items: center;justify-content: center'>\n" +
                "                <span>1</span>\n" +
                "            </div>\n" +
                "            <div onclick='setJsValue(5)' style='width: 30px;height: 30px;border-radius: 3px;background-color: #278bf5;color: #ffffff;font-weight: bold; font-size: 16px;display: flex;align-items: center;justify-content: center'>\n" +
                "                <span>5</span>\n" +
                "            </div>\n" +
                "            <div onclick='setJsValue(10)' style='width: 30px;height: 30px;border-radius: 3px;background-color: #278bf5;color: #ffffff;font-weight: bold; font-size: 16px;display: flex;align-items: center;justify-content: center'>\n" +
                "                <span>10</span>\n" +
                "            </div>\n" +
                "            <div onclick='setJsValue(15)' style='width: 30px;height: 30px;border-radius: 3px;background-color: #278bf5;color: #ffffff;font-weight: bold; font-size: 16px;display: flex;align-items: center;justify-content: center'>\n" +
                "                <span>15</span>\n" +
                "            </div>\n" +
                "            <div onclick='setJsValue(20)' style='width: 30px;height: 30px;border-radius: 3px;background-color: #278bf5;color: #ffffff;font-weight: bold; font-size: 16px;display: flex;align-items: center;justify-content: center'>\n" +
                "                <span>20</span>\n" +
                "            </div>\n" +
                "        </div>\n" +
                "        <div style='width: 100%;margin: 15px 0;'>\n" +
                "            <div onclick='closeJsqDialog()' style='margin: 0 auto; width: 120px;height: 30px;background-color: #eeeeee;color: #6c6969;border: 1px solid #dcdbdb; font-size: 12px;border-radius: 5px;display: flex;align-items: center;justify-content: center'>\n" +
                "                <span>关闭窗口</span>\n" +
                "            </div>\n" +
                "        </div>\n" +
                "    </div>" +
                "<script type=\"text/javascript\" src=\"https://sdk.gamecdn.example/static/opensdk/jquery.js\"></script>" +
                "<script type=\"text/javascript\" src=\"https://sdk.gamecdn.example/static/opensdk/p.dashi.js\"></script>\n" +
                "<script>\n" +
                "    let jsq_value = 1;\n" +
                "    function openJsqDialog() {\n" +
                "        $('#jsq_dialog').show();\n" +
                "    }\n" +
                "    function setJsValue(v) {\n" +
                "        $('#jsq_value_div').text(v);\n" +
                "        $hookTimer.setSpeed(v);\n" +
                "    }" +
                "    function closeJsqDialog() {\n" +
                "        $('#jsq_dialog').hide();\n" +
                "    }\n" +
                "</script>" +
                "<script>\n" +
                "    var box = document.getElementById('jsqImg');\n" +
                "    drag(box,{passive: false});\n" +
                "    function drag(obj,passive){\n" +
                "        var lastX=0;\n" +
                "        var lastY=0;\n" +
                "        obj.addEventListener('touchstart',touchStartEvent,passive);\n" +
                "        function touchStartEvent(ev)\n" +
                "        {\n" +
                "            var Ev=ev||event; // FF || IE\n" +
                "            var touch = Ev.targetTouches[0];\n" +
                "            var disX=touch.clientX-parseInt(getStyle(obj,'left'));\n" +
                "            var disY=touch.clientY-parseInt(getStyle(obj,'top'));\n" +
                "            if(obj.setCapture)\n" +
                "            {\n" +
                "                obj.addEventListener('touchmove',touchMoveEvent,passive);\n" +
                "                obj.addEventListener('touchend',touchEndEvent,passive);\n" +
                "                obj.setCapture();\n" +
                "            }\n" +
                "            else\n" +
                "            {\n" +
                "                obj.addEventListener('touchmove',touchMoveEvent,passive);\n" +
                "                obj.addEventListener('touchend',touchEndEvent,passive);\n" +
                "            }\n" +
                "            function touchMoveEvent(ev)\n" +
                "            {\n" +
                "                var Ev=ev||event;\n" +
                "                var touch = Ev.targetTouches[0];\n" +
                "                var l=touch.clientX-disX;\n" +
                "                var t=touch.clientY-disY;\n" +
                "                if(l>=document.documentElement.clientWidth-parseInt(getStyle(obj,'width')))\n" +
                "                {\n" +
                "                    l=document.documentElement.clientWidth-parseInt(getStyle(obj,'width'));\n" +
                "                }\n" +
                "                else if(l<=0)\n" +
                "                {  l=0;    }\n" +
                "                if(t>=document.documentElement.clientHeight-parseInt(getStyle(obj,'height')))\n" +
                "                {\n" +
                "                    t=document.documentElement.clientHeight-parseInt(getStyle(obj,'height'));\n" +
                "                }\n" +
                "                else if(t<=0)\n" +
                "                {  t=0;  }\n" +
                "                lastX=l;\n" +
                "                lastY=t;\n" +
                "                obj.style.left=l+'px';\n" +
                "                obj.style.top=t+'px';\n" +
                "            }\n" +
                "            function touchEndEvent()\n" +
                "            {\n" +
                "                obj.removeEventListener('touchmove',touchMoveEvent,passive);\n" +
                "                obj.removeEventListener('touchend',touchEndEvent,passive);\n" +
                "                if(obj.releaseCapture)\n" +
                "                { obj.releaseCapture(); }\n" +
                "\n" +
                "            }\n" +
                "            obj.addEventListener(\"touchmove\", function () {\n" +
                "                event.preventDefault();\n" +
                "            }, false);\n" +
                "            return false;\n" +
                "        }\n" +
                "    }\n" +
                "    function getStyle(obj,attr)\n" +
                "    {\n" +
                "        if(obj.currentStyle)\n" +
                "        { return obj.currentStyle[attr];}\n" +
                "        else\n" +
                "        { return getComputedStyle(obj,false)[attr];}\n" +
                "    }\n" +
                "</script>";

        // The insert goes directly before the tag: in "<html><body>hi</body></html>" the tag is at
        // index 14, giving "<html><body>hi" + insert + "</body></html>". When the tag is missing
        // (-1) or at index 0, the page is returned untouched. The drag script keeps the button
        // inside the viewport: on a 360px-wide page the 40px button's left is clamped to 0..320.
        return bodyEndIdx > 0 ? html.substring(0, bodyEndIdx) + injectHtml + html.substring(bodyEndIdx, html.length()) : html;
    }
}
