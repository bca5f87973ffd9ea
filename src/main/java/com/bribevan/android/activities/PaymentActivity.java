/*
 * A page class adding no code to BaseActivity; the tests see the page guard open it for unpaid
 * members.
 */
package com.bribevan.android.activities;

public class PaymentActivity extends BaseActivity {
}
