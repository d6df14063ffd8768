// Stand-in for Twitter Kit (com.twitter.sdk.android; not served here): TweetView, an empty view for a
// tweet (the stand-in never loads one).
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.RelativeLayout;

import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends RelativeLayout {
    public TweetView(Context context, Tweet tweet) {
        super(context);
    }
}
