/*
 * Hosts a floating video player in a frame that the user can drag, tap, close, or stretch to full
 * screen on rotation, while a VideoClipsPlayer plays clips and a VideoStreamingPlayer plays live
 * streams. setContentView builds both players, sizes the frame to 65 percent of the screen width
 * and records its starting layout in dragableViewAttributes, which later restores reuse. The
 * public entry points (initPlayer, the two loader methods and the filtered-list variant) show the
 * frame, hand content to one of the players and attach the share and close listeners once. A long
 * leftward drag or the close icon runs closeDragableViewSlideLeft, which removes both players and
 * hides the frame. Prediction screens can hide the frame and show it again through
 * isHiddenByPredOpen.
 */
package com.norlefen.cricingif.Actvites.MainActivityHierarchy;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.norlefen.coremodule.Application.CIG_Application;
import com.norlefen.coremodule.Constants.CigUrls;
import com.norlefen.coremodule.Constants.Constants;
import com.norlefen.coremodule.Constants.DisplayScreen;
import com.norlefen.coremodule.Constants.OrientationManager;
import com.norlefen.coremodule.DataModels.AnylaticEventDM;
import com.norlefen.coremodule.DataModels.BallsOfOver;
import com.norlefen.coremodule.DataModels.DragableViewAttributes;
import com.norlefen.coremodule.DataModels.ShortScorecard;
import com.norlefen.coremodule.DataModels.StreamAndClipsRightsModel;
import com.norlefen.coremodule.DataModels.UserManger;
import com.norlefen.coremodule.Database.UserDataManager;
import com.norlefen.coremodule.Interfaces.NetworkResponseCallBackWithIds;
import com.norlefen.coremodule.Interfaces.PingForNextOver_BbB;
import com.norlefen.coremodule.NetworkUtil.CIGAnylaticsManger;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.BallbBallFragments.BallbyBallDataModels.BallsOverManger;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.BallbBallFragments.BallbyBallDataModels.FilltersBallsofInningManger;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.MatchDetailsBase;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.videoplayer.VideoClipsPlayer;
import com.norlefen.cricingif.videoplayer.VideoStreamingPlayer;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class DraggableViewActivity extends DrawerViewActivity implements NetworkResponseCallBackWithIds,
        OrientationManager.OrientationListener {

    /**
     * Watches the device orientation sensor; it is created and enabled in setContentView and
     * disabled in both clearMem and onDestroy.
     */
    public OrientationManager orientationManager;
    /**
     * Set to true by the first sensor callback and never reset here.
     */
    public boolean isOrientationEnabled;
    /**
     * Records only the last value passed to enableFullScreen; nothing in this class reads it back.
     */
    public boolean fullScreenMode = false;
    /**
     * Tracks the orientation last requested by the full-screen button: true after asking for
     * landscape, false after asking for portrait.
     */
    public boolean current_landscape = false;
    /**
     * Both values are cleared to 0 and "" at the end of each loader method, so a value set
     * beforehand lasts for one load only.
     */
    public int sharedBallId = 0;
    public String sharedFilterString = "";
    /**
     * Guards hookDragableVideoView so the share and close listeners are attached only once, by
     * whichever entry point runs first.
     */
    public boolean isDraggableViewListenerHooked = false;
    /**
     * Holds the frame's layout params and start position captured after the first layout; every
     * "back to normal" restore reuses oldLayoutParam.
     */
    public DragableViewAttributes dragableViewAttributes = null;
    /**
     * Wall-clock milliseconds at the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    long touchDownTime = 0;
    /**
     * Raw X positions of the move events in the current gesture; cleared on ACTION_DOWN and
     * ACTION_UP and read by isLeftDragPerformed.
     */
    final ArrayList<Float> motionXArrayList = new ArrayList<>();
    /**
     * Move events whose raw X is 1900 pixels or more are still recorded, but they do not move the
     * frame.
     */
    final int dragViewFixX = 1900;
    /**
     * Horizontal distance between the finger and the frame's left edge at touch-down, so the frame
     * keeps the same grip offset while dragged.
     */
    float firstTapPlayerLocation = 0;
    /**
     * True only while slideUpOnOpenPrediction has hidden a visible frame, so
     * slideDownAfterPredictionClose shows the frame again only if it hid it.
     */
    boolean isHiddenByPredOpen =false;
    /**
     * Stops the orientation sensor before the superclass frees its own resources; the try ensures
     * super.clearMem still runs if disabling fails.
     */
    @Override
    public void clearMem() {
        try {
            if (orientationManager != null) orientationManager.disable();
            orientationManager = null;
            sharedFilterString = "";
        }
        catch(Exception e){
            e.printStackTrace();
        }
        super.clearMem();
    }

    /**
     * Everything below uses views from the inflated layout, so it must run after
     * super.setContentView.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        videoStreamingPlayer = new VideoStreamingPlayer(this);
        videoClipsPlayer = new VideoClipsPlayer(this);
        // Enabled at once so onOrientationChange starts receiving sensor callbacks.
        orientationManager = new OrientationManager(this, 3,
                this);
        orientationManager.enable();
        // Initializze The PLAYER Width 65 Percent
        int playerWidth = (int) ((int) DisplayScreen.getWidth(this) * 0.65f);
        final int shareBarHeight;
        // Converts 25 dp to whole pixels with rounding; at density 2.625, 25 times 2.625 is
        // 65.625, plus 0.5 is 66.125, which truncates to 66 px.
        float dp = 25f;
        float fpixels = getResources().getDisplayMetrics().density * dp;
        int pixels = (int) (fpixels + 0.5f);

        shareBarHeight =pixels;
        shareBarDragableView.getLayoutParams().height = shareBarHeight;

        draggableFrame_view.getLayoutParams().width = playerWidth;
        // The height is the share bar plus a video area at a width-to-height ratio of 1.7. For a
        // 1080 px screen, the width is 702 and the height is 66 plus 412, giving 478 px.
        draggableFrame_view.getLayoutParams().height = shareBarHeight + (int) (playerWidth / 1.7f);


        // Initializze The PLAYER Width 65 Percent

        // GETTING LEFT AND RIGHT MARGIN INITIAL VALUE

            dragableViewAttributes = new DragableViewAttributes();
        // Posted so it runs after the frame has been laid out; getY read earlier would not give
        // the placed position. Until it runs, oldLayoutParam is still null.
        draggableFrame_view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    DraggableViewActivity.this.dragableViewAttributes.oldLayoutParam = (FrameLayout.LayoutParams)
                            DraggableViewActivity.this.draggableFrame_view.getLayoutParams();
                    // The start X puts the frame's right edge 28 px inside the screen; for a 1080
                    // px screen and a 702 px player, that is 1080 minus 730, which is 350.
                    DraggableViewActivity.this.dragableViewAttributes.dragableViewStartX = DisplayScreen.getWidth
                            (DraggableViewActivity.this) - (playerWidth + 28);
                    DraggableViewActivity.this.dragableViewAttributes.dragableViewStartY = DraggableViewActivity.this.draggableFrame_view.getY
                            ();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


        // GETTING LEFT AND RIGHT MARGIN INITIAL VALUE
        draggableFrame_view.invalidate();
        // Checking Orientations


        if (exoPlayer_FullScreen != null) {
            // Chooses the requested orientation from the current configuration rather than from
            // current_landscape, so the button always flips whatever is on screen.
            exoPlayer_FullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DraggableViewActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        DraggableViewActivity.this.current_landscape = false;
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        DraggableViewActivity.this.current_landscape = true;
                    }
                }
            });
        }

        // The tag holds 1 while sound is on and 0 while muted, and it starts at 1 to match the
        // unmuted icon.
        if (exoPlayer_audio_button != null) {
            exoPlayer_audio_button.setTag(1);
            exoPlayer_audio_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap flips the player volume between 0 and 1 and swaps the icon. When no
                    // player exists, nothing changes, not even the tag.
                    if (DraggableViewActivity.this.exoPlayer_audio_button.getTag() == (Integer) 1) {
                        // MUTE
                        if (easyVideoPlayer != null && easyVideoPlayer.getPlayer() != null) {
                            SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) easyVideoPlayer.getPlayer();
                            simpleExoPlayer.getAudioComponent().setVolume(0);
                            DraggableViewActivity.this.exoPlayer_audio_button.setTag(0);
                            DraggableViewActivity.this.exoPlayer_audio_button.setImageDrawable(getResources().getDrawable(R
                                    .drawable.player_audio_silent));
                        }
                    } else {
                        // UNMUTE
                        if (easyVideoPlayer != null && easyVideoPlayer.getPlayer() != null) {
                            SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) easyVideoPlayer.getPlayer();
                            simpleExoPlayer.getAudioComponent().setVolume(1);
                            DraggableViewActivity.this.exoPlayer_audio_button.setTag(1);
                            DraggableViewActivity.this.exoPlayer_audio_button.setImageDrawable(getResources().getDrawable(R
                                    .drawable.player_audio));
                        }
                    }
                }
            });

        }
        // Dragging and tapping work only in portrait; in landscape every event falls through and
        // returns false.
        easyVideoPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (DraggableViewActivity.this.getResources().getConfiguration().orientation != Configuration
                        .ORIENTATION_LANDSCAPE) {
                    // A move repositions the frame through its margins rather than a translation,
                    // so the layout params themselves describe the dragged position.
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        Log.e("PIP Move", "Drag Action " + motionEvent.getRawY());
                        motionXArrayList.add(motionEvent.getRawX());
                        if(dragViewFixX > motionEvent.getRawX()) {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(draggableFrame_view.getLayoutParams()
                                    .width, draggableFrame_view.getLayoutParams().height);
                             // Keeps the finger's grip offset: with the frame at x 350 and
                             // touch-down at raw X 500, the offset is 150, so a move to raw X 400
                             // gives a left margin of 250.
                             int leftMargin = (int) ( motionEvent.getRawX() - firstTapPlayerLocation);
                            int top = (int) DraggableViewActivity.this.draggableFrame_view.getY();
                            int rightB = (int) (layoutParams.width - ( motionEvent.getRawX() + DraggableViewActivity.this.draggableFrame_view.getWidth() /2));
                            int bottomB = (int) (layoutParams.height -( motionEvent.getRawY() - DraggableViewActivity.this.draggableFrame_view.getHeight() /2));
                            layoutParams.setMargins(leftMargin, top, rightB, bottomB);

                            DraggableViewActivity.this.draggableFrame_view.setLayoutParams(layoutParams);

                            // ======== Change Alpha
                            int width = DisplayScreen.getWidth(DraggableViewActivity.this);
                            // Near the left edge the frame fades by its X position. With a 1080 px
                            // screen, the fade zone is below 180; x 90 gives alpha 0.9, while x 30
                            // gives 0.3, which is not above 0.4, so the alpha stays at its last
                            // value.
                            if(DraggableViewActivity.this.draggableFrame_view.getX() < width /6) {
                                float alphaFraction = (DraggableViewActivity.this.draggableFrame_view.getX() / 10) / 10;
                                Log.e("PIP Move", "Alpha " + alphaFraction);
                                if (alphaFraction > 0.4f)
                                    DraggableViewActivity.this.draggableFrame_view.setAlpha(alphaFraction);
                            }
                            else {
                                DraggableViewActivity.this.draggableFrame_view.setAlpha(1);
                            }
                        }
                        // Returning false on moves lets the player view still see the events.
                        return false;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        Date date = new Date();
                        long actionUpTime = date.getTime();
                        Log.e("PIP Move", "UP Action" + (actionUpTime-  touchDownTime));
                        // A long enough leftward swipe dismisses the player instead of snapping it
                        // back.
                        if (isLeftDragPerformed()) {
                            closeDragableViewSlideLeft();
                            return false;
                        } else {
                            // A gesture shorter than 120 ms counts as a tap: the frame snaps back
                            // and the player controls toggle. A longer gesture only snaps the
                            // frame back.
                            if (actionUpTime- touchDownTime < 120) {
                                DraggableViewActivity.this.draggableFrame_view.setLayoutParams(dragableViewAttributes.oldLayoutParam); // BAck To Normal
                                if(DraggableViewActivity.this.easyVideoPlayer != null && DraggableViewActivity.this.easyVideoPlayer.isControllerVisible()){  DraggableViewActivity.this.easyVideoPlayer.hideController();}
                                else if(DraggableViewActivity.this.easyVideoPlayer != null){ DraggableViewActivity.this.easyVideoPlayer.showController();}
                            }
                            else {
                                DraggableViewActivity.this.draggableFrame_view.setLayoutParams(dragableViewAttributes.oldLayoutParam); // BAck To Normal
                            }

                        }
                        // Resets both the fade and the recorded path so the next gesture starts
                        // fresh.
                        DraggableViewActivity.this.draggableFrame_view.setAlpha(1);
                        motionXArrayList.clear();

                        return false;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // Records the grip offset and start time used by the move and up branches.
                        firstTapPlayerLocation = Math.abs(DraggableViewActivity.this.draggableFrame_view.getX() - motionEvent
                                .getRawX());
                        motionXArrayList.clear();
                        Date date = new Date();
                        touchDownTime = date.getTime();
                       // Returning true on ACTION_DOWN takes ownership of the gesture, so this
                       // listener goes on receiving the following move and up events.
                       return true;

                    }
                }
                return false;
            }


        });

    }

    /**
     * Detects a leftward swipe from the recorded move positions; fewer than three samples never
     * count as one.
     */
    private boolean isLeftDragPerformed() {
        if (motionXArrayList.size() >= 3) {
            for (int i = 0; i < motionXArrayList.size(); i++) {
                if (i < 6) {
                    // Dragging Left
                    if (i < motionXArrayList.size() - 1 && (motionXArrayList.get(i).floatValue() > motionXArrayList.get(i +
                            1).floatValue())) {
                    }
                } else
                    break;
            }
            // Only the distance between the first and last samples decides the result. A swipe
            // from raw X 800 to 450 covers 350, which is at least 300, so it returns true; one
            // from 800 to 600 covers only 200 and returns false.
            if (motionXArrayList.get(0).floatValue() - motionXArrayList.get(motionXArrayList.size() - 1).floatValue() <
                    300) {
                return false;
            } else
                return true;
        } else
            return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The activity handles rotation itself here: landscape stretches the frame over the screen,
     * and portrait restores the size captured after the first layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppCompatDelegate delegate = getDelegate();
        delegate.onConfigurationChanged(newConfig);
        if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {
            // Hide PIP Check Orientatin
            if (videoplayerviewRL != null) {
                // Posted so the full-screen params are applied on the next pass through the view's
                // message queue; this whole landscape resize is skipped when videoplayerviewRL is
                // null.
                videoplayerviewRL.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DraggableViewActivity.this.draggableFrame_view != null)
                            DraggableViewActivity.this.draggableFrame_view.setLayoutParams(new FrameLayout
                                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                                    .LayoutParams.MATCH_PARENT, Gravity.START));
                        DraggableViewActivity.this.shareBarDragableView.setVisibility(View.GONE);

                    }
                });
                // Set back-to-live margin for landscape mode.
                try {
                    // 2 selects the landscape back-to-live margin and 1 selects the portrait one.
                    if (videoClipsPlayer != null) videoClipsPlayer.setBacktoLiveMarginOnOrientation(2);
                }
                catch(Exception e){ e.printStackTrace();}
            }
            try {
                if (exoPlayer_FullScreen != null)
                    exoPlayer_FullScreen.setImageDrawable(getResources().getDrawable(R.drawable.exo_player_full_screen));
            }
            catch(Exception e){ e.printStackTrace();}


        } else if (newConfig.orientation == newConfig.ORIENTATION_PORTRAIT) {
            // Show PIP With Old Layoutparms
            if (draggableFrame_view != null && this.dragableViewAttributes != null && this.dragableViewAttributes
                    .oldLayoutParam != null) {
                draggableFrame_view.setLayoutParams(dragableViewAttributes.oldLayoutParam);
                shareBarDragableView.setVisibility(View.VISIBLE);
            }
            // Set back-to-live margin for portrait mode.
            try {
                if (videoClipsPlayer != null) videoClipsPlayer.setBacktoLiveMarginOnOrientation(1);
            }
            catch(Exception e){ e.printStackTrace();}

            // Asks the match details fragment, if it is present, to scroll after leaving full
            // screen.
            scrollrightOnDissmissFullScreen();
            try {
                if (exoPlayer_FullScreen != null)
                    exoPlayer_FullScreen.setImageDrawable(getResources().getDrawable(R.drawable.exo_player_small_screen_));
            }
            catch(Exception e){ e.printStackTrace();}
        }

    }

    /**
     * Each sensor callback only marks isOrientationEnabled; none of the orientation cases changes
     * the layout.
     */
    @Override
    public void onOrientationChange(OrientationManager.ScreenOrientation screenOrientation) {
        try {
            isOrientationEnabled = true;
            switch (screenOrientation) {
                case PORTRAIT:

                    break;
                case REVERSED_LANDSCAPE:

                    break;
                case LANDSCAPE:

                    break;
                case REVERSED_PORTRAIT:

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the clip player for one over and returns the clips player so the caller can drive it.
     * The frame is restored only if it was hidden; a frame that is already visible keeps its
     * position.
     */
    public VideoClipsPlayer initPlayer(BallsOfOver ballsOfOver, StreamAndClipsRightsModel rightsModel, ShortScorecard
            shortScorecard) {
        this.shortScorecard = shortScorecard;
        // If drag view not visible open it.
        if (draggableFrame_view != null) {
            if (DraggableViewActivity.this.draggableFrame_view != null && DraggableViewActivity.this.draggableFrame_view.getVisibility() == View.INVISIBLE) {
                DraggableViewActivity.this.draggableFrame_view.setVisibility(View.VISIBLE);
                DraggableViewActivity.this.draggableFrame_view.setAlpha(1);
                DraggableViewActivity.this.draggableFrame_view.setLayoutParams(dragableViewAttributes.oldLayoutParam);

            }
            draggableFrame_view.refreshDrawableState();
        }

        // Whether or not a clip is playing, the streaming player is told to switch over first, and
        // its boolean result is passed into the clip configuration.
        if (videoClipsPlayer != null && !videoClipsPlayer.isPlaying()) {
            boolean elaseStremmPlayerOnConfig = videoStreamingPlayer.playExoPlayerVideoAndMuteJwPlayer();
            videoClipsPlayer.playerConfig(ballsOfOver, false, rightsModel, elaseStremmPlayerOnConfig);
        } else {
            boolean elaseStremmPlayerOnConfig = videoStreamingPlayer.playExoPlayerVideoAndMuteJwPlayer();
            videoClipsPlayer.playerConfig(ballsOfOver, false, rightsModel, elaseStremmPlayerOnConfig);
        }
        // Listeners are attached here if no earlier entry point did so.
        if (!isDraggableViewListenerHooked) {
            hookDragableVideoView();
            isDraggableViewListenerHooked = true;
        }
        return videoClipsPlayer;
    }

    /**
     * Does nothing when called before setContentView has created the clips player.
     */
    public void setpingForNextOver_bbBCallBack(PingForNextOver_BbB pingForNextOver_bbB){
        if(videoClipsPlayer != null) videoClipsPlayer.pingForNextOver_bbB = pingForNextOver_bbB;
    }


    /**
     * Same as initPlayer but drives the clips player through an over manager. It always forces the
     * frame visible at its original size, even if it was already showing.
     */
    public void initPlayerWithOverManger(BallsOverManger ballsOverManger, BallsOfOver ballsOfOver, StreamAndClipsRightsModel
            rightsModel,
                                         ShortScorecard shortScorecard) {
        this.shortScorecard = shortScorecard;
        if (draggableFrame_view != null) {
            if (DraggableViewActivity.this.draggableFrame_view != null) {

                DraggableViewActivity.this.draggableFrame_view.setAlpha(1);
                DraggableViewActivity.this.draggableFrame_view.setVisibility(View.VISIBLE);
                DraggableViewActivity.this.draggableFrame_view.setLayoutParams(dragableViewAttributes.oldLayoutParam);
            }

        }

        if (videoClipsPlayer != null && !videoClipsPlayer.isPlaying()) {
            boolean elaseStremmPlayerOnConfig = videoStreamingPlayer.playExoPlayerVideoAndMuteJwPlayer();

            videoClipsPlayer.playConfigOver(ballsOverManger,ballsOfOver, rightsModel, elaseStremmPlayerOnConfig);
        } else {
            boolean elaseStremmPlayerOnConfig = videoStreamingPlayer.playExoPlayerVideoAndMuteJwPlayer();
            videoClipsPlayer.playConfigOver(ballsOverManger,ballsOfOver, rightsModel, elaseStremmPlayerOnConfig);
        }
        if (!isDraggableViewListenerHooked) {
            hookDragableVideoView();
            isDraggableViewListenerHooked = true;

        }


    }

    /**
     * Decides between live stream, clips, or nothing for the given match, using the rights derived
     * from its stream and clip flags and the user's location.
     */
    public void loadDragableViewBallBB(ShortScorecard shortScorecard) {

        if (sharedBallId == 0) {
            sharedFilterString.isEmpty();
        }
        this.shortScorecard = shortScorecard;
        StreamAndClipsRightsModel rightsModel = new StreamAndClipsRightsModel(shortScorecard.getSct(),
                shortScorecard.getSst(), CIG_Application.usr_Location);
        // With neither clips nor stream rights, full screen is turned off but the frame itself is
        // not disabled.
        if (!rightsModel.isClipsAvailable() && !rightsModel.isStreamAvailable()) {
             enableFullScreen(false);
        } else {
            draggableFrame_view.setEnabled(true);
            enableFullScreen(true);
        }
        // Content is chosen only when the frame is hidden; an already visible frame keeps whatever
        // it is playing.
        if (draggableFrame_view.getVisibility() == View.INVISIBLE) {
            boolean isClipAdded = false;
            // A stream plays only when the match state is 1. Clip rights win when the state is
            // anything other than 2, and any other case clears the stream link.
            if (rightsModel.isStreamAvailable() && shortScorecard != null && shortScorecard.getsMatch().getMatchState() == 1) {
                videoStreamingPlayer.setStreamLink(shortScorecard.getsMatch().getStreamHLS());
                try {
                    videoStreamingPlayer.isMute = false;
                    videoStreamingPlayer.playConfiguration();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (rightsModel.isClipsAvailable() && shortScorecard != null && shortScorecard.getsMatch()
                    .getMatchState() != 2) {
                isClipAdded = true;
            } else {
                videoStreamingPlayer.setStreamLink("");
            }
            // The frame reopens at its original size and full opacity for the stream case and the
            // no-content case.
            if (!isClipAdded) { // view stays hidden when only clips are set up
                if (DraggableViewActivity.this.draggableFrame_view != null) {

                    DraggableViewActivity.this.draggableFrame_view.setAlpha(1);
                    DraggableViewActivity.this.draggableFrame_view.setVisibility(View.VISIBLE);
                    DraggableViewActivity.this.draggableFrame_view.setLayoutParams(dragableViewAttributes.oldLayoutParam);
                }

            }
        }
        if (!isDraggableViewListenerHooked) {
            hookDragableVideoView();
            isDraggableViewListenerHooked = true;

        }
        // The shared ball and filter values last for this one load only.
        sharedBallId = 0;
        sharedFilterString = "";
    }

    /**
     * Like loadDragableViewBallBB, but when the frame is already showing and the match state is 1
     * with stream rights, it switches playback from clips to the live stream. Any exception is
     * caught, so a failed load leaves the frame as it was.
     */
    public void loadStreamingPlayer(ShortScorecard shortScorecard) {
        try {
            if (sharedBallId == 0) {
                sharedFilterString.isEmpty();
            }
            this.shortScorecard = shortScorecard;
            StreamAndClipsRightsModel rightsModel = new StreamAndClipsRightsModel(shortScorecard.getSct(),
                    shortScorecard.getSst(), CIG_Application.usr_Location);
            if (!rightsModel.isClipsAvailable() && !rightsModel.isStreamAvailable()) {
                enableFullScreen(false);
            } else {
                draggableFrame_view.setEnabled(true);
                 enableFullScreen(true);
            }
            if (draggableFrame_view.getVisibility() == View.INVISIBLE) {
                boolean isClipAdded = false;
                if (rightsModel.isStreamAvailable() && shortScorecard != null  && shortScorecard.getsMatch().getMatchState() == 1
                        ) {
                    videoStreamingPlayer.setStreamLink(shortScorecard.getsMatch().getStreamHLS());
                    try {
                        videoStreamingPlayer.isMute = false;
                        videoStreamingPlayer.playConfiguration();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (rightsModel.isClipsAvailable() && shortScorecard != null && shortScorecard.getsMatch()
                        .getMatchState() != 2) {
                    isClipAdded = true;
                } else {
                    videoStreamingPlayer.setStreamLink("");
                }
                if (!isClipAdded) { // view stays hidden when only clips are set up
                    if (DraggableViewActivity.this.draggableFrame_view != null) {


                        DraggableViewActivity.this.draggableFrame_view.setAlpha(1);
                        DraggableViewActivity.this.draggableFrame_view.setVisibility(View.VISIBLE);
                        DraggableViewActivity.this.draggableFrame_view.setLayoutParams(dragableViewAttributes.oldLayoutParam);
                    }

                }
            } else if (rightsModel.isStreamAvailable() && shortScorecard != null && shortScorecard.getsMatch().getMatchState() == 1)
            { /* Draggable view already open: switch it to the stream */
                try {

                    // A prepared stream is reattached to its view and unmuted without reloading.
                    // Otherwise the link is reset, and playback starts only if a clip view was
                    // present to remove and the stream is not already playing.
                    if (videoStreamingPlayer != null && videoStreamingPlayer.isStreamPlayerPrepared()) {
                        if (videoClipsPlayer != null && videoClipsPlayer.exoClipsPlayerView != null)
                            videoClipsPlayer.removeExoPlayer();
                        videoStreamingPlayer.streamingPlayerView.setPlayer(videoStreamingPlayer.simpleExoPlayer);
                        videoStreamingPlayer.isMute = false;
                        videoStreamingPlayer.simpleExoPlayer.setVolume(1);
                    } else {
                        videoStreamingPlayer.setStreamLink(shortScorecard.getsMatch().getStreamHLS());
                        if (videoClipsPlayer != null && videoClipsPlayer.exoClipsPlayerView != null) {
                            videoClipsPlayer.removeExoPlayer();
                            if (videoStreamingPlayer != null && !videoStreamingPlayer.isPlaying()) {
                                videoStreamingPlayer.isMute = false;
                                videoStreamingPlayer.playConfiguration();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (!isDraggableViewListenerHooked) {
                hookDragableVideoView();
                isDraggableViewListenerHooked = true;

            }
            sharedBallId = 0;
            sharedFilterString = "";
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The finally block makes sure super.onDestroy runs even if disabling the sensor throws.
     */
    @Override
    protected void onDestroy() {
        try {
            if (orientationManager != null) orientationManager.disable(); // the sensor listener holds this activity
            orientationManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }


    /**
     * Only stores the flag; it shows or hides nothing by itself.
     */
    public void enableFullScreen(boolean enabled) {
        this.fullScreenMode = enabled;
    }

    /* Draggable view implementation */

    private void hookDragableVideoView() {
        // Shares the ball being played when the clips player is visible and a scorecard is known;
        // otherwise it shares a match link built from the base share URL plus the match id.
        shareBarDragableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoClipsPlayer.isVideoClipsPlayerVisible() && DraggableViewActivity.this.shortScorecard !=
                        null) {
                    DraggableViewActivity.this.videoClipsPlayer.shareCurrentBallPlaying(DraggableViewActivity.this
                            .shortScorecard);
                } else {
                    String shareLink = CigUrls.getInstance().getMatchShareLink() + DraggableViewActivity.this
                            .shortScorecard
                            .getsMatch().getMatchId();
                    Constants.shareTo(shareLink, DraggableViewActivity.this);
                }


            }
        });
        closeIVDragableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDragableViewSlideLeft();
            }
        });
    }


    /**
     * Tears down both players, then fades and hides the frame. The reopening entry points set
     * alpha back to 1 because the fade leaves it at 0.
     */
    public void closeDragableViewSlideLeft() {
        try {
            videoClipsPlayer.removeExoPlayer();
            videoStreamingPlayer.removePlayer();
            draggableFrame_view.animate().alpha(0).start();
            draggableFrame_view.setVisibility(View.INVISIBLE);
            enableFullScreen(false);
            // Resets the audio button to its unmuted tag and icon so the next open starts in the
            // unmuted state.
            exoPlayer_audio_button.setTag(Integer.valueOf(1));    // Unmute By Default
            exoPlayer_audio_button.setImageDrawable(getResources().getDrawable(R.drawable.player_audio));
            // Kept in its own try so a failed analytics event still lets the ball animation be
            // dismissed below.
            try {
                UserManger manger = UserDataManager.getInstance().getUserManager(this);
                AnylaticEventDM anylaticEventDM = new AnylaticEventDM();
                anylaticEventDM.setName(Constants.VIDEO_CLOSED);
                anylaticEventDM.setUserID("" + manger.getUserId());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("VideoPlayer", "Video Closed To Left");
                anylaticEventDM.setData(jsonObject.toString());
                CIGAnylaticsManger.getInstance().addEventinQueu(anylaticEventDM);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissBallAnimationBYB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Network results arrive through this callback interface but are ignored in this class.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, int requestID) {

    }

    @Override
    public void onFailure(int statusCode, Header[] errors, String responseString, int requestID) {

    }


    /**
     * Clears the flag that initPlayerWithMangerList sets to true, so the clips player stops
     * updating the next-ball selection.
     */
    public void disableNextBallSelectionInFilterAutoPlay() {
        if (videoClipsPlayer != null) videoClipsPlayer.updateNextBallSelection = false;
    }

    /**
     * Plays a filtered list of balls. The frame is forced visible, and its size is restored only
     * when oldLayoutParam has been captured.
     */
    public void initPlayerWithMangerList(FilltersBallsofInningManger filteredBalls, String filterText, int i,
                                         StreamAndClipsRightsModel rightsModel,
                                         ShortScorecard shortScorecard) {
        if (draggableFrame_view != null) {
            this.shortScorecard = shortScorecard;
            draggableFrame_view.setVisibility(View.VISIBLE);
            draggableFrame_view.setAlpha(1);
            if (dragableViewAttributes != null && dragableViewAttributes.oldLayoutParam != null)
                draggableFrame_view.setLayoutParams(dragableViewAttributes.oldLayoutParam);
        }

        // The streaming player's switch result is not used here, and the next-ball flag is set to
        // true before the clip configuration in both branches.
        if (!videoClipsPlayer.isPlaying()) {
            videoClipsPlayer.updateNextBallSelection = true;
            videoStreamingPlayer.playExoPlayerVideoAndMuteJwPlayer();
            videoClipsPlayer.playerConfig(filteredBalls, filterText, i, rightsModel);
        } else {
            videoClipsPlayer.updateNextBallSelection = true;
            videoStreamingPlayer.playExoPlayerVideoAndMuteJwPlayer();
            videoClipsPlayer.playerConfig(filteredBalls, filterText, i, rightsModel);
        }

    }

    /**
     * Finds the match details fragment by its class-name tag; the instanceof check ignores a
     * different fragment that happens to use the same tag.
     */
    private void dismissBallAnimationBYB() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(MatchDetailsBase.class.getSimpleName());
            if (fragment != null && fragment instanceof MatchDetailsBase) {
                MatchDetailsBase currFragment = (MatchDetailsBase) fragment;
                currFragment.dismissBallAnimationBYB();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollrightOnDissmissFullScreen() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(MatchDetailsBase.class.getSimpleName());
            if (fragment != null && fragment instanceof MatchDetailsBase) {
                MatchDetailsBase currFragment = (MatchDetailsBase) fragment;
                currFragment.scrollrightOnDissmissFullScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the frame only when the match details fragment shows its prediction page and the frame
     * is currently visible, and records that it did so.
     */
    public void slideUpOnOpenPrediction(){
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(MatchDetailsBase.class.getSimpleName());
            if (fragment != null && fragment instanceof MatchDetailsBase) {
                MatchDetailsBase currFragment = (MatchDetailsBase) fragment;
                if(currFragment.isCurrentPredictionFragment()){ // Hide while prediction is open
                    if(draggableFrame_view!=null && draggableFrame_view.getVisibility() == View.VISIBLE){
                        draggableFrame_view.setVisibility(View.INVISIBLE);
                        isHiddenByPredOpen = true;
                    }
                }
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Shows the frame again only if slideUpOnOpenPrediction hid it, so a frame closed by the user
     * stays hidden.
     */
    public void slideDownAfterPredictionClose(){
        try {
            if(draggableFrame_view!=null && isHiddenByPredOpen ){
                draggableFrame_view.setVisibility(View.VISIBLE);
                isHiddenByPredOpen = false;
            }
        }catch(Exception e){e.printStackTrace();}
    }

}
