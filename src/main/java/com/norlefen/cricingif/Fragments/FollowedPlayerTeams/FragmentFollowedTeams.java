/*
 * Lists the teams the stored user follows. Each refresh requests all teams, and the reply splits
 * them by the user's followed team ids. Followed teams become Team objects marked followed and go
 * to the adapter; the rest become FavouritesModel entries kept for the team picker. The picker
 * therefore offers only teams not yet followed, as split by the latest reply.
 */
package com.norlefen.cricingif.Fragments.FollowedPlayerTeams;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.FavouritesModel;
import com.norlefen.cricingif.DataModels.Team;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.Fragments.favourite.FavouriteTeamPlayerFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.FollowedTeamsAdapter;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.FollowedPlayersListener;
import com.norlefen.cricingif.callbacks.RequestCallback;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The followed teams list (menu "Followed Teams"): all teams are fetched and the followed ones
 * listed; rows un-follow, the trailing button opens the team picker with the others.
 */
public class FragmentFollowedTeams extends Fragment implements FollowedPlayersListener, RequestCallback {
    private static final int TEAMS_REQUEST = 0;
    private FollowedTeamsAdapter adapter;
    /**
     * Rebuilt on every teams reply and empty until the first one arrives, so opening the picker
     * earlier offers nothing.
     */
    private final ArrayList<FavouritesModel> otherTeams = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followed_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new FollowedTeamsAdapter(this);
        adapter.listener = this;
        ((RecyclerView) getView().findViewById(R.id.followedRecyclerView)).setAdapter(adapter);
        // First load, run once the adapter exists.
        refreshListWithFollowedPlayers(true);
    }

    @Override
    public void refreshListWithFollowedPlayers(boolean isFollowingUpdate) {
        if (getActivity() == null) return;
        ApiRequests.fetchAllTeams(getActivity(), this, "", TEAMS_REQUEST);
    }

    @Override
    public void loadAddMoreTeamsFragment() {
        FavouriteTeamPlayerFragment picker = FavouriteTeamPlayerFragment.newInstance(1, 1, 1);
        // The picker gets a copy, so later replies here do not change what it shows.
        picker.setItems(new ArrayList<>(otherTeams));
        picker.followedListener = this;
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.top_container, picker).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onSuccess(String response, int code) {
        // Ignores replies after detach and any request code other than the teams one.
        if (getActivity() == null || code != TEAMS_REQUEST) return;
        try {
            // The user is loaded for each reply, so follows changed in the picker are reflected.
            UserManger user = PrefsHelper.loadUser(getActivity());
            ArrayList<Team> followed = new ArrayList<>();
            otherTeams.clear();
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                Team team = new Gson().fromJson(array.getJSONObject(i).toString(), Team.class);
                if (user.followedTeamArrayList.contains(team.getId())) {
                    team.setFollowed(true);
                    followed.add(team);
                } else {
                    FavouritesModel model = new FavouritesModel();
                    model.setId(team.getId());
                    model.setName(team.getTitle());
                    // The image name is the title with spaces removed and lower-cased, so "South
                    // Africa" becomes "southafrica.png".
                    model.setImageUrl(ApiConstants.teamImageBaseUrl + team.getTitle().replaceAll(" ", "").toLowerCase() + ".png");
                    otherTeams.add(model);
                }
            }
            // The same followed list is passed for both adapter arguments.
            adapter.setTeams(followed, followed);
            // The adapter is told to redraw explicitly after its data is swapped.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String error, int code) {
    }
}
