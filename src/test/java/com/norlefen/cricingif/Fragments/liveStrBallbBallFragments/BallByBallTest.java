/*
 * Exercises the ball-by-ball screen the way a user reaches it: links open matches, the innings
 * strip and over lists fill from the stub server, the filter panel narrows the balls, live balls
 * arrive over a push channel, and a draggable dock plays clips or streams. The later tests build
 * OverBucket contents by hand and drive BallDetailsAdapter, LiveVideoController and VideoPreloader
 * directly. The private helpers read the view tree: playing reads the dock player's source by
 * reflection, inFilter finds panel entries by text, and get fetches raw JSON from the stub server
 * to learn the ball ids that the links need.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.pedrovgs.DraggableView;
import com.google.gson.Gson;
import com.norlefen.cricingif.DataModels.AllBallsOfInning;
import com.norlefen.cricingif.DataModels.BallsOfOver;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.adapters.BallDetailsAdapter;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.OverBucket;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.viewholders.BallViewHolder;
import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.customviews.TapTargetHelper;
import com.norlefen.cricingif.Constants.OrientationListener;
import com.norlefen.cricingif.callbacks.OverBallListener;
import com.norlefen.cricingif.media.LiveVideoController;
import com.norlefen.cricingif.media.VideoPreloader;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The ball-by-ball view, its filters and the video dock, reached from match links as a user would. */
public class BallByBallTest extends AppTestBase {

    /** Match 104 (no clip rights): innings strip, over details, short-score pages, another over, the other innings. */
    @Test
    public void ballByBallShowsOversDetailsAndSwitchesInnings() throws Exception {
        openLink("https://www.scores.example/match/104");
        // This is a ball line from the latest over of the second innings, which the screen opens
        // on.
        waitForText("8.3 Jory Fairley to Imran Garrick");
        assertTrue(texts().contains("Innings 2"));
        assertTrue(texts().contains("RR: 10.35   RRR: 7.22"));

        ((View) viewWithText("Over 8").getParent()).performClick();
        // The row labelled Over 8 lists balls 7.x, because a ball label counts the overs already
        // completed.
        waitForText("7.1 Jalen Rowan to Imran Garrick");

        click(R.id.selectInning);
        // The popup is not reachable through a view, so it is read by reflection from the click
        // listener's captured field val$popup.
        PopupMenu popup = ReflectionHelpers.getField(shadowOf((View) activity.findViewById(R.id.selectInning)).getOnClickListener(), "val$popup");
        ((MenuBuilder) popup.getMenu()).performItemAction(item(popup, "1"), 0);
        // Choosing the item titled "1" switches the strip to the first innings.
        waitForText("Innings 1");
        waitForText("19.1 Lenno Pendry to Pavel Akram");
    }

    /** A live match started by the test: balls bowled on the server reach the strip, the details and the score,
     *  also after MainActivity was recreated in the same process. */
    @Test
    public void liveBallsAndScoresArriveThroughThePushChannel() {
        controller.recreate();                                  // onDestroy releases the push client
        // recreate replaces the activity, so the reference must be refreshed before any view is
        // looked up.
        activity = controller.get();
        // The first ball exists before the link is opened, so it arrives with the initial load
        // rather than over the channel.
        server.addBall(207, "1");
        openLink("https://www.scores.example/match/207");
        waitForText("0.1 ");
        // The second ball is added only after the subscription exists, so it can only arrive
        // through the push channel.
        waitForChannel("LiveScore-207");
        server.addBall(207, "6");
        waitForText("0.2 ");
        // The score 7/0 is the 1 and the 6 added together, with no wicket.
        waitForText("7/0");
    }

    /** Boundaries of one batsman: the server's results replace the strip, and the panel keeps the chosen type. */
    @Test
    public void filtersShowTheServersBoundariesOfTheChosenBatsman() {
        openLink("https://www.scores.example/match/104");
        waitForText("8.3 Jory Fairley to Imran Garrick");
        click(R.id.filters_btn);
        waitForText("Boundaries");
        viewWithText("Boundaries").performClick();
        // The batsman is picked by the short name shown in the panel, while the ball lines use the
        // full name.
        inFilter("O Nair").performClick();
        click(R.id.close_filter);
        // Ball lines are recognised by an "over.ball " prefix such as "8.3 ". The list must not be
        // empty, because an empty strip would pass allMatch.
        waitFor("Oren Nair's boundaries", () -> {
            List<String> lines = new ArrayList<>();
            for (String t : texts()) if (t.matches("\\d+\\.\\d .*")) lines.add(t);
            return !lines.isEmpty() && lines.stream().allMatch(t -> t.contains(" to Oren Nair, ") && (t.contains("FOUR") || t.contains("SIX")));
        });

        click(R.id.filters_btn);
        waitForText("Highlights");
        // Reopening the panel shows that the chosen type is still checked and that the other types
        // are not.
        assertTrue(((CompoundButton) inFilter("Boundaries")).isChecked());
        assertFalse(((CompoundButton) inFilter("Highlights")).isChecked());
        // The type is reset to All before the panel is closed.
        inFilter("All").performClick();
        click(R.id.close_filter);
    }

