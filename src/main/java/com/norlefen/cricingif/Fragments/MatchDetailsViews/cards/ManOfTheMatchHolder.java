/*
 * Shows the man-of-the-match card: a square player photo, the player's name and a fixed award
 * title. The constructor looks up the views, hides the team line and sizes the photo from the
 * screen width. Each bind then either fills the card for the given player, loading the photo with
 * Glide, or collapses it.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews.cards;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.ScreenUtils;
import com.norlefen.cricingif.DataModels.Player;
import com.norlefen.cricingif.R;

public class ManOfTheMatchHolder extends RecyclerView.ViewHolder {
    TextView playerName;
    TextView playerTeam;
    TextView awardTitle;
    ImageView profileImage;
    Activity activity;

    public ManOfTheMatchHolder(View v, Activity activity) {
        super(v);
        this.activity = activity;

        // The photo is square at 30% of screen width, so a 1080 px screen gives 324 x 324 px; the
        // int cast truncates any fraction.
        int width = ScreenUtils.getScreenWidth(activity);
        profileImage = (ImageView) v.findViewById(R.id.profile_image);
        playerName = (TextView) v.findViewById(R.id.player_name);
        awardTitle = (TextView) v.findViewById(R.id.award_title);
        playerTeam = (TextView) v.findViewById(R.id.player_team);
        playerTeam.setVisibility(View.GONE);

        // The casts assume the photo sits in a LinearLayout and the card in a RecyclerView. If a
        // cast or lookup throws, the layout's own sizes and margins stay, and the padding below
        // still applies.
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) profileImage.getLayoutParams();
            params.width = (int) (width * 0.3);
            params.height = (int) (width * 0.3);

            RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) v.getLayoutParams();
            params2.setMargins(0, 0, 0, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }

        v.setPadding(20, 20, 15, 20);
    }

    public void bind(Player player, int state) {
        if (player != null) {
            // The photo URL is the prefix, the player id and the suffix joined in that order.
            Glide.with(activity).load(ApiConstants.PLAYER_IMAGE_URL +
                    player.getId() + ApiConstants.PLAYER_IMAGE_SUFFIX).into(profileImage);
            playerName.setText(player.getName());
            awardTitle.setText("MAN OF THE MATCH");
            profileImage.setVisibility(View.VISIBLE);
            playerName.setVisibility(View.VISIBLE);
            awardTitle.setVisibility(View.VISIBLE);
        } else {
            profileImage.setVisibility(View.GONE);
            playerName.setVisibility(View.GONE);
            awardTitle.setVisibility(View.GONE);
            playerTeam.setVisibility(View.GONE);
        }
    }
}
