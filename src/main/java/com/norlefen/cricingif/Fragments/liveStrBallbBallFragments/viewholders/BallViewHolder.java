/*
 * Holds one ball row's views, found once by id when the holder is built. The adapter can then set
 * the ball's score text, player detail and GIF image on each bind without repeated lookups. The
 * row's context is stored alongside, and the click handler has an empty body.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.norlefen.cricingif.R;

public class BallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView ballScore;
    public TextView playerDetail;
    public GifImageView gifView;
    public ImageView gifOverlay;
    public RelativeLayout gifBaseLayout;
    private Context context;

    public BallViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ballScore = (TextView) itemView.findViewById(R.id.ball_score);
        gifView = (GifImageView) itemView.findViewById(R.id.gifImageView);
        playerDetail = (TextView) itemView.findViewById(R.id.player_detail);
        gifOverlay = (ImageView) itemView.findViewById(R.id.gifOverLay);
        gifBaseLayout = (RelativeLayout)itemView.findViewById(R.id.gifImageBaseRL);
    }

    @Override
    public void onClick(View v) {

    }
}
