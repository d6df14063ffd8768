/*
 * Shows the signed-in user's prediction profile for one league and match: league name, animated
 * points, level, credits, an experience bar and avatar, above a list that switches between recent
 * predictions and the league leaderboard. onCreate restores matchId and league from the arguments,
 * then onActivityCreated calls bindViews, which reads the user stored through PrefsHelper, fills
 * the header, builds both adapters and wires the toggle, credit, settings and refresh controls.
 * Adapter and network callbacks change the stored user, save it back and call refreshProfileViews
 * to redraw the header. The click handlers and callbacks share listingMode, lastPrediction and the
 * two adapters.
 */
package com.norlefen.cricingif.Fragments.prediction2;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.ActiveLeague;
import com.norlefen.cricingif.DataModels.PredictionLeaderBoard;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.DataModels.UserPredictionProfile;
import com.norlefen.cricingif.DataModels.UserRecentPrediction;
import com.norlefen.cricingif.Fragments.prediction.PredictionRulesFragment;
import com.norlefen.cricingif.Fragments.prediction.alerts.PredictionAlertFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.BooleanListener;
import com.norlefen.cricingif.callbacks.FragmentListener;
import com.norlefen.cricingif.callbacks.PositionListener;
import com.norlefen.cricingif.callbacks.PredictionResultListener;
import com.norlefen.cricingif.callbacks.PredictionUpdateListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.callbacks.UserPredictionListener;
import com.norlefen.cricingif.customviews.CIGTextView;
import com.norlefen.cricingif.customviews.FontAwesome;
import com.norlefen.cricingif.customviews.ProgressBarAnimation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfilePredictionFragment extends Fragment implements UserPredictionListener, PositionListener, RequestCallback, PredictionResultListener, PredictionUpdateListener, BooleanListener {

    /**
     * Receives every onPredictionUpdated call passed through this fragment; while null those
     * updates are dropped.
     */
    public PredictionUpdateListener listener = null;
    PredictionHistoryAdapter recentAdapter = null;
    LeaderBoardAdapter leaderBoardAdapter = null;
    /**
     * Used only by the rules menu item; while null, choosing rules does nothing.
     */
    public FragmentListener navigator = null;
    RecyclerView predictionRecyclerView = null;
    /**
     * Set in onPredictionLoaded, cleared in onPredictionsCleared and read in
     * onLastPredictionResult. While it is null a ball result changes neither points nor
     * experience.
     */
    private UserRecentPrediction lastPrediction = null;
    private static final String MATCH_ID = "param1";
    private static final String LEAGUE = "param2";


    private int matchId = 0;
    private ActiveLeague league = null;
    /**
     * 1 means the leaderboard is showing, 2 means recent activity; it starts at 2 because
     * bindViews first attaches the history adapter.
     */
    private int listingMode = 2;

    // Maps a ball's score to a prediction option: 1 dot ball, 2 runs, 3 boundary, 4 anything else (wicket)
    private int getOptionForOutcome(String outcome) {

        // Example: "6" gives 3, "5" gives 2, and any other text, such as "W" or an empty string,
        // falls through to 4.
        if (outcome.equalsIgnoreCase("0")) {
            return 1;
        } else if (outcome.equalsIgnoreCase("1") || outcome.equalsIgnoreCase("2") || outcome.equalsIgnoreCase("3") || outcome.equalsIgnoreCase("5") || outcome.equalsIgnoreCase("7") || outcome.equalsIgnoreCase("8")) {
            return 2;
        } else if (outcome.equalsIgnoreCase("4") || outcome.equalsIgnoreCase("6")) {
            return 3;
        }
        return 4;
    }

    public UserProfilePredictionFragment() {
        // Required empty public constructor
    }


    /**
     * matchId is the match and leagueJson is an ActiveLeague serialized as JSON, both read back
     * in onCreate.
     */
    public static UserProfilePredictionFragment newInstance(int matchId, String leagueJson) {
        UserProfilePredictionFragment fragment = new UserProfilePredictionFragment();
        Bundle args = new Bundle();
        args.putInt(MATCH_ID, matchId);
        args.putString(LEAGUE, leagueJson);
        fragment.setArguments(args);
        return fragment;
    }

    private void animatePoints(final CIGTextView view, int endValue) {
        // Counts the text from 0 up to endValue over 500 ms, writing "N Points" on each frame, so
        // the header always animates up from zero.
        final ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, endValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (view != null)
                    view.setText(animation.getAnimatedValue() + " Points");
            }
        });
        // The start and end values are Integer objects, so this evaluator gives the animator a
        // linear, rounded integer step; at fraction 0.5 from 0 to 45 it computes 22.5 and shows
        // 23.
        animator.setEvaluator(new TypeEvaluator() {
            public Integer interpolate(float fraction, Integer startValue, Integer endValue) {
                return Math.round((startValue + (endValue - startValue) * fraction));
            }

            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                return interpolate(fraction, (Integer) startValue, (Integer) endValue);
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    private void bindViews() {
        // Dereferences getView(), league and the stored user's prediction profile with no null
        // checks, so it must run after the view exists and after onCreate has set league.
        final UserManger user = PrefsHelper.loadUser(getActivity());
        CIGTextView name = (CIGTextView) getView().findViewById(R.id.leagueName);
        CIGTextView userPoints = (CIGTextView) getView().findViewById(R.id.userPoints);
        CIGTextView userName = (CIGTextView) getView().findViewById(R.id.profile_name);
        CIGTextView userLevelPrediction = (CIGTextView) getView().findViewById(R.id.userLevelPrediction);
        CIGTextView predictionCredits = (CIGTextView) getView().findViewById(R.id.predictionCredits);
        userLevelPrediction.setText(String.valueOf(user.getUserPredictionProfile().getLevelId()) + " Level");
        predictionCredits.setText(String.valueOf(user.getUserPredictionProfile().getPredictionCredits()));
        final SeekBar progress = (SeekBar) getView().findViewById(R.id.seekbar_progress);
        final CircleImageView profile = (CircleImageView) getView().findViewById(R.id.profile_image1);
        name.setText(league.title);
        animatePoints(userPoints, user.getUserPredictionProfile().getPointsCount());
        userName.setText(String.valueOf(user.getFname()));

        // The bar shows only the remainder of experience over 100, starting from 0; 250 experience
        // points animate the bar to 50.
        ProgressBarAnimation anim = new ProgressBarAnimation(progress, 0,
                (user.getUserPredictionProfile()).getExperiencePoints() % 100);
        anim.setDuration(200);
        progress.startAnimation(anim);
        // Disabling the seek bar keeps the user from dragging a value that only reflects
        // experience.
        progress.setEnabled(false);
        // The avatar is loaded by URL from the images endpoint plus the user id, so no image data
        // is stored locally.
        Glide.with(getActivity()).load(ApiConstants.IMAGES_ENDPOINT + "/Images/UserImages/" + user.getUserId() + ".png").into(profile);
        final CIGTextView listingToggle = (CIGTextView) getView().findViewById(R.id.activityAndLeaderBoardTV);

        // The history adapter starts loading at once and reports item clicks and loading events
        // back to this fragment, which is why both listeners are set to this before it is
        // attached.
        predictionRecyclerView = (RecyclerView) getView().findViewById(R.id.recentPredictionRecyclerView);
        recentAdapter = new PredictionHistoryAdapter();
        recentAdapter.loadHistory(getActivity(), matchId, league);
        recentAdapter.itemClickListener = this;
        recentAdapter.loadingListener = this;
        predictionRecyclerView.setAdapter(recentAdapter);
        ((CIGTextView) getView().findViewById(R.id.currentListingTitle)).setText("Recent Activity");
        listingToggle.setText("Leader Board");
        // The leaderboard is loaded now but only attached when the user toggles or
        // onPositionChanged asks for it, so switching shows data without waiting.
        leaderBoardAdapter = new LeaderBoardAdapter();
        leaderBoardAdapter.loadLeaderBoard(getActivity(), league.Id);
        listingToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two lists and sets listingMode to match; onPositionChanged
                // applies the same two states.
                if (listingMode == 1) {
                    ((CIGTextView) getView().findViewById(R.id.currentListingTitle)).setText("Recent Activity");
                    listingToggle.setText("Leader Board");
                    predictionRecyclerView.setAdapter(recentAdapter);
                    recentAdapter.notifyDataSetChanged();
                    listingMode = 2;
                } else {
                    ((CIGTextView) getView().findViewById(R.id.currentListingTitle)).setText("Leader Board");
                    listingToggle.setText("Recent Activity");

                    predictionRecyclerView.setAdapter(leaderBoardAdapter);
                    leaderBoardAdapter.notifyDataSetChanged();
                    listingMode = 1;
                }

            }
        });
        ((LinearLayout) getView().findViewById(R.id.addCreditLinearLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same alert as the add_more_credits menu item, with this fragment as
                // its listener so its toggle reaches onToggled and redraws the header.
                PredictionAlertFragment fragment = PredictionAlertFragment.newInstance(1);
                fragment.listener = UserProfilePredictionFragment.this;
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                ft.add(R.id.top_container_Pred_filter, fragment);
                ft.addToBackStack("PredictionAlertBase");
                // Committing while allowing state loss lets the alert open even after the activity
                // has saved its state, at the cost of the transaction not being restored.
                ft.commitAllowingStateLoss();
            }
        });
        final FontAwesome settingsButton = (FontAwesome) getView().findViewById(R.id.settingPrediction);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the settings icon and rebuilt on each tap from the
                // prediction settings menu.
                PopupMenu popupMenu = new PopupMenu(getActivity(), settingsButton);
                popupMenu.getMenuInflater().inflate(R.menu.prediction_setting_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.rules) {
                            if (navigator != null) {
                                PredictionRulesFragment rulesFragment = PredictionRulesFragment.newInstance();
                                navigator.onFragmentSelected(rulesFragment);
                            }
                        } else if (item.getItemId() == R.id.invite_friend) {
                            // The invite_friend item opens the alert with type 3 in the same
                            // container and back-stack entry as the credit alert.
                            PredictionAlertFragment fragment = PredictionAlertFragment.newInstance(3);
                            fragment.listener = UserProfilePredictionFragment.this;
                            android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                            ft.add(R.id.top_container_Pred_filter, fragment);
                            ft.addToBackStack("PredictionAlertBase");
                            ft.commitAllowingStateLoss();
                        } else if (item.getItemId() == R.id.add_more_credits) {
                            PredictionAlertFragment fragment = PredictionAlertFragment.newInstance(1);
                            fragment.listener = UserProfilePredictionFragment.this;
                            android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                            ft.add(R.id.top_container_Pred_filter, fragment);
                            ft.addToBackStack("PredictionAlertBase");
                            ft.commitAllowingStateLoss();
                        }
                        // Returning true for every item marks the click as handled, including
                        // items not matched above.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        final FontAwesome refreshButton = (FontAwesome) getView().findViewById(R.id.refreshButtonFA);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dimming the icon marks a refresh in flight; onSuccess for request code 10003
                // sets it back to full opacity.
                refreshButton.setAlpha(0.3f);
                final UserManger user = PrefsHelper.loadUser(getActivity());
                // Profile, history and leaderboard are requested together and each reply updates
                // its own part of the screen on arrival.
                ApiRequests.fetchPredictionProfile(getActivity(), UserProfilePredictionFragment.this, String.valueOf(user.getUserId()), 10003);
                recentAdapter.loadHistory(getActivity(),matchId,league);
                leaderBoardAdapter.loadLeaderBoard(getActivity(),league.Id);
            }
        });
    }

    private void refreshProfileViews() {
        // Callbacks can arrive after the view is gone, so this checks getView() and catches any
        // exception instead of letting a late reply crash. It reloads the user each time to show
        // what the caller just saved.
        try {
            if (getView() != null) {
                final UserManger user = PrefsHelper.loadUser(getActivity());
                CIGTextView name = (CIGTextView) getView().findViewById(R.id.leagueName);
                CIGTextView userPoints = (CIGTextView) getView().findViewById(R.id.userPoints);
                CIGTextView userName = (CIGTextView) getView().findViewById(R.id.profile_name);
                CIGTextView userLevelPrediction = (CIGTextView) getView().findViewById(R.id.userLevelPrediction);
                CIGTextView predictionCredits = (CIGTextView) getView().findViewById(R.id.predictionCredits);
                userLevelPrediction.setText("Level " + String.valueOf(user.getUserPredictionProfile().getLevelId()));
                predictionCredits.setText(String.valueOf(user.getUserPredictionProfile().getPredictionCredits()));
                final SeekBar progress = (SeekBar) getView().findViewById(R.id.seekbar_progress);
                final CircleImageView profile = (CircleImageView) getView().findViewById(R.id.profile_image1);
                name.setText(league.title);
                animatePoints(userPoints, user.getUserPredictionProfile().getPointsCount());
                userName.setText(String.valueOf(user.getFname()));

                // Unlike bindViews this animates from the bar's current value; experience going
                // from 140 to 160 moves it from 40 to 60, while 190 to 210 moves it back from 90
                // to 10.
                ProgressBarAnimation anim = new ProgressBarAnimation(progress, progress.getProgress(),
                        (user.getUserPredictionProfile()).getExperiencePoints() % 100);
                anim.setDuration(200);
                progress.startAnimation(anim);
                progress.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPredictionsCleared() {
        if (recentAdapter != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing lastPrediction first means a ball result arriving later cannot
                    // score against a prediction the user no longer has.
                    lastPrediction = null;
                    recentAdapter.loadHistory(getActivity(), matchId, league);
                    final UserManger user = PrefsHelper.loadUser(getActivity());
                    ApiRequests.fetchPredictionProfile(getActivity(), UserProfilePredictionFragment.this, String.valueOf(user.getUserId()), 10003);
                }
            });
        }
    }

    @Override
    public void onPositionChanged(final int position) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final CIGTextView listingToggle = (CIGTextView) getView().findViewById(R.id.activityAndLeaderBoardTV);
                        if (position == 1) {
                            ((CIGTextView) getView().findViewById(R.id.currentListingTitle)).setText("Leader Board");
                            listingToggle.setText("Recent Activity");
                            predictionRecyclerView.setAdapter(leaderBoardAdapter);
                            leaderBoardAdapter.notifyDataSetChanged();
                            listingMode = 1;
                        } else {
                            ((CIGTextView) getView().findViewById(R.id.currentListingTitle)).setText("Recent Activity");
                            listingToggle.setText("Leader Board");
                            predictionRecyclerView.setAdapter(recentAdapter);
                            recentAdapter.notifyDataSetChanged();
                            listingMode = 2;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    @Override
    public void onPredictionLoaded(UserRecentPrediction prediction) {
        if (recentAdapter != null) {
            try {
                UserManger user = PrefsHelper.loadUser(getActivity());
                user.getUserPredictionProfile().setPredictionCredits(user.getUserPredictionProfile().getPredictionCredits() - 1);
                PrefsHelper.saveUser(getActivity(), user);
                ((CIGTextView) getView().findViewById(R.id.predictionCredits)).setText(String.valueOf(user.getUserPredictionProfile().getPredictionCredits()));
                // This is the prediction that onLastPredictionResult later checks against the ball
                // result.
                lastPrediction = prediction;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sits outside the try block, so the prediction is added to the list even if the
            // credit update threw.
            recentAdapter.addPrediction(prediction);
        }
    }

    @Override
    public void onToggled(boolean newState) {
        refreshProfileViews();
    }


    @Override
    public void onPredictionUpdated(UserRecentPrediction userPrediction) {
        if (listener != null) {
            listener.onPredictionUpdated(userPrediction);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, matchId stays 0 and league stays null. bindViews reads
        // league.title and league.Id, so callers should build the fragment through newInstance
        // with league JSON.
        if (getArguments() != null) {
            matchId = getArguments().getInt(MATCH_ID);
            String json = getArguments().getString(LEAGUE);
            Gson gson = new Gson();
            // The league comes back from the JSON string stored in LEAGUE.
            league = gson.fromJson(json, ActiveLeague.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false because the fragment manager attaches the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_user_profile_predicition, container, false);
    }

    @Override
    public void onFailure(String failureString, int requestCode) {

    }

    @Override
    public void onLeaderboard(final String json) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<PredictionLeaderBoard> boards = new ArrayList<>();
                    Gson gson = new Gson();
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        boards.add(gson.fromJson(object.toString(), PredictionLeaderBoard.class));
                    }
                    if (leaderBoardAdapter != null) {
                        // ArrayList.clone gives the adapter its own shallow copy of the list.
                        leaderBoardAdapter.setLeaderBoards((ArrayList<PredictionLeaderBoard>) boards.clone());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onNewPrediction(String output) {

    }


    @Override
    public void onSuccess(String output) {

    }

    @Override
    public void onSuccess(String responseJson, int requestCode) {
        // 10003 is the request code passed to fetchPredictionProfile by the refresh button and by
        // onPredictionsCleared. Only those replies replace the stored prediction profile.
        if (requestCode == 10003) {
            // Replaces the whole stored prediction profile with the parsed reply, saves it, then
            // redraws the header.
            final UserManger user = PrefsHelper.loadUser(getActivity());
            try {
                // Parsing into a JSONObject first makes a reply that is not a JSON object throw,
                // so nothing is saved or redrawn.
                JSONObject object = new JSONObject(responseJson);
                Gson gson = new Gson();
                user.setUserPredictionProfile(gson.fromJson(object.toString(), UserPredictionProfile.class));
                PrefsHelper.saveUser(getActivity(), user);
                refreshProfileViews();
                final FontAwesome refreshButton = (FontAwesome) getView().findViewById(R.id.refreshButtonFA);
                if(refreshButton != null)
                {
                    refreshButton.setAlpha(1f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLastPredictionResult(final String json) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject ballJson = object.getJSONObject("Ball");
                    String over = ballJson.getString("Over");
                    String ball = ballJson.getString("Ball");
                    String outcome = ballJson.getString("Score");
                    UserManger user = PrefsHelper.loadUser(getActivity());
                    int gainedPoints = 0;
                    if (lastPrediction != null) {
                        // Over and ball numbers are compared as strings, ignoring case, so "12"
                        // and "012" count as different.
                        if (lastPrediction.getBallNum().equalsIgnoreCase(ball) && lastPrediction.getOverNum().equalsIgnoreCase(over)) {
                            // Example: option 3 predicted for over "12" ball "4" and a Score of
                            // "6"; getOptionForOutcome returns 3, so gainedPoints becomes
                            // IncrementBoundaryPoints.
                            if (lastPrediction.getSelectedOption() == 1 && lastPrediction.getSelectedOption() == getOptionForOutcome(outcome)) {
                                gainedPoints = user.getPredictionConstants().IncrementDotBallPoints;
                            } else if (lastPrediction.getSelectedOption() == 2 && lastPrediction.getSelectedOption() == getOptionForOutcome(outcome)) {
                                gainedPoints = user.getPredictionConstants().IncrementRunsPoints;
                            } else if (lastPrediction.getSelectedOption() == 3 && lastPrediction.getSelectedOption() == getOptionForOutcome(outcome)) {
                                gainedPoints = user.getPredictionConstants().IncrementBoundaryPoints;
                            } else if (lastPrediction.getSelectedOption() == 4 && lastPrediction.getSelectedOption() == getOptionForOutcome(outcome)) {
                                gainedPoints = user.getPredictionConstants().IncrementWicketPoints;
                            }
                        }
                        // This runs whenever lastPrediction is set, even for a different ball or a
                        // wrong guess: points grow by gainedPoints, which may be 0, and experience
                        // always grows by IncrementExperiencePoints.
                        user.getUserPredictionProfile().setPointsCount(gainedPoints + user.getUserPredictionProfile().getPointsCount());
                        user.getUserPredictionProfile().setExperiencePoints(user.getUserPredictionProfile().getExperiencePoints() + user.getPredictionConstants().IncrementExperiencePoints);
                        PrefsHelper.saveUser(getActivity(), user);
                        refreshProfileViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
