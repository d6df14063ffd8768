package com.norlefen.cricingif.media;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.afollestad.easyvideoplayer.a_2;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.R;

/**
 * Plays a single URL in the same R.id.videoplayerview container that LiveVideoController uses.
 * While hidden is true, the a() callback keeps applying a(0.0f, 0.0f).
 */
public class SimpleVideoPlayer implements a_2  {
    View playerView;
    EasyVideoPlayer player;
    String videoUrl;
    RelativeLayout container;
    MainActivity activity;
    public boolean hidden = false;
    public boolean wasPlaying = false;

    public SimpleVideoPlayer(MainActivity act)
    {
      activity = act;
    }
    @Override
    public void a(int event) {
        if (event < 20) {
            player.l();
        } else {
            player.m();
        }
    }

    @Override
    public void a(EasyVideoPlayer player) {
        if (this.player != null) {
            this.player.m();
            if (hidden)
            {
                try {

                    if (this.player != null)
                    {
                        if (this.player.e()) {
                            this.player.a(0.0f,0.0f);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void b(EasyVideoPlayer player) {

    }

    @Override
    public void c(EasyVideoPlayer player) {
        this.player.l();
    }

    @Override
    public void d(EasyVideoPlayer player) {
        if (this.player != null) {
            this.player.m();
            // i() is called only while the activity's draggableView is GONE.
            if (activity.draggableView.getVisibility() == View.GONE) {
                try {
                    player.i();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @Override
    public void e(EasyVideoPlayer player) {

    }

    @Override
    public void a(EasyVideoPlayer player, Uri source) {
        this.player.l();
    }

    @Override
    public void b(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void a(EasyVideoPlayer player, Exception e) {

    }

    @Override
    public void f(EasyVideoPlayer player) {

    }

    @Override
    public void g(EasyVideoPlayer player) {

    }

    @Override
    public void h(EasyVideoPlayer player) {

    }
    public void setVideoUrl(String url)
    {
     videoUrl = url;
    }

    public boolean isPlaying()
    {
        if (player != null)
        {
            return player.f();
        }
        return false;
    }

    /**
     * The first call inflates and configures the player. Later calls reuse it and reset
     * MATCH_PARENT on the player itself. setVideoUrl must have been called first: a null URL
     * throws at isEmpty and the outer catch ends the call. An empty URL calls j() instead of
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


                if (videoUrl.isEmpty()) {
                    try {
                        player.j();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Uri videoUri = Uri.parse(videoUrl);
                    if (player.f()) {
                        player.i();
                    }


                    player.setSource(videoUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Does nothing until showPlayer has set container. It nulls the player so the next showPlayer
     * builds a new one. wasPlaying is cleared only when playback was running.
     */
    public void releasePlayer() {
        try {
            if (container != null)
                if (player != null) {
                    if (isPlaying())
                    {
                        wasPlaying = false;
                        player.i();

                    }

                    player.j();
                    player.k();

                container.removeView(playerView);
                    player = null;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlayerPlaying()
    {
        if (player != null)
        {
            // Checks e(), whereas isPlaying checks f().
            return player.e();
        }
        return false;
    }
    /**
     * Sets hidden and applies a(0.0f, 0.0f) only when a player exists. With no player, only the
     * leftover view is hidden and hidden stays unchanged.
     */
    public void hidePlayer() {
        try {


            if (player != null) {
                hidden = true;
                if (player != null) {

                    if (player.e()) {

                        try {

                            player.a(0.0f,0.0f);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }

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
    public void pausePlayback() {
        if (player != null && playerView != null) {
            if (playerView.getVisibility() == View.VISIBLE) {
                if (player != null) {
                    if (player.f()) {
                        player.h();

                    }


                }

            }

        }
    }

}
