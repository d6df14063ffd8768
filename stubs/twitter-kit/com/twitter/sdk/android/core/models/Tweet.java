// Stand-in for Twitter Kit (com.twitter.sdk.android; not served here): models.Tweet, with what the
// stand-in TweetView shows.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    /**
     * Here name and screenName sit on the tweet itself, while in Twitter Kit they belong to the
     * tweet's user.
     */
    public final String name, screenName, text;

    public Tweet(long id, String name, String screenName, String text) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
        this.text = text;
    }
}
