/*
 * Exercises the match screen end to end through MainActivity. Matches are opened by a view link,
 * tabs are picked by title, and content is found by scrolling lists inside waitFor. Some tests
 * bind card view holders or fragments directly to JSON shaped like ShortScorecard, to check run
 * rates, countdowns and rebinding without a list. The notification tests follow notification 1001
 * from FOLLOW through ScoreNotifyService, fed by balls pushed on the LiveScore channel and by a
 * ScoreUpdate broadcast, until its close action. Others cut the network, recreate the activity or
 * hand a fragment new data.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlefen.cricingif.Actvites.NotificationActivity;
import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.cards.CountdownViewHolder;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.cards.ScorecardViewHolder;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.scorecard.ShortScoreFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.services.ScoreNotifyService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MatchScreenTest extends AppTestBase {

    private void openMatch(int id) {
        // The link arrives as a new ACTION_VIEW intent on the running activity, as a tapped link
        // would.
        openLink("https://www.scores.example/match/" + id);
    }

    private void selectTab(String title) {
        // Retries until the TabLayout exists and has a tab with that title; the tab is selected
        // inside the condition, on the first step where it can be.
        waitFor("tab " + title, () -> {
            TabLayout tabs = activity.findViewById(R.id.tabs);
            if (tabs == null) return false;
            for (int i = 0; i < tabs.getTabCount(); i++)
                if (title.contentEquals(tabs.getTabAt(i).getText())) { tabs.getTabAt(i).select(); return true; }
            return false;
        });
    }

    /** Whether a shown view under the view with this id has this text; with scroll, the list moves on when it has not. */
    private boolean shownIn(int id, String text, boolean scroll) {
        View root = activity.findViewById(id);
        // isShown needs the view and all its ancestors to be visible, so a list in an unselected
        // tab does not count.
        if (root == null || !root.isShown()) return false;
        if (find(root, text) != null) return true;
        // Scrolls 300 px per call, so a long list is walked step by step while waitFor keeps
        // calling until the text is on screen.
        if (scroll) root.scrollBy(0, 300);
        return false;
    }

    private static String text(Notification n) {
        // Null for an absent notification; otherwise String.valueOf of the text, which gives
        // "null" when the extra is missing.
        return n == null ? null : String.valueOf(n.extras.getCharSequence(NotificationCompat.EXTRA_TEXT));
    }

    /** A live card of match 207 as a push brings it: SA (team 1) chase NZ's 162/8; the batsman's name has three words. */
    private static final String CHASE = "{\"battingTeam\":2,\"sct\":[\"INT\"],\"sst\":[],\"batsman1Name\":\"AB de Villiers\","
            + "\"batsman1Runs\":\"45\",\"batsman1Balls\":\"30\",\"sMatch\":{\"matchId\":207,\"matchState\":1,\"BattingTeam\":1,"
            + "\"matchType\":\"T20\",\"team1Id\":\"2\",\"team2Id\":\"1\",\"team1Nick\":\"SA\",\"team2Nick\":\"NZ\","
            + "\"team1Inns1Score\":\"92/3\",\"team1Inns1Overs\":\"12.2\",\"team2Inns1Score\":\"162/8\",\"team2Inns1Overs\":\"20.0\"}}";

    /** The notification shows the batting side's innings and the batsman's name without its first word. */
    private static void assertChase(Notification n) {
        // In CHASE battingTeam is 2 and team1Id is "2", so team 1, SA, is batting: its 92/3 in
        // 12.2 overs is shown, not NZ's 162/8.
        assertEquals("SA 92/3 (12.2 ov)", text(n));
        String big = String.valueOf(n.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT));
        // After a line break, the big text shows the name without its first word, then a tab and
        // runs(balls): 45 runs off 30 balls gives 45(30).
        assertTrue(big, big.startsWith("SA 92/3 (12.2 ov)\nde Villiers\t45(30)"));
    }

    /** A tap on the finished match in the home score pager opens its screen: title, tabs, short scorecard, share. */
    @Test
    public void homePagerOpensMatchScreenThatShares() {
        waitForText("NZ won by 7 wickets");                    // match 204, second page of the pager
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.pager);
        // Jumps straight to page 1 without animation, so the tap lands on that page.
        pager.setCurrentItem(1, false);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        waitForText("NZ vs PAK");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The finished match has four tabs, the second being Ball By Ball.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Ball By Ball", tabs.getTabAt(1).getText().toString());
        waitForText("Quin Joshi");                              // short scorecard card: the bowler of the last over
        click(R.id.shareIv);
        // The share goes out as a chooser, and the share intent itself is its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the match path, so the link names match 204.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/match/204"));
    }

    /** FOLLOW posts notification 1001; the service re-posts it on each pushed score; its close action removes it. */
    @Test
    public void followInNotificationBarKeepsScoreUntilClosed() {
        // One ball at the server starts match 207, so its screen has a score to follow.
        server.addBall(207, "1");                               // the upcoming match 207 starts
        openMatch(207);
        waitForText("FOLLOW");
        viewWithText("FOLLOW").performClick();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification first = notifications.getNotification(1001);
        assertTrue(text(first), text(first).matches("NZ \\d+/\\d+ \\(\\d+\\.\\d ov\\)"));   // e.g. "NZ 1/0 (0.1 ov)"
        // FLAG_ONGOING_EVENT marks the notification as ongoing, which a swipe does not clear.
        assertTrue((first.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(ScoreNotifyService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started service, so the recorded intent is used to create the
        // service and deliver its start command.
        Robolectric.buildService(ScoreNotifyService.class, started).create().startCommand(0, 1);
        // The subscription has to exist first, because a ball pushed before it would reach nobody.
        waitForChannel("LiveScore-207");
        server.addBall(207, "4");
        // Any change from the first text shows the service re-posted 1001 from the push.
        waitFor("the pushed score in the notification", () -> !text(notifications.getNotification(1001)).equals(text(first)));
        // The broadcast carries a card as JSON under SCORE_UPDATE_EXTRA, and it must replace the
        // pushed score in 1001.
        activity.sendBroadcast(new Intent("ScoreUpdate").putExtra(ApiConstants.SCORE_UPDATE_EXTRA, CHASE));
        waitFor("the chase in the notification", () -> text(notifications.getNotification(1001)).startsWith("SA"));
        assertChase(notifications.getNotification(1001));

        // The close action's PendingIntent is unwrapped to the intent it would fire.
        // NotificationActivity is then created with that intent, as a tap on close would do.
        Intent close = shadowOf(notifications.getNotification(1001).actions[0].actionIntent).getSavedIntent();
        Robolectric.buildActivity(NotificationActivity.class, close).create();
        assertNull(notifications.getNotification(1001));
        // Closing also stops the score service.
        assertEquals(ScoreNotifyService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    /** A live match with clips opens in the dock, whose score view offers FOLLOW too. */
    @Test
    public void followFromTheDockShowsTheBattingSide() {
        activity.showMatch(new Gson().fromJson(CHASE, ShortScorecard.class));   // as the match screen hands its card on
        waitForText("FOLLOW");
        viewWithText("FOLLOW").performClick();
        assertChase(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001));
    }

    /** Finished match: toss, pitch report, man of the match, report, related news (toss also without a pitch report); upcoming match: countdown. */
    @Test
    public void overviewCards() {
        openMatch(102);
        selectTab("Overview");
        // Each card is looked for in turn, scrolling the overview list 300 px per step until it
        // appears.
        for (String card : new String[]{"Pakistan won the toss and chose to bat", "Hard and true, some seam early",
                "Match Report", "MAN OF THE MATCH", "Related News", "New Zealand hold their nerve in Wellington opener"})
            waitFor(card, () -> shownIn(R.id.overViewRecyclerView, card, true));
        openMatch(203);                                         // at a venue the server has no pitch report for
        selectTab("Overview");
        waitFor("its toss", () -> shownIn(R.id.overViewRecyclerView, "England won the toss and chose to bat", true));
        openMatch(105);
        waitForText("SA vs PAK");
        // The countdown shows the time left as HH:MM:SS and the days as two digits and Day or
        // Days, for example 03 Days.
        waitFor("a countdown", () -> texts().stream().anyMatch(s -> s.matches("\\d\\d:\\d\\d:\\d\\d"))
                && texts().stream().anyMatch(s -> s.matches("\\d\\d Days?")));
    }

    /** The scorecard tab shows the latest innings first (batsmen with how out), and each other innings by its button. */
    @Test
    public void fullScorecardPerInnings() {
        openMatch(102);
        selectTab("ScoreCard");
        // Without scrolling, so the latest innings must show at once when the tab opens.
        waitFor("South Africa's innings", () -> shownIn(R.id.scoreCardRecylerView, "c E Holloway b Tomas Fairley", false));
        viewWithText("Pakistan 1st").performClick();
        waitFor("Pakistan's innings", () -> shownIn(R.id.scoreCardRecylerView, "Jalen Akram", false));
        // A batsman from the other innings must be gone, so the list was replaced and not added
        // to.
        assertNull(find(activity.findViewById(R.id.scoreCardRecylerView), "Jalen Mirza"));
    }

    /** The squad tab lists each team, captain first, then the players in the server's order; a squad without a captain shows none. */
    @Test
    public void squads() {
        openMatch(102);
        selectTab("Squad");
        waitFor("South Africa's squad", () -> shownIn(R.id.squad_player_list_recyclerView, "Jalen Mirza", false));
        RecyclerView list = activity.findViewById(R.id.squad_player_list_recyclerView);
        // Row 0 carries the captain mark and row 1 holds the server's first player.
        assertNotNull(find(list.getChildAt(0), "CPT"));
        assertEquals("Mateo Haider", ((TextView) list.getChildAt(1).findViewById(R.id.squad_playerName_TV)).getText().toString());
        click(R.id.rb_Team2Squad);
        waitFor("Pakistan's squad", () -> shownIn(R.id.squad_player_list_recyclerView, "Jalen Akram", false));
        assertNull(find(list, "Jalen Mirza"));

        // The squad fragment is a child of the match screen. Giving it JSON through onPrimaryText
        // acts as a new reply with a single player whose isCap is 0.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.top_container).getChildFragmentManager().getFragments())
            if (f instanceof SquadFragment) ((SquadFragment) f).onPrimaryText("[{\"fullname\":\"Kai Ames\",\"team\":2,\"isCap\":0,\"isActive\":true}]");
        waitFor("a squad without a captain", () -> shownIn(R.id.squad_player_list_recyclerView, "Kai Ames", false));
        assertNull(find(list, "CPT"));
    }

    private String runRate(String json) {
        View view = activity.getLayoutInflater().inflate(R.layout.short_score_overview_screen, null);
        // The view is bound outside any list, so it is given the RecyclerView layout params it
        // would have inside one.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The holder is bound straight to a parsed card, so the text depends on the card alone and
        // not on the server or a list.
        new ScorecardViewHolder(view).bind(new Gson().fromJson(json, ShortScorecard.class), activity, 0);
        return ((TextView) view.findViewById(R.id.runrate)).getText().toString();
    }

    /**
     * Run rates on the match card and the ball-by-ball short score: the balls of the current over count as bowled
     * (88/3 in 8.3 chasing 170: 83 off 69); in a Test's third innings the current rate is that innings' own.
     */
    @Test
    public void runRatesCountBallsOfCurrentOverAndTheLatestInnings() {
        // empty is a JSON empty string, used where the card carries no value.
        String empty = "\"\"", match = "{\"battingTeam\":1,\"allInns\":[\"2-12-1\",\"1-11-2\"],\"sct\":[],\"sst\":[],\"sMatch\":{"
                + "\"matchId\":1,\"matchState\":1,\"BattingTeam\":1,\"matchType\":\"T20\",\"customOvers\":" + empty
                + ",\"team1Id\":\"1\",\"team2Id\":\"2\",\"team1Title\":\"A\",\"team2Title\":\"B\",\"team1Nick\":\"A\",\"team2Nick\":\"B\",\"seriesTitle\":\"S\""
                + ",\"team1Inns1Score\":\"88/3\",\"team1Inns1Overs\":\"8.3\",\"team2Inns1Score\":\"170/5\",\"team2Inns1Overs\":\"20.0\""
                + ",\"team1Inns2Score\":" + empty + ",\"team2Inns2Score\":" + empty + "}}";
        // RR counts 8.3 overs as 51 balls: 88×6/51 gives 10.35. RRR needs 83 runs (170−88+1) off
        // 69 balls (120−51): 83×6/69 gives 7.22.
        assertEquals("RR: 10.35   RRR: 7.22", runRate(match));

        // The Test variant: team 1 is 300 all out in 90 overs and 60/1 in 10 overs in its second
        // innings, and allInns gains an entry in front.
        String test = match.replace("T20", "Test").replace("\"2-12-1\",", "\"1-13-3\",\"2-12-1\",").replace("88/3", "300/10").replace("8.3", "90.0")
                .replace("\"team1Inns2Score\":" + empty, "\"team1Inns2Score\":\"60/1\",\"team1Inns2Overs\":\"10.0\"");
        assertEquals("RR: 6.0", runRate(test)); // 60 off 10 overs, not 300 off 90
        // commitNow runs the transaction at once, so the fragment's view can be read on the next
        // lines.
        ShortScoreFragment shortScore = new ShortScoreFragment(new Gson().fromJson(test, ShortScorecard.class));
        activity.getSupportFragmentManager().beginTransaction().add(shortScore, null).commitNow();
        // The score shows the current innings, then a tab, its overs in brackets and a trailing
        // star.
        assertEquals("60/1\t(10.0) *", ((TextView) shortScore.getView().findViewById(R.id.score)).getText().toString());
        assertEquals("RR: 6.0", ((TextView) shortScore.getView().findViewById(R.id.runrate)).getText().toString());
    }

    private Fragment matchScreen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.top_container);
    }

    private void waitMillis(long ms) {
        // Waits on wall time with the looper still running, unlike a plain sleep, so posted work
        // and timers keep firing.
        long until = System.currentTimeMillis() + ms;
        waitFor(ms + " ms", () -> System.currentTimeMillis() > until);
    }

    /**
     * With the network down the country lookup fails: the scorecard is asked for all the same and the match
     * shows once the network is back; a retry still pending when the user leaves the screen sends nothing.
     */
    @Test
    public void failedLookupsAreRetriedUntilTheUserLeaves() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored; setting null makes the app see no
        // active network.
        NetworkInfo up = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        network.setActiveNetworkInfo(null);
        openMatch(104);
        waitFor("the match screen", () -> matchScreen() instanceof MatchDetailsBaseFragment && matchScreen().getView() != null);
        // The screen is left while a lookup retry is pending, and the 2.5 s wait lets that retry
        // come due after the screen is gone.
        matchScreen().getView().findViewById(R.id.back_button).performClick();
        waitFor("the screen left", () -> !(matchScreen() instanceof MatchDetailsBaseFragment));
        waitMillis(2500);                                       // the retry it had posted comes due

        // The screen is opened again while still offline, and the network comes back after a
        // second; the match must then show, so retries keep going while the screen is open.
        openMatch(104);
        waitMillis(1000);
        network.setActiveNetworkInfo(up);
        waitForText("NZ vs SA");
    }

    private String get(String path) throws Exception {
        // Reads the server directly on its HTTP port, without going through the app.
        try (InputStream in = new URL("http://localhost:" + server.httpPort() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A refresh that brings a third innings (South Africa following on) shows the three-innings buttons alone,
     * and the batsman who has not faced a ball shows no strike rate of the row's earlier player.
     */
    @Test
    public void refreshWithAThirdInnings() throws Exception {
        openMatch(102);
        selectTab("ScoreCard");
        waitFor("South Africa's innings", () -> shownIn(R.id.scoreCardRecylerView, "Jalen Mirza", false));
        JSONObject card = new JSONObject(get(ApiConstants.scoreCardUrl + "102&deviceId=x"));
        // The first innings is copied through its JSON text, so editing the copy leaves the card's
        // own innings unchanged. The copy becomes innings 3, with id 1023 and a score of 0/0.
        JSONObject third = new JSONObject(card.getJSONArray("allInns").getJSONObject(0).toString())
                .put("innsId", 1023).put("inningsNumber", 3).put("Score", "0/0").put("Overs", "0.0");
        // Empty runs and balls stand for a batsman who has not yet faced a ball.
        third.getJSONObject("batsman1").put("name", "Kai Ames").put("runsScored", "").put("ballsFaced", "").put("howOut", "not out");
        JSONArray all = new JSONArray().put(third);
        // The new innings goes first, then the old ones in their order, since the latest innings
        // leads the list.
        for (int i = 0; i < card.getJSONArray("allInns").length(); i++) all.put(card.getJSONArray("allInns").get(i));
        ScoreCardFragment scores = null;
        for (Fragment f : matchScreen().getChildFragmentManager().getFragments())
            if (f instanceof ScoreCardFragment) scores = (ScoreCardFragment) f;
        // Handing the fragment the changed card acts as a refresh reply.
        scores.onPrimaryText(card.put("allInns", all).toString());

        View root = scores.getView();
        waitFor("Kai Ames", () -> shownIn(R.id.scoreCardRecylerView, "Kai Ames", false));
        // With three innings the second row of buttons is hidden and only the third is shown.
        assertEquals(View.GONE, root.findViewById(R.id.home_live_scorecard_segment_2).getVisibility());
        View three = root.findViewById(R.id.home_live_scorecard_segment_3);
        assertEquals(View.VISIBLE, three.getVisibility());
        assertNotNull(find(three, "South Africa 2nd"));
        RecyclerView list = root.findViewById(R.id.scoreCardRecylerView);
        // Every row showing the new batsman must show - as strike rate, not a value left from the
        // player that row showed before.
        for (int i = 0; i < list.getChildCount(); i++)
            if (find(list.getChildAt(i), "Kai Ames") != null)
                assertEquals("-", ((TextView) list.getChildAt(i).findViewById(R.id.team1p1strikerate)).getText().toString());
    }

    /** The scorecard tab of a screen the system has recreated still shows the match. */
    @Test
    public void scorecardAfterRecreation() {
        openMatch(102);
        selectTab("ScoreCard");
        waitFor("South Africa's innings", () -> shownIn(R.id.scoreCardRecylerView, "c E Holloway b Tomas Fairley", false));
        // recreate destroys and rebuilds the activity as the system would, leaving the old
        // reference stale, so activity is taken again.
        controller.recreate();
        activity = controller.get();
        selectTab("ScoreCard");
        waitFor("South Africa's innings again", () -> shownIn(R.id.scoreCardRecylerView, "c E Holloway b Tomas Fairley", false));
    }

    private CountdownViewHolder countdown() {
        // Each call inflates its own countdown card outside any list, so two holders never share a
        // view.
        View view = activity.getLayoutInflater().inflate(R.layout.timer_over_view_screen, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CountdownViewHolder(view);
    }

    /** An upcoming match that starts one to two minutes after the given time (whole minutes, as the server sends it). */
    private static ShortScorecard startingIn(Duration d) {
        // The time is formatted to hours and minutes only, which drops up to a minute, so the
        // start lands one to two minutes after d. Both the date and the time are taken in UTC.
        LocalDateTime t = LocalDateTime.now(ZoneOffset.UTC).plus(d).plusMinutes(2);
        return new Gson().fromJson("{\"innsId\":1,\"sMatch\":{\"matchId\":1,\"matchState\":2,\"matchInfo\":\"M\",\"team1Title\":\"A\","
                + "\"team2Title\":\"B\",\"team1Nick\":\"A\",\"team2Nick\":\"B\",\"matchDate\":\""
                + t.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) + " 00:00:00\",\"time\":\""
                + t.format(DateTimeFormatter.ofPattern("h:mm a", Locale.US)) + "\"}}", ShortScorecard.class);
    }

    /**
     * Countdown cards each count down their own match: also while another card's match has begun, and when a
     * card is bound again to a match days away (its days shown again, the earlier match's time no longer).
     */
    @Test
    public void countdownCardsCountTheirOwnMatch() {
        CountdownViewHolder begun = countdown(), next = countdown();
        // begun's match started about two hours ago, and its card runs beside next's without
        // changing it.
        begun.bind(activity, startingIn(Duration.ofHours(-2)));
        next.bind(activity, startingIn(Duration.ofHours(5)));
        TextView time = next.itemView.findViewById(R.id.timeleft), days = next.itemView.findViewById(R.id.daysleft);
        // Five hours plus one to two minutes shows 05 in the hours place; under a day, the days
        // view is gone.
        waitFor("the next match's countdown", () -> time.getText().toString().startsWith("05:"));
        assertEquals(View.GONE, days.getVisibility());

        List<String> shown = new ArrayList<>();
        time.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        // The card is rebound to three days and two hours ahead. Over 2.5 s every text must start
        // with 02, so the earlier match's 05 never returns, and at least two ticks show the
        // countdown runs.
        next.bind(activity, startingIn(Duration.ofDays(3).plusHours(2)));
        waitMillis(2500);
        assertEquals(View.VISIBLE, days.getVisibility());
        assertEquals("03 Days", days.getText().toString());
        assertTrue(shown.toString(), shown.size() >= 2 && shown.stream().allMatch(t -> t.startsWith("02:")));
    }

    /** A match card bound again to a match whose team 1 bats a second time shows that team's first innings too. */
    @Test
    public void matchCardBoundAgainToASecondInnings() {
        String empty = "\"\"", one = "{\"battingTeam\":1,\"allInns\":[\"1-11-1\"],\"sct\":[],\"sst\":[],\"sMatch\":{"
                + "\"matchId\":1,\"matchState\":1,\"BattingTeam\":1,\"matchType\":\"Test\",\"customOvers\":" + empty
                + ",\"team1Id\":\"1\",\"team2Id\":\"2\",\"team1Title\":\"A\",\"team2Title\":\"B\",\"team1Nick\":\"A\",\"team2Nick\":\"B\""
                + ",\"team1Inns1Score\":\"88/3\",\"team1Inns1Overs\":\"30.0\",\"team2Inns1Score\":" + empty
                + ",\"team1Inns2Score\":" + empty + ",\"team2Inns2Score\":" + empty + "}}";
        View card = activity.getLayoutInflater().inflate(R.layout.short_score_overview_screen, null);
        card.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ScorecardViewHolder holder = new ScorecardViewHolder(card);
        holder.bind(new Gson().fromJson(one, ShortScorecard.class), activity, 0);
        // The second bind brings three innings: team 2's 300/10 and team 1's second innings, 60/1
        // in 10 overs.
        holder.bind(new Gson().fromJson(one.replace("\"1-11-1\"", "\"3-13-1\",\"2-12-2\",\"1-11-1\"").replace("\"team2Inns1Score\":" + empty, "\"team2Inns1Score\":\"300/10\"")
                .replace("\"team1Inns2Score\":" + empty, "\"team1Inns2Score\":\"60/1\",\"team1Inns2Overs\":\"10.0\""), ShortScorecard.class), activity, 0);
        // After the rebind, t1i2 must be shown and hold team 1's first innings, 88/3, from the
        // card it was bound to before.
        assertEquals(View.VISIBLE, card.findViewById(R.id.t1i2).getVisibility());
        assertNotNull(find(card.findViewById(R.id.t1i2), "88/3"));
    }
}
