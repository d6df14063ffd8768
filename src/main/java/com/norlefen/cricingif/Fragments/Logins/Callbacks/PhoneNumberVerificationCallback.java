/*
 * Single-method listener that receives the verified number as a string.
 */
package com.norlefen.cricingif.Fragments.Logins.Callbacks;

/**
 * A phone number verified from the account screen.
 */
public interface PhoneNumberVerificationCallback {
    void phoneNumberVerified(String phoneNumber);
}
