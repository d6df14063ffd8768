// Stand-in for Twitter Kit (com.twitter.sdk.android; not served here): TweetUtils. Twitter can't be
// reached from here, so tweets come from the stand-in server (stubs/server, tweets.json); its address
// is the system property "cig.twitterUrl", by default the app's "cig.baseUrl".
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public final class TweetUtils {
    private TweetUtils() {
    }

    public static void loadTweet(long tweetId, Callback<Tweet> cb) {
        get("/twitter/tweet?id=" + tweetId, body -> tweet(new JSONObject(body)), cb);
    }

    interface Parser<T> {
        T parse(String body) throws JSONException;
    }

    /** Asks the server on a background thread; the callback comes on the main thread. */
    static <T> void get(String pathAndQuery, Parser<T> parser, Callback<T> cb) {
        String base = System.getProperty("cig.twitterUrl", System.getProperty("cig.baseUrl", "http://localhost:8790"));
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
                int code = c.getResponseCode();
                if (code >= 400) throw new TwitterException("HTTP " + code + " for " + pathAndQuery);
                String body;
                try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
                    body = s.useDelimiter("\\A").hasNext() ? s.next() : "";
                }
                T data = parser.parse(body);
                main.post(() -> cb.success(new Result<>(data)));
            } catch (IOException | JSONException | TwitterException e) {
                TwitterException te = e instanceof TwitterException ? (TwitterException) e : new TwitterException(String.valueOf(e));
                main.post(() -> cb.failure(te));
            }
        }, "twitter-stand-in").start();
    }

    /**
     * Reads a flat object with id, name, screenName and text, not Twitter's API tweet JSON, where
     * the author's names sit under user.
     */
    static Tweet tweet(JSONObject o) throws JSONException {
        return new Tweet(o.getLong("id"), o.getString("name"), o.getString("screenName"), o.getString("text"));
    }
}
