/*
 * Holds the views of one leaderboard row, found once by id when the row is created, so that an
 * adapter can fill in name, level, points, accuracy, flag, picture and position each time the row
 * is bound without looking the views up again.
 */
package com.norlefen.cricingif.Fragments.PredictionGamePlay.PredictionUserActivities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norlefen.coremodule.customviews.CIGTextView;
import com.norlefen.coremodule.customviews.CIGTextViewAutosize;
import com.norlefen.coremodule.customviews.FontAwesome;
import com.norlefen.cricingif.R;

public class PredicitionLeaderBoardViewHolder extends RecyclerView.ViewHolder{

    View green_bar;
    CIGTextView memberName;
    CIGTextView memberLevel;
    CIGTextView memberPoints;
    CIGTextViewAutosize predictionAccuracy;
    ImageView memberCountryFlg;
    SimpleDraweeView memberProfilePic;
    FontAwesome positionFA;
    LinearLayout main_container;


    /**
     * The views are looked up in itemView and cast to their view classes. The row layout must
     * contain each id with a matching view type: a missing id leaves the field null, and a
     * different view class makes the cast throw ClassCastException.
     */
    public PredicitionLeaderBoardViewHolder(View itemView) {
        super(itemView);
        memberName = (CIGTextView) itemView.findViewById(R.id.memberName);
        memberLevel = (CIGTextView) itemView.findViewById(R.id.memberLevel);
        memberPoints = (CIGTextView)itemView.findViewById(R.id.memberPoints);
        predictionAccuracy = (CIGTextViewAutosize) itemView.findViewById(R.id.predictionAccuracy);
        memberCountryFlg = (ImageView)itemView.findViewById(R.id.memberCountryFlg);
        memberProfilePic = (SimpleDraweeView)itemView.findViewById(R.id.memberProfilePic);
        positionFA = (FontAwesome) itemView.findViewById(R.id.positionFA);
        main_container = (LinearLayout) itemView.findViewById(R.id.main_container);

    }
}
