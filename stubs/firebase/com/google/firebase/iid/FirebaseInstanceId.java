// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid; not served here). No push service
// exists here: the token is the setting "firebase.token" (a system property), or null when unset, as a
// device without a token yet gets.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return System.getProperty("firebase.token");
    }
}
