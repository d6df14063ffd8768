// Stand-in for Twitter Kit (com.twitter.sdk.android; not served here): TwitterAuthConfig.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    /**
     * Key and secret are dropped here, while Twitter Kit keeps them to sign its requests.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
