// Stand-in for Firebase Auth (not served here): PhoneAuthCredential, a holder of the entered SMS code.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    private final String smsCode;

    PhoneAuthCredential(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
