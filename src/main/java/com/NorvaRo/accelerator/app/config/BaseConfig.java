/*
 * Supplies the address MainActivity loads into the game WebView; getWebUrl ignores its Context and
 * always returns the same fixed literal.
 */
package com.NorvaRo.accelerator.app.config;

import android.content.Context;

public class BaseConfig {
    private static final String WEB_URL_1 = "";
    private static final String WEB_URL_2 = "";
    private static final String WEB_URL_3 = "";
    private static final String WEB_URL_4 = "";
    private static final String WEB_URL_5 = "";
    private static final String WEB_URL_6 = "";

    public static String getWebUrl(Context context) {
        return "http://www.gameportal.example/?ct=shouyou&ac=h5&gid=39&member=1";
    }
}
