/*
 * Shows a list of teams, each with an un-follow button, followed by a button row that asks the
 * listener to open an add-more screen. setTeams supplies copies of two lists, and only the first
 * one drives the rows. Confirming an un-follow sends a request through ApiRequests. On success,
 * the team id is removed from the stored user's followed ids, the user is saved, the listener is
 * told to refresh and the matching row is removed. On failure, only a toast is shown. A team's
 * flag image is loaded from a URL built from its title.
 */
package com.norlefen.cricingif.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.Team;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.Fragments.FollowedPlayerTeams.FragmentFollowedTeams;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.FollowedPlayersListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.customviews.CIGButtonView;
import com.norlefen.cricingif.customviews.CIGTextView;
import com.norlefen.cricingif.customviews.FontAwesome;

import java.util.ArrayList;

/**
 * Lists teams with an un-follow button per row plus one trailing "add more" row. Un-follow
 * responses return here through RequestCallback with the team id.
 */
public class FollowedTeamsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback{
    /**
     * The size of this list is the position of the add-more row. Unlike the players adapter,
     * setTeams swaps in a new list object here.
     */
    private ArrayList<Team> teams = new ArrayList<>();
    private ArrayList<Team> followedTeams = new ArrayList<>();
    public FollowedPlayersListener listener = null;
    private FragmentFollowedTeams fragment;
    private Context context;

    public FollowedTeamsAdapter(FragmentFollowedTeams fragment) {
        this.fragment = fragment;
        // The context is taken once from getContext and is then used for dialogs, toasts, Glide
        // and the stored user.
        this.context = this.fragment.getContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        // View type -1 inflates the add-more button layout. Every other type gets a team row.
        if (viewType == -1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.followed_add_team_btn_view, parent, false);
            viewHolder = new AddTeamViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.followed_team_row, parent, false);
            viewHolder = new TeamViewHolder(itemView);
        }
        return viewHolder;
    }

    // The extra last row holds the "add more" button.
    @Override
    public int getItemViewType(int position) {
        // Example: with 2 teams, positions 0 and 1 return 1 and position 2 returns -1.
        return this.teams.size() == position ? -1 : 1;
    }

    @Override
    public int getItemCount() {
        // With no teams this gives 1, which equals size plus one, so the add-more row shows in
        // every case.
        return this.teams.size() > 0 ? this.teams.size() + 1 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == -1) {
            ((AddTeamViewHolder) holder).bind(this.context);
        } else {
            ((TeamViewHolder) holder).bind(context, this.teams.get(position));
            ((TeamViewHolder) holder).closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are you sure?")
                            .setContentText("You want to un-follow " + teams.get(position).getTitle() + ".")
                            .setConfirmText("Un-follow")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.setTitleText("Un-followed ")
                                            .setContentText(teams.get(position).getTitle() + " un-followed successfully!")
                                            .setConfirmText("OK")
                                            .setConfirmClickListener((SweetAlertDialog.OnSweetClickListener) null)
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    // The request carries the stored user's id and this row's team
                                    // id. The team id is sent along and comes back in onSuccess.
                                    UserManger user = PrefsHelper.loadUser(context);
                                    RequestParams params = new RequestParams();
                                    params.put("userId", String.valueOf(user.getUserId()));
                                    params.put("teamId", String.valueOf(teams.get(position).getId()));
                                    // The empty string and the team id are passed before the
                                    // params. The team id comes back as the teamId argument of
                                    // onSuccess or onFailure.
                                    ApiRequests.unfollowTeam(fragment.getActivity(), FollowedTeamsAdapter.this, "", teams.get(position).getId(), params);
                                }
                            }).show();
                }
            });
        }
    }

    public void setTeams(ArrayList<Team> allTeams, ArrayList<Team> followedTeams) {
        // These clears empty the lists from the previous call, which were the adapter's own
        // clones. The caller's lists are untouched.
        this.teams.clear();
        this.followedTeams.clear();
        // clone makes a shallow copy. Later adds or removes on the caller's list do not change the
        // rows, but the Team objects themselves are shared.
        this.teams = (ArrayList) allTeams.clone();
        this.followedTeams = (ArrayList) followedTeams.clone();
        for (int i = 0; i < this.followedTeams.size(); i++) {
        }
        notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onSuccess(String message, int teamId) {
        UserManger user = PrefsHelper.loadUser(context);
        // Integer.valueOf selects remove(Object), so the id is removed by value rather than used
        // as an index.
        user.followedTeamArrayList.remove(Integer.valueOf(teamId));
        // Here the user is saved and the listener told before the row is removed, the reverse of
        // the players adapter's order. Teams use the same refreshListWithFollowedPlayers call.
        PrefsHelper.saveUser(context, user);
        if (this.listener != null) {
            this.listener.refreshListWithFollowedPlayers(true);
        }
        // found by id: an earlier un-follow may have moved its row
        for (Team team : this.teams) {
            if (team.getId() == teamId) {
                // Breaking straight after the remove stops the for-each before its iterator
                // notices the change. If no team has the id, the rows stay as they are.
                this.teams.remove(team);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onFailure(String message, int teamId) {
        // the dialog already said un-followed; the team is still followed
        Toast.makeText(context, "Un-follow failed, please try again", Toast.LENGTH_LONG).show();
    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {

        ImageView flagView;
        CIGTextView nameView;
        public FontAwesome closeButton;

        public TeamViewHolder(View itemView) {
            super(itemView);
            // Child views are looked up once per inflated row.
            flagView = (ImageView) itemView.findViewById(R.id.teamFlag);
            nameView = (CIGTextView) itemView.findViewById(R.id.teamName);
            closeButton = (FontAwesome) itemView.findViewById(R.id.closeButton);
        }

        public void bind(Context ctx, Team team) {
            if (!team.getTitle().isEmpty()) {
                this.nameView.setText(team.getTitle());
                // Example: the title "New Zealand" loads TEAM_FLAG_URL followed by
                // "NewZealand.png". Spaces are stripped but case is kept.
                Glide.with(ctx)
                        .load(ApiConstants.TEAM_FLAG_URL + team.getTitle().replaceAll(" ", "") + ".png")
                        .into(this.flagView);
            } else {
                // With an empty title the nickname is shown instead, and the flag view keeps
                // whatever image it last showed.
                this.nameView.setText(team.getNickname());
            }
        }
    }

    public class AddTeamViewHolder extends RecyclerView.ViewHolder {

        CIGButtonView addButton;

        public AddTeamViewHolder(View itemView) {
            super(itemView);
            addButton = (CIGButtonView) itemView.findViewById(R.id.addMoreTeams);
        }

        public void bind(Context ctx) {
            // The click handler is set again on every bind. With no listener the tap does nothing.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View tv) {
                    if (listener != null) {
                        listener.loadAddMoreTeamsFragment();
                    }
                }
            });
        }
    }
}
