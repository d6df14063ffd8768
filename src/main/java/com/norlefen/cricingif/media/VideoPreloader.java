/*
 * Warms the video cache by playing a URL, muted, through the shared HttpProxyCacheServer, so the
 * proxy downloads and stores the data. A single MediaPlayer is held statically, and a new preload
 * releases the previous one. Cache, buffering, completion and error callbacks only log progress.
 */
package com.norlefen.cricingif.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.norlefen.cricingif.Application.CIG_Application;

import java.io.File;

public class VideoPreloader implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, CacheListener {

    private static VideoPreloader instance;
    /**
     * Static, so it is shared by all callers and survives until the next preload releases it.
     */
    private static MediaPlayer player;

    public static VideoPreloader getInstance() {
        if (instance == null)
            instance = new VideoPreloader();

        return instance;
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        Log.e("PreLoad Cache ", url + " =>>> " + percentsAvailable);
    }

    public void preload(String video, Context context) {
        try {
            HttpProxyCacheServer proxy = CIG_Application.getProxy(context);
            proxy.registerCacheListener(VideoPreloader.this, video);
            // Playing the proxy URL instead of the source URL is what sends the downloaded bytes
            // into the cache.
            String proxyUrl = proxy.getProxyUrl(video.trim());

            // Only the latest preload is kept: the player of the one before is released.
            if (player != null)
                player.release();
            player = new MediaPlayer();
            // Muted, because the playback exists only to pull data through the proxy.
            player.setVolume(0, 0);
            player.setOnCompletionListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setDataSource(proxyUrl);
            // start() is only valid once prepared: starting in the preparing state is an error.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();

            Log.e("PreLoad Video Url", video);
            Log.e("PreLoad Video", " Started");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        Log.e("PreLoad Video", percent + "% completed");
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.e("PreLoad Video", " Completed");
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e("PreLoad Video", " Error");
        // Returning false lets MediaPlayer go on to call onCompletion after the error.
        return false;
    }
}
