// Stand-in for easy-video-player (com.afollestad:easyvideoplayer; not served here): EasyVideoCallback, in
// the 12-method form the program implements (the library's ten, plus two for controls shown/hidden).
package com.afollestad.easyvideoplayer;

import android.net.Uri;

public interface EasyVideoCallback {
    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onCompletion(EasyVideoPlayer player);

    void onRetry(EasyVideoPlayer player, Uri source);

    void onSubmit(EasyVideoPlayer player, Uri source);

    void onClickVideoFrame(EasyVideoPlayer player);

    void onControlsShown(EasyVideoPlayer player);

    void onControlsHidden(EasyVideoPlayer player);
}
