/*
 * An empty public class with no members in the app's root package.
 */
package com.bribevan.android;

public class GlobalConstants {
}
