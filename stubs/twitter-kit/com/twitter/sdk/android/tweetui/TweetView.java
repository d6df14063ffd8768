// Stand-in for Twitter Kit (com.twitter.sdk.android; not served here): TweetView, a plain view of a
// tweet: the author's name, @handle and the text, built in code.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends LinearLayout {
    /**
     * Shows no avatar, timestamp or media, unlike Twitter Kit's TweetView.
     */
    public TweetView(Context context, Tweet tweet) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView name = line(context, tweet.name, Color.BLACK);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        line(context, "@" + tweet.screenName, Color.GRAY);
        line(context, tweet.text, Color.BLACK).setPadding(0, pad / 2, 0, 0);
    }

    private TextView line(Context context, String text, int color) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setTextColor(color);
        addView(v);
        return v;
    }
}
