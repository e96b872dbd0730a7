package com.seldera;

/**
 * Build constants, as the Android build generates them for the debug build type.
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.seldera";
    // Fields from the build's default config.
    public static final int NEW_FEATURE_VERSION = 1;
    public static final String DB_PASSWORD = "seldera-local-db";
}
