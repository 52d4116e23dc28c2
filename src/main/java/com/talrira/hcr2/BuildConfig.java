package com.talrira.hcr2;

import app.guard.runtime.NativeUtils;

public final class BuildConfig {
    public static final String APPLICATION_ID = null;
    public static final String BUILD_TYPE = new String(new char[] { 'r', 'e', 'l', 'e', 'a', 's', 'e' }).intern();
    public static final boolean DEBUG = false;
    public static final String FLAVOR = new String(new char[] { 'm', 'y', 'g', 'a', 'm', 'e', 'z' }).intern();
    public static final int VERSION_CODE = 668;
    public static final String VERSION_NAME = new String(new char[] { '1', '.', '6', '4', '.', '0' }).intern();

    static {
        NativeUtils.a(BuildConfig.class, 2);
    }
}
