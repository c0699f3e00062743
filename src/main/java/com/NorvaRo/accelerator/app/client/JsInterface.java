package com.NorvaRo.accelerator.app.client;

import com.NorvaRo.accelerator.app.MainActivity;

public class JsInterface {

    private MainActivity activity;

    public JsInterface(MainActivity activity) {
        this.activity = activity;
    }
}
