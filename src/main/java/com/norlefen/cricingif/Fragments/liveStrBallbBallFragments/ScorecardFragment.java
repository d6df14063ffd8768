/*
 * Shows the fragment_scocre layout; the scorecard passed to the constructor is ignored, so both
 * constructors produce the same fragment.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.R;

public class ScorecardFragment extends Fragment {


    @SuppressLint("ValidFragment")
    public ScorecardFragment(ShortScorecard shortScorecard) {

    }

    public ScorecardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scocre, container, false);
    }
}
