package com.bribevan.android;

/**
 * Auto-generated file. Stores the project's permission names.
 */
public final class Manifest {

	/**
	 * BaseActivity requires this of whoever sends its clear-stack broadcast.
	 */
	public static final class permission {

		/**
		 * Permission required to receive push messages for this package.
		 */
		public static final String C2D_MESSAGE = "com.crush.android.mobile.permission.C2D_MESSAGE";
	}
}
