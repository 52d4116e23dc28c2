package com.talrator.plugins.tencent.ads;

public final class R {

    public static final class layout {
        public static final int tencent_splash_ad = 2131165311;
    }

    public static final class id {
        public static final int progressBar = 2131034774;
    }
}
