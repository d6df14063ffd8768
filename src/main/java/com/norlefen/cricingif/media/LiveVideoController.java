/*
 * Plays ball clips in an EasyVideoPlayer in two modes. Playlist mode runs through playOver and
 * loadOverGroup over a list of BallsOfOver. Ball mode runs through playBall with an InningIndex
 * and a position given as an over number and a ball index. The first play call inflates the player
 * into R.id.videoplayerview, and later calls reuse it after reset() until releasePlayer nulls it.
 * onCompletion moves to the next clip in whichever mode is active, tells overListener in playlist
 * mode, and each play preloads the clip after it through VideoPreloader. The arrow buttons belong
 * only to ball mode, and the player callbacks dim, enable and fade them.
 */
package com.norlefen.cricingif.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.AllBallsOfInning;
import com.norlefen.cricingif.DataModels.BallsOfOver;
import com.norlefen.cricingif.DataModels.StreamAndClipsRightsModel;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.InningIndex;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.OverBucket;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.BallSelectionListener;
import com.norlefen.cricingif.callbacks.OverBallListener;
import com.norlefen.cricingif.customviews.FontAwesome;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveVideoController implements EasyVideoCallback, BallSelectionListener {
    View playerView;
    /**
     * Only decides whether playBall posts its sticky EventBus position; the player's own auto-play
     * is set separately with setAutoPlay(true).
     */
    public boolean autoPlay = true;
    boolean playerActive = false;
    RelativeLayout containerLayout;
    MainActivity activity;
    private EasyVideoPlayer player;
    /**
     * Non-null means ball mode: onCompletion, both arrow clicks, onControlsShown and
     * onControlsHidden branch on it. playBall sets it and nulls overs, and playOver nulls it.
     */
    private InningIndex ballsIndex = null;
    /**
     * Holds an over number taken from listOverNums, not a position in that list; -1 until the
     * first playBall.
     */
    private int currentOverId = -1;
    /**
     * Zero-based position of the current clip inside the bucket of currentOverId; onCompletion and
     * the arrows step it before calling playBall.
     */
    private int currentBallIndex = -1;
    private FontAwesome prevButton = null;
    private FontAwesome nextButton = null;
    private FontAwesome overLabel = null;
    VideoPreloader gifPreloader = VideoPreloader.getInstance();
    /**
     * Clips of the group loaded by loadOverGroup, with clipless balls left out; overIndex is a
     * position in this list.
     */
    private ArrayList<BallsOfOver> overs = null;
    private int overIndex = -1;
    /**
     * Saved by loadOverGroup and reused by onBallSelected, so a later selection keeps the last
     * rights.
     */
    private StreamAndClipsRightsModel rightsModel = null;

    /**
     * Receives animateCurrentOverBall when a playlist clip starts and pingForNextOver when a group
     * runs out.
     */
    public OverBallListener overListener = null;

    public LiveVideoController(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
        // Restores full opacity and enables the arrows that onPreparing() dimmed to 0.3 and disabled.
        this.player.hideControls();
        if (nextButton != null) {
            nextButton.setAlpha(1.0f);
            nextButton.setEnabled(true);
        }
        if (prevButton != null) {
            prevButton.setAlpha(1.0f);
            prevButton.setEnabled(true);

        }
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {


    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
        // While a source loads, the arrows are dimmed and disabled, so a tap cannot start another
        // playBall before this one has started.
        if (this.player != null) {
            this.player.showControls();
            if (nextButton != null) {
                nextButton.setAlpha(0.3f);
                nextButton.setEnabled(false);
            }
            if (prevButton != null) {
                prevButton.setAlpha(0.3f);
                prevButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
        // Enabling here leaves alpha at 0.3; full opacity comes back only in onStarted.
        if (this.player != null) {
            this.player.hideControls();
            if (nextButton != null) {
                nextButton.setEnabled(true);
            }
            if (prevButton != null) {
                prevButton.setEnabled(true);
            }
            onControlsHidden(this.player); // to hide the buttons added
        }
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

        // Ball mode example: overNums [3,4,5], currentOverId 4, currentBallIndex 5, six balls in
        // the bucket. 6 > 6 fails, so idx is 1 and over 5 is next. The index resets to -1 and the
        // pre-increment plays ball 0. If over 5 had no balls, currentOverId becomes 5 and the
        // recursive call skips on from it. At the last ball of the last over, or when
        // currentOverId is not in the list, nothing plays.
        try {
            if (ballsIndex != null) {
                List<Integer> overNums = ballsIndex.listOverNums();
                if (overNums.contains(currentOverId)) {
                    OverBucket bucket = ballsIndex.getBucket(String.valueOf(currentOverId));
                    if (bucket.getBallCount() > currentBallIndex + 1) {
                        // rights is null here; playBall reads it only when it adds buttons, which
                        // happens when ballsIndex was null or the player has to be inflated.
                        playBall(ballsIndex, String.valueOf(currentOverId), ++currentBallIndex, null);
                    } else {
                        int idx = overNums.indexOf(currentOverId);
                        if (idx < overNums.size() - 1) {
                            int nextOverId = overNums.get(idx + 1);
                            currentBallIndex = -1;
                            OverBucket nextBucket = ballsIndex.getBucket(String.valueOf(nextOverId));
                            if (nextBucket.getBallCount() > 0) {
                                playBall(ballsIndex, String.valueOf(nextOverId), ++currentBallIndex, null);
                            } else {
                                currentOverId = nextOverId;
                                onCompletion(this.player);
                            }
                        }
                    }
                }
            } else {

                // Playlist example: three clips, overIndex 2. The increment makes it 3, 3 > 3
                // fails, and the listener is pinged with the first clip of the finished group.
                if (overs != null) {
                    overIndex++;
                    if (overs.size() > overIndex) {
                        playOver(overs.get(overIndex), rightsModel);

                        if (overListener != null) {
                            overListener.animateCurrentOverBall(overs.get(overIndex).getOverNum(), Integer.valueOf(overs.get(overIndex).getBallNum()));
                        }


                        if (overs.size() > overIndex + 1) {
                            // Warms up the clip after the one just started, so the next completion
                            // finds it ready.
                            gifPreloader.preload(overs.get(overIndex + 1).getGifLocHQCF(), activity);
                        }


                    } else {
                        if (overListener != null) {
                            overListener.pingForNextOver(overs.get(0));
                        }
                    }


                }
            }
        } catch (Exception e) {
            // Any failure while stepping, for example a missing bucket, is only logged, and
            // playback stays on the finished clip.
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {
        // Shows the controls again when the player offers a retry for the source.
        this.player.showControls();
    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {

    }

    @Override
    public void onClickVideoFrame(EasyVideoPlayer player) {
    }

    @Override
    public void onBuffering(int event) {

        if (player != null) {
            // Events below 20 show the controls and 20 or more hide them; for example 10 shows and
            // 20 hides.
            if (event < 20) {
                player.showControls();
            } else {
                player.hideControls();
            }
        }

    }

    /**
     * Builds the previous and next arrows as glyphs from fontawesome.ttf. rights is captured by
     * both click listeners and passed on to every playBall they start. Each arrow is attached to
     * the player only when ballsIndex is set.
     */
    private void addNavigationButtons(final StreamAndClipsRightsModel rights) {
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/fontawesome.ttf");
        prevButton = new FontAwesome(activity);
        // Glyph code point drawn with the font asset loaded above.
        prevButton.setText("\uf137");
        prevButton.setTextSize(36);
        prevButton.setTextColor(Color.WHITE);
        prevButton.setTypeface(tf);


        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ballsIndex != null) {
                        List<Integer> overNums = ballsIndex.listOverNums();
                        if (overNums.contains(currentOverId)) {
                            OverBucket bucket = ballsIndex.getBucket(String.valueOf(currentOverId));
                            // Steps back within the over. At index 0 it moves to the previous over
                            // number in listOverNums and plays that over's last ball (an empty
                            // over is skipped).
                            if (currentBallIndex - 1 >= 0) {
                                playBall(ballsIndex, String.valueOf(currentOverId), --currentBallIndex, rights);
                            } else {
                                // Get the previous over
                                int idx = overNums.indexOf(currentOverId);
                                if (idx > 0) {
                                    int previousOverId = overNums.get(idx - 1);

                                    OverBucket previousBucket = ballsIndex.getBucket(String.valueOf(previousOverId));

                                    // Example: the previous over has 6 balls, so the index is set
                                    // to 6 and the pre-decrement below plays index 5, that over's
                                    // last ball.
                                    currentBallIndex = previousBucket.getBallCount();
                                    if (previousBucket.getBallCount() > 0) {
                                        playBall(ballsIndex, String.valueOf(previousOverId), --currentBallIndex, rights);
                                    } else {
                                        // An over without balls is passed over: the step back
                                        // goes on from it to the over before.
                                        currentOverId = previousOverId;
                                        if (player != null) {
                                            // Re-enters this listener with currentOverId on the
                                            // empty over and currentBallIndex at 0, so the step
                                            // back repeats from there. At the first over in the
                                            // list it stops, and currentOverId stays on the empty
                                            // over.
                                            v.performClick();
                                        }
                                    }

                                }

                            }


                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        // Outside ball mode the arrows are built but not attached, so they are neither shown nor
        // clickable.
        if (ballsIndex != null) {
            player.addView(prevButton);
            prevButton.bringToFront();
        }
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Pins the previous arrow to the start edge, centred vertically. The params are
            // applied after addView, and setLayoutParams asks for a new layout, so the position
            // still takes effect.
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            prevButton.setLayoutParams(params);
            prevButton.setGravity(Gravity.RIGHT);
            int padding = 20;
            prevButton.setPadding(padding, padding, padding, padding);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        nextButton = new FontAwesome(activity);
        nextButton.setText("\uf138");
        nextButton.setTextSize(36);
        nextButton.setTextColor(Color.WHITE);

        nextButton.setTypeface(tf);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (ballsIndex != null) {
                        List<Integer> overNums = ballsIndex.listOverNums();
                        if (overNums.contains(currentOverId)) {
                            OverBucket bucket = ballsIndex.getBucket(String.valueOf(currentOverId));
                            // Same forward walk as onCompletion(), except that rights is passed through. An
                            // empty next over is still handed to onCompletion().
                            if (bucket.getBallCount() > currentBallIndex + 1) {
                                playBall(ballsIndex, String.valueOf(currentOverId), ++currentBallIndex, rights);
                            } else {
                                int idx = overNums.indexOf(currentOverId);
                                if (idx < overNums.size() - 1) {
                                    int nextOverId = overNums.get(idx + 1);
                                    currentBallIndex = -1;
                                    OverBucket nextBucket = ballsIndex.getBucket(String.valueOf(nextOverId));
                                    if (nextBucket.getBallCount() > 0) {
                                        playBall(ballsIndex, String.valueOf(nextOverId), ++currentBallIndex, rights);
                                    } else {
                                        currentOverId = nextOverId;
                                        if (player != null) {
                                            // currentOverId now names the empty over and
                                            // currentBallIndex is -1, so onCompletion moves on to
                                            // the over after it.
                                            onCompletion(player);
                                        }
                                    }

                                }

                            }


                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        if (ballsIndex != null) {
            player.addView(nextButton);
            nextButton.bringToFront();
        }
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Mirrors the previous arrow on the end edge.
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            nextButton.setLayoutParams(params);
            nextButton.setGravity(Gravity.RIGHT);
            int padding = 20;
            nextButton.setPadding(padding, padding, padding, padding);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
     /**
      * Adds a top-right button that leaves clip playback: it releases this controller's player and
      * brings back the views of the activity's SimpleVideoPlayer in the same container. It is only
      * called when a player is inflated, the match state is 1 and the rights report a stream.
      */
     private void addBackToLiveButton()
    {
        Typeface tf =  Typeface.createFromAsset(activity.getAssets(),"fonts/fontawesome.ttf");
        FontAwesome btn = new FontAwesome(activity);
        btn.setText(activity.getResources().getString(R.string.backarrow)+" Back To Live");
        btn.setTextColor(Color.WHITE);

        btn.setTypeface(tf);


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Releasing first removes this player's view from the shared container before
                    // the live player's views are made visible.
                    releasePlayer();
                    activity.videoPlayer.playerView.setVisibility(View.VISIBLE);
                    activity.videoPlayer.container.setVisibility(View.VISIBLE);
                    activity.videoPlayer.player.setVisibility(View.VISIBLE);
                    // Undoes SimpleVideoPlayer.hidePlayer: hidden goes back to false, and setVolume(1.0f,
                    // 1.0f) takes the place of the setVolume(0.0f, 0.0f) applied there.
                    activity.videoPlayer.hidden = false;

                    try {

                        if (activity.videoPlayer != null) {
                            // Volume is restored only when that player is prepared. With hidden
                            // now false, its onStarted no longer mutes it.
                            if (activity.videoPlayer.isPlayerPrepared()) {

                                activity.videoPlayer.player.setVolume(1.0f, 1.0f);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }




                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        player.addView(btn);
        btn.bringToFront();
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            btn.setLayoutParams(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        btn.setGravity(Gravity.RIGHT);
        int padding = 20;
        btn.setPadding(padding, padding, padding, padding);
        btn.setTag("ExoPlayerView");
    }


    /**
     * Adds a small top-centre label. playOver and playBall then write the glyph followed by
     * "over.ball" into it, for example over 12 ball 3 gives " 12.3" after the glyph. It is only
     * created on inflate, and both play methods depend on it existing afterwards.
     */
    private void addOverLabel() {
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/fontawesome.ttf");
        overLabel = new FontAwesome(activity);
        overLabel.setText("\uf01d");
        overLabel.setTextSize(16);
        overLabel.setTextColor(Color.WHITE);

        overLabel.setTypeface(tf);


        player.addView(overLabel);
        overLabel.bringToFront();

        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            overLabel.setLayoutParams(params);
            overLabel.setGravity(Gravity.RIGHT);
            int padding = 20;
            overLabel.setPadding(padding, padding, padding, padding);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Playlist-mode entry. It clears ballsIndex and detaches the arrows, so onControlsHidden() and onControlsShown() do nothing
     * until playBall runs again. The first call inflates the player into R.id.videoplayerview and
     * wires the callback. Later calls reuse it after reset().
     */
    public void playOver(BallsOfOver over, StreamAndClipsRightsModel rights) {
        try {

            // The arrows are removed and nulled only when a player exists; after a release they
            // stay referenced until playBall attaches new ones.
            ballsIndex = null;
            if (nextButton != null) {
                if (player != null) {
                    player.removeView(nextButton);
                    nextButton = null;
                }
            }
            if (prevButton != null) {
                if (player != null) {
                    player.removeView(prevButton);
                    prevButton = null;
                }

            }
            playerActive = true;
            if (player != null) {
                player.refreshDrawableState();
                player.reset();
                player.setVisibility(View.VISIBLE);


            } else {
                // First use: the player layout is inflated into the activity container at
                // MATCH_PARENT and this controller becomes its callback, so every callback above
                // refers to this player.
                containerLayout = (RelativeLayout) activity.findViewById(R.id.videoplayerview);
                playerView = LayoutInflater.from(activity).inflate(R.layout.easy_video_player, null);
                player = (EasyVideoPlayer) playerView.findViewById(R.id.easyVideoPlayer);
                containerLayout.addView(playerView);
                playerView.setVisibility(View.VISIBLE);
                player.setVisibility(View.VISIBLE);
                try {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    playerView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player.setLeftAction(0);
                player.setCallback(this);
                player.setAutoPlay(true);

                if (activity.currentMatch.getsMatch().getMatchState() == 1) {
                    if (rights != null)
                        if (rights.isStreamAvailable()) {
                            addBackToLiveButton();
                        }
                }
                addOverLabel();
            }
            // With a null over the player is reset and shown but no source is set.
            if (over != null) {
                // Example: over number "7" and ball 2 give the label text " 7.2" after the glyph.
                // A number that does not parse throws, and the outer catch ends the call before a
                // source is set.
                int overNum = Integer.valueOf(over.getOverNum());
                overLabel.setText("\uf01d " + overNum + "." + over.getBallNum());


                String gifUrl = over.getGifLocHQCF().trim();
                // The trimmed clip URL is passed through the application's proxy, and the proxied
                // URL is what the player loads.
                Uri gifUri = Uri.parse(CIG_Application.getProxy(activity).getProxyUrl(gifUrl));
                // When isPlaying() is true, stop() is called before the new source is set. playBall and
                // SimpleVideoPlayer.showPlayer use the same order.
                if (player.isPlaying()) {
                    player.stop();
                    player.setSource(gifUri);
                } else {
                    player.setSource(gifUri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onControlsHidden(EasyVideoPlayer player) {
        // Requires the arrows to exist whenever ballsIndex is set, which playBall arranges when it
        // sets ballsIndex. Each fade starts from full opacity after cancelling any fade still
        // running. The end listener sets INVISIBLE, so faded arrows no longer take taps.
        if (ballsIndex != null) {
            nextButton.animate().cancel();
            nextButton.setAlpha(1.0f);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.animate().alpha(0.0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (nextButton != null)
                                nextButton.setVisibility(View.INVISIBLE);
                        }
                    }).start();
            prevButton.animate().cancel();
            prevButton.setAlpha(1.0f);
            prevButton.setVisibility(View.VISIBLE);
            prevButton.animate().alpha(0.0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (prevButton != null)
                                prevButton.setVisibility(View.INVISIBLE);
                        }
                    }).start();
        }
    }

    @Override
    public void onControlsShown(EasyVideoPlayer player) {
        // VISIBLE is set after cancel() because cancelling a running fade-out can still run its
        // end listener, which sets INVISIBLE. The empty listener replaces that one, so this
        // fade-in ends with the arrows visible.
        if (ballsIndex != null) {
            nextButton.animate().cancel();
            nextButton.setAlpha(0.0f);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.animate().alpha(1.0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }
                    }).start();
            prevButton.animate().cancel();
            prevButton.setAlpha(0.0f);
            prevButton.setVisibility(View.VISIBLE);
            prevButton.animate().alpha(1.0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }
                    }).start();
        }
    }

    @Override
    public void onBallSelected(OverBucket bucket) {
        // A null over makes loadOverGroup start from the first clip of the bucket and notify the
        // listener.
        loadOverGroup(bucket,null,rightsModel);

    }
    /**
     * Rebuilds overs from the bucket, keeping only balls that have a BallsOfOver with a non-blank
     * HQ clip URL. Example: six balls with the third clipless gives five entries, and selecting
     * the fifth ball sets overIndex to 3. It then starts playback in playlist mode and preloads
     * the entry after overIndex.
     */
    public void loadOverGroup(OverBucket bucket, BallsOfOver over,StreamAndClipsRightsModel rights)
    {
        if (overs == null)
        {
            overs = new ArrayList<BallsOfOver>();
        }
        else {
            overs.clear();
        }
        // Stored so that onCompletion() and onBallSelected reuse the same rights for later clips.
        rightsModel = rights;
        ArrayList<AllBallsOfInning> list = bucket.copyBalls();

        for (int i = 0;i < list.size(); i++)
        {
            AllBallsOfInning allBallsOfInning = list.get(i);

            if (allBallsOfInning.getBallsOfOver() != null && !allBallsOfInning.getBallsOfOver().getGifLocHQCF().trim().isEmpty() ) {
                overs.add(allBallsOfInning.getBallsOfOver());
                if (over != null)
                {
                    if (over.getId() == allBallsOfInning.getBallsOfOver().getId())
                    {
                        // position within overs, not within the unfiltered list
                        overIndex = overs.size() - 1;
                    }
                }
            }
        }
        if (overs.size() > 0)
        {
            // Only the no-selection path resets overIndex to 0 and calls animateCurrentOverBall; a
            // given over is played as passed.
            if (over == null) {
                // set first over
                overIndex = 0;
                playOver(overs.get(0), rights);

                if (overListener != null) {
                    overListener.animateCurrentOverBall(overs.get(overIndex).getOverNum(), Integer.valueOf(overs.get(overIndex).getBallNum()));
                }

            }
            else {
                playOver(over,rights);
            }

            if (overs.size() > overIndex+1)
            {
                gifPreloader.preload(overs.get(overIndex+1).getGifLocHQCF(), activity);
            }
        }
        else {
            // No ball of this over has a clip: the listener is asked for the over after it.
            if (overListener != null)
            {
                overListener.pingForNextOver(list.get(0).getBallsOfOver());
            }
        }
    }
    /**
     * Ball-mode entry. Clearing overs makes onCompletion() take the ball branch. currentOverId is an over
     * number in string form and must parse as an int.
     */
    public void playBall(InningIndex ballsIndex, String currentOverId, int ballIndex,StreamAndClipsRightsModel rights) {
        try {
            // Nulling overs also means a later onCompletion never steps through a stale playlist.
            overs = null;
            // First ball-mode call on an existing player: the arrows are attached now, because the
            // inflate branch below does not run.
            if (this.ballsIndex == null && player != null) {
                this.ballsIndex = ballsIndex;
                addNavigationButtons(rights);
            } else {
                this.ballsIndex = ballsIndex;
            }
            // play video
            // if already playing stop playback and load the next video
            this.currentOverId = Integer.valueOf(currentOverId);
            this.currentBallIndex = ballIndex;

            OverBucket bucket = ballsIndex.getBucket(String.valueOf(currentOverId));
            // Calls ApiRequests.fetchScorePath with BALL_URL plus this ball's id before the clip
            // is loaded. A ballIndex past the bucket's end throws here, and the outer catch ends
            // the call.
            ApiRequests.fetchScorePath(activity,activity, ApiConstants.BALL_URL+bucket.copyBalls().get(ballIndex).getId(),-101);
            String gifUrl = bucket.copyBalls().get(ballIndex).getBallsOfOver().getGifLocHQCF();
            Log.e("PlayingVideo Url",gifUrl);

            playerActive = true;
            // reset() clears the previous source before the new one is set below.
            if (player != null) {
                player.refreshDrawableState();
                player.reset();
                player.setVisibility(View.VISIBLE);
            } else {
                containerLayout = (RelativeLayout) activity.findViewById(R.id.videoplayerview);
                playerView = LayoutInflater.from(activity).inflate(R.layout.easy_video_player, null);
                player = (EasyVideoPlayer) playerView.findViewById(R.id.easyVideoPlayer);
                containerLayout.addView(playerView);
                playerView.setVisibility(View.VISIBLE);
                try {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    playerView.setLayoutParams(layoutParams);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                player.setCallback(this);
                player.setAutoPlay(true);

                if (activity.currentMatch.getsMatch().getMatchState() == 1)
                {
                    if (rights != null)
                    if (rights.isStreamAvailable())
                    {
                        addBackToLiveButton();
                    }

                }
                addNavigationButtons(rights);
                addOverLabel();
            }

            int overNum = Integer.valueOf(bucket.copyBalls().get(ballIndex).getBallsOfOver().getOverNum());
            // Example: over number "14" and ball 5 give " 14.5" after the glyph.
            overLabel.setText("\uf01d " + overNum + "." + bucket.copyBalls().get(ballIndex).getBallNum());


            Uri gifUri = Uri.parse(CIG_Application.getProxy(activity).getProxyUrl(gifUrl.trim()));
            if (player.isPlaying()) {
                player.stop();
                player.setSource(gifUri);
            } else {
                player.setSource(gifUri);
            }
            if (this.ballsIndex != null) {
                // Posts the position as {index of the over in listOverNums, ballIndex}; for
                // overNums [3,4,5], over 4 and ball 2 that is {1,2}. A sticky post is also
                // delivered to subscribers that register later.
                Integer[] played = {this.ballsIndex.listOverNums().indexOf(Integer.valueOf(currentOverId)),ballIndex};
                if (autoPlay) {
                    EventBus.getDefault().postSticky(played);
                }
            }

            try {
                // Preloads the next ball of this over, or else the first ball of the next over if
                // it has any. This has its own catch, so a preload failure leaves the playback set
                // up above untouched.
                if (bucket.getBallCount() > ballIndex + 1) {

                    gifPreloader.preload(bucket.copyBalls().get(ballIndex + 1).getBallsOfOver().getGifLocHQCF(), activity);
                } else {
                    List<Integer> overNums = ballsIndex.listOverNums();
                    int idx = overNums.indexOf(Integer.valueOf(currentOverId));
                    if (idx < overNums.size() - 1) {
                        int nextOverId = overNums.get(idx + 1);
                        OverBucket nextBucket = ballsIndex.getBucket(String.valueOf(nextOverId));
                        if (nextBucket.getBallCount() > 0) {
                            gifPreloader.preload(nextBucket.copyBalls().get(0).getBallsOfOver().getGifLocHQCF(), activity);
                        }

                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isPlaying() {
        // False when no player has been inflated or after releasePlayer.
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Sets playerActive to false. It calls stop() when isPlaying() is true, then reset(), detaches the view,
     * calls release() and nulls the player, so the next playOver or playBall inflates a new one.
     * ballsIndex and overs are kept.
     */
    public void releasePlayer() {
        try {
            playerActive = false;
            if (playerView != null)
                if (player != null)
                    if (player.isPlaying()) {
                        player.stop();
                    }
            if (playerView != null) {
                if (player != null) {

                    // The player is reset before its view leaves the container, and released
                    // before the field is nulled, so a new play call cannot reach the released
                    // player.
                    player.reset();
                    containerLayout.removeView(playerView);
                    player.release();
                    player = null;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls pause() only while the player view is visible and isPlaying() is true.
     */
    public void pausePlayback() {
        if (playerView != null && player != null) {
            if (playerView.getVisibility() == View.VISIBLE) {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();

                    }


                }

            }

        }
    }

}
