/*
 * Base for the prediction-game tests. openGame follows the user's path to the panel of match 205,
 * optionally with a question already waiting. The helpers search the whole window, so dialogs and
 * popups on top are included. They read credits from saved preferences, register an auto-answer
 * for question cards, send real touches, and pick items from the profile menu. Subclasses share
 * MATCH for both navigation and their server calls.
 */
package com.norlefen.cricingif.Fragments.prediction;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.Fragments.prediction.alerts.PredictionAlertFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ScorePusher;

import java.util.List;

/** Opens the prediction game of live match 205 as a user does; finds its views. */
public abstract class PredictionTestBase extends AppTestBase {

    /**
     * The match id used for the link, the channel name and every server push.
     */
    static final int MATCH = 205;

    // ------------------------------------------------------------------ helpers

    void openGame() {
        openGame(false);
    }

    /** Opens live match 205 (it has a stream: the dock is up), waits for the profile, waits for the questions' channel, taps Predict: the prediction panel (with a question waiting: pushed before the tap). */
    void openGame(boolean questionWaiting) {
        ScorePusher.getInstance().listener = null;            // process-wide: a game left open by an earlier test would take the question
        openLink("https://www.scores.example/match/" + MATCH);
        // The user must have a server id and a prediction level before the game's data is
        // meaningful.
        waitFor("the user's prediction profile", () -> PrefsHelper.loadUser(activity).getUserId() > 0
                && PrefsHelper.loadUser(activity).getUserPredictionProfile().getLevelId() > 0);
        waitFor("Predict", () -> shown(R.id.predictionGameBtn) != null && shown(R.id.predictionGameBtn).isEnabled());
        // The test waits for the question channel before pushing or tapping, so a pushed question
        // is not sent before anything is listening for it.
        waitForChannel("MatchPrediction-" + MATCH);
        if (questionWaiting) {
            server.pushPrediction(MATCH);
            // A "?" appearing among the window's texts marks the waiting question's ball in the
            // strip.
            waitFor("the question's ball in the strip", () -> texts().contains("?"));
        }
        shown(R.id.predictionGameBtn).performClick();
        waitForText("Recent Activity");
    }

    /**
     * Returns the first game fragment in the activity's manager, or null when the game is not
     * open.
     */
    PredictionGameFragment game() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PredictionGameFragment) return (PredictionGameFragment) f;
        return null;
    }

    /** Taps the option on the question card as soon as the card is up (its countdown runs on the looper's clock). */
    void answerOnArrival(final int option) {
        // Registered non-recursively on the game's child manager, so only cards added there fire
        // it. It fires for every card for the rest of the test.
        game().getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle state) {
                if (f instanceof PredictionGameFragment2) f.getView().findViewById(option).performClick();
            }
        }, false);
    }

    /** A finger's tap on the middle of the view: it reaches whatever is on top there. */
    void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Takes the centre in window coordinates. A view at (100, 200) that is 50 by 40 gives
        // (125, 220).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Down and up are sent through the decor view, so the touch goes to whatever is topmost at
        // that point. performClick on the view would bypass that.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // Runs the work posted by the touch before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the profile panel's menu. */
    void menu(String title) {
        shown(R.id.settingPrediction).performClick();
        // The latest popup window's content is treated as the item list. A title that matches no
        // item clicks nothing.
        ListView items = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (items.getAdapter().getItem(i).toString().equals(title)) items.performItemClick(null, i, i);
    }

    PredictionAlertFragment alert() {
        // Null when no alert fragment is in the top container.
        return (PredictionAlertFragment) activity.getSupportFragmentManager().findFragmentById(R.id.top_container_Pred_filter);
    }

    int credits() {
        return PrefsHelper.loadUser(activity).getUserPredictionProfile().getPredictionCredits();
    }

    String text(int id) {
        return ((TextView) shown(id)).getText().toString();
    }

    /** The last shown view with this id (views on top come last). */
    View shown(int id) {
        // Searches every view under the decor view, and the last match in traversal order wins.
        List<View> found = views(activity.getWindow().getDecorView(), v -> v.getId() == id);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
