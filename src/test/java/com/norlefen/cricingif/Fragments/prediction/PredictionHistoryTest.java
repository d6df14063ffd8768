/*
 * Builds eleven answered questions for this user and then checks how the recent-activity list
 * pages. A refresh and a ball result both reload the list while replies are held. Then, with
 * replies held again, the list scrolls to rows 4, 9, 0 and 4 before the next page arrives. The
 * final check reads the adapter's private list by reflection and requires every over.ball key to
 * appear only once, so a page appended twice makes it fail.
 */
package com.norlefen.cricingif.Fragments.prediction;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.norlefen.cricingif.DataModels.UserRecentPrediction;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Its own user (device): its many predictions raise the level that the other game tests' user starts with. */
public class PredictionHistoryTest extends PredictionTestBase {

    /**
     * Eleven answered questions: the recent-activity list loads from the server page by page, also when refreshed
     * while a ball's result reloads it; its sixth-from-last row, bound again (scrolled away and back) before the next
     * page has come, asks for that page once.
     */
    @Test
    public void historyPagesLoadOnce() {
        openGame();
        // The callback stays registered for the whole test, so all eleven cards get answered.
        answerOnArrival(R.id.option1);                        // every card, as it opens
        for (int i = 0; i < 11; i++) {
            int credits = credits();
            server.addBall(MATCH, "1");                        // each question is on a ball of its own
            server.pushPrediction(MATCH);
            // Each accepted answer costs one credit. Waiting for that drop, and for the card to
            // close, keeps the next pushed question from overlapping this one.
            waitFor("credit spent", () -> credits() == credits - 1);
            waitFor("card closed", () -> viewWithText("a) Dot") == null);
        }
        // The panel may open on either listing, so the title is checked and toggled to "Recent
        // Activity" if needed.
        if (!"Recent Activity".equals(text(R.id.currentListingTitle))) shown(R.id.activityAndLeaderBoardTV).performClick();
        RecyclerView list = (RecyclerView) shown(R.id.recentPredictionRecyclerView);
        pause(1000);
        StubServer.hold(true);                                 // a slow network
        try {
            shown(R.id.refreshButtonFA).performClick();
            // Both reloads, the refresh and the ball result, go out while the replies are held
            // back.
            server.addBall(MATCH, "1");                        // the last question's result reloads the list too
            pause(500);
        } finally {
            StubServer.hold(false);
        }
        // Ten items is the first page's size, out of eleven predictions.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        pause(1000);
        StubServer.hold(true);
        try {
            // Row 4 is the sixth from last of the first ten (4 to 9). Scrolling to 4, away to 9
            // and 0, and back to 4 binds it twice while the next page's reply is held.
            for (int row : new int[] {4, 9, 0, 4}) {
                list.scrollToPosition(row);
                pause(300);
            }
        } finally {
            StubServer.hold(false);
        }
        waitFor("the next page", () -> list.getAdapter().getItemCount() > 10);
        pause(1500);                                           // any second reply comes meanwhile
        List<String> balls = new ArrayList<>();
        for (UserRecentPrediction p : ReflectionHelpers.<List<UserRecentPrediction>>getField(list.getAdapter(), "predictions"))
            balls.add(p.getOverNum() + "." + p.getBallNum());
        // The message is the list itself. The set size equals the list size only if no over.ball
        // key repeats.
        assertEquals(balls.toString(), new HashSet<>(balls).size(), balls.size());
    }

    /** Runs the main looper for this long. */
    private void pause(long millis) {
        // The deadline is wall-clock time, not the looper's clock, so the pause lasts at least
        // this long in real time.
        long until = System.currentTimeMillis() + millis;
        waitFor("time", () -> System.currentTimeMillis() > until);
    }
}
