/*
 * Static rules screen. It records a screen view through the application singleton and gives the
 * done card a click handler that removes this fragment from the manager that holds it.
 */
package com.norlefen.cricingif.Fragments.prediction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.R;

public class PredictionRulesFragment extends Fragment {


    /**
     * No arguments are stored, because the rules screen needs no state.
     */
    public static PredictionRulesFragment newInstance() {
        return new PredictionRulesFragment();
    }
    public PredictionRulesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_prediction_game_rules, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CIG_Application application = CIG_Application.getInstance();
        application.trackScreenView("Prediction Rules Screen");

        // The done button is wired here because getView() returns the inflated layout only after
        // onCreateView.
        CardView getDoneBtn = (CardView)getView().findViewById(R.id.getDoneBtnCV);
        getDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The fragment is removed without popping the back stack, unlike the close
                    // button on the result card. Any exception is printed and ignored.
                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.remove(PredictionRulesFragment.this);
                    ft.commitAllowingStateLoss();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
