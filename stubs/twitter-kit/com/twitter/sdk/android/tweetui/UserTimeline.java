// Stand-in for Twitter Kit (com.twitter.sdk.android; not served here): UserTimeline. Twitter can't be
// reached from here, so an account's tweets come from the stand-in server (see TweetUtils).
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONArray;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UserTimeline {
    final String screenName;

    UserTimeline(String screenName) {
        this.screenName = screenName;
    }

    /** The account's tweets newer than sinceId, newest first. */
    public void next(Long sinceId, Callback<TimelineResult<Tweet>> cb) {
        TweetUtils.get("/twitter/timeline?screenName=" + URLEncoder.encode(String.valueOf(screenName), StandardCharsets.UTF_8)
                + "&sinceId=" + (sinceId == null ? 0 : sinceId), body -> {
            JSONArray a = new JSONArray(body);
            List<Tweet> items = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) items.add(TweetUtils.tweet(a.getJSONObject(i)));
            return new TimelineResult<>(items);
        }, cb);
    }

    /**
     * Only screenName can be set here, while Twitter Kit's builder also takes options such as
     * userId, maxItemsPerRequest and includeReplies.
     */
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
