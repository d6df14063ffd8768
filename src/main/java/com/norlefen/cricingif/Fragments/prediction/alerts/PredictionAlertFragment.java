/*
 * Acts as the container for prediction alerts. It chooses which child screen to place in its frame
 * from an alert type, given at creation and kept in the arguments. As the daily child's listener,
 * it removes itself after a successful collect. When its view is destroyed, it tells its own
 * listener once.
 */
package com.norlefen.cricingif.Fragments.prediction.alerts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlefen.cricingif.R;
import com.norlefen.cricingif.callbacks.BooleanListener;
import com.norlefen.cricingif.callbacks.RefreshListener;

public class PredictionAlertFragment extends Fragment implements RefreshListener {

    /**
     * Stays -1 when no type is given, and then no child is placed.
     */
    private int alertType = -1;
    /**
     * Called with true the first time the view is destroyed, then dropped.
     */
    public BooleanListener listener = null;

    public static PredictionAlertFragment newInstance(int alertType) {
        PredictionAlertFragment fragment = new PredictionAlertFragment();
        // The field serves the first instance; the argument copy is what onCreate reads back when
        // the system rebuilds the fragment.
        fragment.alertType = alertType;
        Bundle args = new Bundle();
        args.putInt("param1", alertType);
        fragment.setArguments(args);
        return fragment;
    }

    public PredictionAlertFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The credits children are committed now, so they exist when this returns; the daily child
        // is only queued.
        if (alertType == 1) {
            AddCreditsFragment fragment = AddCreditsFragment.newInstance(1);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.predictionAlertBaseFrame, fragment, "matchDetailFragament");
            ft.commitNowAllowingStateLoss();

        } else if (alertType == 2) {
            DailyPointsAlertFragment fragment = DailyPointsAlertFragment.newInstance("", "");
            // Not kept in arguments, so it must be set again after a rebuild for the alert to
            // close on success.
            fragment.listener = this;
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.predictionAlertBaseFrame, fragment, "PredictionDailyPointsAlert");
            ft.commitAllowingStateLoss();

        } else if (alertType == 3) {
            // Passing 2 makes the credits child switch straight to the invite screen.
            AddCreditsFragment fragment = AddCreditsFragment.newInstance(2);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.predictionAlertBaseFrame, fragment, "matchDetailFragament");
            ft.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            alertType = getArguments().getInt("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_predicition_alert_base, container, false);
    }

    @Override
    public void onRefresh() {
        try {
            // Removes this fragment from the activity's own manager; if it sits elsewhere, or
            // getActivity is null, the exception is only printed.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(PredictionAlertFragment.this).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if (listener != null) {
            listener.onToggled(true);
            // Cleared so onToggled runs only once, even if the view is created again.
            listener = null;
        }

        super.onDestroyView();
    }
}
