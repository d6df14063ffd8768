/*
 * Lists the players the stored user follows, found by walking every team's squad. A refresh
 * empties the list and requests all teams. The teams reply fills the teams list, which the picker
 * reuses, and fires one squad request per team, all with the same request code. Each squad reply
 * adds followed players not yet listed and pushes the list to the adapter. Squad replies arrive
 * one per team in any order, so the list grows in steps.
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
import com.norlefen.cricingif.DataModels.Player;
import com.norlefen.cricingif.DataModels.Team;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.Fragments.favourite.FavouriteTeamPlayerFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.FollowedPlayersAdapter;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.FollowedPlayersListener;
import com.norlefen.cricingif.callbacks.RequestCallback;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The followed players list (menu "Followed Players"): the teams' squads are fetched and the
 * followed players listed; rows un-follow, "Add More Players" opens the team -> squad -> players
 * picker.
 */
public class FragmentFollowedPlayers extends Fragment implements FollowedPlayersListener, RequestCallback {
    /**
     * Request codes tell onSuccess which kind of reply it got. Every squad request shares
     * SQUAD_REQUEST, so squad replies are not told apart by team.
     */
    private static final int TEAMS_REQUEST = 0, SQUAD_REQUEST = 1;
    private FollowedPlayersAdapter adapter;
    /**
     * The fragment clears and refills this one list rather than replacing it.
     */
    private final ArrayList<FavouritesModel> players = new ArrayList<>();
    private final ArrayList<FavouritesModel> teams = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followed_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new FollowedPlayersAdapter(this);
        adapter.listener = this;
        ((RecyclerView) getView().findViewById(R.id.followedRecyclerView)).setAdapter(adapter);
        // First load, run once the view and the adapter exist.
        refreshListWithFollowedPlayers(true);
    }

    @Override
    public void refreshListWithFollowedPlayers(boolean isFollowingUpdate) {
        // The adapter is null before onActivityCreated and the activity is null once detached; in
        // either case no request is sent.
        if (getActivity() == null || adapter == null) return;
        players.clear();
        // Pushes the emptied list at once, so old rows disappear while the teams reload.
        adapter.setFavourites(players);
        ApiRequests.fetchAllTeams(getActivity(), this, "", TEAMS_REQUEST);
    }

    @Override
    public void loadAddMoreTeamsFragment() {
        FavouriteTeamPlayerFragment picker = FavouriteTeamPlayerFragment.newInstance(2, 2, 1);
        // The picker gets a copy, so later reloads here do not change what it shows.
        picker.setItems(new ArrayList<>(teams));
        // Registering this fragment lets the picker call back into it through
        // FollowedPlayersListener.
        picker.followedListener = this;
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.top_container, picker).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onSuccess(String response, int code) {
        // Replies that arrive after detach are dropped, because PrefsHelper and the squad requests
        // need the activity.
        if (getActivity() == null) return;
        try {
            Gson gson = new Gson();
            if (code == TEAMS_REQUEST) {
                JSONArray array = new JSONArray(response);
                teams.clear();
                for (int i = 0; i < array.length(); i++) {
                    Team team = gson.fromJson(array.getJSONObject(i).toString(), Team.class);
                    FavouritesModel model = new FavouritesModel();
                    model.setId(team.getId());
                    model.setName(team.getTitle());
                    // The image name is the title with spaces removed and lower-cased, so "New
                    // Zealand" becomes "newzealand.png".
                    model.setImageUrl(ApiConstants.teamImageBaseUrl + team.getTitle().replaceAll(" ", "").toLowerCase() + ".png");
                    teams.add(model);
                    // Fires one squad request per team; 10 teams mean 10 replies, each handled by
                    // the squad branch below.
                    ApiRequests.fetchTeamSquad(getActivity(), this, "" + team.getId(), SQUAD_REQUEST);
                }
                return;
            }
            JSONArray squad = new JSONArray(response);
            UserManger user = PrefsHelper.loadUser(getActivity());
            // Labelled so the duplicate check can skip straight to the next squad member.
            next:
            for (int i = 0; i < squad.length(); i++) {
                Player player = gson.fromJson(squad.getJSONObject(i).toString(), Player.class);
                // Only ids in the stored user's followed list pass. The user is reloaded for each
                // squad reply, so follows changed in the picker are picked up.
                if (!user.followedPlayersArrayList.contains(player.getId())) continue;
                for (FavouritesModel shown : players) {
                    // A player found in two squads is listed once, from whichever squad replied
                    // first.
                    if (shown.getId() == player.getId()) continue next;
                }
                FavouritesModel model = new FavouritesModel();
                model.setId(player.getId());
                model.setName(player.getFullName());
                model.setImageUrl(ApiConstants.PLAYER_IMAGE_BASE_URL + player.getId() + ".png");
                players.add(model);
            }
            adapter.setFavourites(players);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String error, int code) {
    }
}
