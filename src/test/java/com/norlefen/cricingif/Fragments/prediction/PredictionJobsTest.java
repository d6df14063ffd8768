/*
 * Tests the prediction game panel of match 205 through the PredictionTestBase helpers. Every test
 * opens the game as a user would. The tests push questions through the stub server and answer them
 * as they arrive, change the stored profile to set up edge cases, and then check stored credits,
 * panel texts, alerts and menus. Credits are read from saved preferences, so each check reflects
 * what the app persisted.
 */
package com.norlefen.cricingif.Fragments.prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.Fragments.prediction.alerts.AddCreditsFragment;
import com.norlefen.cricingif.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The prediction game of a live match (205), reached from its ball-by-ball "Predict" button. */
public class PredictionJobsTest extends PredictionTestBase {

    /** A pushed question opens the card; the answer is posted, costs a credit, and its scored result shows. */
    @Test
    public void pushedQuestionIsAnsweredAndItsResultShown() {
        openGame();
        // This is the baseline that the answer must lower by exactly one.
        int credits = credits();
        answerOnArrival(R.id.option2);                        // "b) Runs", tapped as the card opens
        server.pushPrediction(MATCH);
        waitFor("credit spent", () -> credits() == credits - 1);
        waitFor("card closed", () -> viewWithText("a) Dot") == null);
        // The panel's text must match the new stored count, not just the preferences.
        assertEquals(String.valueOf(credits - 1), text(R.id.predictionCredits));
        server.addBall(MATCH, "2");                            // two runs: "Runs" was right
        waitForText("10+");                                    // the row, scored by the server
        ((View) viewWithText("10+").getParent()).performClick();
        waitForText("of users got this right");                // the result card
        // The result card repeats the chosen option's text.
        assertNotNull(viewWithText("b) Runs"));
    }

    /** With no credits left nothing is sent: the card closes and "Buy prediction credits" offers the add-credits alert. */
    @Test
    public void noCreditsSendsNothingAndOffersCredits() {
        openGame();
        UserManger user = PrefsHelper.loadUser(activity);
        // Sets the stored balance to zero before the question arrives, so the answer meets an
        // empty balance.
        user.getUserPredictionProfile().setPredictionCredits(0);
        PrefsHelper.saveUser(activity, user);
        answerOnArrival(R.id.option1);
        server.pushPrediction(MATCH);
        waitFor("the alert", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Reads the title through the dialog library's own view id.
        assertEquals("Buy prediction credits", ((TextView) alert.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        waitFor("card closed", () -> viewWithText("a) Dot") == null);
        alert.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor("add-credits alert", () -> shown(R.id.watchVideoCV) != null);
        assertEquals(0, credits());                            // no answer was accepted
    }

    /**
     * The profile panel: level, credits, the list (recent predictions / leader board, its accuracy also on a device
     * whose decimal separator is a comma) and refresh from the server.
     */
    @Test
    public void profilePanelShowsHistoryLeaderBoardAndRefreshes() {
        // The German default locale uses a comma as the decimal separator. It is restored before
        // the rest of the test.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            openGame();
            assertEquals("1 Level", text(R.id.userLevelPrediction));
            assertEquals(String.valueOf(credits()), text(R.id.predictionCredits));
            waitFor("the first page", () -> ((RecyclerView) shown(R.id.recentPredictionRecyclerView)).getAdapter().getItemCount() > 0);
            if (!"Leader Board".equals(text(R.id.currentListingTitle))) shown(R.id.activityAndLeaderBoardTV).performClick();
            waitForText("Sara K");                             // the leader board (shown first while no prediction was made)
            // 11 / 18 = 0.6111…, and the row must show it with a dot even under the comma locale.
            assertNotNull(viewWithText("Accuracy : 61.11%"));  // Bilal R: 11 of 18
        } finally {
            Locale.setDefault(locale);
        }
        // The toggle switches the listing back to recent activity.
        shown(R.id.activityAndLeaderBoardTV).performClick();
        assertEquals("Recent Activity", text(R.id.currentListingTitle));
        UserManger user = PrefsHelper.loadUser(activity);
        // Keeps the server's count and then saves 99 locally. Only a refresh that really reads
        // from the server puts the original number back in the panel.
        int server = user.getUserPredictionProfile().getPredictionCredits();
        user.getUserPredictionProfile().setPredictionCredits(99);
        PrefsHelper.saveUser(activity, user);
        shown(R.id.refreshButtonFA).performClick();
        waitFor("the server's credits", () -> String.valueOf(server).equals(text(R.id.predictionCredits)));
    }

    /** Opened on a waiting question, the profile menu works: "Rules" opens the rules page ("Got it" closes it), "Add more credits" the alert. */
    @Test
    public void menuOpensRulesAndAddCredits() {
        // Opens the panel with a question already waiting, so the menu is checked while that
        // question is pending.
        openGame(true);
        menu("Rules");
        waitForText("Predict the next ball");
        shown(R.id.getDoneBtnCV).performClick();
        waitFor("rules closed", () -> viewWithText("Predict the next ball") == null);
        // After the rules page closes, the profile panel is showing again.
        assertNotNull(shown(R.id.userLevelPrediction));
        menu("Add more credits");
        waitFor("add-credits alert", () -> shown(R.id.watchVideoCV) != null);
    }

    /**
     * Add credits: the invite-friends screen; the video never rewards by itself; a tap asks for a video, and one that
     * fails to load (the stand-in has none) lets the user tap again; the reward (the test's call) adds the server's
     * credits.
     */
    @Test
    public void addCreditsInvitesAndRewardsVideo() {
        openGame();
        shown(R.id.addCreditLinearLayout).performClick();
        waitFor("add-credits alert", () -> shown(R.id.watchVideoCV) != null);
        // The add-credits fragment sits in the alert's own child fragment manager, in its base
        // frame. The test needs it to call the reward callback directly.
        AddCreditsFragment add = (AddCreditsFragment) alert().getChildFragmentManager().findFragmentById(R.id.predictionAlertBaseFrame);
        // This is the baseline for the +5 reward.
        int credits = credits();
        shown(R.id.watchVideoCV).performClick();
        assertNull(shown(R.id.ad_progress));                   // the video asked for failed: no longer waiting
        assertTrue(shown(R.id.watchVideoCV).hasOnClickListeners());
        add.onRewarded(null);                                  // the test's own reward
        // The reward adds 5 credits to the stored balance.
        waitFor("rewarded credits", () -> credits() == credits + 5);
        shown(R.id.inviteFriendCV).performClick();
        waitFor("invite screen", () -> shown(R.id.inviteShareButton) != null);
        assertNull(shown(R.id.watchVideoCV));                  // in place of the alert's content, not over it
    }
}
