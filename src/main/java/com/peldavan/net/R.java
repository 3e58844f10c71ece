package com.peldavan.net;

public final class R {

    public static final class string {
        public static final int app_name = 0x7f090040;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f020098;
    }

}
