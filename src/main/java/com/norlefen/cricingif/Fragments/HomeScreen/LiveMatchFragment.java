/*
 * A page is filled by calling updateFragment, which stores the match in the arguments bundle.
 * onCreateView reads the match back and binds the series and location, the team nicknames, both
 * innings' scores for each team, a state label with a matching status line and two flag images.
 * With no match in the arguments, the card layout is returned empty, as inflated.
 */
package com.norlefen.cricingif.Fragments.HomeScreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.LiveScoresMobile;
import com.norlefen.cricingif.R;

/**
 * One page of the home live-score pager: series, teams, first-innings scores and the match state
 * of one match. The match is kept in the arguments so a restored page shows it again. Taps are
 * handled by the pager (WrapContentViewPager.OnPageTapListener).
 */
public class LiveMatchFragment extends Fragment {
    private static final String KEY_MATCH = "match";

    /**
     * Must be called before the fragment becomes active, because setArguments on an active
     * fragment throws IllegalStateException.
     */
    public void updateFragment(LiveScoresMobile match) {
        Bundle args = new Bundle();
        // The match is Serializable, so the bundle can save and restore it along with the fragment
        // state.
        args.putSerializable(KEY_MATCH, match);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.end_match_card, container, false);
        LiveScoresMobile match = getArguments() == null ? null
                : (LiveScoresMobile) getArguments().getSerializable(KEY_MATCH);
        if (match == null) {
            return view;
        }
        // The location is appended only when present, giving either the series title alone or
        // "series / location".
        String location = match.getMatchLocation();
        ((TextView) view.findViewById(R.id.matchInfoAndLocation)).setText(match.getSeriesTitle()
                + (location == null || location.isEmpty() ? "" : " / " + location));
        ((TextView) view.findViewById(R.id.team1TitleTV)).setText(match.getTeam1Nick());
        ((TextView) view.findViewById(R.id.team2TitleTV)).setText(match.getTeam2Nick());
        ((TextView) view.findViewById(R.id.team1Score1TV)).setText(score(match.getTeam1Inns1Score(), match.getTeam1Inns1Overs()));
        ((TextView) view.findViewById(R.id.team2Score1TV)).setText(score(match.getTeam2Inns1Score(), match.getTeam2Inns1Overs()));
        ((TextView) view.findViewById(R.id.team1Score2TV)).setText(score(match.getTeam1Inns2Score(), match.getTeam1Inns2Overs()));
        ((TextView) view.findViewById(R.id.team2Score2TV)).setText(score(match.getTeam2Inns2Score(), match.getTeam2Inns2Overs()));
        TextView state = (TextView) view.findViewById(R.id.matchTimeStatusTV);
        TextView status = (TextView) view.findViewById(R.id.matchStatusTV);
        // State 1 is live and 0 is completed; every other value shows as upcoming. Completed
        // matches show the closing comment, the others show the match info.
        if (match.getMatchState() == 1) {
            state.setText("Live");
            status.setText(match.getMatchInfo());
        } else if (match.getMatchState() == 0) {
            state.setText("Completed");
            status.setText(match.getClosingComment());
        } else {
            state.setText("Upcoming");
            status.setText(match.getMatchInfo());
        }
        flag((ImageView) view.findViewById(R.id.team1Flag), match.getTeam1Title());
        flag((ImageView) view.findViewById(R.id.team2Flag), match.getTeam2Title());
        return view;
    }

    /**
     * Formats as "score (overs)", so "245/6" with "50" gives "245/6 (50)". A null or empty score
     * leaves the line blank.
     */
    private String score(String score, String overs) {
        return score == null || score.isEmpty() ? "" : score + " (" + overs + ")";
    }

    private void flag(ImageView view, String teamTitle) {
        // A null title leaves the flag unloaded. Otherwise the file name is the title lower-cased
        // with spaces removed.
        if (teamTitle != null) {
            // Glide.with(this) ties the load to this fragment's lifecycle, so it stops with the
            // fragment.
            Glide.with(this).load(ApiConstants.FLAG_IMAGE_URL_PREFIX
                    + teamTitle.replaceAll(" ", "").toLowerCase() + ".png").into(view);
        }
    }
}
