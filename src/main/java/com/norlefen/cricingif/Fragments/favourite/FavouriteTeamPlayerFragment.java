/*
 * Walks the user through choosing favourite teams (type 1) or favourite players (type 2, reached
 * by picking a team and loading its squad) in a grid, and saves the follows kept in the stored
 * user to the server. newInstance packs type, level and current step into arguments that
 * onCreateView reads. onActivityCreated finds the views, builds the adapter over displayItems with
 * this fragment as its listener, and wires Cancel and Done. Done compares level with currentLevel
 * to choose between saving and fetching the squad, and each request tag waits in pendingRequests
 * until its reply clears it.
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
import com.google.gson.Gson;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.FavouritesModel;
import com.norlefen.cricingif.DataModels.Player;
import com.norlefen.cricingif.DataModels.Team;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.FavouriteTeamAdapter;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.bookmarks.LoadingListener;
import com.norlefen.cricingif.callbacks.FollowedPlayersListener;
import com.norlefen.cricingif.callbacks.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavouriteTeamPlayerFragment extends Fragment implements RequestCallback, LoadingListener {

    GridView gridView;
    TextView doneButton;
    ImageView cancelButton;
    TextView titleView;
    /**
     * Id last reported chosen through setPageLoaded, 0 meaning none; Done sends it as the id for
     * the squad request, so an id of 0 reads the same as no choice.
     */
    private int selectedPlayerId = 0;

    /**
     * Tags in flight: 10005 team save, 10006 squad fetch, 10007 player save.
     */
    List<Integer> pendingRequests = new ArrayList<>();
    /**
     * Optional; when set, it is told to refresh as the fragment is destroyed.
     */
    public FollowedPlayersListener followedListener = null;

    FavouriteTeamAdapter adapter;

    public FavouriteTeamPlayerFragment() {
    }

    /**
     * currentLevel is stored under "current_level". level is the step at which Done posts instead
     * of advancing.
     */
    public static FavouriteTeamPlayerFragment newInstance(int selectionType, int level, int currentLevel) {

        FavouriteTeamPlayerFragment fragment = new FavouriteTeamPlayerFragment();
        Bundle b = new Bundle();
        b.putInt("type", selectionType);
        b.putInt("level", level);
        b.putInt("current_level", currentLevel);
        fragment.setArguments(b);
        return fragment;
    }

    int selectionType = 0;
    int level = 0;
    /**
     * The step shown now: the squad reply sets it to 2 and the player-save reply sets it back to
     * 1; Done saves when it equals level and otherwise advances.
     */
    int currentLevel = 0;
    private ProgressBar progressBar = null;
    /**
     * Handed to the adapter at creation; playerItems below holds the parsed squad.
     */
    ArrayList<FavouritesModel> displayItems = new ArrayList<>();
    ArrayList<FavouritesModel> playerItems = new ArrayList<>();
    ArrayList<FavouritesModel> spareItems = new ArrayList<>();
    private ArrayList<Team> teams = new ArrayList<>();


    /**
     * Must run after adapter and titleView exist; types other than 1 and 2 leave the title and
     * selection mode untouched.
     */
    private void configureForType(int type) {
        switch (type) {
            case 1:
                titleView.setText("Who is your Favourite Team?");
                adapter.setSelectionMode(false);
                break;
            case 2:
                titleView.setText("Who is your Favourite Player?");
                adapter.setSelectionMode(true);
                break;
            default:
                break;
        }
    }

    /**
     * Integer.valueOf makes remove match the tag by value, not index. Controls unlock only when no
     * request is left; the grid's item click listener cleared by the save branches is not
     * restored.
     */
    private void clearPendingRequest(int tag) {
        if (pendingRequests.contains(tag)) {
            pendingRequests.remove(Integer.valueOf(tag));
            if (pendingRequests.size() == 0) {
                doneButton.setEnabled(true);
                gridView.setEnabled(true); // the squad request (10006) disabled it, and may fail
                cancelButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CIG_Application.getInstance().trackScreenView("Favourite PLayers Selection");
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        gridView = (GridView) getView().findViewById(R.id.grid_view);
        titleView = (TextView) getView().findViewById(R.id.title);
        doneButton = (TextView) getView().findViewById(R.id.done);
        cancelButton = (ImageView) getView().findViewById(R.id.cancel_action);
        // displayItems is passed here; a later setItems replaces only the field, which the adapter
        // receives again only in the player-save reply.
        adapter = new FavouriteTeamAdapter(getContext(), displayItems, false);
        adapter.listener = this;
        configureForType(selectionType);
        gridView.setAdapter(adapter);
        // Level 1 starts as Done; otherwise Next starts dimmed and disabled until setLoading(true)
        // or a request reply enables it.
        if (level == 1) {
            doneButton.setText("Done");
        } else {
            doneButton.setText("Next");
            doneButton.setAlpha(0.5f);
            doneButton.setEnabled(false);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the fragment without saving; commitAllowingStateLoss lets this run even
                // after the activity has saved its state.
                FragmentManager fragmentManager = null;
                FragmentTransaction transaction = null;
                fragmentManager = getActivity().getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.remove(FavouriteTeamPlayerFragment.this);
                transaction.commitAllowingStateLoss();
                fragmentManager.popBackStack();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked flow for players with level 2: currentLevel starts at 1, so Next (2 ≠ 1)
                // fetches the squad; its reply sets currentLevel to 2, so Done (2 = 2) saves
                // players under 10007; that reply sets currentLevel back to 1 and shows the team
                // grid again. For teams, both branches save under 10005.
                if (level != currentLevel) {
                    // Team follows are already written to prefs by setPageFailed, so this only
                    // sends the stored list as teams[0..n-1].
                    if (selectionType == 1) {
                        UserManger userManger = PrefsHelper.loadUser(getActivity());
                        RequestParams parameters = new RequestParams();
                        parameters.put("userId", String.valueOf(userManger.getUserId()));
                        for (int i = 0; i < userManger.followedTeamArrayList.size(); i++) {
                            parameters.add("teams[" + i + "]", String.valueOf(userManger.followedTeamArrayList.get(i)));
                        }


                        Log.d("selected ids", "selected ids " + userManger.followedTeamArrayList.toString());

                        doneButton.setEnabled(false);
                        gridView.setOnItemClickListener(null);
                        cancelButton.setEnabled(false);
                        pendingRequests.add(10005);
                        progressBar.setVisibility(View.VISIBLE);
                        ApiRequests.saveFollowedTeams(getActivity(), FavouriteTeamPlayerFragment.this, "", 10005,
                                parameters);

                    } else if (selectionType == 2 && currentLevel == 1) {
                        // Load the squad of the chosen team
                        doneButton.setEnabled(false);
                        // The whole grid is disabled, not just its click listener, so the choice
                        // cannot change while the squad loads. Its reply enables it again.
                        gridView.setEnabled(false);
                        cancelButton.setEnabled(false);
                        pendingRequests.add(10006);
                        progressBar.setVisibility(View.VISIBLE);
                        // The id goes out as text; with nothing chosen it is "0".
                        ApiRequests.fetchTeamSquad(getActivity(), FavouriteTeamPlayerFragment.this, "" + selectedPlayerId, 10006);


                    }
                } else {

                    // Player follows written by setPageFailed are sent as players[0..n-1] under
                    // tag 10007.
                    if (selectionType == 2) {
                        UserManger userManger = PrefsHelper.loadUser(getActivity());
                        RequestParams parameters = new RequestParams();
                        parameters.put("userId", String.valueOf(userManger.getUserId()));
                        for (int i = 0; i < userManger.followedPlayersArrayList.size(); i++) {
                            parameters.add("players[" + i + "]", String.valueOf(userManger.followedPlayersArrayList.get(i)));
                        }

                        Log.d("selected ids", "selected ids " + userManger.followedPlayersArrayList.toString());

                        doneButton.setEnabled(false);
                        gridView.setOnItemClickListener(null);
                        cancelButton.setEnabled(false);
                        pendingRequests.add(10007);
                        progressBar.setVisibility(View.VISIBLE);
                        ApiRequests.saveFollowedPlayers(getActivity(), FavouriteTeamPlayerFragment.this, "", 10007,
                                parameters);

                    } else if (selectionType == 1) {
                        UserManger userManger = PrefsHelper.loadUser(getActivity());
                        RequestParams parameters = new RequestParams();
                        parameters.put("userId", String.valueOf(userManger.getUserId()));
                        for (int i = 0; i < userManger.followedTeamArrayList.size(); i++) {
                            parameters.add("teams[" + i + "]", String.valueOf(userManger.followedTeamArrayList.get(i)));
                        }


                        Log.d("selected ids", "selected ids " + userManger.followedTeamArrayList.toString());

                        doneButton.setEnabled(false);
                        gridView.setOnItemClickListener(null);
                        cancelButton.setEnabled(false);
                        pendingRequests.add(10005);
                        progressBar.setVisibility(View.VISIBLE);
                        ApiRequests.saveFollowedTeams(getActivity(), FavouriteTeamPlayerFragment.this, "", 10005,
                                parameters);

                    }
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing keys read as 0; with type 0 configureForType sets neither title nor selection
        // mode.
        selectionType = getArguments().getInt("type");
        level = getArguments().getInt("level");
        currentLevel = getArguments().getInt("current_level");
        return inflater.inflate(R.layout.fragment_favourite_league, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The host activity must be a MainActivity.
        if (isVisibleToUser) {
            ((MainActivity) getActivity()).showTitle("");
        }
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onSuccess(String result, int tag) {
        // Replies that arrive while the fragment is hidden or detached are dropped, and their tag
        // stays pending.
        if (isAdded() && isVisible()) {
            // Clearing runs first, so when no other request is pending the controls are already
            // unlocked before the case below runs.
            clearPendingRequest(tag);
            switch (tag) {
                case 10005:
                    try {
                        FragmentManager fragmentManager = null;
                        FragmentTransaction transaction = null;
                        fragmentManager = getActivity().getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        // A team save closes the fragment; unlike the league screen, nothing is
                        // posted on an event bus.
                        transaction.remove(FavouriteTeamPlayerFragment.this);
                        transaction.commitAllowingStateLoss();
                        fragmentManager.popBackStack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10006:
                    parsePlayers(result);
                    break;
                case 10007:
                    // Back to the team step: the adapter shows displayItems in selection mode
                    // true, Done reads Next at full opacity, and currentLevel 1 makes the next
                    // Done fetch a squad again.
                    adapter.setSelectionMode(true);
                    adapter.setItems(displayItems);
                    adapter.notifyDataSetChanged();
                    doneButton.setText("Next");
                    doneButton.setAlpha(1.0f);
                    currentLevel = 1;

                    break;
            }
        }
    }

    /**
     * Expects a JSON array of player objects. An empty array unlocks the controls and leaves the
     * team grid and currentLevel unchanged. Otherwise each object is read with Gson into a Player
     * and turned into a grid item whose image URL is PLAYER_IMAGE_BASE_URL + id + ".png", marked
     * selected when the stored user already follows that id.
     */
    private void parsePlayers(String result) {

        try {
            Gson gson = new Gson();
            JSONArray dataArray = new JSONArray(result);
            if (dataArray.length() <= 0) {
                doneButton.setEnabled(true);
                gridView.setEnabled(true);
                cancelButton.setEnabled(true);
            } else {
                playerItems.clear();
                UserManger userManger = PrefsHelper.loadUser(getActivity());
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.getJSONObject(i);

                    Player player = gson.fromJson(object.toString(), Player.class);
                    FavouritesModel model = new FavouritesModel();
                    model.setId(player.getId());
                    model.setName(player.getFullName());
                    model.setImageUrl(ApiConstants.PLAYER_IMAGE_BASE_URL + player.getId() + ".png");
                    if (userManger.followedPlayersArrayList.contains(player.getId())) {
                        model.setSelected(true);
                    }
                    playerItems.add(model);
                }
                // Reversed so the last array entry shows first: a squad [A, B, C] displays as C,
                // B, A.
                Collections.reverse(playerItems);
                adapter.setSelectionMode(false);
                // clone gives the adapter a separate shallow copy, so the next playerItems.clear()
                // does not empty the list passed here.
                adapter.setItems((ArrayList<FavouritesModel>) playerItems.clone());
                adapter.notifyDataSetChanged();
                // With level 2 this now equals level, so the next Done saves players instead of
                // fetching again.
                currentLevel = 2;
                doneButton.setEnabled(true);
                gridView.setEnabled(true);
                cancelButton.setEnabled(true);
                doneButton.setText("Done");
            }
        } catch (Exception e) {
            // Malformed JSON is only logged; controls stay as clearPendingRequest left them.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errorMessage, int tag) {
        // A failure only unlocks the controls; the step and the grid stay as they were, so Done
        // can be pressed again.
        if (isAdded() && isVisible()) {
            clearPendingRequest(tag);
        }
    }


    /**
     * A chosen report stores the id when none is stored or replaces it. An unchosen
     * report for the stored id dims Done and keeps the id. Any other unchosen report resets it to 0.
     * Example: stored 7, unchosen 7 → Done dimmed; unchosen 9 → 0.
     */
    @Override
    public void setPageLoaded(int id, boolean chosen) {
        if (selectedPlayerId == 0 && chosen) {
            this.selectedPlayerId = id;
        } else if (selectedPlayerId == id && !chosen) {
            doneButton.setAlpha(0.5f);
            doneButton.setEnabled(false);
        } else if (chosen) {
            this.selectedPlayerId = id;
        } else {
            this.selectedPlayerId = 0;
        }

    }

    /**
     * Only the field changes; the adapter picks the list up at creation in onActivityCreated or in
     * the player-save reply.
     */
    public void setItems(ArrayList<FavouritesModel> selectedItems) {
        displayItems = selectedItems;
    }

    @Override
    public void onDestroy() {
        // The listener is told to refresh before super.onDestroy runs.
        if (followedListener != null) {
            followedListener.refreshListWithFollowedPlayers(true);
        }

        super.onDestroy();
    }

    @Override
    public void setLoading(boolean chosen) {
        // True shows Done at full opacity and enables it; false dims and disables it.
        if (chosen) {
            doneButton.setAlpha(1.0f);
            doneButton.setEnabled(true);
        } else {
            doneButton.setAlpha(0.5f);
            doneButton.setEnabled(false);
        }
    }

    /**
     * followed true adds the id to the followed list for the current type; false removes it. The
     * user is reloaded from prefs and saved right away. Adding an id already present or removing
     * an absent one saves nothing.
     */
    @Override
    public void setPageFailed(int id, boolean followed) {
        // Each branch reloads the user from prefs so the change applies to the latest saved lists,
        // then saves at once; type values other than 1 and 2 change nothing.
        if (followed) {
            if (selectionType == 1) {
                UserManger userManger = PrefsHelper.loadUser(getActivity());
                if (!userManger.followedTeamArrayList.contains(id)) {
                    userManger.followedTeamArrayList.add(id);
                    PrefsHelper.saveUser(getActivity(), userManger);
                }
            } else if (selectionType == 2) {
                UserManger userManger = PrefsHelper.loadUser(getActivity());
                if (!userManger.followedPlayersArrayList.contains(id)) {
                    userManger.followedPlayersArrayList.add(id);
                    PrefsHelper.saveUser(getActivity(), userManger);
                }
            }
        } else if (!followed) {

            if (selectionType == 1) {
                UserManger userManger = PrefsHelper.loadUser(getActivity());
                if (userManger.followedTeamArrayList.contains(id)) {
                    // The cast makes remove match the id as an object; remove(int) would drop the
                    // element at that index instead.
                    userManger.followedTeamArrayList.remove((Integer) id);
                    PrefsHelper.saveUser(getActivity(), userManger);
                }
            } else if (selectionType == 2) {
                UserManger userManger = PrefsHelper.loadUser(getActivity());
                if (userManger.followedPlayersArrayList.contains(id)) {
                    userManger.followedPlayersArrayList.remove((Integer) id);
                    PrefsHelper.saveUser(getActivity(), userManger);
                }
            }
        }
    }
}
