/*
 * Runs the "add credits" alert screen, which offers a rewarded video or an invite to friends. The
 * tap handler, the ad callbacks and the load helper share two things: the videoWatching flag and
 * the spinner. A tap made while no ad is loaded sets the flag, hides the button's listener and
 * starts a load. The load or fail callback then clears the flag and restores the listener. After a
 * reward, the user's id goes to the server, and a success is announced through a local broadcast.
 * With alertType 2 the screen hands over to the invite screen as soon as it is set up.
 */
package com.norlefen.cricingif.Fragments.prediction.alerts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.JNIUrls;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.RequestCallback;

public class AddCreditsFragment extends Fragment implements RewardedVideoAdListener, RequestCallback {

    /**
     * Spinner shown only while a tap waits for a video; it is looked up in setupClickListeners, so
     * it is null until onActivityCreated.
     */
    private ProgressBar adProgress;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Tags the reward claim sent from onRewarded; the two-argument onSuccess here does not compare
     * it.
     */
    private int requestCode = 1001;
    /**
     * True from a tap that found no loaded ad until the next load or load failure;
     * onRewardedVideoAdLoaded shows the video by itself only while this is set.
     */
    private boolean videoWatching = false;
    /**
     * Set only by newInstance and never written to the arguments, so a fragment rebuilt by the
     * system keeps -1 and does not jump to the invite screen.
     */
    private int alertType = -1;

    public static AddCreditsFragment newInstance(int alertType) {
        AddCreditsFragment fragment = new AddCreditsFragment();
        fragment.alertType = alertType;
        return fragment;
    }

    View.OnClickListener watchVideoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            } else {
                // show the video as soon as it has loaded; a load that failed before is asked for again
                videoWatching = true;
                adProgress.setVisibility(View.VISIBLE);
                ((CardView) getView().findViewById(R.id.watchVideoCV)).setOnClickListener(null);
                loadRewardedVideo();

            }

        }
    };


    /**
     * Reads views by id, so it needs the inflated layout; it is called from onActivityCreated,
     * after onCreateView.
     */
    private void setupClickListeners() {
        adProgress = ((ProgressBar) getView().findViewById(R.id.ad_progress));
        ((CardView) getView().findViewById(R.id.inviteFriendCV)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteFriendsFragment inviteFriends = InviteFriendsFragment.newInstance();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // getFragmentManager is the manager holding this fragment, so the invite screen
                // takes this fragment's place in the same frame, and the back stack entry lets
                // Back return here.
                ft.replace(R.id.predictionAlertBaseFrame, inviteFriends, "matchDetailFragament");
                ft.addToBackStack("PredicitionStartedFragment");
                ft.commitAllowingStateLoss();
            }
        });

        ((CardView) getView().findViewById(R.id.watchVideoCV)).setOnClickListener(watchVideoClickListener);
    }

    private void loadRewardedVideo() {
        try {
            // A load already finished is kept, so calls after a close or a tap never throw away a
            // ready ad.
            if (!rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.loadAd(JNIUrls.getInstance().getAdmobRewardedVideosId(), new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupClickListeners();
        CIG_Application.getInstance().trackScreenView("Prediction Add More Credit");

        //// Admob Rewarded Videos
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        loadRewardedVideo();
        // The listener is attached just after the first load request; every later load reports to
        // this fragment.
        rewardedVideoAd.setRewardedVideoAdListener(this);

        // Type 2 arrives from PredictionAlertFragment's type 3 and opens the invite screen at
        // once, after the ad setup above.
        if (alertType == 2) {
            InviteFriendsFragment inviteFriends = InviteFriendsFragment.newInstance();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.predictionAlertBaseFrame, inviteFriends, "matchDetailFragament");
            ft.addToBackStack("PredicitionStartedFragment");
            ft.commitAllowingStateLoss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_prediction_add_more_credits, container, false);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        try {
            // The catch also covers getView returning null once the view has gone before the ad
            // arrives.
            if (videoWatching && rewardedVideoAd != null) {
                rewardedVideoAd.show();
                videoWatching = false;
                ((CardView) getView().findViewById(R.id.watchVideoCV)).setOnClickListener(watchVideoClickListener);
                adProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next ad right after one closes, so a later tap can usually show it without
        // waiting.
        loadRewardedVideo();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Assumes a user is saved in prefs; the claim carries only that user's id.
        UserManger user = PrefsHelper.loadUser(getActivity());
        ApiRequests.claimVideoReward(getActivity(), this, requestCode, user.getUserId());
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // no video to wait for: the spinner goes and the button works again
        try {
            if (videoWatching) {
                videoWatching = false;
                ((CardView) getView().findViewById(R.id.watchVideoCV)).setOnClickListener(watchVideoClickListener);
                adProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errorMsg, int requestCode) {
        Log.d("Video_Credits", "onFailure");
    }

    @Override
    public void onSuccess(String responseJson) {

    }

    @Override
    public void onSuccess(String responseJson, int requestCode) {
        Log.d("Video_Credits", "onSuccess");
        try {
            // Nothing from the response is read; listeners registered for this action are told the
            // stored user data may have changed.
            Intent intent = new Intent("LoginStatusBroadCast");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
