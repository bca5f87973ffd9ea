package com.bribevan.android;

/**
 * Auto-generated file. Stores project's build configuration values.
 */
public final class BuildConfig {

	/** Application package name. */
	public static final String APPLICATION_ID = "com.crush.android.mobile";

	/** Application version name. */
	public static final String VERSION_NAME = "3.6.3";

	/** Application version code. */
	public static final int VERSION_CODE = 46;

	/** Whether this is a debug build. */
	public static final boolean DEBUG = false;

	/** Current build type name. */
	public static final String BUILD_TYPE = "release";

	/** Current flavor name. */
	public static final String FLAVOR = "crush";
}
