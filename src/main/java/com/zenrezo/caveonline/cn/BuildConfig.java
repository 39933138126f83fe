package com.zenrezo.caveonline.cn;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zenrezo.caveonline.global.googleplay";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "googleplay";
    public static final int VERSION_CODE = 20743;
    public static final String VERSION_NAME = "3.4.4";
}
