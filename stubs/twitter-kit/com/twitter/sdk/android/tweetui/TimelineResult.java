// Stand-in for Twitter Kit (com.twitter.sdk.android; not served here): TimelineResult.
package com.twitter.sdk.android.tweetui;

import java.util.List;

public class TimelineResult<T> {
    public final List<T> items;

    /**
     * No timeline cursor is kept here, unlike Twitter Kit's TimelineResult.
     */
    public TimelineResult(List<T> items) {
        this.items = items;
    }
}
