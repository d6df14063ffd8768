/*
 * Hosts the prediction game screen. It reads the match id, view mode, initial prediction JSON and
 * league from its arguments, then stacks child fragments in predicationBaseContainer according to
 * the mode. While it exists it is the ScorePusher singleton's listener and passes incoming events
 * on: new predictions go to a PredictionGameFragment2 it creates once and to the profile fragment,
 * leaderboard and last-result events go to the profile, and updated predictions open a
 * PredictionResultFragment. After the activity is created it calls ApiRequests.fetchDailyRewardDue
 * and, if the answer is true, shows a PredictionAlertFragment over the activity.
 */
package com.norlefen.cricingif.Fragments.prediction;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.ActiveLeague;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.DataModels.UserRecentPrediction;
import com.norlefen.cricingif.Fragments.prediction.alerts.PredictionAlertFragment;
import com.norlefen.cricingif.Fragments.prediction2.UserProfilePredictionFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.bookmarks.ScorePusher;
import com.norlefen.cricingif.callbacks.FragmentListener;
import com.norlefen.cricingif.callbacks.PredictionResultListener;
import com.norlefen.cricingif.callbacks.PredictionUpdateListener;
import com.norlefen.cricingif.callbacks.RecentPredictionListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.callbacks.UserPredictionListener;

public class PredictionGameFragment extends Fragment implements FragmentListener, RequestCallback, PredictionResultListener, PredictionUpdateListener, RecentPredictionListener {
    // the fragment initialization parameters
    private static final String MATCH_ID = "param1";
    private static final String VIEW_MODE = "param2";
    private static final String PREDICTION = "param3";
    /**
     * The league goes into the Bundle as a Gson JSON string; onCreate parses it back into an
     * ActiveLeague.
     */
    private static final String LEAGUE = "param4";

    private int matchId;
    private ActiveLeague league;
    private int viewMode;
    /**
     * Set when the first PredictionGameFragment2 is added. While it is non-null, later predictions
     * are passed to that instance instead of adding another. onRecentPrediction resets it to null.
     */
    private PredictionResultListener gamePlayFragment;
    /**
     * Holds the same UserProfilePredictionFragment as profileListener, seen through its
     * PredictionResultListener side. It stays null unless setupChildFragments matched one of its
     * two mode branches.
     */
    private PredictionResultListener profileFragment;
    private UserPredictionListener profileListener;
    /**
     * Raw prediction JSON from the arguments. It may be null or empty, and that choice selects the
     * branch in setupChildFragments.
     */
    private String initialPrediction;

    public PredictionGameFragment() {
        // Required empty public constructor
        matchId = 0;
        league = null;
        viewMode = 0;
        gamePlayFragment = null;
        profileFragment = null;
        profileListener = null;
        initialPrediction = null;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param matchId Parameter 1.
     * @param mode Parameter 2.
     * @param predictionJson Parameter 3.
     * @param league Parameter 4.
     * @return A new instance of fragment PredictionGameFragment.
     */
    public static PredictionGameFragment newInstance(int matchId, int mode, String predictionJson, ActiveLeague league) {
        // The values go into the arguments, not fields, so a fragment the system rebuilds with the
        // empty constructor gets them back in onCreate.
        PredictionGameFragment fragment = new PredictionGameFragment();
        Bundle args = new Bundle();
        args.putInt(MATCH_ID, matchId);
        args.putInt(VIEW_MODE, mode);
        args.putString(PREDICTION,predictionJson);

        Gson json = new Gson();
        // A null league becomes the JSON text "null", which Gson's fromJson in onCreate turns back
        // into null.
        args.putString(LEAGUE, json.toJsonTree(league).toString());
        fragment.setArguments(args);
        return fragment;
    }

    private void setupChildFragments(){
        // Nothing happens until the view exists. onActivityCreated calls this only after
        // onCreateView has inflated the layout.
        if( getView() != null) {
            // onDestroy clears this registration again.
            ScorePusher.getInstance().listener = this;

            // The loading layout is hidden whichever mode applies, even when no child fragment is
            // added.
            LinearLayout loadingData = (LinearLayout)getView().findViewById(R.id.loadingDataLL);
            if(loadingData != null){
                loadingData.setVisibility(View.GONE);
            }

            // Mode 2 with an empty prediction shows only the profile. "".equals tolerates a null
            // prediction here.
            if(league != null && viewMode == 2 && "".equals(initialPrediction)){
                UserProfilePredictionFragment fragment = UserProfilePredictionFragment.newInstance(matchId, new Gson().toJsonTree(league).toString());
                profileFragment = fragment;
                fragment.navigator = this;

                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                // The profile is committed with replace, so it takes the container's place in this
                // child manager rather than stacking on whatever was there.
                ft.replace(R.id.predicationBaseContainer, fragment,"UserProfilePredicition");
                ft.commitAllowingStateLoss();
                // The profile gets prediction data through profileListener and reports back
                // through listener and navigator, so all three point between the same two
                // fragments.
                profileListener = fragment;
                fragment.listener = this;
            }
            else if(league != null && viewMode == 1 && initialPrediction != null && !initialPrediction.isEmpty()){
                UserProfilePredictionFragment fragment = UserProfilePredictionFragment.newInstance(matchId, new Gson().toJsonTree(league).toString());
                profileFragment = fragment;
                fragment.navigator = this;

                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.predicationBaseContainer, fragment,"UserProfilePredicition");
                ft.commitAllowingStateLoss();
                profileListener = fragment;
                fragment.listener = this;
                // This runs after the replace is queued in the same manager, so the game view's
                // add lands on top of the profile.
                onNewPrediction(initialPrediction);
            }


        }
    }

