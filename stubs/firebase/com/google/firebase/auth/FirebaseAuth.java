// Stand-in for Firebase Auth (com.google.firebase:firebase-auth; not served here). The phone sign-in screen
// only holds an instance; the code check is done by the app's own server.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }
}
