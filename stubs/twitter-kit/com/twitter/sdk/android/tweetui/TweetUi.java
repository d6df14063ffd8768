// Stand-in for Twitter Kit (com.twitter.sdk.android; not served here): TweetUi, a Fabric kit.
package com.twitter.sdk.android.tweetui;

import io.fabric.sdk.android.Kit;

public class TweetUi extends Kit {
}
