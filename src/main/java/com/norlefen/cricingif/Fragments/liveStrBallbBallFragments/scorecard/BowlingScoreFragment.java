/*
 * Shows the two bowlers from a ShortScorecard, using the same lifecycle order as the batting card:
 * inflate in onCreateView, then bind and fill in onActivityCreated. Economy comes from the overs
 * string, read as whole overs plus extra balls, turned into a ball count and then into runs per
 * six balls. The scorecard reaches the fragment only through the one-argument constructor, so an
 * instance made with the no-argument constructor shows no figures.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.scorecard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.R;

import java.math.BigDecimal;

public class BowlingScoreFragment extends Fragment {
    TextView bowler1NameView;
    TextView bowler1OversView;
    TextView bowler1MaidensView;
    TextView bowler1RunsView;
    TextView bowler1WicketsView;
    TextView bowler1EconomyView;
    TextView bowler2NameView;
    TextView bowler2OversView;
    TextView bowler2MaidensView;
    TextView bowler2RunsView;
    TextView bowler2WicketsView;
    TextView bowler2EconomyView;
    ImageView bowler1Indicator,bowler2Indicator;

    ShortScorecard scorecard;

    public BowlingScoreFragment() {
    }


    @SuppressLint("ValidFragment")
    public BowlingScoreFragment(ShortScorecard scorecard) {
        this.scorecard=scorecard;
    }

    /**
     * Rounds half up to the given number of places, mapping NaN and infinity to 0.
     */
    public static float roundTo(float d, int decimalPlace) {
        if (Float.isNaN(d) || Float.isInfinite(d)) {
            return 0;
        }else {
            BigDecimal bd;
            try {
                bd = new BigDecimal(Float.toString(d));
                bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
                return bd.floatValue();
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            return 0;
        }
    }

    private void bindViews() {
        // The layout ids use batting column names. By position, the runs view holds overs, bowls
        // holds maidens, fours holds runs, six holds wickets and strikerate holds economy.
        bowler1NameView= (TextView) getView().findViewById(R.id.team2p1);
        bowler1OversView= (TextView) getView().findViewById(R.id.team2p1runs);
        bowler1MaidensView= (TextView) getView().findViewById(R.id.team2p1bowls);
        bowler1RunsView= (TextView) getView().findViewById(R.id.team2p1fours);
        bowler1WicketsView= (TextView) getView().findViewById(R.id.team2p1six);
        bowler1EconomyView=(TextView) getView().findViewById(R.id.team2p1strikerate);

        bowler2NameView= (TextView) getView().findViewById(R.id.team2p2);
        bowler2OversView= (TextView) getView().findViewById(R.id.team2p2runs);
        bowler2MaidensView= (TextView) getView().findViewById(R.id.team2p2bowls);
        bowler2RunsView= (TextView) getView().findViewById(R.id.team2p2fours);
        bowler2WicketsView= (TextView) getView().findViewById(R.id.team2p2six);
        bowler2EconomyView=(TextView) getView().findViewById(R.id.team2p2strikerate);
        bowler2Indicator=(ImageView) getView().findViewById(R.id.t2im2);
        bowler1Indicator=(ImageView) getView().findViewById(R.id.t2im1);
    }

    private void showScorecard(ShortScorecard scorecard) {
        bowler1NameView.setText(scorecard.getBowler1Name());
        bowler2NameView.setText(scorecard.getBowler2Name());
        bowler1OversView.setText(scorecard.getBowler1Overs());
        bowler2OversView.setText(scorecard.getBowler2Overs());
        bowler1MaidensView.setText(scorecard.getBowler1Maidens());
        bowler2MaidensView.setText(scorecard.getBowler2Maidens());
        bowler1RunsView.setText(scorecard.getBowler1Runs());
        bowler2RunsView.setText(scorecard.getBowler2Runs());
        bowler1WicketsView.setText(scorecard.getBowler1Wickets());
        bowler2WicketsView.setText(scorecard.getBowler2Wickets());

        float bowler1Ball=0.0f,bowler2Ball=0.0f;
        float economy1=0.0f,economy2=0.0f;
        String overSplit[]={"0.0","0.0"};
        float batsman1Strike=0.0f,batsman2Strike=0.0f;
        // Any exception in this block skips the remaining steps, including one from a bad batsman
        // field parsed first, so both economies stay at 0.0.
        try {
            batsman1Strike=Float.parseFloat(scorecard.getBatsman1Runs())/(Float.parseFloat(scorecard.getBatsman1Balls())) * 100.0f;
            batsman2Strike=Float.parseFloat(scorecard.getBatsman2Runs())/(Float.parseFloat(scorecard.getBatsman2Balls())) * 100.0f;

            overSplit=splitOvers(overSplit,scorecard.getBowler1Overs()); // in this first value will be full overs, if the sec val is non
            // zero then that is balls in the last incomplt over
            bowler1Ball=Float.parseFloat(overSplit[0]) * 6;
            bowler1Ball+=Float.parseFloat(overSplit[1]);
            overSplit=splitOvers(overSplit,scorecard.getBowler2Overs());
            bowler2Ball=Float.parseFloat(overSplit[0]) * 6;
            bowler2Ball+=Float.parseFloat(overSplit[1]);
            // E.g. 25 runs off 20 balls is 25 / 20 * 6 = 7.5 runs per over. Zero balls gives NaN
            // or infinity, which roundTo shows as 0.0.
            economy1=(Float.parseFloat(scorecard.getBowler1Runs()) / bowler1Ball) * 6 ;
            economy2=(Float.parseFloat(scorecard.getBowler2Runs()) / bowler2Ball) * 6 ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // now set the economy values in UI
        try {
            bowler1EconomyView.setText(String.valueOf(roundTo(economy1,2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bowler2EconomyView.setText(String.valueOf(roundTo(economy2,2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // lets show the current bowling indicator
        if (scorecard.isB1b()){
            bowler1Indicator.setVisibility(View.VISIBLE);
            bowler2Indicator.setVisibility(View.INVISIBLE);
        }else if (scorecard.isB2b()){
            bowler1Indicator.setVisibility(View.INVISIBLE);
            bowler2Indicator.setVisibility(View.VISIBLE);
        }else {
            bowler1Indicator.setVisibility(View.INVISIBLE);
            bowler2Indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The dot is escaped because String.split takes a regular expression. A string with no dot
     * counts as whole overs with 0 extra balls. A value such as "3." splits to one element, so
     * reading the second part throws in the caller's try and leaves economy at 0. A null string
     * throws there too.
     */
    private String[] splitOvers(String[] overSplit,String overss) {
        if (overss.contains(".")){
            return overss.split("\\.");
        }else {
            return new String[]{overss,"0"};
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       return inflater.inflate(R.layout.fragment_bowling_team_short_score_ball_by_ball,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViews must run before showScorecard fills these fields.
        bindViews();
        if (scorecard!=null){
            showScorecard(scorecard);
        }
    }
}
