/*
 * Shows the two current batsmen from a ShortScorecard. onCreateView inflates the layout, then
 * onActivityCreated looks up the views and writes the card's strings into them, deriving each
 * strike rate as runs per 100 balls rounded to two places. The card arrives only through the
 * one-argument constructor and is not saved in the arguments. When the framework re-creates the
 * fragment with the no-argument constructor, scorecard is null and the views keep their layout
 * contents.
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

public class BattingScoreFragment extends Fragment {

    TextView batsman1NameView;
    TextView batsman2NameView;
    TextView batsman1RunsView;
    TextView batsman2RunsView;
    TextView batsman1BallsView;
    TextView batsman2BallsView;
    TextView batsman1FoursView;
    TextView batsman2FoursView;
    TextView batsman1SixesView;
    TextView batsman2SixesView;
    TextView batsman1StrikeRateView;
    TextView batsman2StrikeRateView;
    ImageView batsman1Indicator,batsman2Indicator;
    ShortScorecard scorecard;

    public BattingScoreFragment() {
    }



    /**
     * Lint flags fragments that have non-default constructors; this annotation suppresses that
     * check.
     */
    @SuppressLint("ValidFragment")
    public BattingScoreFragment(ShortScorecard scorecard) {
        this.scorecard=scorecard;
    }

    /**
     * Rounds half up to the given number of decimal places. NaN and infinity cannot become a
     * BigDecimal, so they map to 0, which the caller shows as "0.0".
     */
    public static float roundTo(float d, int decimalPlace) {
        if (Float.isNaN(d) || Float.isInfinite(d)) {
            return 0;
        }else {
            BigDecimal bd;
            try {
                // Going through Float.toString rounds the float's short decimal form rather than
                // its full binary expansion, so the digits rounded are the ones people would see.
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
        // getView is non-null only after onCreateView has returned a view, which is why this runs
        // from onActivityCreated and not earlier.
        batsman1NameView= (TextView) getView().findViewById(R.id.team1p1);
        batsman1RunsView= (TextView) getView().findViewById(R.id.team1p1runs);
        batsman1BallsView= (TextView) getView().findViewById(R.id.team1p1bowls);
        batsman1FoursView= (TextView) getView().findViewById(R.id.team1p1fours);
        batsman1SixesView= (TextView) getView().findViewById(R.id.team1p1six);
        batsman1StrikeRateView=(TextView) getView().findViewById(R.id.team1p1strikerate);

        batsman2NameView= (TextView) getView().findViewById(R.id.team1p2);
        batsman2RunsView= (TextView) getView().findViewById(R.id.team1p2runs);
        batsman2BallsView= (TextView) getView().findViewById(R.id.team1p2bowls);
        batsman2FoursView= (TextView) getView().findViewById(R.id.team1p2fours);
        batsman2SixesView= (TextView) getView().findViewById(R.id.team1p2six);
        batsman2StrikeRateView=(TextView) getView().findViewById(R.id.team1p2strikerate);
        batsman2Indicator=(ImageView) getView().findViewById(R.id.t1im2);
        batsman1Indicator=(ImageView) getView().findViewById(R.id.t1im1);
    }

    private void showScorecard(ShortScorecard scorecard) {
        batsman1NameView.setText(scorecard.getBatsman1Name());
        batsman2NameView.setText(scorecard.getBatsman2Name());
        batsman1RunsView.setText(scorecard.getBatsman1Runs());
        batsman2RunsView.setText(scorecard.getBatsman2Runs());
        batsman1BallsView.setText(scorecard.getBatsman1Balls());
        batsman2BallsView.setText(scorecard.getBatsman2Balls());
        batsman1FoursView.setText(scorecard.getBatsman14s());
        batsman2FoursView.setText(scorecard.getBatsman24s());
        batsman1SixesView.setText(scorecard.getBatsman16s());
        batsman2SixesView.setText(scorecard.getBatsman26s());
        // Each rate starts at 0, so a failed parse still shows 0.0. Each batsman has its own try,
        // so one bad field does not blank the other.
        float strikeRate1=0.0f,strikeRate2=0.0f;
        try {
            // E.g. 40 runs off 30 balls shows 133.33 after rounding. Zero balls does not throw in
            // float division: 0/0 is NaN and 5/0 is infinity, and roundTo turns both into 0. A
            // null or non-numeric string throws and is caught.
            strikeRate1=Float.parseFloat(scorecard.getBatsman1Runs())/(Float.parseFloat(scorecard.getBatsman1Balls())) * 100.0f;
        } catch (Exception e) {e.printStackTrace();}
        try {
            strikeRate2=Float.parseFloat(scorecard.getBatsman2Runs())/(Float.parseFloat(scorecard.getBatsman2Balls())) * 100.0f;
        } catch (Exception e) {e.printStackTrace();}
        try {
            batsman1StrikeRateView.setText(String.valueOf(roundTo(strikeRate1,2)));
        } catch (Exception e) {e.printStackTrace();}
        try {
            batsman2StrikeRateView.setText(String.valueOf(roundTo(strikeRate2,2)));
        } catch (Exception e) {e.printStackTrace();}
        // lets show the current batting indicator
        if (scorecard.isB1f()){
            batsman1Indicator.setVisibility(View.VISIBLE);
            batsman2Indicator.setVisibility(View.INVISIBLE);
        }else if (scorecard.isB2f()){
            batsman1Indicator.setVisibility(View.INVISIBLE);
            batsman2Indicator.setVisibility(View.VISIBLE);
        }else {
            batsman1Indicator.setVisibility(View.INVISIBLE);
            batsman2Indicator.setVisibility(View.INVISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // attachToRoot is false because the fragment manager adds the returned view to the
       // container itself.
       return inflater.inflate(R.layout.fragment_batting_team_short_score_ball_by_ball,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before showScorecard, which writes into these fields.
        bindViews();
        if (scorecard!=null){
            showScorecard(scorecard);
        }
    }
}
