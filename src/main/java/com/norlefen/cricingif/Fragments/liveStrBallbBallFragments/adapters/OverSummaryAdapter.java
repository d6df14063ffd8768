/*
 * Shows an innings' overs from an InningIndex as rows of outcome-tinted ball badges, each labelled
 * with the first entry's over number plus one. A selection is set by position:
 * selectedOverPosition and selectedBallPosition name a row and a badge. The first bind of that
 * badge highlights it when selectable, clears both fields and asks the fragment for that over's
 * detail, passing -3 as the ball index. Tapping any badge asks the fragment for the over's detail
 * with the badge's index, whatever selectable says, and changes no highlight.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.AllBallsOfInning;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.BallByBallFragment;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.InningIndex;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.OverBucket;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.viewholders.OverViewHolder;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.customviews.FontAwesome;

import java.util.ArrayList;

public class OverSummaryAdapter extends RecyclerView.Adapter {
    /**
     * The row is tinted grey when its position equals this value; -1 marks no row.
     */
    public int pendingPosition = -1;
    private Context context;
    private BallByBallFragment fragment;
    private float ballSize;
    private InningIndex dataSource = null;
    private boolean selectable = false;
    /**
     * Both must match during a bind for the badge to be selected; each is reset to -1 once used,
     * so the selection acts only once.
     */
    public  int selectedOverPosition = -1;
    public  int selectedBallPosition = -1;
    public OverSummaryAdapter(Context context, InningIndex dataSource, float ballSize, BallByBallFragment fragment, boolean selectable){
        this.context = context;
        this.dataSource = dataSource;
        this.ballSize = ballSize;
        this.fragment = fragment;
        this.selectable = selectable;
    }

    private void bindBallViews(final ArrayList<AllBallsOfInning> balls, OverViewHolder holder, final int position){
        // Stays 0 when the list is empty or the over number is not numeric, so the label reads
        // "Over 0"; a stored "4" gives "Over 5".
        int overText = 0;
        try{
             overText = Integer.valueOf(balls.get(0).getOverNum())+1;
        }catch (Exception e){
            e.printStackTrace();

        }
        holder.overText.setText("Over "+(overText));
        // Clears badges left by the over this recycled row showed before.
        holder.ballContainer.removeAllViewsInLayout();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)ballSize, (int)ballSize);
        params.setMargins(5,0,15,0);
        for (int i = 0; i<balls.size();i++){
            final   FontAwesome ballView = new FontAwesome(context);
            ballView.setText(balls.get(i).getScore());
            ballView.setGravity(Gravity.CENTER);
            ballView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.h4));
            if (balls.get(i).getScore().equalsIgnoreCase("w")){
                ballView.setBackgroundResource(R.drawable.rounded_wicket);
                ballView.setTextColor(context.getResources().getColor(R.color.white));
            }else if (balls.get(i).getScore().equalsIgnoreCase("0")){
                ballView.setBackgroundResource(R.drawable.rounded_zero);
                ballView.setTextColor(context.getResources().getColor(R.color.black));
            }else if (balls.get(i).getScore().equalsIgnoreCase("4") || balls.get(i).getScore().equalsIgnoreCase("6")){
                ballView.setBackgroundResource(R.drawable.rounded_boundry);
                ballView.setTextColor(context.getResources().getColor(R.color.black));
            }else{
                ballView.setBackgroundResource(R.drawable.rounded_ball);
                ballView.setTextColor(context.getResources().getColor(R.color.white));
            }

            // Consumed on the bind that finds it, so scrolling the row away and back shows a plain
            // badge and does not repeat the request.
            if (selectedOverPosition==position && selectedBallPosition==i) {
                if (selectable){
                    holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.greylight));
                    ballView.setBackgroundResource(R.drawable.rounded_ball_selected);
                    ballView.setTextColor(context.getResources().getColor(R.color.white));
                    ballView.setText("\uf144");
                    ballView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fading));
                }

                // Cleared even when not selectable, so the detail request below still runs once.
                selectedOverPosition = -1;
                selectedBallPosition = -1;

                final AllBallsOfInning b = balls.get(i);

                // Passes -3 where a tap passes the badge index; a null detail record selects
                // getSelectedOverDetailByHttp, otherwise showSelectedOverDetailFromPreLoadedData
                // is used.
                if (b.getBallsOfOver() == null) {
                    fragment.getSelectedOverDetailByHttp(Integer.valueOf(b.getOverNum()), -3, false);
                } else {
                    fragment.showSelectedOverDetailFromPreLoadedData(b.getOverNum(), -3);
                }
            }



            final int ballIndex = i;

            ballView.setLayoutParams(params);
            // Unlike the selection path, this neither highlights the badge nor redraws rows.
            ballView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllBallsOfInning b = balls.get(ballIndex);
                        if (b.getBallsOfOver()==null){
                            fragment.getSelectedOverDetailByHttp(Integer.valueOf(b.getOverNum()), ballIndex, false);
                        }else{
                            fragment.showSelectedOverDetailFromPreLoadedData(b.getOverNum(), ballIndex);
                        }
                        ApiConstants.logEvent("Ball Tapped"," ==="+ballIndex +" / "+balls.get(ballIndex).getId());
                }
            });

            holder.ballContainer.addView(ballView);
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.getOverCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOverViewHolder((OverViewHolder)holder,position);
    }
    /**
     * Redraws every row; the position-based selection fields are kept and may then point at a row
     * of the new index.
     */
    public void setDataSource(InningIndex dataSource){
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }


    public void bindOverViewHolder(final OverViewHolder holder, int position){


        // The index turns the position into an over number, and that number, as a string, is the
        // bucket key.
        OverBucket bucket = dataSource.getBucket(String.valueOf(dataSource.getOverNum(position)));

       // Set before bindBallViews, which may turn the row grey again for a pending ball selection.
       if ( pendingPosition!=-1 && pendingPosition==position){
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.greylight));
        }else{
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

            bindBallViews(bucket.copyBalls(), holder, position);

    }

    public OverViewHolder newViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_overs_with_balls, null);
        return new OverViewHolder(view,context,this, fragment);
    }

    /* redraws every row from the current selection */
    public void refresh(){
        notifyDataSetChanged();
    }

    /**
     * Rebinding one row is enough to consume a pending selection that lies in it.
     */
    public void refreshOverItem(int position){
        notifyItemChanged(position);
    }


}
