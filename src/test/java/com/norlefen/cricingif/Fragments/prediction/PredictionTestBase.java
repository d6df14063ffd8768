package com.norlefen.cricingif.Fragments.prediction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.Fragments.prediction.alerts.PredictionAlertFragment;
import com.norlefen.cricingif.R;

import java.util.List;

/** Opens the prediction game of live match 205 as a user does; finds its views. */
public abstract class PredictionTestBase extends AppTestBase {

    static final int MATCH = 205;

    // ------------------------------------------------------------------ helpers

    /** Opens live match 205, waits for the profile, taps Predict: the prediction panel. */
    void openGame() {
        openLink("https://www.scores.example/match/" + MATCH);
        waitFor("the user's prediction profile", () -> PrefsHelper.loadUser(activity).getUserId() > 0
                && PrefsHelper.loadUser(activity).getUserPredictionProfile().getLevelId() > 0);
        waitFor("Predict", () -> shown(R.id.predictionGameBtn) != null && shown(R.id.predictionGameBtn).isEnabled());
        shown(R.id.predictionGameBtn).performClick();
        waitForText("Recent Activity");
    }

    PredictionGameFragment game() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PredictionGameFragment) return (PredictionGameFragment) f;
        return null;
    }

    /** Taps the option on the question card as soon as the card is up (its countdown runs on the looper's clock). */
    void answerOnArrival(final int option) {
        game().getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle state) {
                if (f instanceof PredictionGameFragment2) f.getView().findViewById(option).performClick();
            }
        }, false);
    }

    PredictionAlertFragment alert() {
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
        List<View> found = views(activity.getWindow().getDecorView(), v -> v.getId() == id);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
