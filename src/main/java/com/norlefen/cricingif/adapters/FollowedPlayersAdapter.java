/*
 * Shows the user's followed players and lets each one be un-followed after a confirmation dialog.
 * setFavourites supplies the rows. The trailing button row asks the listener to open an add-more
 * screen. Confirming sends an un-follow request through ApiRequests. On success, the player id is
 * removed from the stored user's followed ids and from the rows, the user is saved again, and the
 * listener is asked to refresh. On failure, only a toast is shown and the rows stay as they were.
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
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.FavouritesModel;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.Fragments.FollowedPlayerTeams.FragmentFollowedPlayers;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.FollowedPlayersListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.customviews.CIGButtonView;
import com.norlefen.cricingif.customviews.CIGTextView;
import com.norlefen.cricingif.customviews.FontAwesome;

import java.util.ArrayList;

/**
 * Lists followed players plus one trailing "add more" row. Implements RequestCallback so each
 * un-follow response comes back here with the player id it was sent for.
 */
public class FollowedPlayersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback{
    /**
     * The size of this list is the position of the add-more row. setFavourites refills this same
     * list object in place; it never swaps it for another one.
     */
    private ArrayList<FavouritesModel> favourites = new ArrayList<>();
    /**
     * Public and assigned from outside. While it is null, both the add-more tap and the refresh
     * after an un-follow are skipped.
     */
    public FollowedPlayersListener listener = null;
    private FragmentFollowedPlayers fragment;
    private Context context;
    private boolean enabled = false;

    public FollowedPlayersAdapter(FragmentFollowedPlayers fragment) {
        this.fragment = fragment;
        // The context is read once, here, and is then used for dialogs, toasts, Glide and loading
        // and saving the stored user.
        this.context = this.fragment.getActivity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        // View type -1 marks the add-more row and inflates the button layout. Every other type
        // gets a player row.
        if (viewType == -1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.followed_add_team_btn_view, parent, false);
            viewHolder = new AddTeamViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.followed_team_row, parent, false);
            viewHolder = new PlayerViewHolder(itemView);
        }
        return viewHolder;
    }

    // The extra last row holds the "add more" button.
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 favourites, positions 0 to 2 return 1 and position 3 returns -1.
        return this.favourites.size() == position ? -1 : 1;
    }

    @Override
    public int getItemCount() {
        // Because of the +1, an empty list still shows one row: the add-more button.
        return this.favourites.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is final and captured by the click listeners. They call
        // favourites.get(position) only when tapped, so they read whatever item is at that index
        // at that moment.
        if (getItemViewType(position) == -1) {
            ((AddTeamViewHolder) holder).bind(context);
        } else {
            ((PlayerViewHolder) holder).bind(context, this.favourites.get(position));
            ((PlayerViewHolder) holder).closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are you sure?")
                            .setContentText("You want to un-follow " + favourites.get(position).getName() + ".")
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
                                    // The dialog switches to its success state in the same tap
                                    // that sends the request. Setting the confirm listener to null
                                    // means a second tap on the confirm button cannot send another
                                    // request.
                                    sweetAlertDialog.setTitleText("Un-followed ")
                                            .setContentText(favourites.get(position).getName() + " un-followed successfully!")
                                            .setConfirmText("OK")
                                            .setConfirmClickListener((SweetAlertDialog.OnSweetClickListener) null)
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    // The stored user is loaded here only to read its id. Its
                                    // followed list changes later, in onSuccess.
                                    UserManger user = PrefsHelper.loadUser(context);
                                    RequestParams params = new RequestParams();
                                    params.put("userId", String.valueOf(user.getUserId()));
                                    params.put("playerId", String.valueOf(favourites.get(position).getId()));
                                    // The player id goes out with the request and returns as the
                                    // playerId argument of onSuccess.
                                    ApiRequests.unfollowPlayer(fragment.getActivity(), FollowedPlayersAdapter.this, "", favourites.get(position).getId(), params);
                                }
                            }).show();
                }
            });
        }
    }

    public void setFavourites(ArrayList<FavouritesModel> favs) {
        // The given items replace the old ones in the existing list, and every row is then
        // redrawn, including the add-more row. A null argument makes addAll throw.
        this.favourites.clear();
        this.favourites.addAll(favs);
        notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onSuccess(String message, int playerId) {
        UserManger user = PrefsHelper.loadUser(context);
        // Wrapping the id with Integer.valueOf selects remove(Object), so the id is removed by
        // value. A plain int would select remove(int) and remove by index.
        user.followedPlayersArrayList.remove(Integer.valueOf(playerId));
        // found by id: an earlier un-follow may have moved its row
        for (FavouritesModel model : this.favourites) {
            if (model.getId() == playerId) {
                // The loop breaks straight after removing, so the iterator never advances over the
                // changed list and no ConcurrentModificationException is thrown. If no row has the
                // id, nothing is removed.
                this.favourites.remove(model);
                break;
            }
        }
        notifyDataSetChanged();
        // The user is saved only after the rows are updated. The listener is then passed true.
        PrefsHelper.saveUser(context, user);
        if (this.listener != null) {
            this.listener.refreshListWithFollowedPlayers(true);
        }
    }

    @Override
    public void onFailure(String message, int playerId) {
        // the dialog already said un-followed; the player is still followed
        Toast.makeText(context, "Un-follow failed, please try again", Toast.LENGTH_LONG).show();
    }

    public class PlayerViewHolder extends RecyclerView.ViewHolder {

        ImageView flagView;
        CIGTextView nameView;
        public FontAwesome closeButton;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            // Child views are looked up once per inflated row and then reused on every bind.
            flagView = (ImageView) itemView.findViewById(R.id.teamFlag);
            nameView = (CIGTextView) itemView.findViewById(R.id.teamName);
            closeButton = (FontAwesome) itemView.findViewById(R.id.closeButton);
        }

        public void bind(Context ctx, FavouritesModel model) {
            // When the name is empty, nothing is set, so the name and image views keep what they
            // last showed. A null name throws here.
            if (!model.getName().isEmpty()) {
                this.nameView.setText(model.getName());
                Glide.with(ctx)
                        .load(model.getImageUrl())
                        .into(this.flagView);
            }
        }
    }

    public class AddTeamViewHolder extends RecyclerView.ViewHolder {

        CIGButtonView addButton;

        public AddTeamViewHolder(View itemView) {
            super(itemView);
            addButton = (CIGButtonView) itemView.findViewById(R.id.addMoreTeams);
            // The label is set in code, so the layout's own text is replaced for this row.
            addButton.setText("Add More Players");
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
