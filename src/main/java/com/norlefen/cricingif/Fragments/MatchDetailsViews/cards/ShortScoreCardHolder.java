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
        return token.contains(".") ? token.split("\\.") : new String[]{token, "0"};
    }

    public void bind(ShortScorecard sorc, int state) {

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

        batsman1Name.setText(sorc.getBatsman1Name());
        batsman2Name.setText(sorc.getBatsman2Name());
        bowler1Name.setText(sorc.getBowler1Name());
        bowler2Name.setText(sorc.getBowler2Name());

        batsman1Runs.setText(sorc.getBatsman1Runs());
        batsman2Runs.setText(sorc.getBatsman2Runs());
        bowler1Overs.setText(sorc.getBowler1Overs());
        bowler2Overs.setText(sorc.getBowler2Overs());

        batsman1Balls.setText(sorc.getBatsman1Balls());
        batsman2Balls.setText(sorc.getBatsman2Balls());
        bowler1Maidens.setText(sorc.getBowler1Maidens());
        bowler2Maidens.setText(sorc.getBowler2Maidens());

        batsman1Fours.setText(sorc.getBatsman14s());
        batsman2Fours.setText(sorc.getBatsman24s());
        bowler1Runs.setText(sorc.getBowler1Runs());
        bowler2Runs.setText(sorc.getBowler2Runs());

        batsman1Sixes.setText(sorc.getBatsman16s());
        batsman2Sixes.setText(sorc.getBatsman26s());
        bowler1Wickets.setText(sorc.getBowler1Wickets());
        bowler2Wickets.setText(sorc.getBowler2Wickets());

        String[] dest = new String[2];
        float t1p1sr = 0, t1p2sr = 0, t2p1sr = 0, t2p2sr = 0;
        try {
            t1p1sr = (Float.parseFloat(sorc.getBatsman1Runs()) / Float.parseFloat(sorc.getBatsman1Balls())) * 100;
            t1p2sr = (Float.parseFloat(sorc.getBatsman2Runs()) / Float.parseFloat(sorc.getBatsman2Balls())) * 100;
            dest = splitOvers(dest, sorc.getBowler1Overs());
            float b1Over = (Float.parseFloat(dest[0]) * 6) + Float.parseFloat(dest[1]);
            dest = splitOvers(dest, sorc.getBowler2Overs());
            float b2Over = (Float.parseFloat(dest[0]) * 6) + Float.parseFloat(dest[1]);
            t2p1sr = 6 * (Float.parseFloat(sorc.getBowler1Runs()) / b1Over);
            t2p2sr = 6 * (Float.parseFloat(sorc.getBowler2Runs()) / b2Over);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            batsman1StrikeRate.setText(String.valueOf(roundTo(t1p1sr, 2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            batsman2StrikeRate.setText(String.valueOf(roundTo(t1p2sr, 2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bowler1Economy.setText(String.valueOf(roundTo(t2p1sr, 2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bowler2Economy.setText(String.valueOf(roundTo(t2p2sr, 2)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sorc.isB1f()) {
            team1Image1.setVisibility(View.VISIBLE);
            team1Image2.setVisibility(View.INVISIBLE);
        } else if (sorc.isB2f()) {
            team1Image1.setVisibility(View.INVISIBLE);
            team1Image2.setVisibility(View.VISIBLE);
        } else {
            team1Image1.setVisibility(View.INVISIBLE);
            team1Image2.setVisibility(View.INVISIBLE);
        }
        if (sorc.isB1b()) {
            team2Image1.setVisibility(View.VISIBLE);
            team2Image2.setVisibility(View.INVISIBLE);
        } else if (sorc.isB2b()) {
            team2Image1.setVisibility(View.INVISIBLE);
            team2Image2.setVisibility(View.VISIBLE);
        } else {
            team2Image1.setVisibility(View.INVISIBLE);
            team2Image2.setVisibility(View.INVISIBLE);
        }
    }
}
