/*
 * Caches the views of one leaderboard row so that binding does not search by id again. The casts
 * must match the item layout's view types, or creating a holder throws.
 */
package com.norlefen.cricingif.Fragments.prediction2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.norlefen.cricingif.R;
import com.norlefen.cricingif.customviews.CIGTextView;
import com.norlefen.cricingif.customviews.CIGTextViewAutosize;
import com.norlefen.cricingif.customviews.FontAwesome;

import de.hdodenhof.circleimageview.CircleImageView;

public class LeaderBoardViewHolder extends RecyclerView.ViewHolder {

    CIGTextView memberNameView;
    CIGTextView memberLevelView;
    CIGTextView memberPointsView;
    CIGTextViewAutosize accuracyView;
    ImageView countryFlagView;
    CircleImageView profilePicView;
    FontAwesome positionView;

    /**
     * Called only from createHolder with a freshly inflated item_prediction_leaderboard view.
     */
    public LeaderBoardViewHolder(View itemView) {
        super(itemView);
        memberNameView = (CIGTextView) itemView.findViewById(R.id.memberName);
        memberLevelView = (CIGTextView) itemView.findViewById(R.id.memberLevel);
        memberPointsView = (CIGTextView) itemView.findViewById(R.id.memberPoints);
        accuracyView = (CIGTextViewAutosize) itemView.findViewById(R.id.predictionAccuracy);
        countryFlagView = (ImageView) itemView.findViewById(R.id.memberCountryFlg);
        profilePicView = (CircleImageView) itemView.findViewById(R.id.memberProfilePic);
        positionView = (FontAwesome) itemView.findViewById(R.id.positionFA);
    }
}
