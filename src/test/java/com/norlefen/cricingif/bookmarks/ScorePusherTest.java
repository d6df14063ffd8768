/*
 * Tests ScorePusher's event routing and reconnection without a network. It reads ScorePusher's
 * private Pusher client through reflection and feeds frames straight to that client's channels.
 * The singleton is reset before each test and released after it, so every test starts from a new
 * instance. Broadcasts caught by a registered receiver and calls on the recorder listeners all
 * land in seen, which awaitSeen polls while pumping the main looper.
 */
package com.norlefen.cricingif.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.callbacks.PredictionResultListener;
import com.pusher.client.Pusher;
import com.pusher.client.channel.impl.ChannelImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * ScorePusher with the real Pusher client and no server: events are handed to the channels the
 * way the client's reader does (ChannelImpl.onMessage).
 */
@RunWith(RobolectricTestRunner.class)
public class ScorePusherTest {

    private final List<String> seen = new ArrayList<>();

    @Before
    public void freshInstance() throws Exception {
        // Clears the private static instance field so getInstance builds a new ScorePusher.
        // Without this, a previous test's client and subscriptions would carry over.
        Field instance = ScorePusher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void release() {
        ScorePusher.getInstance().release();
    }

    private static Pusher client(ScorePusher scorePusher) throws Exception {
        Field field = ScorePusher.class.getDeclaredField("pusher");
        field.setAccessible(true);
        return (Pusher) field.get(scorePusher);
    }

    private static void deliver(Pusher client, String channel, String event, String data) {
        // Builds the frame the client would read. Data travels as a JSON string, so the inner JSON
        // is quoted: {"Id":77} goes in as the string "{\"Id\":77}".
        String message = "{\"event\":\"" + event + "\",\"channel\":\"" + channel + "\",\"data\":"
                + org.json.JSONObject.quote(data) + "}";
        ((ChannelImpl) client.getChannel(channel)).onMessage(event, message);
    }

    private void awaitSeen(int count) throws InterruptedException {
        // Stops once count entries are seen or after 5 s; the assertions that follow then report
        // whatever did arrive.
        long deadline = System.currentTimeMillis() + 5000;
        while (seen.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void matchEventsAreRebroadcastAndPredictionsGoToTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                seen.add(intent.getAction() + "=" + intent.getStringExtra(ApiConstants.BALL_UPDATE_EXTRA));
            }
        }, new IntentFilter("BallUpdate"), Context.RECEIVER_EXPORTED);
        ScorePusher scorePusher = ScorePusher.getInstance();
        // The context and both listeners are set straight on the fields before subscribing, so
        // events reach this test's receiver and recorders.
        scorePusher.context = context;
        scorePusher.fallbackListener = recorder("fallback");
        scorePusher.listener = recorder("listener");
        scorePusher.subscribeToMatch("5");

        Pusher client = client(scorePusher);
        deliver(client, "LiveScore-5", "BallUpdate", "{\"Id\":77}");
        deliver(client, "MatchPrediction-5", "OpenPrediction", "{\"Guid\":\"q1\"}");
        awaitSeen(2);
        // Exactly two entries means the ball update was broadcast once and the prediction reached
        // listener only, never fallbackListener.
        assertEquals(2, seen.size());
        assertEquals(true, seen.contains("BallUpdate={\"Id\":77}"));
        assertEquals(true, seen.contains("listener:new:{\"Guid\":\"q1\"}"));
    }

    @Test
    public void switchingMatchReconnectsButTheSameMatchDoesNot() throws Exception {
        ScorePusher scorePusher = ScorePusher.getInstance();
        scorePusher.subscribeToMatch("5");
        Pusher first = client(scorePusher);
        assertNotNull(first.getChannel("LiveScore-5"));

        // Marks the client as connected, since no server ever answers; with that set, subscribing
        // to match 5 again must keep the same client.
        scorePusher.connected = true;
        scorePusher.subscribeToMatch("5");
        assertSame(first, client(scorePusher));

        scorePusher.subscribeToMatch("7");
        Pusher second = client(scorePusher);
        assertNotSame(first, second);
        // The old client has dropped match 5's channel, while the new client holds both channels
        // of match 7.
        assertNull(first.getChannel("LiveScore-5"));
        assertNotNull(second.getChannel("LiveScore-7"));
        assertNotNull(second.getChannel("MatchPrediction-7"));
    }

    private PredictionResultListener recorder(final String name) {
        // Prefixes each entry with the recorder's name and the method called, so a test can tell
        // which listener got which event.
        return new PredictionResultListener() {
            @Override
            public void onLastPredictionResult(String response) {
                seen.add(name + ":result:" + response);
            }

            @Override
            public void onNewPrediction(String response) {
                seen.add(name + ":new:" + response);
            }

            @Override
            public void onLeaderboard(String response) {
                seen.add(name + ":board:" + response);
            }
        };
    }
}
