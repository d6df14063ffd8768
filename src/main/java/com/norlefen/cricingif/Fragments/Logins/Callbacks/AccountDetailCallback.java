package com.norlefen.cricingif.Fragments.Logins.Callbacks;

/**
 * Held by the phone sign-in screen for the account screen; no member is called.
 */
public interface AccountDetailCallback {
}
