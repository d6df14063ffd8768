/*
 * Fills the compact live scorecard card: two batsman rows (runs, balls, fours, sixes, strike
 * rate), two bowler rows (overs, maidens, runs, wickets, economy) and marker icons beside them.
 * The constructor only looks up views and sets the card's spacing. bind copies the raw strings
 * from the ShortScorecard and derives strike rate and economy with float arithmetic. It rounds
 * each derived value to two places through roundTo, then shows at most one marker per side from
 * the scorecard's flags.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews.cards;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.R;

import java.math.BigDecimal;

public class ShortScoreCardHolder extends RecyclerView.ViewHolder {
    TextView batsman1Name;
    TextView batsman1Runs;
    TextView batsman1Balls;
    TextView batsman1Fours;
    TextView batsman1Sixes;
    TextView batsman1StrikeRate;
    TextView batsman2Name;
    TextView batsman2Runs;
    TextView batsman2Balls;
    TextView batsman2Fours;
    TextView batsman2Sixes;
    TextView batsman2StrikeRate;
    TextView bowler1Name;
    TextView bowler1Overs;
    TextView bowler1Maidens;
    TextView bowler1Runs;
    TextView bowler1Wickets;
    TextView bowler1Economy;
    TextView bowler2Name;
    TextView bowler2Overs;
    TextView bowler2Maidens;
    TextView bowler2Runs;
    TextView bowler2Wickets;
    TextView bowler2Economy;
    TextView batTitle;
    TextView ballTitle;
    TextView oversHeader;
    TextView maidensHeader;
    TextView bowlRunsHeader;
    TextView economyHeader;
    TextView firstRunsHeader;
    TextView ballsHeader;
    TextView foursHeader;
    TextView sixesHeader;
    TextView strikeRateHeader;
    TextView wicketsHeader;
    ImageView team1Image1;
    ImageView team1Image2;
    ImageView team2Image1;
    ImageView team2Image2;

    public ShortScoreCardHolder(View v) {
        super(v);

        batTitle = (TextView) v.findViewById(R.id.batTitle);
        ballTitle = (TextView) v.findViewById(R.id.ballTitle);

        oversHeader = (TextView) v.findViewById(R.id.o);
        maidensHeader = (TextView) v.findViewById(R.id.m);
        bowlRunsHeader = (TextView) v.findViewById(R.id.r);
        economyHeader = (TextView) v.findViewById(R.id.eco);

        firstRunsHeader = (TextView) v.findViewById(R.id.r1);
        ballsHeader = (TextView) v.findViewById(R.id.b);
        foursHeader = (TextView) v.findViewById(R.id.s4);
        sixesHeader = (TextView) v.findViewById(R.id.s6);
        strikeRateHeader = (TextView) v.findViewById(R.id.sr);
        wicketsHeader = (TextView) v.findViewById(R.id.w);

        batsman1Name = (TextView) v.findViewById(R.id.team1p1);
        batsman1Runs = (TextView) v.findViewById(R.id.team1p1runs);
        batsman1Balls = (TextView) v.findViewById(R.id.team1p1bowls);
        batsman1Fours = (TextView) v.findViewById(R.id.team1p1fours);
        batsman1Sixes = (TextView) v.findViewById(R.id.team1p1six);
        batsman1StrikeRate = (TextView) v.findViewById(R.id.team1p1strikerate);

        batsman2Name = (TextView) v.findViewById(R.id.team1p2);
        batsman2Runs = (TextView) v.findViewById(R.id.team1p2runs);
        batsman2Balls = (TextView) v.findViewById(R.id.team1p2bowls);
        batsman2Fours = (TextView) v.findViewById(R.id.team1p2fours);
        batsman2Sixes = (TextView) v.findViewById(R.id.team1p2six);
        batsman2StrikeRate = (TextView) v.findViewById(R.id.team1p2strikerate);

        // The bowler fields reuse the team2 row's ids. The runs id holds overs, bowls holds
        // maidens, fours holds runs, six holds wickets and strikerate holds economy.
        bowler1Name = (TextView) v.findViewById(R.id.team2p1);
        bowler1Overs = (TextView) v.findViewById(R.id.team2p1runs);
        bowler1Maidens = (TextView) v.findViewById(R.id.team2p1bowls);
        bowler1Runs = (TextView) v.findViewById(R.id.team2p1fours);
        bowler1Wickets = (TextView) v.findViewById(R.id.team2p1six);
        bowler1Economy = (TextView) v.findViewById(R.id.team2p1strikerate);

        bowler2Name = (TextView) v.findViewById(R.id.team2p2);
        bowler2Overs = (TextView) v.findViewById(R.id.team2p2runs);
        bowler2Maidens = (TextView) v.findViewById(R.id.team2p2bowls);
        bowler2Runs = (TextView) v.findViewById(R.id.team2p2fours);
        bowler2Wickets = (TextView) v.findViewById(R.id.team2p2six);
        bowler2Economy = (TextView) v.findViewById(R.id.team2p2strikerate);

        team2Image2 = (ImageView) v.findViewById(R.id.t2im2);
        team2Image1 = (ImageView) v.findViewById(R.id.t2im1);
        team1Image2 = (ImageView) v.findViewById(R.id.t1im2);
        team1Image1 = (ImageView) v.findViewById(R.id.t1im1);

        RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) v.getLayoutParams();
        params2.setMargins(0, 0, 0, 30);

        v.setPadding(20, 20, 15, 20);
    }

    /**
     * Rounds half-up to the given number of decimals, or returns 0 for NaN or infinity. Going
     * through Float.toString keeps the decimal the float prints as, so 7.125f becomes 7.13 and
     * 133.33333f becomes 133.33.
     */
    private float roundTo(float value, int afterDecimalPoint) {
        float rounded = 0;
        if (!Float.isNaN(value) && !Float.isInfinite(value)) {
            try {
                rounded = new BigDecimal(Float.toString(value)).setScale(afterDecimalPoint,
                        BigDecimal.ROUND_HALF_UP).floatValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return rounded;
    }

    private String[] splitOvers(String[] dest, String token) {
        // Splits an overs string such as "3.2" into {"3", "2"}, and a whole number such as "4"
        // into {"4", "0"}. Callers read only the first two parts.
        return token.contains(".") ? token.split("\\.") : new String[]{token, "0"};
    }

    public void bind(ShortScorecard scorecard, int state) {

        // Title and header colours are forced to black on each bind, overriding whatever the
        // layout sets.
        batTitle.setTextColor(Color.BLACK);
        ballTitle.setTextColor(Color.BLACK);

        oversHeader.setTextColor(Color.BLACK);
        maidensHeader.setTextColor(Color.BLACK);
        bowlRunsHeader.setTextColor(Color.BLACK);
        economyHeader.setTextColor(Color.BLACK);

        firstRunsHeader.setTextColor(Color.BLACK);
        ballsHeader.setTextColor(Color.BLACK);
        foursHeader.setTextColor(Color.BLACK);
        sixesHeader.setTextColor(Color.BLACK);
        strikeRateHeader.setTextColor(Color.BLACK);
        wicketsHeader.setTextColor(Color.BLACK);

        // Counts are shown exactly as the scorecard returns them; the same strings are parsed
        // again below to derive rates.
        batsman1Name.setText(scorecard.getBatsman1Name());
        batsman2Name.setText(scorecard.getBatsman2Name());
        bowler1Name.setText(scorecard.getBowler1Name());
        bowler2Name.setText(scorecard.getBowler2Name());

        batsman1Runs.setText(scorecard.getBatsman1Runs());
        batsman2Runs.setText(scorecard.getBatsman2Runs());
        bowler1Overs.setText(scorecard.getBowler1Overs());
        bowler2Overs.setText(scorecard.getBowler2Overs());

        batsman1Balls.setText(scorecard.getBatsman1Balls());
        batsman2Balls.setText(scorecard.getBatsman2Balls());
        bowler1Maidens.setText(scorecard.getBowler1Maidens());
        bowler2Maidens.setText(scorecard.getBowler2Maidens());

        batsman1Fours.setText(scorecard.getBatsman14s());
        batsman2Fours.setText(scorecard.getBatsman24s());
        bowler1Runs.setText(scorecard.getBowler1Runs());
        bowler2Runs.setText(scorecard.getBowler2Runs());

        batsman1Sixes.setText(scorecard.getBatsman16s());
        batsman2Sixes.setText(scorecard.getBatsman26s());
        bowler1Wickets.setText(scorecard.getBowler1Wickets());
        bowler2Wickets.setText(scorecard.getBowler2Wickets());

        // All four derived values start at 0. If a parse in this block throws, that value and
        // every later one stay 0, so an unparsable run count for batsman 1 zeroes both strike
        // rates and both economies.
        String[] dest = new String[2];
        float strikeRate1 = 0, strikeRate2 = 0, economy1 = 0, economy2 = 0;
        try {
            // Strike rate is runs per 100 balls, so 45 runs off 30 balls gives 150.0. A float
            // division by zero balls yields infinity or NaN instead of throwing, and roundTo turns
            // either into 0.
            strikeRate1 = (Float.parseFloat(scorecard.getBatsman1Runs()) / Float.parseFloat(scorecard.getBatsman1Balls())) * 100;
            strikeRate2 = (Float.parseFloat(scorecard.getBatsman2Runs()) / Float.parseFloat(scorecard.getBatsman2Balls())) * 100;
            dest = splitOvers(dest, scorecard.getBowler1Overs());
            // The digit after the dot counts balls, so "3.2" is 3 * 6 + 2 = 20 balls.
            float bowler1Balls = (Float.parseFloat(dest[0]) * 6) + Float.parseFloat(dest[1]);
            dest = splitOvers(dest, scorecard.getBowler2Overs());
            float bowler2Balls = (Float.parseFloat(dest[0]) * 6) + Float.parseFloat(dest[1]);
            // Economy is runs per six balls, so 25 runs off 20 balls gives 6 * 25 / 20 = 7.5.
            economy1 = 6 * (Float.parseFloat(scorecard.getBowler1Runs()) / bowler1Balls);
            economy2 = 6 * (Float.parseFloat(scorecard.getBowler2Runs()) / bowler2Balls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each value is set in its own try, so one failure cannot leave the remaining views unset.
        try {
            batsman1StrikeRate.setText(String.valueOf(roundTo(strikeRate1, 2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            batsman2StrikeRate.setText(String.valueOf(roundTo(strikeRate2, 2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bowler1Economy.setText(String.valueOf(roundTo(economy1, 2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bowler2Economy.setText(String.valueOf(roundTo(economy2, 2)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // At most one marker per side is shown, and when both flags are true the first wins.
        // INVISIBLE rather than GONE keeps the rows aligned whether or not a marker shows.
        if (scorecard.isB1f()) {
            team1Image1.setVisibility(View.VISIBLE);
            team1Image2.setVisibility(View.INVISIBLE);
        } else if (scorecard.isB2f()) {
            team1Image1.setVisibility(View.INVISIBLE);
            team1Image2.setVisibility(View.VISIBLE);
        } else {
            team1Image1.setVisibility(View.INVISIBLE);
            team1Image2.setVisibility(View.INVISIBLE);
        }
        if (scorecard.isB1b()) {
            team2Image1.setVisibility(View.VISIBLE);
            team2Image2.setVisibility(View.INVISIBLE);
        } else if (scorecard.isB2b()) {
            team2Image1.setVisibility(View.INVISIBLE);
            team2Image2.setVisibility(View.VISIBLE);
        } else {
            team2Image1.setVisibility(View.INVISIBLE);
            team2Image2.setVisibility(View.INVISIBLE);
        }
    }
}
