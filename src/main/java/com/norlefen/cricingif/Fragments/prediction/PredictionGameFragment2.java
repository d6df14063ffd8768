/*
 * Shows one ball-by-ball prediction question as a card with four option cards, the user's credits
 * and points, the league name and a countdown arc. onActivityCreated parses the question JSON
 * through onNewPrediction, and then bindViews fills in the stats, starts the timer and wires the
 * option clicks. A click dims and disables the options. It then either posts the chosen option
 * with request code 10002 or, when the user has no credits, shows a warning dialog. The card
 * closes by one of three paths: a successful post, no credits, or timer expiry. Each path hands a
 * result or null to predictionStore and removes the fragment, and the reported flag stops the
 * timer from reporting again.
 */
package com.norlefen.cricingif.Fragments.prediction;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.ActiveLeague;
import com.norlefen.cricingif.DataModels.PredictionQuestion;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.DataModels.UserRecentPrediction;
import com.norlefen.cricingif.Fragments.prediction.alerts.PredictionAlertFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.PredictionResultListener;
import com.norlefen.cricingif.callbacks.RecentPredictionListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.customviews.CIGTextView;
import com.norlefen.cricingif.customviews.CIGTextViewAutosize;

import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import org.json.JSONObject;

/**
 * Also acts as the callback for the answer request and as a PredictionResultListener, though only
 * onNewPrediction and the two-argument onSuccess do any work.
 */
public class PredictionGameFragment2 extends Fragment implements RequestCallback, PredictionResultListener {


    /**
     * Countdown arc view, looked up in bindViews; startTimer adds its series and events.
     */
    DecoView timerArc =null;
    /**
     * Index returned by addSeries for the countdown series; each DecoEvent targets it so only that
     * series moves.
     */
    int timerSeriesId =0;
    /**
     * Seconds the countdown starts from; it stays 7 when there is no question or the question's
     * predictionTimer is -2.
     */
    int timerSeconds =7;

    /**
     * Raw question JSON from newInstance, parsed into question in onActivityCreated.
     */
    private String questionJson ="";
    private ActiveLeague activeLeague = null;
    private PredictionQuestion question = null;
    /**
     * Receives the card's outcome: a UserRecentPrediction after a successful post, or null on no
     * credits or timer expiry. It is called without a null check, so it has to be set before the
     * card can close.
     */
    public  RecentPredictionListener predictionStore=null;
    private int matchId =0;
    /**
     * Option 1 to 4 chosen by the last click, or -1 when none; onSuccess reads it to record the
     * answer.
     */
    private int selectedOption =-1;
    // set once the card has told predictionStore and closes itself: the timer's last frames then tell it no more
    private boolean reported =false;
    /**
     * Builds the card by setting the fields directly on the new instance; selectedOption starts at
     * -1 so no answer counts as chosen.
     */
    public static PredictionGameFragment2 newInstance(String predictionJson, int matchId, ActiveLeague league)
    {
        PredictionGameFragment2 frag = new PredictionGameFragment2();
        frag.questionJson = predictionJson;
        frag.matchId =matchId;
        frag.activeLeague= league;
        frag.selectedOption=-1;
        return frag;


    }

