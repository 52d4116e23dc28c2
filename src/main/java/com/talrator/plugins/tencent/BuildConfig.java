package com.talrator.plugins.tencent;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.talrator.plugins.tencent";
  public static final String BUILD_TYPE = "debug";
}
