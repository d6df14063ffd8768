/*
 * Shows one team's squad for a series as a list. `newInstance` stores the series id, team id and
 * title both in fields and in the arguments bundle, and `onCreate` reads them back from the
 * arguments. `onActivityCreated` binds the views, shows the progress bar and requests the squad
 * with request code 10004. The reply arrives in `onSuccess(String, int)`, which hides the bar and
 * hands the parsed players to the adapter. The back button removes this fragment and pops the back
 * stack.
 */
package com.norlefen.cricingif.Fragments.series2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.norlefen.cricingif.DataModels.SquadPlayer;
import com.norlefen.cricingif.DataModels.SubSeriesSquadPlayer;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.SubSeriesSquadAdapter;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.customviews.CIGTextViewAutosize;

import java.util.ArrayList;
import java.util.Arrays;

public class SeriesSquadFragment extends Fragment implements RequestCallback
{
    private RecyclerView squadRecycler;
    private ImageView backButton;
    private CIGTextViewAutosize titleView;

    private SubSeriesSquadAdapter squadAdapter;

    private ArrayList<SquadPlayer> squadPlayers = new ArrayList<>();
    private ProgressBar progressBar = null;

    private int seriesId;
    private int teamId;
    private String teamTitle;

    public SeriesSquadFragment() {

    }

    /**
     * The keys "param1" to "param3" must match the ones `onCreate` reads. The fields are also set
     * directly, so they hold values even before `onCreate` runs.
     */
    public static SeriesSquadFragment newInstance(int seriesId, int teamId, String teamTitle)
    {
        SeriesSquadFragment fragment = new SeriesSquadFragment();
        fragment.seriesId = seriesId;
        fragment.teamId = teamId;
        fragment.teamTitle = teamTitle;
        Bundle args = new Bundle();
        args.putInt("param1", seriesId);
        args.putInt("param2", teamId);
        args.putString("param3", teamTitle);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Uses `getView()`, so it needs the view from `onCreateView`; it is called from
     * `onActivityCreated`. It also creates the adapter that `parseSquadPlayers` later fills, so it
     * must run before any reply arrives.
     */
    private void setupViews()
    {
        squadRecycler = (RecyclerView) getView().findViewById(R.id.squadListRV);
        squadAdapter = new SubSeriesSquadAdapter(getActivity());
        squadRecycler.setAdapter(squadAdapter);

        backButton = (ImageView) getView().findViewById(R.id.back_button);
        titleView = (CIGTextViewAutosize) getView().findViewById(R.id.team_title);

        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);

        titleView.setText(teamTitle);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The removal is committed allowing state loss and then the back stack is popped.
                // Any exception, such as one raised by a tap while the fragment is being torn
                // down, is printed rather than thrown.
                try {
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(SeriesSquadFragment.this);
                    transaction.commitAllowingStateLoss();
                    manager.popBackStack();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the reply as a JSON array of `SubSeriesSquadPlayer` and replaces the adapter's
     * players with a new list. For example, a reply holding two objects gives two rows.
     */
    private void parseSquadPlayers(String response){

        Gson parser = new Gson();
        SubSeriesSquadPlayer[] players = parser.fromJson(response, SubSeriesSquadPlayer[].class);

        squadAdapter.setPlayers(new ArrayList<SubSeriesSquadPlayer>(Arrays.asList(players)));
        squadAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sub_series_squad_list, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupViews();

        progressBar.setVisibility(View.VISIBLE);
        // The ids are sent as decimal strings. 10004 comes back as `reqCode` in `onSuccess`, where
        // the switch matches it.
        ApiRequests.fetchSeriesTeamSquad(getActivity(), this, String.valueOf(seriesId), String.valueOf(teamId), 10004);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the values from the arguments under the same keys that `newInstance` wrote, so
        // they are rebuilt when the fragment is recreated.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesId = getArguments().getInt("param1");
            teamId = getArguments().getInt("param2");
            teamTitle = getArguments().getString("param3");
        }
    }

    /**
     * Replies come through the two-argument variant, so this one does nothing.
     */
    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onSuccess(String response, int reqCode) {
        // The bar is hidden before the switch, so a reply with any request code hides it.
        progressBar.setVisibility(View.INVISIBLE);

        switch (reqCode){
            case 10004: {
                parseSquadPlayers(response);
                break;
            }
        }
    }

    @Override
    public void onFailure(String errorMsg, int reqCode) {
        // A failure only hides the bar, and the list stays as it was.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
