/*
 * Shows a grid of favourite choices from one of three lists picked by the "type" argument, and for
 * teams sends the chosen ids to the server. onCreateView reads the arguments and fills placeholder
 * league and player lists. onActivityCreated then finds the views, wires Cancel and Done, and
 * picks the adapter. Done either switches the grid to players (while labelled "Next") or, as
 * "Done", posts selectedIds plus the user's already followed teams under tag 10005. Tags in flight
 * sit in pendingRequests, and the request callbacks clear them, unlocking the controls and, on
 * success, closing the fragment.
 */
package com.norlefen.cricingif.Fragments.favourite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.FavouritesModel;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.FavouriteLeagueAdapter;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteLeagueFragment extends Fragment implements RequestCallback {
    TextView titleView;
    GridView gridView;
    TextView doneButton;
    ImageView cancelButton;
    FavouriteLeagueAdapter adapter;
    List<FavouritesModel> leagueItems = new ArrayList<>();
    List<FavouritesModel> playerItems = new ArrayList<>();
    ArrayList<FavouritesModel> teamItems;
    /**
     * Picks the list in setupAdapter: 2 leagues, 3 teams, 4 players; 1 or any other value builds
     * no adapter.
     */
    int selectionType;
    /**
     * Level 1 starts Done labelled "Done"; any other value starts it as a dimmed, disabled "Next".
     */
    int level;
    static FavouriteLeagueFragment instance = null;
    public ArrayList<Integer> selectedIds;
    /**
     * Tags of requests still in flight; Done adds 10005 and clearPendingRequest removes it.
     */
    List<Integer> pendingRequests = new ArrayList<>();

    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing keys read as 0, which setupAdapter treats as no list.
        selectionType = getArguments().getInt("type");
        level = getArguments().getInt("level");
        // Both lists are filled before the view exists so setupAdapter finds them ready in
        // onActivityCreated; each holds 12 entries with ids 0 to 11 and fixed name and image
        // strings.
        loadLeagues();
        loadPlayers();
        return inflater.inflate(R.layout.fragment_favourite_league, container, false);
    }

    private void loadLeagues() {
        for (int i = 0; i < 12; i++) {
            FavouritesModel model = new FavouritesModel();
            model.setName("BPL");
            model.setId(i);
            model.setImageUrl("BPL");

            leagueItems.add(model);
        }
    }

    private void loadPlayers() {
        for (int i = 0; i < 12; i++) {
            FavouritesModel model = new FavouritesModel();
            model.setName("Shoaib Akhtar");
            model.setId(i);
            model.setImageUrl("Shoaib Akhtar");

            playerItems.add(model);
        }
    }


    /**
     * For 1 or an unknown type, adapter keeps its previous value (null on first use) and the title
     * stays as inflated.
     */
    private void setupAdapter(int favouriteType) {
        switch (favouriteType) {
            case 1:
                break;
            case 2:
                adapter = new FavouriteLeagueAdapter(this, leagueItems, true);
                titleView.setText("Who is your Favourite League?");
                break;
            case 3:
                adapter = new FavouriteLeagueAdapter(this, teamItems, false);
                titleView.setText("Who is your Favourite Team?");
                break;
            case 4:
                adapter = new FavouriteLeagueAdapter(this, playerItems, true);
                titleView.setText("Who is your Favourite Player?");
                break;
            default:
                break;
        }
    }

    /**
     * Unknown tags do nothing. Integer.valueOf makes remove match by value; remove(int) would
     * remove by index. Once the last tag is gone the buttons return and the spinner hides; the
     * grid's item click listener, cleared by Done, is not restored.
     */
    private void clearPendingRequest(int tag) {
        if (pendingRequests.contains(tag)) {
            pendingRequests.remove(Integer.valueOf(tag));
            if (pendingRequests.size() == 0) {
                doneButton.setEnabled(true);
                cancelButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CIG_Application.getInstance().trackScreenView("Favourite Players Selection");
        // getView() is only non-null after onCreateView has returned the inflated layout, so these
        // lookups rely on that order.
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        gridView = (GridView) getView().findViewById(R.id.grid_view);
        titleView = (TextView) getView().findViewById(R.id.title);
        doneButton = (TextView) getView().findViewById(R.id.done);
        cancelButton = (ImageView) getView().findViewById(R.id.cancel_action);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the fragment and popping the back stack closes it without saving;
                // commitAllowingStateLoss lets this run even after the activity has saved its
                // state.
                FragmentManager fragmentManager = null;
                FragmentTransaction transaction = null;
                fragmentManager = getActivity().getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.remove(FavouriteLeagueFragment.this);
                transaction.commitAllowingStateLoss();
                fragmentManager.popBackStack();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as the step marker: "Done" saves, anything else ("Next") moves
                // on to the player grid.
                if (doneButton.getText().toString().equalsIgnoreCase("Done")) {
                    // selectedIds is not assigned in this class, so it must be set before Done is
                    // pressed; an empty list just closes the fragment.
                    if (selectedIds.size() > 0) {
                        UserManger userManger = PrefsHelper.loadUser(getActivity());
                        RequestParams parameters = new RequestParams();
                        parameters.put("userId", String.valueOf(userManger.getUserId()));
                        for (int i = 0; i < selectedIds.size(); i++) {
                            parameters.add("teams[" + i + "]", String.valueOf(selectedIds.get(i)));
                        }
                        // Already followed teams are appended after the newly selected ones
                        int pos = userManger.followedTeamArrayList.size();
                        // With selectedIds [4, 9] and followed [2], k runs only for 2, giving
                        // teams[0]=4, teams[1]=9, teams[2]=2. An id both selected and followed is
                        // sent twice.
                        for (int i = 0, k = selectedIds.size(); k < selectedIds.size() + pos; k++, i++) {
                            parameters.add("teams[" + k + "]", String.valueOf(userManger.followedTeamArrayList.get(i)));
                        }

                        Log.d("selected ids", "selected ids " + selectedIds.toString());

                        // Controls stay locked until the reply arrives, so a second tap cannot
                        // queue another save.
                        doneButton.setEnabled(false);
                        gridView.setOnItemClickListener(null);
                        cancelButton.setEnabled(false);
                        // The same tag has to reach saveFollowedTeams and the 10005 case in onSuccess.
                        pendingRequests.add(10005);
                        progressBar.setVisibility(View.VISIBLE);
                        ApiRequests.saveFollowedTeams(getActivity(), FavouriteLeagueFragment.this, "", 10005, parameters);
                    } else {
                        FragmentManager fragmentManager = null;
                        FragmentTransaction transaction = null;
                        fragmentManager = getActivity().getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        transaction.remove(FavouriteLeagueFragment.this);
                        transaction.commitAllowingStateLoss();
                        fragmentManager.popBackStack();
                    }
                } else {
                    // The player grid replaces whatever adapter setupAdapter chose; here the third
                    // constructor argument is false, whereas setupAdapter passes true for players.
                    adapter = new FavouriteLeagueAdapter(FavouriteLeagueFragment.this, playerItems, false);
                    gridView.setAdapter(adapter);
                    titleView.setText("Who is your Favourite Player?");
                    doneButton.setText("Done");
                }
            }
        });
        // setupAdapter sets the title, so it must run after titleView is found above.
        setupAdapter(selectionType);
        gridView.setAdapter(adapter);
        if (level == 1) {
            doneButton.setText("Done");
        } else {
            doneButton.setText("Next");
            doneButton.setAlpha(0.5f);
            doneButton.setEnabled(false);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ((MainActivity) getActivity()).showTitle("");
        }
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onSuccess(String result, int tag) {
        // Replies that arrive after the fragment is hidden or detached are dropped, and their tag
        // stays in pendingRequests.
        if (isAdded() && isVisible()) {
            clearPendingRequest(tag);
            switch (tag) {
                case 10005:
                    try {
                        FragmentManager fragmentManager = null;
                        FragmentTransaction transaction = null;
                        fragmentManager = getActivity().getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        transaction.remove(FavouriteLeagueFragment.this);
                        transaction.commitAllowingStateLoss();
                        try {
                            // The parsed reply is posted on the default EventBus before the back
                            // stack pops; if the body is not a JSON object nothing is posted, but
                            // the fragment still closes.
                            EventBus.getDefault().post(new JSONObject(result));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fragmentManager.popBackStack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(String errorMessage, int tag) {
        if (isAdded() && isVisible()) {
            clearPendingRequest(tag);
        }
    }
}
