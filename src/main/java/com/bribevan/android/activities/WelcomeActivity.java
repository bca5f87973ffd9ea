/*
 * A page class adding no code to BaseActivity; the tests use it as a plain page.
 */
package com.bribevan.android.activities;

public class WelcomeActivity extends BaseActivity {
}
