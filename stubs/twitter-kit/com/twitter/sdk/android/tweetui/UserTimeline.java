// Stand-in for Twitter Kit (com.twitter.sdk.android; not served here): UserTimeline. Twitter can't be
// reached from here, so every page request reports failure.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

public class UserTimeline {
    final String screenName;

    UserTimeline(String screenName) {
        this.screenName = screenName;
    }

    public void next(Long sinceId, Callback<TimelineResult<Tweet>> cb) {
        cb.failure(new TwitterException("Twitter is not reachable (stand-in)"));
    }

    public static class Builder {
        private String screenName;

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(screenName);
        }
    }
}