    /** Links to one ball and to a filter of a finished match with clips: the clip goes to the player, the filter applies. */
    @Test
    public void ballAndFilterLinksOpenTheDockOnThatBallOrFilter() throws Exception {
        // The filter endpoint, asked for wickets in innings 1032, gives the Id of the first wicket
        // ball, and the clip path is derived from that Id.
        int wicket = new JSONArray(get(ApiConstants.FILTER_PATH + "1032&type=2&lastBallId=0&filterBatsmanId=0&filterBowlerId=0"))
                .getJSONObject(0).getInt("Id");
        openLink("https://www.scores.example/match/103#fi1032h2bo0ba0"); // innings 1032, wickets
        // The clip path is "/Clips/" followed by the ball Id and ".mp4".
        waitFor("the first wicket's clip", () -> playing().endsWith("/Clips/" + wicket + ".mp4"));
        waitForText("Over ");
        // Every ball line must contain OUT, which shows that the wickets filter from the link took
        // effect.
        for (String t : texts()) assertFalse(t, t.matches("\\d+\\.\\d .*") && !t.contains("OUT"));
        DraggableView dock = activity.findViewById(R.id.draggable_view);
        // The dock is closed before the next link, so the next clip is not confused with this one.
        dock.closeToRight();
        waitFor("closed", () -> dock.getVisibility() == View.GONE);

        JSONArray balls = new JSONArray(get(ApiConstants.INNINGS_PATH + 1012));
        // Ball 20 of innings 1012 supplies the Id for the "#b" link fragment.
        int id = balls.getJSONObject(20).getInt("Id");
        openLink("https://www.scores.example/match/101#b" + id);
        waitFor("the ball's clip", () -> playing().endsWith("/Clips/" + id + ".mp4"));
    }

    /** Match 205 streams to every country: the dock plays it, back minimises, the live button maximises, rotation, close. */
    @Test
    public void videoDockPlaysTheStreamAndMinimisesMaximisesRotatesAndCloses() {
        openLink("https://www.scores.example/match/205");
        DraggableView dock = activity.findViewById(R.id.draggable_view);
        // The stream path for match 205 ends in master.m3u8 under /Streams/205/.
        waitFor("the stream", () -> playing().endsWith("/Streams/205/master.m3u8"));
        assertEquals(View.VISIBLE, dock.getVisibility());

        waitFor("the filter tip", () -> TapTargetHelper.getInstance().isShowing); // many balls with clips
        activity.onBackPressed();                                                  // back closes the tip first
        assertFalse(TapTargetHelper.getInstance().isShowing);
        // Auto-rotate is switched on before landscape is reported, and the activity then requests
        // landscape.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        activity.onOrientationChanged(OrientationListener.ScreenOrientation.LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The first back press in landscape returns the screen to portrait instead of minimising
        // the dock.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        activity.onBackPressed();
        // Each poll steps the drag animation once through settled, so the dock reaches the
        // minimised state over repeated polls.
        waitFor("minimised", () -> settled(dock) && dock.isMinimized());
        click(R.id.live_button);
        waitFor("maximised", () -> settled(dock) && dock.isMaximized());
        dock.closeToRight();
        waitFor("closed", () -> dock.getVisibility() == View.GONE);
    }

    /** One animation frame of the dock (its drag helper settles in computeScroll, run when it draws). */
    private static boolean settled(DraggableView dock) {
        // This always returns true; it is there only to run a frame before the real check that
        // follows it.
        dock.computeScroll();
        return true;
    }

