/*
 * Caches the views of one prediction history row for PredictionHistoryAdapter's bind step. The
 * casts must match the item layout's view types.
 */
package com.norlefen.cricingif.Fragments.prediction2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.norlefen.cricingif.R;
import com.norlefen.cricingif.customviews.CIGTextView;

public class PredictionHistoryViewHolder extends RecyclerView.ViewHolder {

    CIGTextView playersInfoView;
    CIGTextView overInfoView;
    CIGTextView leagueInfoView;

    CIGTextView pointsView;
    /**
     * Shown in place of the points text while a prediction has no result yet.
     */
    ProgressBar loaderView;

    public PredictionHistoryViewHolder(View itemView) {
        super(itemView);
        playersInfoView = (CIGTextView) itemView.findViewById(R.id.playersInfo);
        overInfoView = (CIGTextView) itemView.findViewById(R.id.overInfo);
        leagueInfoView = (CIGTextView) itemView.findViewById(R.id.leagueInfo);

        pointsView = (CIGTextView) itemView.findViewById(R.id.pointsEarned);
        loaderView = (ProgressBar) itemView.findViewById(R.id.weightLoader);
    }
}
