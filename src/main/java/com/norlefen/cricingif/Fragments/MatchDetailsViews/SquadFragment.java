/*
 * Shows the squads of the two teams in a match, one team at a time. When the fragment is built
 * with a ShortScorecard, onActivityCreated sets up the list and two team buttons, then requests
 * the squad using the scorecard's innings id. onPrimaryText parses the reply as a JSON array of
 * players and splits them into two lists by the team 2 id. Each list has the captain first and
 * active players next, and team 1 is shown. The buttons swap the adapter to a copy of either list.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.DataModels.SquadPlayer;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.SquadPlayerAdapter;
import com.norlefen.cricingif.callbacks.TextCallback;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.bookmarks.ApiRequests;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Lint is suppressed for the constructor that takes the scorecard.
 */
@SuppressLint("ValidFragment")
public class SquadFragment extends Fragment implements TextCallback {

    private RecyclerView squadList;
    private SquadPlayerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SegmentedGroup segmentGroup;
    private RadioButton team1Button;
    private RadioButton team2Button;
    /**
     * Each list keeps the order set in onPrimaryText: captain, then active players, then the rest.
     * The buttons hand the adapter copies, so the adapter never holds these lists themselves.
     */
    private ArrayList<SquadPlayer> team1Squad = new ArrayList<>();
    private ArrayList<SquadPlayer> team2Squad = new ArrayList<>();

    /**
     * Null when built with the no-argument constructor; onSaveInstanceState keeps nothing, so a
     * recreated fragment makes no request.
     */
    private ShortScorecard scorecard;

    public SquadFragment() {
        super();
    }

    public SquadFragment(ShortScorecard scorecard) {
        super();
        this.scorecard = scorecard;
    }

    @Override
    public void onPrimaryText(String result) {
        // Both lists are emptied before parsing, so a failure partway through can leave them
        // partly filled.
        team1Squad.clear();
        team2Squad.clear();
        try {
            JSONArray array = new JSONArray(result);
            Gson parser = new GsonBuilder().create();
            // With a blank team 2 id nothing is sorted or shown, and both lists stay empty.
            if (!scorecard.getsMatch().getTeam2Id().trim().isEmpty()) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is turned back into a JSON string and parsed by Gson into a
                    // SquadPlayer.
                    String playerString = String.valueOf(array.getJSONObject(i));
                    SquadPlayer squadPlayer = parser.fromJson(playerString, SquadPlayer.class);
                    // Captain goes first, active players after the captain and the active players
                    // before them, the rest at the end
                    if (Integer.parseInt(scorecard.getsMatch().getTeam2Id()) == squadPlayer.team) {
                        if (squadPlayer.isCap == 1) {
                            // Example with arrivals P (active), C (captain), Q (active), R: [P];
                            // [C, P]; [C, P, Q]; [C, P, Q, R].
                            team2Squad.add(0, squadPlayer);
                        } else if (squadPlayer.isActive) {
                            // Inserted at the end of the leading captain-and-active block, ahead
                            // of every inactive player already added.
                            team2Squad.add(activeEnd(team2Squad), squadPlayer);
                        } else {
                            team2Squad.add(squadPlayer);
                        }

                    } else {
                        // Any player whose team is not the team 2 id lands here, including one
                        // with an unexpected team id.
                        if (squadPlayer.isCap == 1) {
                            team1Squad.add(0, squadPlayer);
                        } else if (squadPlayer.isActive) {
                            team1Squad.add(activeEnd(team1Squad), squadPlayer);
                        } else {
                            team1Squad.add(squadPlayer);
                        }

                    }
                }
                // Team 1 is shown after each load, whichever button was selected before.
                adapter.setPlayers((ArrayList<SquadPlayer>) team1Squad.clone());
                adapter.notifyDataSetChanged();

                team1Button.setText(scorecard.getsMatch().getTeam1Title());
                team2Button.setText(scorecard.getsMatch().getTeam2Title());
            }
        } catch (Exception e) {
            // Any exception, such as a non-numeric team 2 id or a malformed array, is printed and
            // the adapter keeps whatever it held.
            e.printStackTrace();
        }
    }

    /** The place after the leading captain and active players. */
    private static int activeEnd(ArrayList<SquadPlayer> squad) {
        // Counts the captain and active players at the head of the list; for example, [C, P, R]
        // with R inactive gives 2, and an empty list gives 0.
        int at = 0;
        while (at < squad.size() && (squad.get(at).isCap == 1 || squad.get(at).isActive)) at++;
        return at;
    }

    /**
     * An error leaves the squads and the list as they were.
     */
    @Override
    public void onSecondaryText(String error) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CIG_Application.getInstance().trackScreen("Match Squad Screen");

        // Everything below, including the request, happens only for a fragment built with a
        // scorecard.
        if (scorecard != null) {
            squadList = (RecyclerView) getView().findViewById(R.id.squad_player_list_recyclerView);
            layoutManager = new LinearLayoutManager(getActivity());
            squadList.setLayoutManager(layoutManager);
            adapter = new SquadPlayerAdapter(getContext());

            squadList.setAdapter(adapter);

            segmentGroup = (SegmentedGroup) getView().findViewById(R.id.match_squad_segment);
            team1Button = (RadioButton) getView().findViewById(R.id.rb_Team1Squad);
            team2Button = (RadioButton) getView().findViewById(R.id.rb_Team2Squad);

            team1Button.setText(scorecard.getsMatch().getTeam1Title());
            team2Button.setText(scorecard.getsMatch().getTeam2Title());

            team1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the adapter a shallow copy, so its list is separate from team1Squad,
                    // then scrolls back to the top.
                    adapter.setPlayers((ArrayList<SquadPlayer>) team1Squad.clone());
                    adapter.notifyDataSetChanged();
                    squadList.smoothScrollToPosition(0);
                }
            });

            team2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.setPlayers((ArrayList<SquadPlayer>) team2Squad.clone());
                    adapter.notifyDataSetChanged();
                    squadList.smoothScrollToPosition(0);
                }
            });
            // The reply arrives in onPrimaryText, which needs the adapter and buttons set up
            // above.
            ApiRequests.fetchRawAlt(getActivity(), this, ApiConstants.squadUrl + scorecard.getInnsId());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_squad, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
