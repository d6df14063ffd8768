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

import com.google.android.gms.ads.h_2;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.JNIUrls;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.RequestCallback;

public class AddCreditsFragment extends Fragment implements com.google.android.gms.ads.c.c_2, RequestCallback {

    private ProgressBar adProgress;
    private com.google.android.gms.ads.c.b_2 rewardedVideoAd;
    private int requestCode = 1001;
    private boolean videoWatching = false;
    private int alertType = -1;

    public static AddCreditsFragment newInstance(int alertType) {
        AddCreditsFragment fragment = new AddCreditsFragment();
        fragment.alertType = alertType;
        return fragment;
    }

    View.OnClickListener watchVideoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (rewardedVideoAd.a()) {
                rewardedVideoAd.b();
            } else {
                // show the video as soon as it has loaded
                videoWatching = true;
                adProgress.setVisibility(View.VISIBLE);
                ((CardView) getView().findViewById(R.id.watchVideoCV)).setOnClickListener(null);

            }

        }
    };


    private void setupClickListeners() {
        adProgress = ((ProgressBar) getView().findViewById(R.id.ad_progress));
        ((CardView) getView().findViewById(R.id.inviteFriendCV)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteFriendsFragment matchDet = InviteFriendsFragment.newInstance();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.predictionAlertBaseFrame, matchDet, "matchDetailFragament");
                ft.addToBackStack("PredicitionStartedFragment");
                ft.commitAllowingStateLoss();
            }
        });

        ((CardView) getView().findViewById(R.id.watchVideoCV)).setOnClickListener(watchVideoClickListener);
    }

    private void loadRewardedVideo() {
        try {
            if (!rewardedVideoAd.a()) {
                rewardedVideoAd.a(JNIUrls.getInstance().getAdmobRewardedVideosId(), new com.google.android.gms.ads.c_2.a_2().a());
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
        rewardedVideoAd = h_2.a(getActivity());
        loadRewardedVideo();
        rewardedVideoAd.a(this);

        if (alertType == 2) {
            InviteFriendsFragment matchDet = InviteFriendsFragment.newInstance();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.predictionAlertBaseFrame, matchDet, "matchDetailFragament");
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
        View view = inflater.inflate(R.layout.fragment_prediction_add_more_credits, container, false);
        return view;
    }

    @Override
    public void a() {
        try {
            if (videoWatching && rewardedVideoAd != null) {
                rewardedVideoAd.b();
                videoWatching = false;
                ((CardView) getView().findViewById(R.id.watchVideoCV)).setOnClickListener(watchVideoClickListener);
                adProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {
        loadRewardedVideo();
    }

    @Override
    public void e() {
    }

    @Override
    public void a(com.google.android.gms.ads.c.a_2 rewardItem) {
        UserManger user = PrefsHelper.loadUser(getActivity());
        ApiRequests.fetchUserProfile(getActivity(), this, requestCode, user.getUserId());
    }

    @Override
    public void a(int i) {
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
            Intent intent = new Intent("LoginStatusBroadCast");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
