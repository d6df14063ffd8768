// Stand-in for Firebase Auth (not served here): PhoneAuthProvider. getCredential only wraps the
// entered code; nothing is verified here (the app's server checks the code).
package com.google.firebase.auth;

public class PhoneAuthProvider {
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(smsCode);
    }

    public static class ForceResendingToken {
    }
}
