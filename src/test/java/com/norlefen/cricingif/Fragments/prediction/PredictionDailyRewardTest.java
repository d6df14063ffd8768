package com.norlefen.cricingif.Fragments.prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norlefen.cricingif.R;

import org.junit.Test;

/** Its own user (device), so the reward of the day is still due when the game opens. */
public class PredictionDailyRewardTest extends PredictionTestBase {

    /** The daily-reward alert opens with the game; "Collect" adds the day's credits, closes it and refreshes the panel. */
    @Test
    public void dailyRewardIsCollected() {
        openGame();
        waitForText("Your daily prediction credits are ready.");
        int credits = credits();
        tap(shown(R.id.collectReward));                        // a touch reaches the alert, not the video dock under it
        waitFor("the day's credits", () -> credits() == credits + 10);
        waitFor("alert closed", () -> viewWithText("Your daily prediction credits are ready.") == null);
        assertNull(shown(R.id.collectReward));
        assertEquals(String.valueOf(credits + 10), text(R.id.predictionCredits)); // the panel shows them
    }
}
