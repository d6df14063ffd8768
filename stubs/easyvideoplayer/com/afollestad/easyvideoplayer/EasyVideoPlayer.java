// Stand-in for easy-video-player (com.afollestad:easyvideoplayer; not served here). A black frame that
// plays nothing but goes through a player's states and reports them: setSource -> onPreparing, then
// (posted) onPrepared and, with auto-play, start -> onStarted; pause -> onPaused; a video never ends.
// A tap on the frame toggles the controls; showing/hiding them is reported to the callback.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyVideoPlayer extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EasyVideoCallback callback;
    private Uri source;
    private boolean autoPlay;
    private boolean hideControlsOnPlay = true;
    private boolean prepared;
    private boolean playing;
    private boolean controlsShown = true;
    private int generation;

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onClickVideoFrame(EasyVideoPlayer.this);
                if (controlsShown) hideControls(); else showControls();
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setHideControlsOnPlay(boolean hide) {
        this.hideControlsOnPlay = hide;
    }

    /**
     * Ignored in this stub; the library uses it to choose the control bar's left button.
     */
    public void setLeftAction(int action) {
    }

    public void setSource(Uri source) {
        this.source = source;
        prepared = false;
        playing = false;
        final int gen = ++generation;
        if (callback != null) callback.onPreparing(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) return;
                prepared = true;
                if (callback != null) callback.onPrepared(EasyVideoPlayer.this);
                if (autoPlay) {
                    if (hideControlsOnPlay) hideControls();
                    start();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        if (callback != null) callback.onStarted(this);
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        if (callback != null) callback.onPaused(this);
    }

    /**
     * Only clears the playing flag, with no callback; the library also stops its MediaPlayer.
     */
    public void stop() {
        playing = false;
    }

    public void reset() {
        generation++;
        prepared = false;
        playing = false;
        source = null;
    }

    public void release() {
        reset();
        callback = null;
    }

    /**
     * Does nothing here, as nothing plays; the library passes these volumes to its MediaPlayer.
     */
    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void showControls() {
        if (controlsShown) return;
        controlsShown = true;
        if (callback != null) callback.onControlsShown(this);
    }

    public void hideControls() {
        if (!controlsShown) return;
        controlsShown = false;
        if (callback != null) callback.onControlsHidden(this);
    }
}
