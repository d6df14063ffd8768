// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging; not served here). No push
// service exists here: a topic subscription does nothing.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
    }
}