    /**
     * Runs after onNewPrediction in onActivityCreated, so question is already parsed when
     * startTimer reads it. The stats sit in their own try: if loading the user fails before
     * updateProgress, the texts stay unset and the timer never starts, yet the click listeners
     * below are still wired.
     */
    private void bindViews()
    {
        try
        {
            timerArc = (DecoView) getView().findViewById(R.id.timerArcView);

            UserManger user = PrefsHelper.loadUser(getActivity());
            // Experience points are reduced modulo 100, so 250 becomes 50; this call is what
            // starts the countdown.
            updateProgress(Float.valueOf(user.getUserPredictionProfile().getExperiencePoints()%100));
            ((TextView)getView().findViewById(R.id.predictionCredits)).setText(""+user.getUserPredictionProfile().getPredictionCredits());
            ((TextView)getView().findViewById(R.id.userPoints)).setText(""+user.getUserPredictionProfile().getPointsCount());
            ((TextView)getView().findViewById(R.id.leagueName)).setText(""+activeLeague.title);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        ((CardView) getView().findViewById(R.id.option1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedOption is stored before submitting so onSuccess can record which card
                // was picked.
                selectedOption =1;
                submitPrediction(1);
            }
        });

        ((CardView) getView().findViewById(R.id.option2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption =2;
                submitPrediction(2);
            }
        });
        ((CardView) getView().findViewById(R.id.option3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption =3;
                submitPrediction(3);
            }
        });
        ((CardView) getView().findViewById(R.id.option4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption =4;
                submitPrediction(4);
            }
        });



        // Leaves all four options fully visible and enabled at the start.
        resetOptions();

    }



    /**
     * Only starts the timer; the value passed in does not change what is drawn.
     */
    private  void updateProgress(float expPoints)
    {

        startTimer();
    }



    /**
     * Dims and disables the options first, so a second tap cannot submit again, and then checks
     * credits before sending anything.
     */
    private  void  submitPrediction(int option)
    {
           highlightOption(option);

           UserManger user = PrefsHelper.loadUser(getActivity());
           // Zero or negative credits both block the request.
           if(user.getUserPredictionProfile().getPredictionCredits() <= 0)
           {
               // the card closes itself below, so getActivity() is null by the time "Earn Credits" is tapped
               final FragmentActivity activity = getActivity();
               new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                       .setTitleText("Buy prediction credits")
                       .setContentText("Won't be able to play more predictions. You have to earn more credits.")
                       .setConfirmText("Earn Credits")
                       .showCancelButton(true)
                       .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                           @Override
                           public void onClick(SweetAlertDialog sweetAlertDialog) {
                               sweetAlertDialog.dismissWithAnimation();
                               try
                               {

                                   PredictionAlertFragment alertFragment = PredictionAlertFragment.newInstance(1);
                                   FragmentTransaction alertTransaction = activity.getSupportFragmentManager().beginTransaction();
                                   alertTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                                   alertTransaction.add(R.id.top_container_Pred_filter, alertFragment);
                                   alertTransaction.addToBackStack("PredictionAlertBase");
                                   alertTransaction.commitAllowingStateLoss();

                               } catch (Exception ex)
                               {
                                   ex.printStackTrace();
                               }
                           }
                       }).show();

               try {

                   // Nothing is reported or removed when the fragment is already detached.
                   if(getActivity()!=null)
                   {
                       // Set before the store call so the timer's later frames see it and do not
                       // report a second null.
                       reported =true;
                       predictionStore.onRecentPrediction(null);
                       FragmentManager fm = getFragmentManager();
                       FragmentTransaction transaction = fm.beginTransaction();
                       transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                       transaction.remove(this);
                       transaction.commitAllowingStateLoss();
                       // Besides removing this fragment, pops the top back stack entry.
                       fm.popBackStack();
                   }
               }
               catch (Exception ex)
               {

                   ex.printStackTrace();
               }

               return;
           }

           // Only reached with positive credits; the answer goes to the server as a JSON body.
           try
           {
               UserManger usr= PrefsHelper.loadUser(getActivity());
               JSONObject requestJson = new JSONObject();

               requestJson.put("userId", usr.getUserId());
               requestJson.put("matchId",this.matchId);
               // predictedScore carries the clicked option number, 1 to 4.
               requestJson.put("predictedScore",option);
               requestJson.put("overNum",question.OverNum);
               requestJson.put("ballNum",question.BallNum);
               requestJson.put("bowlerName",question.BowlerName);
               requestJson.put("batsmanName",question.BatsmanName);
               requestJson.put("guid",question.Guid);
               // leagueId comes from the league given to newInstance.
               requestJson.put("leagueId",activeLeague.Id);

               StringEntity requestBody = new StringEntity(requestJson.toString());

               requestBody.setContentType(new BasicHeader("Content-Type","application/json"));
               // Request code 10002 ties the reply to the matching case in onSuccess(String, int),
               // with this fragment as the callback.
               ApiRequests.postPredictionAnswer(getActivity(),this,10002,requestBody);
           }
           catch (Exception ex)
           {
               ex.printStackTrace();

           }

    }
    /**
     * With no question, the start value stays at its current value, which is 7 at first.
     */
    private void startTimer()
    {

        if(question!=null)
        {
            // -2 selects the default of 7 seconds; any other value is used as given.
            if(question.predictionTimer
                    == -2)
            timerSeconds=7;
            else
            {
                timerSeconds=question.predictionTimer;
                CIGTextViewAutosize timerText = (CIGTextViewAutosize) getView().findViewById(R.id.timerArcViewText);
                timerText.setText( timerSeconds+"s");
            }
        }

        timerArc.clearAnimation();
        // A full white ring with range 0 to 100, already at 100, drawn as the track behind the
        // countdown.
        SeriesItem arcRest = new SeriesItem.Builder(Color.WHITE)
                .setRange(0f, 100f, 100f)
                .setLineWidth(12f)
                .build();
        timerArc.addSeries(arcRest);

        // The scale runs from 0 to 7 and the start position is timerSeconds, so 7 fills the arc
        // and 3 starts it at three sevenths.
        SeriesItem arcSeries = new SeriesItem.Builder(Color.WHITE)

                .setRange(0f, 7f, Float.valueOf(timerSeconds))
                .setInterpolator(new AnticipateInterpolator())
                .setLineWidth(32f)
                .build();
        timerSeriesId = timerArc.addSeries(arcSeries);



        final CIGTextViewAutosize timerText = (CIGTextViewAutosize) getView().findViewById(R.id.timerArcViewText);
        // Shows the start value before the first event runs.
        timerText.setText(String.valueOf(timerSeconds)+"s");



        // one event per second, counting the arc down from timerSeconds to 0
        int delayIndex = 0;
        for(int timerVal = timerSeconds; timerVal>=0; timerVal--)
        {
            // With timerSeconds 5 this adds six events, moving the arc to 5, 4, 3, 2, 1 and 0 at
            // 0, 1000, 2000, 3000, 4000 and 5000 ms.
            timerArc.addEvent(new DecoEvent.Builder(timerVal)
                    .setIndex(timerSeriesId)
                    .setDelay(delayIndex * 1000)
                    .build());
            Log.e("Timer ", ""+delayIndex *1000);
            Log.e("or Time  ", ""+timerVal);
            delayIndex++;
        }


        // Called on each animation frame; drives the seconds label and the expiry close.
        arcSeries.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {

            @Override
            public void onSeriesItemDisplayProgress(float v) {

            }

            @Override
            public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {

                // Frames that arrive after the view is gone are ignored.
                if(getView()!=null)
                {
                    // The cast truncates, so a position of 3.7 shows as "3s".
                    int timerVal = (int)currentPosition;

                    ((CIGTextViewAutosize) getView().findViewById(R.id.timerArcViewText)).setText(String.valueOf(timerVal)+"s");


                    // Expiry is any position at or below 0.05, not exactly 0, because the animated
                    // position may never land on 0. On expiry the store gets null and the fragment
                    // is removed, the same as the no-credits path; only once, and not after the
                    // card has reported.
                    if (currentPosition <= 0.05 && !reported) {

                        try {
                            if(getActivity()!=null)
                            {
                                reported =true;
                                predictionStore.onRecentPrediction(null);
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction transaction = fm.beginTransaction();
                                transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                                // Names the outer instance, since this inside the listener is the
                                // anonymous listener.
                                transaction.remove(PredictionGameFragment2.this);
                                transaction.commitAllowingStateLoss();
                                fm.popBackStack();
                            }


                        }
                        catch (Exception ex)
                        {

                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Posts to the UI thread. The picked card goes to alpha 0.3 and the other three to 0.6, and
     * then all four are disabled. An option outside 1 to 4 only disables them.
     */
    private void  highlightOption(final int option)
    {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {

                    if(option ==1)
                    {
                        ((CardView) getView().findViewById(R.id.option1)).setAlpha(0.3f);
                        ((CardView) getView().findViewById(R.id.option2)).setAlpha(0.6f);
                        ((CardView) getView().findViewById(R.id.option3)).setAlpha(0.6f);
                        ((CardView) getView().findViewById(R.id.option4)).setAlpha(0.6f);
                    }
                    else if(option ==2)
                    {
                        ((CardView) getView().findViewById(R.id.option1)).setAlpha(0.6f);
                        ((CardView) getView().findViewById(R.id.option2)).setAlpha(0.3f);
                        ((CardView) getView().findViewById(R.id.option3)).setAlpha(0.6f);
                        ((CardView) getView().findViewById(R.id.option4)).setAlpha(0.6f);
                    }
                    else if(option ==3)
                    {
                        ((CardView) getView().findViewById(R.id.option1)).setAlpha(0.6f);
                        ((CardView) getView().findViewById(R.id.option2)).setAlpha(0.6f);
                        ((CardView) getView().findViewById(R.id.option3)).setAlpha(0.3f);
                        ((CardView) getView().findViewById(R.id.option4)).setAlpha(0.6f);
                    }
                    else if(option ==4)
                    {
                        ((CardView) getView().findViewById(R.id.option1)).setAlpha(0.6f);
                        ((CardView) getView().findViewById(R.id.option2)).setAlpha(0.6f);
                        ((CardView) getView().findViewById(R.id.option3)).setAlpha(0.6f);
                        ((CardView) getView().findViewById(R.id.option4)).setAlpha(0.3f);
                    }

                    ((CardView) getView().findViewById(R.id.option1)).setEnabled(false);

                    ((CardView) getView().findViewById(R.id.option2)).setEnabled(false);
                    ((CardView) getView().findViewById(R.id.option3)).setEnabled(false);
                    ((CardView) getView().findViewById(R.id.option4)).setEnabled(false);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Restores alpha 1 and enables all four cards, undoing highlightOption; runs when views are
     * bound and each time a question is loaded.
     */
    private void  resetOptions()
    {
        try
        {
            ((CardView) getView().findViewById(R.id.option1)).setAlpha(1);
            ((CardView) getView().findViewById(R.id.option2)).setAlpha(1);
            ((CardView) getView().findViewById(R.id.option3)).setAlpha(1);
            ((CardView) getView().findViewById(R.id.option4)).setAlpha(1);
            ((CardView) getView().findViewById(R.id.option1)).setEnabled(true);
            ((CardView) getView().findViewById(R.id.option2)).setEnabled(true);
            ((CardView) getView().findViewById(R.id.option3)).setEnabled(true);
            ((CardView) getView().findViewById(R.id.option4)).setEnabled(true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: the question must be parsed before bindViews starts the timer from its
     * predictionTimer. The view already exists here, since onCreateView runs first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onNewPrediction(questionJson);
        bindViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_prediction_game_view, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Does nothing, so a failed post leaves the options disabled until the timer expires and
     * closes the card with null.
     */
    @Override
    public void onFailure(String errMessage, int requestCode) {

    }

    @Override
    public void onLeaderboard(String result) {

    }

    @Override
    public void onNewPrediction(final String predictionQuestion) {

        try
         {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new question clears the previous choice.
                    selectedOption=-1;
                    Gson parser = new Gson();
                    // Replaces question; its over, ball, bowler, batsman and Guid values feed the
                    // request in submitPrediction, and over 12 ball 3 shows as "12.3".
                    question = parser.fromJson (predictionQuestion,PredictionQuestion.class);
                    ((CIGTextView)getView().findViewById(R.id.predictionBallText))
                            .setText((question.OverNum +"."+question.BallNum));
                    ((CIGTextViewAutosize)getView().findViewById(R.id.predictionBowlerName)).setText(question.BowlerName);
                    ((CIGTextViewAutosize)getView().findViewById(R.id.predictionBatsmanName)).setText(question.BatsmanName);
                    // Re-enables options dimmed by a previous answer.
                    resetOptions();
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }


    /**
     * Does nothing; only the overload with a request code acts.
     */
    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {

        // Only code 10002, the prediction answer, is handled; the response text is not read.
        switch (requestCode)
        {


            case 10002:

                try
                {


                    UserRecentPrediction prediction =  new UserRecentPrediction();

                    prediction.setBallNum(question.BallNum);
                    prediction.setOverNum(question.OverNum);
                    prediction.setBatsmanName(question.BatsmanName);
                    prediction.setBowlerName(question.BowlerName);
                    // Points earned is recorded as -1 here rather than read from the response.
                    prediction.setPointsEarned(-1);
                    prediction.setSelectedOption(selectedOption);

                    // Set before reporting so the still-running timer does not close the card
                    // again with null.
                    reported =true;
                  predictionStore.onRecentPrediction(prediction);

                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                    transaction.remove(this);
                    transaction.commitAllowingStateLoss();
                    fm.popBackStack();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;

        }
    }

    /**
     * Does nothing in this card.
     */
    @Override
    public void onLastPredictionResult(String result) {

    }
}
