// Stand-in for Twitter Kit (com.twitter.sdk.android; not served here): TweetUtils. Twitter can't be
// reached from here, so loading a tweet reports failure.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

public final class TweetUtils {
    private TweetUtils() {
    }

    public static void loadTweet(long tweetId, Callback<Tweet> cb) {
        cb.failure(new TwitterException("Twitter is not reachable (stand-in)"));
    }
}
