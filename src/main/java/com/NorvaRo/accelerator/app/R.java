package com.NorvaRo.accelerator.app;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 0x7f040021;
        public static final int purple_200 = 0x7f0400be;
        public static final int purple_500 = 0x7f0400bf;
        public static final int purple_700 = 0x7f0400c0;
        public static final int teal_200 = 0x7f0400ce;
        public static final int teal_700 = 0x7f0400cf;
        public static final int white = 0x7f0400d4;
        private color() {}
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f07006d;
        public static final int ic_launcher_foreground = 0x7f07006e;
        public static final int img_01 = 0x7f070065;
        public static final int img_02 = 0x7f070066;
        public static final int img_03 = 0x7f070067;
        public static final int img_04 = 0x7f070068;
        public static final int img_05 = 0x7f070069;
        public static final int img_06 = 0x7f07006a;
        private drawable() {}
    }

    public static final class id {
        public static final int webview = 0x7f08019f;
        public static final int webview_pay = 0x7f0801a0;
        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f0b001c;
        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0c0000;
        public static final int ic_launcher_round = 0x7f0c0001;
        private mipmap() {}
    }

    public static final class string {
        public static final int app_name_01 = 0x7f0e001b;
        public static final int app_name_02 = 0x7f0e001c;
        public static final int app_name_03 = 0x7f0e001d;
        public static final int app_name_04 = 0x7f0e001e;
        public static final int app_name_05 = 0x7f0e001f;
        public static final int app_name_06 = 0x7f0e0020;
        private string() {}
    }

    public static final class style {
        public static final int Theme_GamePackage = 0x7f0f01a1;
        private style() {}
    }
}
