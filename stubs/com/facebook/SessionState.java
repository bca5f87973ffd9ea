// Stand-in for Facebook's sign-in session states (a sign-in service, not rebuilt).
package com.facebook;

/**
 * Has no states, unlike the real enum.
 */
public enum SessionState {
}
