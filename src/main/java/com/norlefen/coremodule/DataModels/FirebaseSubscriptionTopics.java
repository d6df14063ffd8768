/*
 * Returns only the fixed prefix, and the caller appends the id: 42 gives user_general_42.
 */
package com.norlefen.coremodule.DataModels;

/**
 * Push topics: a signed-in user subscribes to the general topic followed by the user id.
 */
public class FirebaseSubscriptionTopics {
    public static String getUserGeneralWithId() {
        return "user_general_";
    }
}
