package com.garnolia.spider;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.garnolia.spiderfree";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "freeVanilla";
    public static final int VERSION_CODE = 6000226;
    public static final String VERSION_NAME = "1.4.10.226";
    // Fields from product flavor: freepaid
    public static final String FLAVOR_freepaid = "free";
    // Fields from product flavor: androidamazon
    public static final String FLAVOR_androidamazon = "vanilla";
}
