/*
 * Wraps one EasyVideoPlayer for a single URL that setVideoUrl stores and showPlayer loads.
 * hidePlayer mutes and hides the player without releasing it, and the hidden flag keeps later
 * starts muted. LiveVideoController's back-to-live button reads and writes this class's fields to
 * make it visible and audible again. releasePlayer stops, resets, releases and detaches the
 * player, so the next showPlayer inflates a new one.
 */
package com.norlefen.cricingif.media;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.R;

/**
 * Plays a single URL in the same R.id.videoplayerview container that LiveVideoController uses.
 * While hidden is true, the onStarted() callback keeps applying setVolume(0.0f, 0.0f).
 */
public class SimpleVideoPlayer implements EasyVideoCallback  {
    View playerView;
    EasyVideoPlayer player;
    String videoUrl;
    RelativeLayout container;
    MainActivity activity;
    public boolean hidden = false;
    /**
     * Only ever cleared, by releasePlayer when the player was playing.
     */
    public boolean wasPlaying = false;

    public SimpleVideoPlayer(MainActivity act)
    {
      activity = act;
    }
    @Override
    public void onBuffering(int event) {
        // Same rule as the other controller: events below 20 show the controls and 20 or more hide
        // them.
        if (event < 20) {
            player.showControls();
        } else {
            player.hideControls();
        }
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
        if (this.player != null) {
            this.player.hideControls();
            // Re-applied on every start, so a source that starts while hidden stays silent even if
            // hidePlayer ran before the player was prepared.
            if (hidden)
            {
                try {

                    if (this.player != null)
                    {
                        if (this.player.isPrepared()) {
                            this.player.setVolume(0.0f, 0.0f);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
        // Shows the controls while a source is loading.
        this.player.showControls();
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
        if (this.player != null) {
            this.player.hideControls();
            // stop() is called only while the activity's draggableView is GONE.
            if (activity.draggableView.getVisibility() == View.GONE) {
                try {
                    player.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {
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
    public void onControlsShown(EasyVideoPlayer player) {

    }

    @Override
    public void onControlsHidden(EasyVideoPlayer player) {

    }
    public void setVideoUrl(String url)
    {
     // Only stores the URL; nothing loads until the next showPlayer.
     videoUrl = url;
    }

    public boolean isPlaying()
    {
        if (player != null)
        {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * The first call inflates and configures the player. Later calls reuse it and reset
     * MATCH_PARENT on the player itself. setVideoUrl must have been called first: a null URL
     * throws at isEmpty and the outer catch ends the call. An empty URL calls reset() instead of
     * setting a source.
     */
    public void showPlayer() {
            try {
                if (player == null) {
                    container = (RelativeLayout) activity.findViewById(R.id.videoplayerview);
                    playerView = LayoutInflater.from(activity).inflate(R.layout.easy_video_player, null);
                    player = (EasyVideoPlayer) playerView.findViewById(R.id.easyVideoPlayer);
                    container.addView(playerView);
                    player.setAutoPlay(true);
                    player.setCallback(this);
                    // Unlike LiveVideoController, this player is also told to hide its controls
                    // once playback begins.
                    player.setHideControlsOnPlay(true);
                    player.setLeftAction(0);
                    playerView.setVisibility(View.VISIBLE);
                } else {
                    try {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        player.setLayoutParams(layoutParams);
                        playerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }


                // An empty URL clears the player with reset() instead of loading a source.
                if (videoUrl.isEmpty()) {
                    try {
                        player.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Uri videoUri = Uri.parse(videoUrl);
                    // stop() runs before setSource whenever the player is playing.
                    if (player.isPlaying()) {
                        player.stop();
                    }


                    player.setSource(videoUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void releasePlayer() {
        try {
            // A null container means showPlayer never ran, so there is nothing to release. hidden
            // is left as it was.
            if (container != null)
                if (player != null) {
                    if (isPlaying())
                    {
                        wasPlaying = false;
                        player.stop();

                    }

                    player.reset();
                    player.release();

                container.removeView(playerView);
                    player = null;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlayerPrepared()
    {
        if (player != null)
        {
            // Checks isPrepared(), whereas isPlaying checks the player's isPlaying().
            return player.isPrepared();
        }
        return false;
    }
    /**
     * Sets hidden and applies setVolume(0.0f, 0.0f) only when a player exists. With no player, only the
     * leftover view is hidden and hidden stays unchanged.
     */
    public void hidePlayer() {
        try {


            if (player != null) {
                hidden = true;
                if (player != null) {

                    // If the player is not yet prepared, the volume is left alone here; hidden is
                    // already true, so onStarted mutes it later.
                    if (player.isPrepared()) {

                        try {

                            player.setVolume(0.0f, 0.0f);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }

                // GONE hides the view but keeps the player and its source, so LiveVideoController
                // can make it visible again without reloading.
                playerView.setVisibility(View.GONE);
            }
            else if (playerView != null)
            {
                playerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Pauses only while the player view is visible and playing, so a player hidden by hidePlayer
     * is never paused here.
     */
    public void pausePlayback() {
        if (player != null && playerView != null) {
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
