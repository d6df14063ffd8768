/*
 * Fills a live or finished match card from a ShortScorecard: an optional closing comment, each
 * team's score and overs, a batting marker, the series title, both logos and a run-rate line. bind
 * draws each team's latest innings in the main row and moves the first innings to a second row
 * when two exist. buildRunRateText works out the current rate from the batting team's latest
 * innings. For ODI and T20 games it can also add a required rate from the gap between the two
 * teams' runs. It relies on roundFloat, splitOvers and removeZeroScores, and the last of these
 * edits the scorecard's own innings list.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.R;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class ScorecardViewHolder extends RecyclerView.ViewHolder {

    TextView team1Name, team2Name, team1Score, team2Score, team1Over, team2Over, matchTitle, closingComment, matchNews, runRate,
            team1Inns2Score, team2Inns2Score, team1Inns2Over, team2Inns2Over;
    ImageView team1Logo, team2Logo, playIcon1, playIcon2;
    LinearLayout team1Inns2Layout, team2Inns2Layout, matchLayout;
    ShortScorecard scorecard;

    public ScorecardViewHolder(View view) {
        super(view);
        team1Name = view.findViewById(R.id.team1_name);
        team1Score = view.findViewById(R.id.team1_score);
        team1Over = view.findViewById(R.id.team1_over);
        matchTitle = view.findViewById(R.id.match_title);
        matchNews = view.findViewById(R.id.match_news);
        runRate = view.findViewById(R.id.runrate);
        team2Name = view.findViewById(R.id.team2_name);
        team2Score = view.findViewById(R.id.team2_score);
        team2Over = view.findViewById(R.id.team2_over);
        closingComment = view.findViewById(R.id.closing_comment);
        team1Logo = view.findViewById(R.id.team1_logo);
        team2Logo = view.findViewById(R.id.team2_logo);
        team1Inns2Layout = view.findViewById(R.id.t1i2);
        team2Inns2Layout = view.findViewById(R.id.t2i2);
        matchLayout = view.findViewById(R.id.view1);
        team1Inns2Score = view.findViewById(R.id.team1i2_score);
        team2Inns2Score = view.findViewById(R.id.team2i2_score);
        team1Inns2Over = view.findViewById(R.id.team1i2_over);
        team2Inns2Over = view.findViewById(R.id.team2i2_over);
        playIcon1 = view.findViewById(R.id.playIcon1);
        playIcon2 = view.findViewById(R.id.playIcon2);

        // The view must already carry RecyclerView.LayoutParams (inflated with the parent), and
        // all sizes here are pixels.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
        param.setMargins(0, 0, 0, 30);
        view.setPadding(0, 0, 0, 20);
        matchLayout.setPadding(20, 0, 0, 20);
        runRate.setPadding(20, 0, 0, 0);
        matchTitle.setPadding(20, 0, 0, 20);

    }

    public void bind(ShortScorecard scorecard, Context context, int cardNo){
        this.scorecard = scorecard;

        // Only the card at position 0 shows the closing comment, and the others hide it entirely.
        if (cardNo == 0) {
            closingComment.setVisibility(View.VISIBLE);
            closingComment.setText(scorecard.getsMatch().getClosingComment());
        } else
            closingComment.setVisibility(View.GONE);

        team1Name.setText(scorecard.getsMatch().getTeam1Nick());
        team2Name.setText(scorecard.getsMatch().getTeam2Nick());
        // When a team has a second innings, the main row shows it and the extra row shows the
        // first innings. For example, "210/10" then "150/4" shows "150/4" on top and "210/10"
        // below.
        if (!(scorecard.getsMatch().getTeam1Inns1Score()).isEmpty() && !(scorecard.getsMatch().getTeam1Inns1Score()).equalsIgnoreCase("")) {
            if (!scorecard.getsMatch().getTeam1Inns2Score().isEmpty()) {
                team1Score.setText(scorecard.getsMatch().getTeam1Inns2Score());
                team1Inns2Layout.setVisibility(View.VISIBLE);
                team1Inns2Score.setText(scorecard.getsMatch().getTeam1Inns1Score());
                team1Over.setText("(" + scorecard.getsMatch().getTeam1Inns2Overs() + ")");
                team1Inns2Over.setText("(" + scorecard.getsMatch().getTeam1Inns1Overs() + ")");
            } else {
                team1Score.setText(scorecard.getsMatch().getTeam1Inns1Score());
                team1Over.setText("(" + scorecard.getsMatch().getTeam1Inns1Overs() + ")");
                // INVISIBLE keeps the extra row's space, so cards with one innings stay the same
                // height as cards with two.
                team1Inns2Layout.setVisibility(View.INVISIBLE);
            }
        } else {
            team1Score.setText("-");
            team1Inns2Layout.setVisibility(View.INVISIBLE);
        }
        if (!(scorecard.getsMatch().getTeam2Inns1Score()).isEmpty() && !(scorecard.getsMatch().getTeam2Inns1Score()).equalsIgnoreCase("")) {
            if (!scorecard.getsMatch().getTeam2Inns2Score().isEmpty()) {
                team2Score.setText(scorecard.getsMatch().getTeam2Inns2Score());
                team2Inns2Layout.setVisibility(View.VISIBLE);
                team2Inns2Score.setText(scorecard.getsMatch().getTeam2Inns1Score());
                team2Over.setText("(" + scorecard.getsMatch().getTeam2Inns2Overs() + ")");
                team2Inns2Over.setText("(" + scorecard.getsMatch().getTeam2Inns1Overs() + ")");
            } else {
                team2Score.setText(scorecard.getsMatch().getTeam2Inns1Score());
                team2Over.setText("(" + scorecard.getsMatch().getTeam2Inns1Overs() + ")");
                team2Inns2Layout.setVisibility(View.INVISIBLE);
            }
        } else {
            team2Score.setText("-");
            team2Inns2Layout.setVisibility(View.INVISIBLE);
        }

        // Any batting value other than 1 marks team 2 as batting.
        if (scorecard.getsMatch().getBattingTeam() == 1) {
            playIcon1.setVisibility(View.VISIBLE);
            playIcon2.setVisibility(View.INVISIBLE);
        } else {
            playIcon2.setVisibility(View.VISIBLE);
            playIcon1.setVisibility(View.INVISIBLE);
        }

        matchTitle.setText(scorecard.getsMatch().getSeriesTitle());

        String team1Url = ApiConstants.LOGO_URL_PREFIX + scorecard.getsMatch().getTeam1Title().toLowerCase().
                replaceAll(" ", "") + ApiConstants.LOGO_URL_SUFFIX.trim(),
                team2Url = ApiConstants.LOGO_URL_PREFIX + scorecard.getsMatch().getTeam2Title().toLowerCase().
                        replaceAll(" ", "") + ApiConstants.LOGO_URL_SUFFIX.trim();

        String team1LogoUrl = team1Url.replaceAll(" ", ""),
                team2LogoUrl = team2Url.replaceAll(" ", "");

        Glide.with(context).load(team1LogoUrl).into(team1Logo);
        Glide.with(context).load(team2LogoUrl).into(team2Logo);

        // A failure in the rate math leaves runRate with whatever text it held before; only a
        // NumberFormatException is printed.
        try {
            runRate.setText(buildRunRateText(scorecard));
        }catch (NumberFormatException n){
            n.printStackTrace();
        }catch (Exception e){

        }
    }



    /**
     * Rounds through the float's printed decimal form with HALF_UP, so 7.456 becomes 7.46. NaN or
     * infinite input returns 0, which is what an over count of 0 produces in the rate divisions.
     */
    public static float roundFloat(float d, int decimalPlace) {
        //BigDecimal does this in built for us
        float rounded=0;
        if (!Float.isNaN(d) && !Float.isInfinite(d)) {
            try {
                rounded = new BigDecimal(Float.toString(d)).setScale(decimalPlace, BigDecimal.ROUND_HALF_UP).floatValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return rounded;
    }


    private String buildRunRateText(ShortScorecard scorecard) {
        float crr_float,rrr_float;
        int scoreLength;
        String crr, rrr,currentScore,currentOver;
        String[] oversSplit = new String[2];

        // The current rate uses the batting team's latest innings, as the score line does: the
        // second once it has a score. Any batting value other than 1 means team 2.
        boolean team1 = scorecard.getsMatch().getBattingTeam() == 1;
        boolean inns2 = !(team1 ? scorecard.getsMatch().getTeam1Inns2Score() : scorecard.getsMatch().getTeam2Inns2Score()).isEmpty();
        currentScore = team1 ? (inns2 ? scorecard.getsMatch().getTeam1Inns2Score() : scorecard.getsMatch().getTeam1Inns1Score())
                : (inns2 ? scorecard.getsMatch().getTeam2Inns2Score() : scorecard.getsMatch().getTeam2Inns1Score());
        currentOver = team1 ? (inns2 ? scorecard.getsMatch().getTeam1Inns2Overs() : scorecard.getsMatch().getTeam1Inns1Overs())
                : (inns2 ? scorecard.getsMatch().getTeam2Inns2Overs() : scorecard.getsMatch().getTeam2Inns1Overs());


        // Only the runs before "/" are used, so "145/3" gives 145; an empty score splits to one
        // empty entry, which is replaced with 0.
        String[] runsAndWickets = currentScore.split("/");
        oversSplit = splitOvers(oversSplit, currentOver);

        if (runsAndWickets[0].isEmpty()) {
            runsAndWickets[0] = "0.0";
        }
        // Overs are "whole.balls", so "12.3" means 12 overs and 3 balls; missing parts count as 0.
        if (oversSplit[0].isEmpty()) {
            oversSplit[0] = "0";
        }
        if (oversSplit[1].isEmpty()) {
            oversSplit[1] = "0";
        }
        // Current rate is runs per ball times 6. For example, 145 runs in 12.3 overs is 145 / 75
        // balls * 6 = 11.6.
        crr_float = (Float.parseFloat(runsAndWickets[0]) / (Float.parseFloat(oversSplit[0]) * 6 + Float.parseFloat(oversSplit[1])) * 6);

        String teamscore[] = new String[2];
        String overs[] = new String[2];
        // Innings entries starting with "0" are removed from the scorecard's own list before it is
        // counted, so later reads of that list see the shorter list.
        removeZeroScores(scorecard.getAllInns());
        /**
         * Check if match is 2 innings only
         * and parse their score and overs
         */
        scoreLength = scorecard.getAllInns().size();
        // Only limited-overs types get a required rate; any other type gets 0.
        if (scorecard.getsMatch().getMatchType().equalsIgnoreCase("ODI") || scorecard.getsMatch().getMatchType().equalsIgnoreCase("T20")) {
            String[] team1Runs = new String[2];
            String[] team2Runs = new String[2];

            // The team run arrays are filled only when exactly two innings remain, taking each
            // team's first innings score or, if that is empty, its second.
            if (scoreLength == 2) {
                teamscore[0] = scorecard.getsMatch().getTeam1Inns1Score().equalsIgnoreCase("") ? scorecard.getsMatch().getTeam1Inns2Score() : scorecard.getsMatch().getTeam1Inns1Score();
                teamscore[1] = scorecard.getsMatch().getTeam2Inns1Score().equalsIgnoreCase("") ? scorecard.getsMatch().getTeam2Inns2Score() : scorecard.getsMatch().getTeam2Inns1Score();
                team1Runs = teamscore[0].split("/");
                team2Runs = teamscore[1].split("/");

            }

            if (scoreLength > 1) {
                // The target is the run gap plus one. For example, 250 against 145 gives 106.
                float target = Math.abs(Float.parseFloat(team1Runs[0]) - Float.parseFloat(team2Runs[0])) + 1;
                float totalOvers = scorecard.getsMatch().getMatchType().equalsIgnoreCase("ODI") ? 50 : 20;
                try {
                    // A custom over count replaces the 50/20 default unless it is empty or "0.0";
                    // if it fails to parse, the default stays.
                    totalOvers = scorecard.getsMatch().getCustomOvers().isEmpty() || scorecard.getsMatch().getCustomOvers().equalsIgnoreCase("0.0") ? totalOvers :
                            Float.parseFloat(scorecard.getsMatch().getCustomOvers());
                }catch (Exception e){
                    e.printStackTrace();
                }
                overs = splitOvers(oversSplit, currentOver);
                if (overs[0].isEmpty()) {
                    overs[0] = "0";
                }
                if (overs[1].isEmpty()) {
                    overs[1] = "0";
                }
                // Required rate is the target over the balls left, times 6. For example, 106
                // needed in a 50-over game after 12.3 overs leaves 300 - 75 = 225 balls, so 106 /
                // 225 * 6 ≈ 2.83.
                rrr_float = target / (totalOvers * 6 - (Float.parseFloat(overs[0]) * 6 + Float.parseFloat(overs[1]))) * 6;


                rrr_float = roundFloat(rrr_float, 2);
            } else {
                rrr_float = 0;
            }
        } else {
            rrr_float = 0;
        }

        crr_float = roundFloat(crr_float, 2);

        crr = "RR: " + String.valueOf(crr_float);
        rrr = " ";
        // The required rate is appended only while matchState is 1, more than one innings remains
        // and the type is not "test"; a negative rate shows as 0, giving for example "RR: 11.6
        // RRR: 2.83".
        if (scoreLength > 1 && scorecard.getsMatch().getMatchState() == 1 && !scorecard.getsMatch().getMatchType().equalsIgnoreCase("test")) {
            rrr_float = rrr_float < 0 ? 0 : rrr_float;
            rrr = "RRR: " + String.valueOf(Math.abs(rrr_float));
            crr = crr + "   " + rrr;
        }
        return crr;
    }

    /**
     * Removal goes through the iterator so the list can shrink while being walked, which needs a
     * modifiable list.
     */
    private void removeZeroScores(List<String> innings) {
        Iterator<String> iterator = innings.iterator();
        while (iterator.hasNext()) {
            String entry = iterator.next();
            if(entry.startsWith("0")){
                iterator.remove();
            }
        }
    }

    /**
     * "12.3" splits into ["12", "3"], and a value with no dot becomes [value, "0"]; the array
     * passed in is not filled but replaced.
     */
    private String[] splitOvers(String[] oversSplit, String currentOver) {

        return currentOver.contains(".") ? currentOver.split("\\.") : new String[]{currentOver, "0"};

    }
}
