package com.talrator.plugins.tencent;

public final class R {
    public static final class drawable {
        public static final int my_dialog_qq_login_btn_background = 0x7f040130;
    }

    public static final class style {
        public static final int MyTencentQQLoginRowTheme = 0x7f0e018c;
        public static final int MyTencentWXLoginRowTheme = 0x7f0e018d;
    }
}
