/*
 * Binds the balls of one over, taken from an OverBucket, into detail rows. Each row has a score
 * badge coloured by outcome with an extras suffix, and a bold over.ball line with the two player
 * names followed by the commentary. When GIFs are enabled, it also shows a snapshot image that
 * plays the low-quality GIF when tapped. newViewHolder sizes the image area from the screen width
 * or hides it; bindBall finds the ball for a position and passes it to bindDetails, which attaches
 * the tap handler through bindGifClick. The constructor calls removePlaceholders on the bucket
 * before this adapter ever counts or reads its balls.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.felipecsl.gifimageview.library.GifImageView;
import com.norlefen.cricingif.DataModels.BallsOfOver;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.OverBucket;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.viewholders.BallViewHolder;
import com.norlefen.cricingif.R;

public class BallDetailsAdapter extends RecyclerView.Adapter {
    private Context context = null;
    private OverBucket dataSource = null;


    /**
     * Fixed at construction; decides both whether rows get an image area and whether a tap loads a
     * GIF.
     */
    private boolean gifEnabled = false;
    /**
     * Width in pixels from which newViewHolder derives the image size.
     */
    private int screenWidth;
    public BallDetailsAdapter(Context context, OverBucket dataSource, int screenWidth, boolean gifEnabled){
        this.context = context;
        this.dataSource = dataSource;
        this.dataSource.removePlaceholders();

        this.screenWidth = screenWidth;
        this.gifEnabled = gifEnabled;
    }

    @Override
    public int getItemCount() {
        return dataSource.getBallCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBall((BallViewHolder)holder, position);
    }



    private void bindDetails(final BallViewHolder holder, final BallsOfOver ball){
        // A null or empty score shows "-" as the badge text.
        if (ball.getScore()!=null&&!ball.getScore().isEmpty()){
            holder.ballScore.setText(ball.getScore());
        }else{
            holder.ballScore.setText("-");
        }

        // Glide keeps one request per target view, so when the branch below loads into the same
        // view, its request takes over from this one.
        Glide.with(context)
                .load(ball.getGifSnapLoc())
                .into(holder.gifView);
        // The GIF path needs a non-empty low-quality GIF location and gifEnabled; the still image
        // loaded here is the snapshot location, trimmed.
        if (ball.getGifLocLQ()!=null && !ball.getGifLocLQ().isEmpty() && gifEnabled) {
            Glide.with(context)
                    .load(ball.getGifSnapLoc().trim())
                    .asBitmap()
                    .placeholder(R.mipmap.gifplaceholder)
                    .into(new BitmapImageViewTarget(holder.gifView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                        }
                    });
            // A tap handler is attached only on this path; the other drops one left by an earlier
            // ball in this row.
            bindGifClick(holder.gifView,holder.gifOverlay,ball);
        } else {
            holder.gifView.setOnClickListener(null);

            // Replaces any earlier ball's picture in a recycled row with a request whose
            // placeholder is the stock image.
            Glide.with(context)
                    .load("")
                    .asBitmap()
                    .placeholder(R.mipmap.gifplaceholder)
                    .into(holder.gifView);

        }

        // With getOverNum "3", getBallNum "2" and player names A and B, the line starts "3.2 A to
        // B"; the over number is used as stored.
        SpannableString spanString = new SpannableString(""+ball.getOverNum()+"."+ball.getBallNum()+" "+ball.getPlayer1().getName()+" to "+ball.getPlayer().getName());
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
        // Clearing and then appending keeps the bold span on the header alone, so the commentary
        // after the comma stays in normal weight.
        holder.playerDetail.setText("");
        holder.playerDetail.append(spanString);
        holder.playerDetail.append(", "+ball.getCommentary());

        holder.ballScore.setGravity(Gravity.CENTER);
        holder.ballScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.h4));
        // Matching ignores case: "w" gets the wicket style, "0" the zero style, "4" or "6" the
        // boundary style, and anything else the default ball style.
        if (ball.getScore().equalsIgnoreCase("w")){
            holder.ballScore.setBackgroundResource(R.drawable.rounded_wicket);
            holder.ballScore.setTextColor(context.getResources().getColor(R.color.white));
        }else if (ball.getScore().equalsIgnoreCase("0")){
            holder.ballScore.setBackgroundResource(R.drawable.rounded_zero);
            holder.ballScore.setTextColor(context.getResources().getColor(R.color.black));
        }else if (ball.getScore().equalsIgnoreCase("4") || ball.getScore().equalsIgnoreCase("6")){
            holder.ballScore.setBackgroundResource(R.drawable.rounded_boundry);
            holder.ballScore.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            holder.ballScore.setBackgroundResource(R.drawable.rounded_ball);
            holder.ballScore.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Each flag replaces the whole text rather than adding to it, so the last true flag wins:
        // a no-ball that is also a free hit with score "1" shows "1fh".
        if (ball.isNoBall()){
            holder.ballScore.setText(ball.getScore()+"nb");
        }
        if (ball.isBye()){
            holder.ballScore.setText(ball.getScore()+"b");
        }

        if (ball.isLegBye()){
            holder.ballScore.setText(ball.getScore()+"lb");
        }
        if (ball.isWide()){
            holder.ballScore.setText(ball.getScore()+"wd");
        }

        if (ball.isFreeHit()){
            holder.ballScore.setText(ball.getScore()+"fh");
        }



    }
    /**
     * Tapping hides the overlay and loads the GIF into the tapped view, using the view's current
     * drawable as placeholder so the snapshot stays visible until frames arrive; a failed load
     * shows the overlay again so the tap can be repeated.
     */
    private void bindGifClick(final GifImageView gifView, final ImageView overlay, final BallsOfOver ball){
        try{
            // The only caller, bindDetails, already requires gifEnabled, so this check passes on
            // that path.
            if (gifEnabled){
                gifView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The location is read when tapped, not when bound; an empty one makes the
                        // tap do nothing.
                        if (!ball.getGifLocLQ().isEmpty()){
                            overlay.setVisibility(View.GONE);
                                    Glide.with(context)
                                            .load(ball.getGifLocLQ().trim())
                                            .asGif()
                                            .placeholder(((GifImageView)view).getDrawable())
                                            .listener(new RequestListener<String, GifDrawable>() {
                                                @Override
                                                public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                                                    // Returning false lets Glide put the GIF into the
                                                    // target itself.
                                                    return false;
                                                }

                                                @Override
                                                public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                                                    overlay.setVisibility(View.VISIBLE);
                                                    try {
                                                        // Errors while clearing are printed and ignored so
                                                        // the failure callback still returns.
                                                        Glide.clear(target);
                                                    }catch (Exception er){
                                                        er.printStackTrace();
                                                    }
                                                    return false;
                                                }
                                            }).into(((GifImageView) view));
                            ((GifImageView) view).startAnimation();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Positions at or beyond the copied list's size leave the holder unchanged, and any exception
     * is printed and swallowed, which can leave a row partly bound. A null detail record only
     * resets the badge to a centred "-".
     */
    public void bindBall(BallViewHolder holder, int position) {
        try {
            if (dataSource.copyBalls() !=null && position < dataSource.copyBalls().size()) {
                BallsOfOver ball = dataSource.copyBalls().get(position).getBallsOfOver();
                if (ball != null) {
                    bindDetails(holder, ball);
                } else {
                    holder.ballScore.setText("-");
                    holder.ballScore.setGravity(Gravity.CENTER);
                }
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Creates a new BallViewHolder; the base class receives it as a RecyclerView.ViewHolder.
    public BallViewHolder newViewHolder(ViewGroup parent, int viewType){
        // Inflated without a parent, so the row's width and height are set explicitly to fill the
        // list width and wrap its content.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ball_details, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        BallViewHolder vh = new  BallViewHolder(view, context);
        if (gifEnabled) {
            try{

                // The image takes 40% of the screen width at a 1.77 width-to-height ratio: a
                // 1080-pixel screen gives 432 by 244 pixels.
                int size = (int) (screenWidth * 0.4);

                RelativeLayout.LayoutParams gifParams = new RelativeLayout.LayoutParams(size, (int) (size / 1.77));

                vh.gifView.setLayoutParams(gifParams);
            }catch (Exception er){
                er.printStackTrace();
            }
        }else{
            // Without GIFs the whole image area is removed from the row layout.
            vh.gifBaseLayout.setVisibility(View.GONE);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return  vh;
    }
}
