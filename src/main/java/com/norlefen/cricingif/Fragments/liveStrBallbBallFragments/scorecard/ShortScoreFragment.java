/*
 * Shows a compact live score panel with three parts: the batting team's nickname and latest
 * innings score, marked with an asterisk; the other team's latest score; and a run-rate line. The
 * ShortScorecard comes in through the constructor. onActivityCreated looks up the views in the
 * inflated layout and, only when a scorecard is present, calls updateViews. updateViews fills the
 * team and score views, then sets the run-rate view from buildRunRateText. buildRunRateText works
 * out the current rate from the batting team's latest runs and overs. For ODI or T20 games with
 * more than one innings it also works out a required rate, rounded by roundTo.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.scorecard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.customviews.CIGTextView;
import com.norlefen.cricingif.customviews.CIGTextViewAutosize;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class ShortScoreFragment extends Fragment {
    /**
     * The top slot always holds the batting team's score and the bottom slot the other team's,
     * whichever of team 1 or team 2 is batting.
     */
    CIGTextViewAutosize scoreTeam1, scoreTeam2;
    CIGTextView battingTeamView, bowlingTeamView;
    CIGTextView runRateView;

    /**
     * Stays null when the fragment is built with the no-argument constructor, which is the one
     * Android uses when it recreates a fragment; no view is filled in that case.
     */
    ShortScorecard scorecard;

    public ShortScoreFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShortScoreFragment(ShortScorecard scorecard) {
        this.scorecard = scorecard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_short_score_ball_by_ball, container, false);
    }

    /**
     * Rounds half up to decimalPlace digits by going through Float.toString, so the printed
     * decimal form is rounded rather than the float's binary expansion; for example 7.125f gives
     * 7.13. NaN and infinite inputs, such as a rate from zero balls bowled (0/0), give 0.
     */
    public static float roundTo(float d, int decimalPlace) {
        if (Float.isNaN(d) || Float.isInfinite(d)) {
            return 0;
        }

        BigDecimal bd = null;
        try {
            bd = new BigDecimal(Float.toString(d));
            bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
            return bd.floatValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView() only returns the layout after onCreateView
        // has run; any failure, such as a missing id or a wrong cast, is printed and leaves the
        // panel unfilled.
        try {
            battingTeamView = (CIGTextView) getView().findViewById(R.id.batting_team);
            scoreTeam1 = (CIGTextViewAutosize) getView().findViewById(R.id.score);
            bowlingTeamView = (CIGTextView) getView().findViewById(R.id.bowlingteam);
            scoreTeam2 = (CIGTextViewAutosize) getView().findViewById(R.id.t2score);
            runRateView = (CIGTextView) getView().findViewById(R.id.runrate);
        /*
         * Update the whole view
         */
            if (scorecard != null)
                updateViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateViews() {
        // The side whose id matches the scorecard's batting team goes in the top slot with its
        // score marked by an asterisk; the other side goes below without one.
        if (scorecard.getBattingTeam() == Integer.parseInt(scorecard.getsMatch().getTeam1Id())) {
            battingTeamView.setText(scorecard.getsMatch().getTeam1Nick());
            bowlingTeamView.setText(scorecard.getsMatch().getTeam2Nick());
            // A team with no first-innings score shows a dash. Once the second-innings score is
            // non-empty it replaces the first, so the text reads score, a tab, then the overs in
            // brackets, e.g. 250/6 (45.2) *.
            if (!scorecard.getsMatch().getTeam1Inns1Score().isEmpty() && !scorecard.getsMatch().getTeam1Inns1Score().equalsIgnoreCase("")) {
                if (!scorecard.getsMatch().getTeam1Inns2Score().isEmpty()) {
                    scoreTeam1.setText(scorecard.getsMatch().getTeam1Inns2Score() + "\t(" + scorecard.getsMatch().getTeam1Inns2Overs() + ") *");
                } else {
                    scoreTeam1.setText(scorecard.getsMatch().getTeam1Inns1Score() + "\t(" + scorecard.getsMatch().getTeam1Inns1Overs() + ") *");
                }
            } else {
                scoreTeam1.setText("- *");
            }

            if (!scorecard.getsMatch().getTeam2Inns1Score().isEmpty() && !scorecard.getsMatch().getTeam2Inns1Score().equalsIgnoreCase("")) {
                if (!scorecard.getsMatch().getTeam2Inns2Score().isEmpty()) {
                    scoreTeam2.setText(scorecard.getsMatch().getTeam2Inns2Score() + "\t(" + scorecard.getsMatch().getTeam2Inns2Overs() + ")");
                } else {
                    scoreTeam2.setText(scorecard.getsMatch().getTeam2Inns1Score() + "\t(" + scorecard.getsMatch().getTeam2Inns1Overs() + ")");
                }
            } else {
                scoreTeam2.setText("-");
            }
        } else {
            battingTeamView.setText(scorecard.getsMatch().getTeam2Nick());
            bowlingTeamView.setText(scorecard.getsMatch().getTeam1Nick());
            if (!scorecard.getsMatch().getTeam2Inns1Score().isEmpty() && !scorecard.getsMatch().getTeam2Inns1Score().equalsIgnoreCase("")) {
                if (!scorecard.getsMatch().getTeam2Inns2Score().isEmpty()) {
                    scoreTeam1.setText(scorecard.getsMatch().getTeam2Inns2Score() + "\t(" + scorecard.getsMatch().getTeam2Inns2Overs() + ") *");
                } else {
                    scoreTeam1.setText(scorecard.getsMatch().getTeam2Inns1Score() + "\t(" + scorecard.getsMatch().getTeam2Inns1Overs() + ") *");
                }
            } else {
                scoreTeam1.setText("- *");
            }

            if (!scorecard.getsMatch().getTeam1Inns1Score().isEmpty() && !scorecard.getsMatch().getTeam1Inns1Score().equalsIgnoreCase("")) {
                if (!scorecard.getsMatch().getTeam1Inns2Score().isEmpty()) {
                    scoreTeam2.setText(scorecard.getsMatch().getTeam1Inns2Score() + "\t(" + scorecard.getsMatch().getTeam1Inns2Overs() + ")");
                } else {
                    scoreTeam2.setText(scorecard.getsMatch().getTeam1Inns1Score() + "\t(" + scorecard.getsMatch().getTeam1Inns1Overs() + ")");
                }
            } else {
                scoreTeam2.setText("-");
            }
        }
        // Any failure while building the run rate is swallowed here, after the score views are
        // already set, so runRateView keeps its previous text.
        try {
            runRateView.setText(buildRunRateText(scorecard));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Builds "RR: x", or "RR: x   RRR: y" when a required rate applies. Both figures are per six
     * balls.
     */
    private String buildRunRateText(ShortScorecard scorecard) {
        String score = "RR: ";
        String runs = "", overs = "";

        Float battingRunRate = 0.0f, needRunRate = 0.0f;

        // The current rate uses the batting team's latest innings, as the score line beside it:
        // the second once it has a score.
        if (scorecard.getsMatch().getBattingTeam() == 1) {
            boolean inns2 = !scorecard.getsMatch().getTeam1Inns2Score().isEmpty();
            runs = inns2 ? scorecard.getsMatch().getTeam1Inns2Score() : scorecard.getsMatch().getTeam1Inns1Score();
            overs = inns2 ? scorecard.getsMatch().getTeam1Inns2Overs() : scorecard.getsMatch().getTeam1Inns1Overs();
        } else {
            boolean inns2 = !scorecard.getsMatch().getTeam2Inns2Score().isEmpty();
            runs = inns2 ? scorecard.getsMatch().getTeam2Inns2Score() : scorecard.getsMatch().getTeam2Inns1Score();
            overs = inns2 ? scorecard.getsMatch().getTeam2Inns2Overs() : scorecard.getsMatch().getTeam2Inns1Overs();
        }
        // Runs are the part before the slash, e.g. "150/4" gives 150, and an empty score becomes
        // 0.0. With overs "25.3" the balls are 6*25+3 = 153, so the rate is 150/153*6 ≈ 5.88.
        String runsAndWickets[] = runs.split("/");
        String oversPlayed[] = new String[2];
        oversPlayed = splitOvers(oversPlayed, overs);
        if (runsAndWickets[0].isEmpty())
            runsAndWickets[0] = "0.0";
        if (oversPlayed[0].isEmpty())
            oversPlayed[0] = "0";
        if (oversPlayed[1].isEmpty())
            oversPlayed[1] = "0";

        //To calculate the run rate of the current batting team
        battingRunRate = (Float.parseFloat(runsAndWickets[0])) / ((6 * Float.parseFloat(oversPlayed[0]) + Float.parseFloat(oversPlayed[1]))) * 6;  //crr
        // Entries starting with "0" are removed from the list getAllInns returns before the
        // innings are counted, so they do not count towards the more-than-one-innings check.
        removeZeroPrefixed(scorecard.getAllInns());
        int totalInnings = scorecard.getAllInns().size();
        // To get the required run rate of the team in case of limited over match chasing.
        if (scorecard.getsMatch().getMatchType().equalsIgnoreCase("ODI") || scorecard.getsMatch().getMatchType().equalsIgnoreCase("T20")) {
            String team1Runs[] = new String[2];
            String team2Runs[] = new String[2];
            // With exactly two innings, each team's score is its first-innings score, or its
            // second when the first is empty.
            if (totalInnings == 2) {
                String team1Score = ((scorecard.getsMatch().getTeam1Inns1Score().equalsIgnoreCase("")) ? scorecard.getsMatch().getTeam1Inns2Score() : scorecard.getsMatch().getTeam1Inns1Score());
                String team2Score = ((scorecard.getsMatch().getTeam2Inns1Score().equalsIgnoreCase("")) ? scorecard.getsMatch().getTeam2Inns2Score() : scorecard.getsMatch().getTeam2Inns1Score());
                team1Runs = team1Score.split("/");
                team2Runs = team2Score.split("/");
            }
            if (totalInnings > 1) {
                // The gap between the two totals plus one is the runs needed; e.g. 250 against 120
                // gives 131.
                Float target = Math.abs(Float.parseFloat(team1Runs[0]) - Float.parseFloat(team2Runs[0])) + 1;
                Float ballsRemaining = 0.0f, maxOvers = 50.0f;
                if (scorecard.getsMatch().getMatchType().equalsIgnoreCase("ODI"))
                    maxOvers = 50.0f;
                else if (scorecard.getsMatch().getMatchType().equalsIgnoreCase("T20"))
                    maxOvers = 20.0f;
                try {
                    // A non-empty custom overs value other than "0.0" replaces the 50 or 20
                    // default; one that fails to parse leaves the default.
                    if (!scorecard.getsMatch().getCustomOvers().isEmpty() && !scorecard.getsMatch().getCustomOvers().equalsIgnoreCase("0.0"))
                        maxOvers = Float.parseFloat(scorecard.getsMatch().getCustomOvers());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String oversPlayed1[] = new String[2];
                oversPlayed1 = splitOvers(oversPlayed1, overs);
                if (oversPlayed1[0].isEmpty())
                    oversPlayed1[0] = "0";
                if (oversPlayed1[1].isEmpty())
                    oversPlayed1[1] = "0";
                // Balls left are the limit in balls minus those bowled: 20 overs with "12.3"
                // bowled gives 120 - 75 = 45. With 131 needed that gives 131/45*6 ≈ 17.47 after
                // rounding.
                ballsRemaining = (maxOvers * 6 - (6 * Float.parseFloat(oversPlayed1[0]) + Float.parseFloat(oversPlayed1[1])));
                needRunRate = (target / ballsRemaining) * 6;
                needRunRate = roundTo(needRunRate, 2);
            }
        }
        if (totalInnings > 1) // more than one innings, a chase may be on
        {
            // The required rate is shown only when the match state is 1 and the match is not a
            // Test; a negative value is shown as 0.
            if (!(scorecard.getsMatch().getMatchState() == 1) || scorecard.getsMatch().getMatchType().equalsIgnoreCase("test")) {
                score = "RR: " + roundTo(battingRunRate, 2);
            } else {
                score = "RR: " + roundTo(battingRunRate, 2) + "   RRR: " + Math.abs(needRunRate < 0 ? 0 : needRunRate);
            }
        } else // first innings
        {
            score = "RR: " + roundTo(battingRunRate, 2);
        }
        return score;
    }

    /**
     * Splits overs at the dot into whole overs and balls, e.g. "12.3" into 12 and 3; without a dot
     * the balls are "0". With a dot, the array passed in is replaced by the split result.
     */
    private String[] splitOvers(String oversPlayed[], String overs) {
        if (overs.contains(".")) {
            oversPlayed = overs.split("\\.");
        } else {
            oversPlayed[0] = overs;
            oversPlayed[1] = "0";
        }
        return oversPlayed;
    }

    /**
     * Removes in place, through the iterator, every string that starts with "0"; iterator.remove
     * avoids the ConcurrentModificationException that removing inside a for-each loop would throw.
     */
    private void removeZeroPrefixed(List<String> strList) {
        Iterator<String> iterator = strList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().startsWith("0")) {
                iterator.remove();
            }
        }
    }
}