    @Override
    public void onFragmentSelected(final Fragment fragment) {

        Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
                        R.anim.slide_in, R.anim.slide_out);
                ft.add(R.id.predicationBaseContainer, fragment, "Predictions");
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onRecentPrediction(UserRecentPrediction recentPrediction) {
        // Clearing this makes the next onNewPrediction add a fresh PredictionGameFragment2 instead
        // of passing the prediction to the earlier one.
        gamePlayFragment = null;
        // The recent prediction goes only to the profile, and only when both the profile and the
        // prediction are non-null.
        if(profileListener != null && recentPrediction != null) {
            profileListener.onPredictionLoaded(recentPrediction);
        }
    }

    @Override
    public void onPredictionUpdated(final UserRecentPrediction recentPrediction) {
        Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PredictionResultFragment fragment = PredictionResultFragment.newInstance(league, recentPrediction);

                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(R.id.predicationBaseContainer, fragment,"PredictionGameViewFragment");
                ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
                        R.anim.slide_in, R.anim.slide_out);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CIG_Application application = CIG_Application.getInstance();
        application.trackScreenView("Prediction Screen");
        // Children can be set up here because the view inflated in onCreateView exists by now.
        setupChildFragments();

        ImageView transparentView = (ImageView)getView().findViewById(R.id.transparent_view);
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
                            R.anim.slide_out, R.anim.slide_out);

                    // Removes this whole screen from the activity's manager and then pops the
                    // activity's top back stack entry. Any exception is printed and ignored.
                    ft.remove(PredictionGameFragment.this);
                    ft.commitAllowingStateLoss();
                    fm.popBackStack();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // asks whether there are new prediction alerts to show
        UserManger user = PrefsHelper.loadUser(getActivity());
        // 10005 is the request code that onSuccess(String, int) switches on to recognise this
        // reply.
        ApiRequests.fetchDailyRewardDue(getActivity(), this, String.valueOf(user.getUserId()), 10005);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            matchId = getArguments().getInt(MATCH_ID);
            viewMode = getArguments().getInt(VIEW_MODE);
            initialPrediction = getArguments().getString(PREDICTION);
            Gson json = new Gson();
            league = json.fromJson(getArguments().getString(LEAGUE), ActiveLeague.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_prediction_game_play, container, false);
    }

    @Override
    public void onDestroy() {
        try{
            ScorePusher.getInstance().listener = null;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(String data) {

    }

    @Override
    public void onSuccess(String data, int code) {
        // Only code 10005 is handled. Any other code does nothing.
        switch (code){
            case 10005:
                // parseBoolean is true only for "true", in any letter case. Null or any other text
                // gives false, and no alert is shown.
                Boolean newAlert = Boolean.parseBoolean(data);
                if(newAlert) {
                    try {

                        if (getActivity() != null) {
                            PredictionAlertFragment fragment = PredictionAlertFragment.newInstance(2);
                            // The cast succeeds because only UserProfilePredictionFragment
                            // instances are ever stored in profileFragment. A null profile gives
                            // the alert a null listener.
                            fragment.listener = (UserProfilePredictionFragment) profileFragment;
                            // The activity's manager is used, not the child manager, so the alert
                            // sits in top_container_Pred_filter over the whole activity under the
                            // back stack name "PredictionAlertBase".
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = manager.beginTransaction();
                            ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
                                    R.anim.slide_out, R.anim.slide_out);
                            ft.add(R.id.top_container_Pred_filter, fragment);
                            ft.addToBackStack("PredictionAlertBase");
                            ft.commitAllowingStateLoss();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

                break;
            default:break;
        }
    }

    @Override
    public void onFailure(String error, int code) {

    }

    @Override
    public void onLeaderboard(String leaderboard) {
        // Leaderboard data goes only to the profile. It is dropped when no profile was set up.
        if(profileFragment != null) {
            profileFragment.onLeaderboard(leaderboard);
        }
    }

    @Override
    public void onNewPrediction(String prediction) {
        try
        {
            // On the first call this adds a game view built from the prediction and keeps it as
            // gamePlayFragment. Later calls push the new prediction into that same instance, and
            // any exception is printed and swallowed.
            if(gamePlayFragment == null) {
                PredictionGameFragment2 fragment = PredictionGameFragment2.newInstance(prediction, matchId, league);
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(R.id.predicationBaseContainer, fragment,"PredictionGameViewFragment");
                ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
                        R.anim.slide_in, R.anim.slide_out);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
                // Gives the game view a reference back to this fragment.
                fragment.predictionStore = this;
                gamePlayFragment = fragment;
            }
            else{
                gamePlayFragment.onNewPrediction(prediction);
            }

            // When a profile exists it gets every prediction as well, whether the game view was
            // just created or reused.
            if(profileFragment != null){
                profileFragment.onNewPrediction(prediction);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLastPredictionResult(String status) {
        // The profile's predictions are cleared before the status is passed on, so the profile
        // handles the result starting from a cleared state. Both calls reach the same fragment.
        if(profileListener != null) {
            profileListener.onPredictionsCleared();
        }

        if(profileFragment != null) {
            profileFragment.onLastPredictionResult(status);
        }
    }
}
