package com.tallevio.prismandroid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    /** Whether the build type is debuggable, this means support for the debug APIs, less optimized code,
      * and symbols.
      */
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    /**
     * The application id.
     */
    public static final String APPLICATION_ID = "com.normetec.prismandroid.cd71.recette";
    /** The build type. */
    public static final String BUILD_TYPE = "release";
    /** The computed android:versionCode attribute, from the DSL or variant output. */
    public static final int VERSION_CODE = 58069;
    /** The version name, from the DSL of variant output. */
    public static final String VERSION_NAME = "5.8.069";
    /** The collectivity this build targets. */
    public static final String COLLECTIVITE = "cd71";
    /** The compile SDK version. */
    public static final int COMPILE_SDK_VERSION = 37;

    /** The combined flavor from product flavors and build type, if any. */
    public static final String FLAVOR = "cd71Recette";
}