    /**
     * The search compares titles; a missing title fails the test with its name rather than with a
     * null.
     */
    private static MenuItem item(PopupMenu popup, String title) {
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) return popup.getMenu().getItem(i);
        throw new AssertionError("no menu item " + title);
    }

    private View inFilter(String text) {
        // get(0) throws if no TextView in the filter panel has exactly this text.
        return views(activity.findViewById(R.id.top_container_Pred_filter),
                v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)).get(0);
    }

    /** The source handed to the last player view in the dock's top view, or "". */
    private String playing() {
        List<View> players = views(activity.findViewById(R.id.videoplayerview), v -> v instanceof com.afollestad.easyvideoplayer.EasyVideoPlayer);
        // The scan runs from the last player backwards and skips players without a source, so the
        // newest player with a source wins.
        for (int i = players.size() - 1; i >= 0; i--) {
            Uri source = ReflectionHelpers.getField(players.get(i), "source");
            if (source != null) return source.toString();
        }
        return "";
    }

    private String get(String path) throws Exception {
        // The whole body is read as UTF-8 from the stub server's local HTTP port, and
        // try-with-resources closes the stream.
        try (InputStream in = new URL("http://localhost:" + server.httpPort() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A ball of over 7 (ball 1..), with a GIF and a clip or without them. */
    private static AllBallsOfInning ball(int id, boolean withClip) {
        // The clip path is "/Clips/" plus the id when there is a clip, and empty otherwise.
        String clip = withClip ? "/Clips/" + id : "";
        // BallNum is set to the id, so ball(2, …) is ball 2 of over 7.
        AllBallsOfInning ball = new Gson().fromJson("{\"Id\":" + id + ",\"OverNum\":\"7\",\"BallNum\":\"" + id + "\"}", AllBallsOfInning.class);
        // Without a clip, both GIF fields are empty strings rather than absent.
        ball.setBallsOfOver(new Gson().fromJson("{\"Id\":" + id + ",\"InningsId\":1042,\"OverNum\":7,\"BallNum\":\"" + id + "\",\"Score\":\"1\","
                + "\"GifLocLQ\":\"" + (withClip ? clip + ".gif" : "") + "\",\"GifLocHQCF\":\"" + (withClip ? clip + ".mp4" : "") + "\","
                + "\"Player\":{\"Name\":\"Oren Nair\"},\"Player1\":{\"Name\":\"Jory Fairley\"}}", BallsOfOver.class));
        return ball;
    }

    /** A row that showed a ball with a GIF, bound again to a ball without one, no longer plays that GIF on a tap. */
    @Test
    public void aRowBoundAgainToABallWithoutGifHasNoTap() {
        OverBucket bucket = new OverBucket();
        bucket.addBall(ball(1, true));
        bucket.addBall(ball(2, false));
        BallDetailsAdapter adapter = new BallDetailsAdapter(activity, bucket, 1080, true);
        BallViewHolder row = (BallViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Binding row 0, whose ball has a clip, sets a tap listener on the GIF view.
        adapter.onBindViewHolder(row, 0);
        assertTrue(row.gifView.hasOnClickListeners());
        // The same holder is reused for ball 2, which has no clip, so binding it must clear the
        // listener left from ball 1.
        adapter.onBindViewHolder(row, 1);
        assertFalse(row.gifView.hasOnClickListeners());
    }

    /** An over chosen for the player in which no ball has a clip: the controller asks for the over after it. */
    @Test
    public void anOverWithoutClipsAsksForTheNextOver() {
        OverBucket bucket = new OverBucket();
        bucket.addBall(ball(1, false));
        bucket.addBall(ball(2, false));
        List<Integer> pinged = new ArrayList<>();
        LiveVideoController controller = new LiveVideoController(activity);
        controller.overListener = new OverBallListener() {
            public void pingForNextOver(BallsOfOver ballsOfOver) {
                pinged.add(ballsOfOver.getOverNum());
            }

            public void animateCurrentOverBall(int currentOverPosition, int currentBallPosition) {
            }
        };
        // Neither ball has a clip, so the controller is expected to ask for the next over exactly
        // once, passing over 7.
        controller.onBallSelected(bucket);
        assertEquals(List.of(7), pinged);
    }

    /** A clip preloaded after another: the player of the first preload is released. */
    @Test
    public void aNewPreloadReleasesTheLastOne() {
        VideoPreloader.getInstance().preload("http://localhost:" + server.httpPort() + "/Clips/1.mp4", activity);
        // The first preload's player is taken from VideoPreloader's static field "player".
        MediaPlayer first = ReflectionHelpers.getStaticField(VideoPreloader.class, "player");
        VideoPreloader.getInstance().preload("http://localhost:" + server.httpPort() + "/Clips/2.mp4", activity);
        // END is the state MediaPlayer enters after release, so the second preload released the
        // first player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }
}
