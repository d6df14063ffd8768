/*
 * Lists an innings' overs from an InningCache, one row per over, labelled with its over number
 * plus one and holding a badge for each ball entry. Entries with id -1 become "?" badges that open
 * the prediction screen through the fragment; the others are tinted by outcome and carry an extras
 * suffix. When selectable, tapping a real ball highlights it and asks the fragment for that over's
 * detail. It then stores the over and ball numbers as the selection and redraws all rows, so the
 * highlight follows the tap. resetData clears the selection; setSelectedBall sets it without
 * redrawing.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.AllBallsOfInning;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.BallByBallFragment;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.InningCache;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.OverBucket;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.viewholders.OverViewHolder;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.customviews.FontAwesome;

import java.util.ArrayList;

public class OverBallsAdapter extends RecyclerView.Adapter {
    /**
     * The row is tinted grey when its position equals this value; -1 marks no row.
     */
    public int selectedPosition = -1;
    /**
     * Overwritten on every bind, so it holds the most recently bound position, which need not be
     * the last row on screen.
     */
    public int boundPosition = 0;
    private Context context;
    private BallByBallFragment fragment;
    /**
     * Side in pixels of each square badge, truncated to int when used.
     */
    private float ballSize;
    private InningCache data = null;
    private boolean selectable = false;
    /**
     * The selection is held as parsed over and ball numbers, with -1 meaning none; bindBalls
     * compares them with each entry's strings after converting those with Integer.valueOf.
     */
    private int selectedBallNum = -1;
    private int selectedOverNum = -1;
    public OverBallsAdapter(Context context, InningCache data, float ballSize, BallByBallFragment fragment, boolean selectable){
        this.context = context;
        this.data = data;
        this.ballSize = ballSize;
        this.fragment = fragment;
        this.selectable = selectable;
    }

    private void bindBalls(final OverBucket bucket, final OverViewHolder holder, int position){
            try{
                 final   ArrayList<AllBallsOfInning> balls = bucket.copyBalls();
                if (balls.size()>0){
                    // A stored over number of "0" is labelled "Over 1"; an empty bucket falls back
                    // to its key, also plus one.
                    int overText = Integer.valueOf(balls.get(0).getOverNum())+1;
                    holder.overText.setText("Over "+(overText));
                }else{
                    int overText = Integer.valueOf(bucket.getOverKey())+1;
                    holder.overText.setText("Over "+(overText));
                }

                // A recycled row still holds the previous over's badges, so they are removed
                // before new ones are added.
                holder.ballContainer.removeAllViewsInLayout();
                // One params object is shared by every badge in the row: a ballSize square with a
                // 5-pixel left margin and a 15-pixel right margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)ballSize, (int)ballSize);
                params.setMargins(5,0,15,0);
                // With no context, the row keeps its label but gets no badges.
                if (context!=null){
                    for (int i = 0; i<balls.size();i++){
                            final   FontAwesome ballView = new FontAwesome(context);
                            ballView.setText(balls.get(i).getScore());
                            ballView.setGravity(Gravity.CENTER);

                            // An id of -1 marks a prediction entry; it gets a "?" badge and skips
                            // the outcome styling, suffixes and selection highlighting.
                            if (balls.get(i).getId() ==-1){
                                ballView.setText("?");
                                ballView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.h3));
                                ballView.setTextColor(context.getResources().getColor(R.color.white));
                                ballView.setBackgroundResource(R.drawable.rounded_pirdiction);

                            }else{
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

                                // Each flag replaces the whole text, so the last true flag wins,
                                // as in "1fh" for a no-ball that is also a free hit with score
                                // "1".
                                if (balls.get(i).isNoBall()){
                                    ballView.setText(balls.get(i).getScore()+"nb");
                                }
                                if (balls.get(i).isBye()){
                                    ballView.setText(balls.get(i).getScore()+"b");
                                }

                                if (balls.get(i).isLegBye()){
                                    ballView.setText(balls.get(i).getScore()+"lb");
                                }
                                if (balls.get(i).isWide()){
                                    ballView.setText(balls.get(i).getScore()+"wd");
                                }

                                if (balls.get(i).isFreeHit()){
                                    ballView.setText(balls.get(i).getScore()+"fh");
                                }

                                int nextIndex = i;
                                // An entry matches when both its ball and over numbers equal the
                                // stored selection; a non-numeric number throws here, and the
                                // outer catch stops the row, so this badge and later ones are not
                                // added.
                                if (selectedBallNum==Integer.valueOf(balls.get(i).getBallNum()) && selectedOverNum == Integer.valueOf(balls.get(i).getOverNum())){
                                    nextIndex++;
                                    try{
                                        if (nextIndex<balls.size() && Integer.valueOf(balls.get(i).getBallNum()) ==Integer.valueOf(balls.get(nextIndex).getBallNum())){
                                           /* a later entry shares this ball number; only the last one is highlighted */
                                        }else{
                                            // Tints the whole row as well as the badge;
                                            // bindOverViewHolder sets the row colour before
                                            // calling bindBalls, so this grey wins on the selected
                                            // row.
                                            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.greylight));
                                            ballView.setBackgroundResource(R.drawable.rounded_ball_selected);
                                            ballView.setTextColor(context.getResources().getColor(R.color.white));
                                            ballView.setText("\uf144");
                                            ballView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fading));
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }

                                }
                                // Captured as a final copy so the listener looks up the entry at
                                // this badge's index when tapped.
                                final int ballIndex = i;
                                ballView.setLayoutParams(params);
                                ballView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AllBallsOfInning b = balls.get(ballIndex);
                                        // A prediction entry opens the prediction screen when a
                                        // fragment is present; every other tap goes on to the
                                        // selectable check.
                                        if (fragment!=null && b!=null && b.getId()==-1){
                                            fragment.loadPredictionFragment();
                                        }else {
                                            // Non-selectable adapters ignore taps on real balls.
                                            if (selectable){
                                                // Highlights at once for feedback; the redraw below
                                                // then rebuilds every row from the stored numbers.
                                                holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.greylight));
                                                ballView.setBackgroundResource(R.drawable.rounded_ball_selected);
                                                ballView.setTextColor(context.getResources().getColor(R.color.white));
                                                ballView.setText("\uf144");
                                                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fading);
                                                ballView.startAnimation(animation);

                                                    // Without a detail record,
                                                    // getSelectedOverDetailByHttp is called with the
                                                    // over number; otherwise
                                                    // showSelectedOverDetailFromPreLoadedData is used.
                                                    // Both receive the tapped badge's index.
                                                    if (b.getBallsOfOver()==null){
                                                        fragment.getSelectedOverDetailByHttp(Integer.valueOf(b.getOverNum()), ballIndex, false);
                                                    }else{
                                                        fragment.showSelectedOverDetailFromPreLoadedData(b.getOverNum(), ballIndex);
                                                    }
                                                     // Stored before the full redraw, so that redraw
                                                     // highlights only entries with these numbers and the
                                                     // earlier highlight disappears.
                                                     selectedOverNum = Integer.valueOf(b.getOverNum());
                                                     selectedBallNum = Integer.valueOf(b.getBallNum());

                                                    ApiConstants.logEvent("Ball Tapped", " ==="+ballIndex +" / "+balls.get(ballIndex).getId());
                                                    notifyDataSetChanged();
                                            }
                                        }

                                    }
                                });

                            holder.ballContainer.addView(ballView);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

    }

    @Override
    public int getItemCount() {

        // One row per over in the cache; both branches return getOverCount.
        return data.getOverCount()==0?0:data.getOverCount();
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
     * Swaps the cache, drops the selection and redraws every row.
     */
    public void resetData(InningCache data){
        this.data = data;
        selectedOverNum = -1;
        selectedBallNum = -1;
        notifyDataSetChanged();
    }

    public void bindOverViewHolder(final OverViewHolder holder, int position){

        // The cache turns the row position into an over number, and that number, as a string, is
        // the bucket key.
        final OverBucket bucket = data.getBucket(String.valueOf(data.getOverNum(position)));

        // Every bind resets the row colour first, so a recycled row loses an earlier grey unless
        // this position or a selected ball in it calls for it.
        if (selectedPosition!=-1 && selectedPosition==position){
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.greylight));
        }else{
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        bindBalls(bucket,holder,position);
        boundPosition = position;

    }
    /**
     * Unlike resetData, this keeps the selection and does not redraw; call refresh afterwards for
     * the rows to show the new cache.
     */
    public void setData(InningCache data){
        this.data = data;
    }

    public OverViewHolder newViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated without a parent; the holder also receives this adapter and the fragment.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_overs_with_balls, null);
        return new OverViewHolder(view,context,this, fragment);
    }


    /**
     * Takes over and ball numbers, not positions, and redraws nothing; call refresh or
     * refreshOverItem afterwards.
     */
    public void setSelectedBall(int overNum, int ballNum){
        selectedOverNum = overNum;
        selectedBallNum = ballNum;
    }

    /* redraws every row from the current selection */
    public void refresh(){
        notifyDataSetChanged();
    }

    /**
     * Rebinds one row only; another row that still shows an old highlight keeps it until it is
     * bound again.
     */
    public void refreshOverItem(int position){
        notifyItemChanged(position);
    }

}
