/*
 * Shows the matches of one series. They arrive as a JSON string through onStringReceived, which
 * SeriesDetailsBaseFragment calls with its matches reply, and are not fetched here.
 * onActivityCreated binds the RecyclerView and its tap handler. showFixtures then parses the
 * string into LiveScoresMobile rows, inserts a native ad row after every fifth match and scrolls
 * to the row after the last match in state 0. Tapping a match row opens MatchDetailsBaseFragment
 * for that match over top_container with a slide animation. The setup must have run before a
 * string arrives, since showFixtures uses the RecyclerView field.
 */
package com.norlefen.cricingif.Fragments.series2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlefen.cricingif.DataModels.AddMob_NativeAdd;
import com.norlefen.cricingif.DataModels.LiveScoresMobile;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.MatchDetailsBaseFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.MatchListAdapter;
import com.google.gson.Gson;
import com.norlefen.cricingif.callbacks.StringListener;
import com.norlefen.cricingif.customviews.RecyclerItemClickListener;

import java.util.ArrayList;

public class FixturesFragment extends Fragment implements StringListener {

    private int
            seriesId = -1
    ;

    private MatchListAdapter
            adapter = null
    ;

    private ArrayList<Object>
            items = new ArrayList<>()
    ;

    private RecyclerView fixturesRecycler = null;

    public FixturesFragment() {
    }

    public static FixturesFragment newInstance(int seriesID) {
        FixturesFragment fragment = new FixturesFragment();
        fragment.seriesId = seriesID;
        return fragment;
    }

    private void setupRecycler() {
        fixturesRecycler = (RecyclerView) getView().findViewById(R.id.seriesFixtureListRV);
        fixturesRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), fixturesRecycler,
                new RecyclerItemClickListener.OnItemTouchCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Ad rows fail this check, so only match rows open details.
                        if (items.get(position) instanceof LiveScoresMobile) {
                            MatchDetailsBaseFragment detail = MatchDetailsBaseFragment.newInstance("", ((LiveScoresMobile)items.get(position)).getMatchId());
                            android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out);
                            transaction.add(R.id.top_container, detail, "matchDetailFragament");
                            // A null back-stack name still puts the entry on the stack, so back
                            // removes the detail screen.
                            transaction.addToBackStack(null);
                            transaction.commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
    }
    /**
     * A parse failure throws before the adapter is replaced, so the rows shown before stay in
     * place and the error is only printed.
     */
    private void showFixtures(String data) {
        try {
            Gson parser = new Gson();
            LiveScoresMobile[] matches = parser.fromJson(data, LiveScoresMobile[].class);

            adapter = new MatchListAdapter(getActivity());
            fixturesRecycler.setAdapter(adapter);

            // index of the last match with state 0
            int lastFinished = 0;
            items.clear();
            for (int i = 0; i < matches.length; i++) {
                if (matches[i].getMatchState() == 0)
                    lastFinished = i;
                items.add(matches[i]);
                // a native ad after every fifth match
                if ((i+1) % 5 == 0)
                    items.add(new AddMob_NativeAdd());
            }

            adapter.setItems((ArrayList<Object>) items.clone());

            // With no match in state 0, lastFinished stays 0 and 1 is passed. The row counts the ad
            // rows before that match (one per five matches).
            fixturesRecycler.scrollToPosition(lastFinished + 1 + (lastFinished + 1) / 5);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onStringReceived(String message) {
        showFixtures(message);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecycler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_series_fixture, container, false);
        return view;
    }

}
