package com.solvora.allelix;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.solvora.allelix";
    public static final String BUILD_TYPE = "release";
    public static final String DATABASE_PREFIX = "development";
    public static final String AD_UNIT_BANNER = "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_UNIT_INTERSTITIAL = "ca-app-pub-0000000000000000/1111111111";
    public static final int VERSION_CODE = 177;
    public static final String VERSION_NAME = "0.50.3-177.g94bd0e9c";
}
