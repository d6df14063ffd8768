/*
 * Shows a squad as a RecyclerView list: setPlayers copies the players into the adapter's own list,
 * getItemViewType picks a layout for each row, and onBindViewHolder fills in the name, description
 * and avatar. The avatar address is playerImageUrl, then the player id, then playerImageSuffix,
 * and Glide loads it as a bitmap with a placeholder. setPlayers issues no change notification
 * itself.
 */
package com.norlefen.cricingif.adapters;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.SquadPlayer;
import com.norlefen.cricingif.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Lists squad players. The first entry, when it is the captain, gets the captain layout with a
 * "CPT" label.
 */
public class SquadPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The adapter owns this list and fills it only through setPlayers, so later changes to the
     * caller's list are not seen here.
     */
    private ArrayList<SquadPlayer> players = new ArrayList<>();
    private AnimatorSet inAnimator;

    public SquadPlayerAdapter(Context context) {
        this.context = context;
        loadAnimation();
    }

    /**
     * The animator resource must have a set at its root, or the cast throws during construction.
     */
    private void loadAnimation() {
        inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                R.animator.in_animation);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    /**
     * Returning the position gives every row its own view type. Only 0 selects the captain layout,
     * and a holder is reused only at the same position; a first entry that is no captain takes 1.
     */
    @Override
    public int getItemViewType(int position) {
        // For example, if player 0 has isCap 1 its row gets type 0 and the captain layout; with
        // isCap 0 it gets type 1, and row 5 gets type 5. players.get(0) is read only when position
        // is 0, so an empty list never reaches it.
        return position == 0 && players.get(0).isCap != 1 ? 1 : position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // Type 1 and every larger type share the player layout; only type 0 builds a
        // CaptainViewHolder.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_squad_list_captian, parent, false);
                viewHolder = new CaptainViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_squad_list_player, parent, false);
                viewHolder = new SquadPlayerViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_squad_list_player, parent, false);
                viewHolder = new SquadPlayerViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch follows the holder's view type, so each cast matches the class that
        // onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case 0:
                CaptainViewHolder captainViewHolder = (CaptainViewHolder) holder;
                captainViewHolder.positionText.setText("CPT");
                captainViewHolder.nameText.setText(players.get(position).fullname);
                captainViewHolder.rankText.setText(players.get(position).description);
                // For PlayerId 42 the address is playerImageUrl + "42" + playerImageSuffix, and
                // the avatar_menu placeholder shows until the bitmap arrives.
                Glide.with(context).load(ApiConstants.playerImageUrl + players.get(position).PlayerId + ApiConstants.playerImageSuffix)
                        .asBitmap()
                        .placeholder(R.drawable.avatar_menu)
                        .into(captainViewHolder.avatar);
                break;
            // Covers types 1 and above, all of which are SquadPlayerViewHolder instances.
            default:
                SquadPlayerViewHolder playerViewHolder = (SquadPlayerViewHolder) holder;
                playerViewHolder.nameText.setText(players.get(position).fullname);
                playerViewHolder.rankText.setText(players.get(position).description);
                Glide.with(context).load(ApiConstants.playerImageUrl + players.get(position).PlayerId + ApiConstants.playerImageSuffix)
                        .asBitmap()
                        .placeholder(R.drawable.avatar_menu)
                        .into(playerViewHolder.avatar);
                break;
        }
    }

    /**
     * The list is cleared first, so a null argument throws only after the list has already been
     * emptied.
     */
    public void setPlayers(ArrayList<SquadPlayer> players) {
        this.players.clear();
        this.players.addAll(players);
    }

    class SquadPlayerViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameText, rankText;
        public ImageButton detailButton;

        public SquadPlayerViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.squad_playerProfile_IV);
            nameText = (TextView) itemView.findViewById(R.id.squad_playerName_TV);
            rankText = (TextView) itemView.findViewById(R.id.squad_playerRank_TV);
            detailButton = (ImageButton) itemView.findViewById(R.id.squad_playerProfile_Detail_IB);
        }
    }

    /**
     * Has the same views as the player holder, plus the label that shows CPT.
     */
    class CaptainViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameText, rankText;
        public TextView positionText;
        public ImageButton detailButton;

        public CaptainViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.squad_playerProfile_IV);
            positionText = (TextView) itemView.findViewById(R.id.squad_player_Position_TV);
            nameText = (TextView) itemView.findViewById(R.id.squad_playerName_TV);
            rankText = (TextView) itemView.findViewById(R.id.squad_playerRank_TV);
            detailButton = (ImageButton) itemView.findViewById(R.id.squad_playerProfile_Detail_IB);
        }
    }
}
