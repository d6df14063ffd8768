/*
 * Checks that a plain start reaches a home screen filled from the server's replies. Each wait
 * fails after the base class's fifteen-second limit and lists the texts on screen.
 */
package com.norlefen.cricingif.Actvites;

import com.norlefen.cricingif.AppTestBase;

import org.junit.Test;

public class StartTest extends AppTestBase {

    /** The app starts to its home screen, which shows the server's live matches and news. */
    @Test
    public void homeShowsLiveMatchesAndNews() {
        waitForText("88/3 (8.3)");                               // live match 104 in the score pager
        waitForText("Live: New Zealand chase in the fourth T20I"); // the newest article
    }
}
