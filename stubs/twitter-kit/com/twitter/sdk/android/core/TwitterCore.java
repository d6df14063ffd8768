// Stand-in for Twitter Kit (com.twitter.sdk.android; not served here): TwitterCore, a Fabric kit that
// connects to nothing.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {
    /**
     * The config is ignored, so this stub signs in nothing and builds no API client.
     */
    public TwitterCore(TwitterAuthConfig authConfig) {
    }
}
