/*
 * Lists sub-series squad players in a RecyclerView with one player layout for every row.
 * setPlayers copies the given players into the adapter's list. onBindViewHolder writes each
 * player's full name and description and loads the avatar with Glide from playerImageUrl, the
 * player id and playerImageSuffix, showing a placeholder until the image arrives. setPlayers
 * issues no change notification.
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
import com.norlefen.cricingif.DataModels.SubSeriesSquadPlayer;
import com.norlefen.cricingif.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SubSeriesSquadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The adapter owns this list and fills it by copying in setPlayers, so later edits to the
     * caller's list are not seen here.
     */
    private ArrayList<SubSeriesSquadPlayer> players = new ArrayList<>();
    private AnimatorSet inAnimator;

    public SubSeriesSquadAdapter(Context context) {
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

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 1, so onCreateViewHolder builds a SubSeriesPlayerViewHolder each
        // time and any holder can be reused for any row.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // Type 1 and any unlisted type build the player layout.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_squad_list_captian, parent, false);
                viewHolder = new SubSeriesCaptainViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_squad_list_player, parent, false);
                viewHolder = new SubSeriesPlayerViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_squad_list_player, parent, false);
                viewHolder = new SubSeriesPlayerViewHolder(view);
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
                SubSeriesCaptainViewHolder captainViewHolder = (SubSeriesCaptainViewHolder) holder;
                captainViewHolder.positionText.setText("CPT");
                captainViewHolder.nameText.setText(players.get(position).getFullName());
                captainViewHolder.rankText.setText(players.get(position).getDescription());
                Glide.with(context).load(ApiConstants.playerImageUrl + players.get(position).getId() + ApiConstants.playerImageSuffix)
                        .placeholder(R.drawable.avatar_menu)
                        .into(captainViewHolder.avatar);
                break;
            default:
                // Data comes through the model's getters; for example, getId 42 gives
                // playerImageUrl + "42" + playerImageSuffix, which is decoded as a bitmap.
                SubSeriesPlayerViewHolder playerViewHolder = (SubSeriesPlayerViewHolder) holder;
                playerViewHolder.nameText.setText(players.get(position).getFullName());
                playerViewHolder.rankText.setText(players.get(position).getDescription());
                Glide.with(context).load(ApiConstants.playerImageUrl + players.get(position).getId() + ApiConstants.playerImageSuffix)
                        .asBitmap()
                        .placeholder(R.drawable.avatar_menu)
                        .into(playerViewHolder.avatar);
                break;
        }
    }

    /**
     * The list is cleared before copying, so a null argument throws after the list has already
     * been emptied.
     */
    public void setPlayers(ArrayList<SubSeriesSquadPlayer> players) {
        this.players.clear();
        this.players.addAll(players);
    }

    class SubSeriesPlayerViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameText, rankText;
        public ImageButton detailButton;

        public SubSeriesPlayerViewHolder(View itemView) {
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
    class SubSeriesCaptainViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameText, rankText;
        public TextView positionText;
        public ImageButton detailButton;

        public SubSeriesCaptainViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.squad_playerProfile_IV);
            positionText = (TextView) itemView.findViewById(R.id.squad_player_Position_TV);
            nameText = (TextView) itemView.findViewById(R.id.squad_playerName_TV);
            rankText = (TextView) itemView.findViewById(R.id.squad_playerRank_TV);
            detailButton = (ImageButton) itemView.findViewById(R.id.squad_playerProfile_Detail_IB);
        }
    }
}
