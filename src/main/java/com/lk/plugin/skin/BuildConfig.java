package com.lk.plugin.skin;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lk.plugin.skin";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "plugin";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
