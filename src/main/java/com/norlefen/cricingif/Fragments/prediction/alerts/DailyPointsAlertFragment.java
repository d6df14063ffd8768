/*
 * Shows the daily reward alert with a single collect button. A tap sends the user's id, current
 * credits and the increment to the server, disables the button and shows a blocking spinner. If
 * the answer is "true", the same increment is added to the user saved in prefs and the listener is
 * called; if the call fails, the button is enabled again. The spinner and the collect request are
 * shared across the click handler and both callbacks.
 */
package com.norlefen.cricingif.Fragments.prediction.alerts;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.RefreshListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.customviews.CIGButtonView;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class DailyPointsAlertFragment extends Fragment implements RequestCallback{
    private String firstParam;
    private String secondParam;
    /**
     * Called only after a successful collect; PredictionAlertFragment sets itself here, so a
     * success removes the whole alert.
     */
    public RefreshListener listener = null;
    /**
     * A new dialog is created on every tap; onSuccess and onFailure close whichever one is
     * current.
     */
    SweetAlertDialog progressDialog = null;

    public static DailyPointsAlertFragment newInstance(String param1, String param2) {
        DailyPointsAlertFragment fragment = new DailyPointsAlertFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupCollectButton(){
        final CIGButtonView collectButton = (CIGButtonView) getView().findViewById(R.id.collectReward);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UserManger user = PrefsHelper.loadUser(getActivity());
                    // Example: credits 50 and an increment of 10 give "uId=<id>&pc=50&c=10"; the
                    // same increment is added locally on success.
                    String queryParams = "uId=" + user.getUserId()
                            + "&pc=" + user.getUserPredictionProfile().getPredictionCredits()
                            + "&c=" + user.getPredictionConstants().IncrementExperiencePoints;
                    // Disabled before the request so a second tap cannot send a second claim; only
                    // onFailure enables it again.
                    collectButton.setEnabled(false);
                    collectButton.setAlpha(0.3f);
                    // dialog type 5 shows a progress spinner
                    progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    progressDialog.setTitleText("Updating...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // asked last: offline, onFailure comes at once and must find the spinner shown
                    ApiRequests.collectDailyReward(getActivity(), DailyPointsAlertFragment.this, queryParams, 10001);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button lookup needs the inflated view, which exists by onActivityCreated.
        setupCollectButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_prediction_daily_points_alert, container, false);
    }

    @Override
    public void onFailure(String errorMsg, int requestCode) {
        // the spinner is not cancelable: close it, or the screen stays blocked
        if (progressDialog != null) progressDialog.cancel();
        // and let the user collect again
        if (getView() != null) {
            View collectButton = getView().findViewById(R.id.collectReward);
            collectButton.setEnabled(true);
            collectButton.setAlpha(1f);
        }
    }

    @Override
    public void onSuccess(String responseJson) {

    }

    @Override
    public void onSuccess(String responseJson, int requestCode) {
        // Matches only the code sent with the collect request.
        if (requestCode == 10001) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other body,
            // such as "1", counts as false.
            boolean result = Boolean.parseBoolean(responseJson);
            progressDialog.cancel();
            // On false the spinner closes, the credits stay as they were and the button stays
            // disabled.
            if (result) {
                UserManger user = PrefsHelper.loadUser(getActivity());
                // Mirrors the server's increase locally, for example 50 + 10 = 60, and saves it so
                // later loads of the user see the new total.
                user.getUserPredictionProfile().setPredictionCredits(
                        user.getUserPredictionProfile().getPredictionCredits()
                                + user.getPredictionConstants().IncrementExperiencePoints);
                PrefsHelper.saveUser(getActivity(), user);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }

    }

}
