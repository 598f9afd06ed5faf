package com.evdato.rfdetector_radiofrequency;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evdato.rfdetector_radiofrequency";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.2";
    public static final int VERSION_CODE = 3;
}
