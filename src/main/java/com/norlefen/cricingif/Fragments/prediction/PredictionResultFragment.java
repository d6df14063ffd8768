/*
 * Displays one prediction result card. newInstance turns the league and prediction into JSON
 * arguments, onCreate parses them back, and onActivityCreated fills the views from them and from
 * the stored user's prediction profile. The points earned choose one of three layouts: zero shows
 * wrong-answer styling with the right answer, a positive value shows success styling with the
 * points, and a negative value hides the percentage and shows a progress bar. The close icon
 * removes the card and pops its manager's back stack.
 */
package com.norlefen.cricingif.Fragments.prediction;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.ActiveLeague;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.DataModels.UserRecentPrediction;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.customviews.CIGTextView;
import com.norlefen.cricingif.customviews.FontAwesome;

/**
 * Shows the outcome of one ball prediction; newInstance keeps its state in the arguments.
 */
public class PredictionResultFragment extends Fragment {


    private static final String LEAGUE = "param1";
    private static final String PREDICTION = "param2";

    private ActiveLeague league;
    private UserRecentPrediction prediction;
    /**
     * Stays -1 until onCreate copies it from the prediction. A value of 0 makes onActivityCreated
     * take the option from the predicted score instead.
     */
    private int selectedOption;

    /**
     * League and prediction are stored as JSON strings in the arguments, so an instance recreated
     * by the system reads them back in onCreate. prediction must be non-null.
     */
    public static PredictionResultFragment newInstance(ActiveLeague league, UserRecentPrediction prediction){
        PredictionResultFragment fragment = new PredictionResultFragment();
        Bundle args = new Bundle();
        Gson json = new Gson();
        args.putString(LEAGUE, json.toJson(league));
        args.putString(PREDICTION, json.toJson(prediction));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the options 1 to 4 to their labels. Any other value, for example 0 or 7, gives "Not
     * Define".
     */
    private String getOptionText(int selectedOption){
        String response = "Not Define";
        if(selectedOption == 1){
            response = "a) Dot";
        }
        else if(selectedOption == 2){
            response = "b) Runs";
        }
        else if(selectedOption == 3){
            response = "c) Boundaries";
        }
        else if(selectedOption == 4){
            response = "d) Extra Runs";
        }
        return response;
    }

    public PredictionResultFragment()
    {
        selectedOption = -1;
        league = null;
        prediction = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_predicition_result, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their constructor defaults.
        if (getArguments() != null) {
            Gson json = new Gson();
            league = json.fromJson(getArguments().getString(LEAGUE), ActiveLeague.class);
            prediction = json.fromJson(getArguments().getString(PREDICTION), UserRecentPrediction.class);
            // The option is copied into a field, so onActivityCreated can replace a 0 without
            // changing the prediction object.
            selectedOption = prediction.getSelectedOption();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception, such as a null field or a non-numeric string, is printed and ends the
        // filling in. Views after that point stay as inflated; the close button is wired after it
        // in any case.
        try{
            String selectedOptionResponse;
            ((TextView)getView().findViewById(R.id.leagueName)).setText(league.title);

            // Credits and points come from the locally stored user, not from the prediction.
            UserManger user = PrefsHelper.loadUser(getActivity());
            int creditCount = user.getUserPredictionProfile().getPredictionCredits();
            ((TextView)getView().findViewById(R.id.predictionCredits)).setText(""+creditCount);

            int levelCount = user.getUserPredictionProfile().getPointsCount();
            ((TextView)getView().findViewById(R.id.userLevel)).setText(""+levelCount+" Points");

            String questionText = prediction.getBowlerName()
                    +" to " + prediction.getBatsmanName() + ",";

            ((TextView)getView().findViewById(R.id.predictionQText)).setText(questionText);

            // For example, a predicted score of "4" gives option 4, shown as "d) Extra Runs". Text
            // that is not a number throws and ends the filling in.
            if(selectedOption == 0){
                selectedOption = Integer.parseInt(prediction.getPredictedScore());
            }

            selectedOptionResponse = getOptionText(selectedOption);

            CIGTextView answerResponse = (CIGTextView)getView().findViewById(R.id.answerResponse);
            CIGTextView pointsEarnedTV = (CIGTextView)getView().findViewById(R.id.PointsOrLoading);
            CIGTextView overDetailTV = (CIGTextView)getView().findViewById(R.id.overDetail);
            CIGTextView percentRatioTV = (CIGTextView)getView().findViewById(R.id.percentRatio);
            CIGTextView rightAnswerTV = (CIGTextView)getView().findViewById(R.id.rightAnswer);

            FontAwesome pointsIcon = (FontAwesome) getView().findViewById(R.id.pointsIcon);

            ProgressBar bar = (ProgressBar)getView().findViewById(R.id.progressBarPredictionAns);

            //right answer view
            CardView rightAnswerCV = (CardView)getView().findViewById(R.id.wrightAnswerCV);

            //User selected answer view
            CardView userSelectedAnswerCV = (CardView) getView().findViewById(R.id.userSelectedAnswerCV);

            // For example, over 12 and ball 3 show as "12.3 Ov".
            overDetailTV.setText(prediction.getOverNum()+"."+prediction.getBallNum()+" Ov");

            // The branch depends only on the sign of the points earned: zero, positive or
            // negative.
            if(prediction.getPointsEarned() == 0){
                //Set the error message
                rightAnswerCV.setVisibility(View.VISIBLE);
                // Shows the share of users who were wrong: a correct percent of "35" displays
                // "65%".
                percentRatioTV.setText((100 - Integer.parseInt(prediction.getCorrectPercent()))+"%\n"+
                        "of users got this question wrong");
                percentRatioTV.setTextColor(Color.parseColor("#ffff4444"));
                answerResponse.setText("");
                answerResponse.setBackground(getResources().getDrawable(R.drawable.wrong_answer));
                pointsIcon.setBackground(getResources().getDrawable(R.drawable.duck));

                //responder
                pointsEarnedTV.setText("0");
                pointsEarnedTV.setTextColor(Color.parseColor("#ffff4444"));
                bar.setVisibility(View.GONE);

                userSelectedAnswerCV.setCardBackgroundColor(Color.parseColor("#ffff4444"));
                // The correct answer string is read as an option number, so "2" shows "b) Runs".
                rightAnswerTV.setText(getOptionText(Integer.valueOf(prediction.getCorrectAnswer())));
            }
            else if(prediction.getPointsEarned() > 0){
                //set the right answer
                rightAnswerCV.setVisibility(View.GONE);
                percentRatioTV.setText(Integer.parseInt(prediction.getCorrectPercent())+"%\n"+
                        "of users got this right");
                percentRatioTV.setTextColor(Color.parseColor("#C6E545"));
                answerResponse.setText("");
                answerResponse.setBackground(getResources().getDrawable(R.drawable.right_answer));
                pointsIcon.setBackground(getResources().getDrawable(R.drawable.points));

                //Responder
                pointsEarnedTV.setText(prediction.getPointsEarned()+"+");
                pointsEarnedTV.setTextColor(Color.parseColor("#C6E545"));
                pointsIcon.setVisibility(View.VISIBLE);
                userSelectedAnswerCV.setCardBackgroundColor(Color.parseColor("#C6E545"));
                bar.setVisibility(View.GONE);
            }
            else{
                // Negative points hide the right answer, the percentage and the points icon, and
                // show the progress bar.
                rightAnswerCV.setVisibility(View.GONE);
                percentRatioTV.setVisibility(View.GONE);
                pointsIcon.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);
            }

            ((TextView)getView().findViewById(R.id.selectedOption)).setText(selectedOptionResponse);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // This lookup is outside the try, so the close button is wired even when filling in
        // failed.
        FontAwesome closeButton = (FontAwesome)getView().findViewById(R.id.closeFABtn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // this fragment lives in the parent's child manager, which is our own fragment manager
                FragmentManager manager = getFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
                        R.anim.slide_out, R.anim.slide_out);

                ft.remove(PredictionResultFragment.this);
                ft.commitAllowingStateLoss();
                manager.popBackStack();
            }
        });
    }
}
