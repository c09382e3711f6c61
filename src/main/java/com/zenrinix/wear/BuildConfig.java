package com.zenrinix.wear;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zenrinix.wear";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "prod";
    public static final String VERSION_NAME = "1.0.0-rc1";
    public static final int VERSION_CODE = 101;
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String API_BASE_URL = "https://events.example";
    public static final boolean DEBUG_BASE_URL = false;
    public static final String API_NAMESPACE = "zenrinix-app/v1";
    public static final String APP_BUILD_LABEL = "rc1";
}
