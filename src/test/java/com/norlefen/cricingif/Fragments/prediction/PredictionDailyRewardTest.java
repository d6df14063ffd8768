/*
 * Checks the daily-reward alert of the prediction game over three Collect attempts: one while the
 * connectivity manager reports no network, one while the reward endpoint is down, and one that
 * succeeds. The credit count read before the first attempt is the baseline, and only the
 * successful attempt may raise it, by exactly ten.
 */
package com.norlefen.cricingif.Fragments.prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Its own user (device), so the reward of the day is still due when the game opens. */
public class PredictionDailyRewardTest extends PredictionTestBase {

    /**
     * The daily-reward alert opens with the game; a "Collect" that fails (offline, or the server is down) closes the
     * spinner and "Collect" works again; "Collect" adds the day's credits, closes it and refreshes the panel.
     */
    @Test
    public void dailyRewardIsCollected() {
        openGame();
        waitForText("Your daily prediction credits are ready.");
        // This is the baseline for the only allowed change, +10 on the last Collect.
        int credits = credits();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Removing the active network makes the app see itself as offline. The saved info is put
        // back right after the tap, so the offline handling has to run within that tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(shown(R.id.collectReward));
        shadowOf(cm).setActiveNetworkInfo(network);
        // While offline, no dialog stays showing and Collect is usable again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(R.id.collectReward).isEnabled());
        StubServer.down(ApiConstants.DAILY_REWARD_PATH, true);
        try {
            tap(shown(R.id.collectReward));
            // The spinner has to appear and then close for the failed request to count as handled.
            waitFor("the spinner", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
            waitFor("the spinner closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServer.down(ApiConstants.DAILY_REWARD_PATH, false);
        }
        assertTrue(shown(R.id.collectReward).isEnabled());
        tap(shown(R.id.collectReward));                        // a touch reaches the alert, not the video dock under it
        // Waits until the stored credits equal the baseline plus ten, for example 25 before and 35
        // after.
        waitFor("the day's credits", () -> credits() == credits + 10);
        waitFor("alert closed", () -> viewWithText("Your daily prediction credits are ready.") == null);
        assertNull(shown(R.id.collectReward));
        assertEquals(String.valueOf(credits + 10), text(R.id.predictionCredits)); // the panel shows them
    }
}
