/*
 * View holder for the prediction card. It finds the text view once in the constructor and, on
 * bind, writes "team1 vs team2" from the scorecard's match titles.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews.cards;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.R;

/**
 * Match prediction card of the overview: names the two sides of the match.
 */
public class MatchPredictionHolder extends RecyclerView.ViewHolder {

    TextView teams;

    public MatchPredictionHolder(View view, Activity activity) {
        super(view);
        teams = (TextView) view.findViewById(R.id.prediction_teams);
    }

    /**
     * Needs a scorecard that has a match; the activity and state arguments do not change the
     * output.
     */
    public void bind(ShortScorecard scorecard, Activity activity, int state) {
        teams.setText(scorecard.getsMatch().getTeam1Title() + " vs " + scorecard.getsMatch().getTeam2Title());
    }
}
