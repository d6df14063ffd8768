/*
 * Carries one tweet id to the adapter; it reads 0 until setTweetId is called.
 */
package com.norlefen.cricingif.Fragments.HomeScreen.adapter.models;

public class TweetIdHolder {

    private long tweetId = 0;

    public long getTweetId() {
        return tweetId;
    }

    public void setTweetId(long tweetId) {
        this.tweetId = tweetId;
    }
}
