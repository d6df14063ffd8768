/*
 * Hosts the app's single main screen: a side-menu drawer that swaps content fragments, a draggable
 * player panel for a match's live stream or clips with its score fragment below, and the rules for
 * screen rotation and the back key. Start-up runs in onPostCreate: the SDKs are set up, views are
 * bound, any deep link is handled, and two seconds later a chain of network requests starts. That
 * chain either registers the device or loads the user, then the prediction profile, then the
 * prediction constants. Each step is keyed by a request id, and the onSuccess and onFailure
 * callbacks move the chain forward or retry it. Scorecards enter through showMatch. Deep links
 * first set the pending ball and filter fields, and showMatch reads and then clears them.
 */
package com.norlefen.cricingif.Actvites;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.loopj.android.http.RequestParams;
import com.facebook.FacebookSdk;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggableView;
import com.google.gson.Gson;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.JNIUrls;
import com.norlefen.cricingif.Constants.OrientationListener;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.Constants.ScreenUtils;
import com.norlefen.cricingif.DataModels.BallsOfOver;
import com.norlefen.cricingif.DataModels.FavouritesModel;
import com.norlefen.cricingif.DataModels.PredictionConstants;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.DataModels.StreamAndClipsRightsModel;
import com.norlefen.cricingif.DataModels.Team;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.DataModels.UserPredictionProfile;
import com.norlefen.cricingif.Fragments.FollowedPlayerTeams.FragmentFollowedPlayers;
import com.norlefen.cricingif.Fragments.FollowedPlayerTeams.FragmentFollowedTeams;
import com.norlefen.cricingif.Fragments.HomeScreen.HomeFragment;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.MatchDetailsBaseFragment;
import com.norlefen.cricingif.Fragments.Settings.SettingsFragment;
import com.norlefen.cricingif.Fragments.article.ArticleDetailFragment;
import com.norlefen.cricingif.Fragments.blog.BlogFragment;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.BallByBallFragment;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.FilterFragment;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.InningIndex;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.OverBucket;
import com.norlefen.cricingif.Fragments.prediction.PredictionGameFragment;
import com.norlefen.cricingif.Fragments.prediction.alerts.PredictionAlertFragment;
import com.norlefen.cricingif.Fragments.ranking.RankingFragment;
import com.norlefen.cricingif.Fragments.i.ScheduleFragment;
import com.norlefen.cricingif.Fragments.scorecard.ScoreNotifyFragment;
import com.norlefen.cricingif.Fragments.series.SeriesListFragment;
import com.norlefen.cricingif.analytics.AnalyticsTrackers;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.bookmarks.ScorePusher;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.customviews.CIGButtonView;
import com.norlefen.cricingif.customviews.CIGTextView;
import com.norlefen.cricingif.customviews.TapTargetHelper;
import com.norlefen.cricingif.media.LiveVideoController;
import com.norlefen.cricingif.media.SimpleVideoPlayer;
import com.norlefen.cricingif.services.ScoreNotifyService;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.models.Country;
import com.mvc.imagepicker.ImagePicker;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetui.TweetUi;

import de.hdodenhof.circleimageview.CircleImageView;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every menu entry and the live-match radio buttons, as the
 * orientation callback for its own sensor listener, and as the request callback for the
 * ApiRequests calls it makes, which are told apart by their integer ids.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, OrientationListener.OrientationCallback, RequestCallback {


    /**
     * Request code that onActivityResult matches against the ImagePicker result for the profile
     * photo; results with any other code are ignored.
     */
    final int imageRequestCode = 234;
    static {
        // Runs once when the class is first initialized, before any instance exists, so the native
        // library is loaded before onPostCreate calls JNIUrls.
        System.loadLibrary("keys");
    }

    /**
     * The fragment currently placed in the main content holder; the home, menu and back-to-home
     * paths each replace it.
     */
    Fragment currentFragment;
    CircleImageView profileImage;
    public ImageView appLogo;
    public ImageView searchBadge;
    public TextView screenTitle;
    public LiveVideoController liveMatchController;
    /**
     * Set by the draggable panel's callbacks and by showMatch; onOrientationChanged follows sensor
     * rotation only while this is true.
     */
    private boolean rotationAllowed = false;
    /**
     * True after the screen has been switched to landscape for the player; onBackPressed checks it
     * first and returns to portrait instead of navigating.
     */
    private boolean orientationLocked = false;
    OrientationListener orientationListener;
    LinearLayout menuHome;
    LinearLayout menuRanking;
    LinearLayout menuEndMatches;
    LinearLayout menuSeries;
    LinearLayout menuSchedule;
    LinearLayout menuTopNews;
    LinearLayout menuFavourites;
    LinearLayout menuTrending;
    LinearLayout menuPlayers;
    LinearLayout menuBlogs;
    LinearLayout menuTeams;
    LinearLayout menuLeagues;
    LinearLayout menuAbout;
    LinearLayout menuArchive;
    LinearLayout menuBlog;
    TextView menuFeedback;
    TextView menuSupport;
    TextView teamCountText;
    TextView playerCountText;
    LinearLayout headerLayout;
    LinearLayout notSignedInHeader;
    boolean loggedIn;
    CIGButtonView loginButton;
    CIGTextView profileName;
    CIGTextView profileUserName;
    CIGTextView levelText;
    ImageView countryFlag;
    /**
     * Text after the last "/" of the most recent VIEW intent's data, kept from onNewIntent.
     */
    String lastUrlSegment;
    SeekBar progressSeekBar;
    LinearLayout menuSettings;

    /**
     * Separate handlers per request step, so each retry is queued apart from the others and
     * onDestroy can drop all pending work. userHandler also carries the two-second delayed start
     * of the request chain.
     */
    final Handler userHandler = new Handler();
    final Handler deviceIdHandler = new Handler();
    final Handler predictionHandler = new Handler();
    final Handler constantsHandler = new Handler();

    private FirebaseAnalytics analytics;

    /**
     * On the local "LoginStatusBroadCast" broadcast, fetches the prediction profile for the stored
     * user again with id 10003. Its success then continues into the constants fetch, 10004, just
     * as in the start-up chain. Failures here are only printed.
     */
    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                UserManger user = PrefsHelper.loadUser(MainActivity.this);
                ApiRequests.fetchPredictionProfile(getApplicationContext(), MainActivity.this, String.valueOf(user.getUserId()), 10003);

            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
    };



    UserManger userManager;

    SegmentedGroup liveMatchesSegment;
    RadioButton ballByBallRadio;
    RadioButton discussionRadio;
    RadioButton scoresRadio;
    ImageView menuButton = null;
    LinearLayout sideNav = null;
    /**
     * Written nowhere but here.
     */
    String subtitle = "";
    /**
     * A ball number set from a "#b" deep link. showMatch passes it, with pendingFilter, to the new
     * ScoreNotifyFragment and then resets both to 0 and "".
     */
    private int pendingBallNumber = 0;
    private String pendingFilter = "";
    int pendingIndex = 0;
    public ShortScorecard currentMatch;
    public SimpleVideoPlayer videoPlayer;
    public DraggableView draggableView;
    public RelativeLayout videoPlayerLayout;
    /**
     * True while the home fragment is the content; onBackPressed with an empty back stack goes
     * back to home when this is false and finishes the activity when it is true.
     */
    boolean isHomeShown = true;
    private String pendingTitle = "";
    /**
     * Id of the menu entry last opened, compared with the tapped view's id in onClick so that
     * tapping the current entry only closes the drawer. Both fields are set to the home entry's id
     * in bindMenuViews.
     */
    private int currentMenuId = -1;
    private int homeMenuId = -1;


    /**
     * Builds a new Typeface from the assets "fonts/" folder on each call; initViews uses it for
     * the three segment buttons.
     */
    private void setButtonTypeface(RadioButton btn, String font) {

        android.graphics.Typeface typeface = Typeface.createFromAsset(this.getAssets(),
                "fonts/" + font);
        btn.setTypeface(typeface);

    }

    /**
     * The view starts one full parent height below its place and moves up to it in 150 ms while
     * slowing down. The start listener makes the view visible, so a view that is GONE beforehand
     * appears exactly when it starts to move.
     */
    private Animation slideInFromBottom(final View viewReference) {
        Animation translate_in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translate_in.setDuration(150);
        translate_in.setInterpolator(new DecelerateInterpolator());
        translate_in.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                viewReference.setVisibility(View.VISIBLE);


            }
        });

        viewReference.startAnimation(translate_in);
        return translate_in;

    }

    /**
     * Posts the user id and push token as form parameters with request id 123456, which matches no
     * branch in onSuccess or onFailure, so the reply is only logged and never retried.
     */
    private void sendUserToken(int userId, String token) {

        RequestParams params = new RequestParams();
        params.put("userId", String.valueOf(userId));
        params.put("token", token);
        ApiRequests.postPushToken(this, this, 123456, params);

    }

    private void showSnackbar(String msg, View view) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Binds the toolbar, drawer header and segment views and wires their listeners. It then adds
     * HomeFragment under its tag as the first content. Must run after setContentView and before
     * setupClickListeners and bindMenuViews' users, because both use the fields set here.
     */
    private void initViews() {

        videoPlayerLayout = (RelativeLayout) findViewById(R.id.videoplayerview);
        // Sets ImagePicker's minimum size to 600 by 600 before any pick is started by the profile
        // image tap below.
        ImagePicker.setMinQuality(600, 600);
        videoPlayer = new SimpleVideoPlayer(MainActivity.this);

        liveMatchController = new LiveVideoController(MainActivity.this);
        menuButton = (ImageView) findViewById(R.id.menu_button);
        sideNav = (LinearLayout) findViewById(R.id.side_nav);
        liveMatchesSegment = (SegmentedGroup) findViewById(R.id.home_live_matches_segment);
        ballByBallRadio = (RadioButton) findViewById(R.id.ballbyball);
        discussionRadio = (RadioButton) findViewById(R.id.disscussion);
        scoresRadio = (RadioButton) findViewById(R.id.scores);
        appLogo = (ImageView) findViewById(R.id.appLogo);
        searchBadge = (ImageView) findViewById(R.id.search_badge);
        screenTitle = (TextView) findViewById(R.id.ScreenTitle);
        notSignedInHeader = (LinearLayout) findViewById(R.id.menu_headerNotSignin);
        headerLayout = (LinearLayout) findViewById(R.id.header);
        loginButton = (CIGButtonView) findViewById(R.id.loginButtonInMenu);
        profileImage = (CircleImageView) findViewById(R.id.profile_image1);
        profileName = (CIGTextView) findViewById(R.id.profile_name);
        teamCountText = (CIGTextView) findViewById(R.id.team_count);
        playerCountText = (CIGTextView) findViewById(R.id.player_count);
        profileUserName = (CIGTextView) findViewById(R.id.profile_user_name);
        levelText = (CIGTextView) findViewById(R.id.level);
        countryFlag = (ImageView) findViewById(R.id.countryFlag);
        progressSeekBar = (SeekBar) findViewById(R.id.seekbar_progress);

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The pick result comes back through onActivityResult, whose case matches
                    // imageRequestCode.
                    ImagePicker.pickImage(MainActivity.this, "Select your image:");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });





        MainActivity.this.setButtonTypeface(ballByBallRadio, "poppinsmedium.ttf");
        MainActivity.this.setButtonTypeface(discussionRadio, "poppinsmedium.ttf");
        MainActivity.this.setButtonTypeface(scoresRadio, "poppinsmedium.ttf");
        // Reads the stored login flag once here to pick which drawer header is shown;
        // updateProfileUi and the menu button read it again each time.
        loggedIn = PrefsHelper.getBoolean(this, PrefsHelper.keyIsLogin, false);

        // Returning true for every touch consumes the event, so the progress bar can never be
        // dragged; a press only shows the "Coming Soon" message.
        progressSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showSnackbar("Coming Soon", v);
                }
                return true;
            }
        });
        if (loggedIn) {
            headerLayout.setVisibility(View.VISIBLE);
            notSignedInHeader.setVisibility(View.GONE);
            updateProfileUi();
        } else {
            headerLayout.setVisibility(View.GONE);
            notSignedInHeader.setVisibility(View.VISIBLE);
        }

        // The drawer layout is looked up each time and only used when the current layout has one.
        if (findViewById(R.id.drawer_layout) != null) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.addDrawerListener(new DrawerLayout.DrawerListener() {

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                // Refreshes the header each time the drawer opens, so follow counts and level
                // reflect the latest stored user.
                @Override
                public void onDrawerOpened(View drawerView) {
                    updateProfileUi();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // Closes a guide overlay pointing into the drawer once the drawer it points at
                    // is gone.
                    if (TapTargetHelper.getInstance().isShowing) {
                        TapTargetHelper.getInstance().dismiss();
                    }
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });

        }
        currentFragment = new HomeFragment();

        draggableView = (DraggableView) findViewById(R.id.draggable_view);
        ballByBallRadio.setOnClickListener(this);
        discussionRadio.setOnClickListener(this);
        scoresRadio.setOnClickListener(this);
        appLogo.setOnClickListener(this);

        bindMenuViews();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses commitAllowingStateLoss, as every transaction in this class does, so committing
        // after the state has been saved does not throw. The fragment tag lets HomeFragment be
        // found again by tag.
        transaction.add(R.id.fragmentHolderFrameLayout, currentFragment, HomeFragment.homeFragmentTag);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Reloads the login flag and stored user, then fills the header from them; any exception, such
     * as a missing prediction profile, is printed and leaves the header half filled. Each guide
     * overlay is shown at most once, because its preference flag is saved right after it is shown.
     * For a guest, the register guide comes first and the results guide appears on a later call.
     */
    private void updateProfileUi() {

        try {
            loggedIn = PrefsHelper.getBoolean(this, PrefsHelper.keyIsLogin, false);
            userManager = PrefsHelper.loadUser(this);
            if (loggedIn) {
                headerLayout.setVisibility(View.VISIBLE);
                notSignedInHeader.setVisibility(View.GONE);
                profileName.setText(userManager.getFname());
                profileUserName.setText("@" + userManager.getUserId());
                // Counts come straight from the sizes of the stored followed lists, for example
                // three followed players shows "3".
                playerCountText.setText(""+userManager.followedPlayersArrayList.size());
                teamCountText.setText(""+userManager.followedTeamArrayList.size());


                // Context.getColor exists only from API 23 (M); older versions use the resources
                // call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                    profileUserName.setTextColor(getColor(R.color.green));

                } else {
                    profileUserName.setTextColor(getResources().getColor(R.color.green));

                }
                UserManger user = PrefsHelper.loadUser(MainActivity.this);

                Bitmap userPic = user.getUserBitmap();

                // A bitmap stored by loadUserProfileImage or by the image picker wins; otherwise
                // Glide loads an empty path, so only the placeholder avatar is shown.
                if(userPic != null){
                    profileImage.setImageBitmap(userPic);
                }else {
                    Glide.with(MainActivity.this)
                            .load("")
                            .placeholder(R.drawable.avatar_menu)
                            .into(profileImage);
                }


                // The flag comes from the country the picker library works out for this device,
                // not from the user record.
                Country country = CountryPicker.newInstance("Select Country").getUserCountryInfo(MainActivity.this);
                countryFlag.setImageResource(country.getFlag());

                if(!PrefsHelper.getBoolean(this,PrefsHelper.keyResultsGuide,false)){
                    TapTargetHelper.getInstance().show(this,"Watch Clips","Watch Finished Matches Clips & Scores",menuEndMatches);
                    PrefsHelper.saveBoolean(this,PrefsHelper.keyResultsGuide,true);
                }

                levelText.setText("Level " + user.getUserPredictionProfile().getLevelId() +
                        "  "+ user.getUserPredictionProfile().getLevelName());
                // Shows progress within the current level as the remainder of experience points
                // over 100, for example 250 points gives 50.
                progressSeekBar.setProgress((user.getUserPredictionProfile().getExperiencePoints() % 100));



            } else {
                headerLayout.setVisibility(View.GONE);
                notSignedInHeader.setVisibility(View.VISIBLE);
                profileName.setText("Welcome");
                profileUserName.setText("Guest");
                // The guest header still shows follow counts from the stored user record.
                playerCountText.setText(""+userManager.followedPlayersArrayList.size());
                teamCountText.setText(""+userManager.followedTeamArrayList.size());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    profileUserName.setTextColor(getColor(R.color.green));
                } else {
                    profileUserName.setTextColor(getResources().getColor(R.color.green));

                }

                Glide.with(MainActivity.this)
                        .load("")
                        .placeholder(R.drawable.avatar_menu)
                        .into(profileImage);
                Country country = CountryPicker.newInstance("Select Country").getUserCountryInfo(MainActivity.this);
                countryFlag.setImageResource(country.getFlag());

                if(!PrefsHelper.getBoolean(this,PrefsHelper.keyRegisterGuide,false)) {

                    TapTargetHelper.getInstance().show(this, "Get Registered", "Get your self registered with CRICINGIF and stay up to date", loginButton);
                    PrefsHelper.saveBoolean(this,PrefsHelper.keyRegisterGuide,true);

                }else if(!PrefsHelper.getBoolean(this,PrefsHelper.keyResultsGuide,false)) {

                    TapTargetHelper.getInstance().show(this, "Missed a match?", "Catch up with all the past and upcoming matches", menuEndMatches);
                    PrefsHelper.saveBoolean(this,PrefsHelper.keyResultsGuide,true);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the menu button, the drawer's login button and the level text; runs after initViews,
     * which creates these views.
     */
    private void setupClickListeners() {
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (findViewById(R.id.drawer_layout) != null) {
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    // The header is refreshed only on open, never on close; bringToFront below
                    // then keeps the drawer above the player panel and content.
                    if (drawer.isDrawerOpen(sideNav)) {
                        drawer.closeDrawer(sideNav);
                    } else {
                        loggedIn = PrefsHelper.getBoolean(MainActivity.this, PrefsHelper.keyIsLogin, false);

                        if (loggedIn) {
                            headerLayout.setVisibility(View.VISIBLE);
                            notSignedInHeader.setVisibility(View.GONE);
                            updateProfileUi();
                        } else {
                            headerLayout.setVisibility(View.GONE);
                            notSignedInHeader.setVisibility(View.VISIBLE);
                        }

                        drawer.openDrawer(sideNav);
                    }

                    drawer.bringToFront();
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the register guide that points at this button before the drawer closes and
                // the login screen opens.
                TapTargetHelper.getInstance().dismiss();
                if (findViewById(R.id.drawer_layout) != null) {
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(sideNav);
                }
                showTopFragment();

            }
        });

        levelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * LoginFragment is a shared instance from getInstance, so it is added only when it is neither
     * added nor visible. Adding the same instance twice would throw. It goes on the back stack, so
     * back removes it.
     */
    private void showTopFragment() {
        com.norlefen.cricingif.Fragments.login.LoginFragment loginFragment = com.norlefen.cricingif.Fragments.login.LoginFragment.getInstance();
        if (!loginFragment.isVisible() && !loginFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,R.anim.slide_out,R.anim.slide_out);
            transaction.add(R.id.top_container, loginFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * onClosedToLeft() and onClosedToRight() both remove the score fragment, release the controller,
     * stop the player, hide the draggable view and turn rotation off. onClosedToRight() also catches
     * failures in the teardown.
     */
    private void setupDraggableListener() {
        // Registered each time showMatch opens a panel, replacing the previous listener.
        draggableView.setDraggableListener(new DraggableListener() {
            public void onMaximized() {

                // Rotation is allowed only when the match has clip or stream rights for the app's
                // country code, because without either there is no video to turn sideways.
                StreamAndClipsRightsModel clipsRightsModel = new StreamAndClipsRightsModel(currentMatch.getSct(),currentMatch.getSst(), CIG_Application.countryCode);
                if (!clipsRightsModel.isClipsAvailable() && !clipsRightsModel.isStreamAvailable()) {
                    setRotationAllowed(false);
                } else {
                    setRotationAllowed(true);
                }
            }

            public void onMinimized() {
                setRotationAllowed(false);
            }

            public void onClosedToLeft() {
                try {
                    // Removes the score view under the panel before the players are released, so
                    // no stale scorecard stays on screen when another match opens.
                    Fragment topLayoutNotify = getSupportFragmentManager().findFragmentById(R.id.belowDragView);
                    if (topLayoutNotify != null && topLayoutNotify instanceof ScoreNotifyFragment) {
                        getSupportFragmentManager().beginTransaction().remove(topLayoutNotify).commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                liveMatchController.releasePlayer();
                videoPlayer.releasePlayer();
                videoPlayerLayout.invalidate();
                draggableView.setVisibility(View.GONE);
                // The panel is maximized while hidden, so the next showMatch starts from the
                // full-size state.
                draggableView.maximize();
                setRotationAllowed(false);

            }

            public void onClosedToRight() {
                try {
                    Fragment topLayoutNotify = getSupportFragmentManager().findFragmentById(R.id.belowDragView);
                    if (topLayoutNotify != null && topLayoutNotify instanceof ScoreNotifyFragment) {
                        getSupportFragmentManager().beginTransaction().remove(topLayoutNotify).commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    liveMatchController.releasePlayer();
                    videoPlayer.releasePlayer();
                    videoPlayerLayout.invalidate();
                    draggableView.setVisibility(View.GONE);
                    draggableView.maximize();
                    setRotationAllowed(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Binds every drawer entry and sends all their taps to onClick. Home is recorded as the
     * current entry, so tapping Home first only closes the drawer.
     */
    private void bindMenuViews() {

        menuHome = (LinearLayout) findViewById(R.id.menu_home);
        menuRanking = (LinearLayout) findViewById(R.id.menu_ranking);
        menuSchedule = (LinearLayout) findViewById(R.id.menu_schedule);
        menuEndMatches = (LinearLayout) findViewById(R.id.menu_endmatchs);
        menuSeries = (LinearLayout) findViewById(R.id.menu_series);
        menuTopNews = (LinearLayout) findViewById(R.id.menu_top_news);
        menuFavourites = (LinearLayout) findViewById(R.id.menu_fav);
        menuTrending = (LinearLayout) findViewById(R.id.menu_trending);
        menuPlayers = (LinearLayout) findViewById(R.id.menu_players);
        menuBlogs = (LinearLayout) findViewById(R.id.blog);
        menuTeams = (LinearLayout) findViewById(R.id.menu_teams);
        menuLeagues = (LinearLayout) findViewById(R.id.menu_leagues);
        menuAbout = (LinearLayout) findViewById(R.id.menu_about);
        menuArchive = (LinearLayout) findViewById(R.id.menu_archive);
        menuSettings = (LinearLayout) findViewById(R.id.menu_settings);
        menuBlog = (LinearLayout) findViewById(R.id.menu_blog);
        menuFeedback = (TextView) findViewById(R.id.menu_feedback);
        menuSupport = (TextView) findViewById(R.id.menu_support);

        homeMenuId = menuHome.getId();
        currentMenuId = homeMenuId;

        menuHome.setOnClickListener(this);
        menuRanking.setOnClickListener(this);
        menuSchedule.setOnClickListener(this);
        menuEndMatches.setOnClickListener(this);
        menuTopNews.setOnClickListener(this);
        menuFavourites.setOnClickListener(this);
        menuTrending.setOnClickListener(this);
        menuPlayers.setOnClickListener(this);
        menuBlogs.setOnClickListener(this);
        menuTeams.setOnClickListener(this);
        menuLeagues.setOnClickListener(this);
        menuAbout.setOnClickListener(this);
        menuArchive.setOnClickListener(this);
        menuFeedback.setOnClickListener(this);
        menuSupport.setOnClickListener(this);

        menuSettings.setOnClickListener(this);
        menuBlog.setOnClickListener(this);
        menuSeries.setOnClickListener(this);

    }


    /**
     * Mirrors the system auto-rotate setting; read in onPostCreate and again on every orientation
     * callback.
     */
    private boolean accelerometerRotationOn;



    /**
     * Auto-rotate off always forces portrait. With it on, rotation follows the sensor only while
     * rotationAllowed holds, and both portrait readings map to normal portrait. Landscape and
     * reversed landscape set orientationLocked, so back first returns to portrait. While rotation
     * is not allowed, the requested orientation is left as it is.
     */
    @Override
    public void onOrientationChanged(OrientationListener.ScreenOrientation orientation) {
        try {
            // The system setting is 1 when auto-rotate is on; a missing setting counts as off.
            accelerometerRotationOn = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            accelerometerRotationOn = false;
        }

        if (!accelerometerRotationOn) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (rotationAllowed) {

                switch (orientation) {

                    case PORTRAIT:

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        orientationLocked = false;

                        break;
                    case REVERSED_PORTRAIT:

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        orientationLocked = false;
                        break;
                    case LANDSCAPE:

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                        orientationLocked = true;
                        break;
                    case REVERSED_LANDSCAPE:

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

                        orientationLocked = true;
                        break;
                }
            }
        }
    }

    /**
     * Hides the single-video player and hands the over to the live controller, which plays its
     * balls under the given rights; both branches do the same.
     */
    public void updateMatchBalls(BallsOfOver overData, StreamAndClipsRightsModel clipsRightsModel) {
        if (liveMatchController != null && !liveMatchController.isPlaying()) {
            videoPlayer.hidePlayer();
            liveMatchController.playOver(overData,clipsRightsModel);
        } else {
            videoPlayer.hidePlayer();
            liveMatchController.playOver(overData,clipsRightsModel);
        }
    }

    /**
     * Opens the panel for a scorecard, or brings it back for the same match. A different match
     * first has its score view removed and the panel closed to the right. The top height then
     * comes from the rights. When the panel is hidden, the live stream, clips, or neither is
     * chosen and a new score fragment is added. Otherwise a minimized panel is only maximized. The
     * pending deep-link ball and filter are used once and cleared at the end.
     */
    public void showMatch(ShortScorecard scorecard) {
        boolean isPendingBall = false;
        // A deep link asked for a specific ball or filter; the score fragment gets this flag along
        // with both values.
        if (pendingBallNumber != 0 || !pendingFilter.isEmpty())
            isPendingBall = true;
        // Match ids are compared with != on whatever getMatchId returns. closeToRight triggers
        // onClosedToRight, which releases the players and hides the panel, so the GONE branch
        // below rebuilds it for the new match.
        if (currentMatch != null && currentMatch.getsMatch().getMatchId() != scorecard.getsMatch().getMatchId()) {
            Fragment topLayoutNotify = getSupportFragmentManager().findFragmentById(R.id.belowDragView);
            if (topLayoutNotify != null && topLayoutNotify instanceof ScoreNotifyFragment) {
                getSupportFragmentManager().beginTransaction().remove(topLayoutNotify).commitAllowingStateLoss();
            }
            draggableView.closeToRight();
        }
        currentMatch = scorecard;
        StreamAndClipsRightsModel clipsRightsModel = new StreamAndClipsRightsModel(scorecard.getSct(),scorecard.getSst(), CIG_Application.countryCode);

        if (!clipsRightsModel.isClipsAvailable() && !clipsRightsModel.isStreamAvailable()) {

            // With no rights, the top view is set to 1 px, so the panel shows almost only the
            // score view.
            setDraggableState(true,1);
            setRotationAllowed(false);
        } else {
            // The top view is 55% of the width. For
            // example, a width of 1080 gives 594 px, and with a 1920 px screen and a 63 px status
            // bar the lower view gets 1920 − 594 − 63 = 1263 px.
            int width = ScreenUtils.getScreenWidth(this);
            int screenHeight = ScreenUtils.getScreenHeight(this);

            int topHeight = (int) (width * 0.55);

            setDraggableState(true,topHeight);
            View belowView = findViewById(R.id.belowDragView);
            // Resizes the score view under the top view; the result goes into the layout params
            // and takes effect on the next layout pass.
            belowView.getLayoutParams().height = (int) (screenHeight - width * 0.55 -
                    getStatusBarHeight());
            setRotationAllowed(true);
        }
        if (draggableView.getVisibility() == View.GONE) {

            // State 1 plays the live stream, any state but 2 may show clips
            if (!(scorecard.getsMatch().getStreamHLS()).equalsIgnoreCase("") && clipsRightsModel.isStreamAvailable() && scorecard.getsMatch().getMatchState()==1) {

                    // An HLS address set here is shown by showPlayer; a failure there is printed
                    // and the panel still slides in.
                    videoPlayer.setVideoUrl(scorecard.getsMatch().getStreamHLS());
                try {
                    videoPlayer.showPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                slideInFromBottom(draggableView);
                draggableView.bringToFront();
            }
            else if (clipsRightsModel.isClipsAvailable() && !(scorecard.getsMatch().getMatchState()==2)) {
                // Clips are played later by the live controller, so the player area only gets a
                // black background and the panel is shown maximized.
                RelativeLayout videoPlayerLayout = (RelativeLayout) findViewById(R.id.videoplayerview);
                videoPlayerLayout.setBackgroundColor(Color.BLACK);
                videoPlayerLayout.setVisibility(View.VISIBLE);
                draggableView.setVisibility(View.VISIBLE);
                draggableView.maximize();
                slideInFromBottom(draggableView);

            } else {
                // Neither stream nor clips: the player gets an empty address and the panel stays
                // hidden, but the score fragment is still added below.
                videoPlayer.setVideoUrl("");
            }


            // Added, not replaced, to the view under the panel; the different-match path and the
            // close callbacks remove it by type.
            ScoreNotifyFragment fragment = ScoreNotifyFragment.newInstance(scorecard,pendingBallNumber,isPendingBall,pendingFilter);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.belowDragView, fragment);
            transaction.commitAllowingStateLoss();

            setupDraggableListener();

        } else if (draggableView.isMinimized()) {
            draggableView.maximize();
        }
        pendingBallNumber = 0;
        pendingFilter = "";

    }

    /**
     * Links the ball-by-ball fragment and the live controller both ways: the controller reports
     * overs to the fragment, and the fragment asks the controller for the next over. Without a
     * controller nothing is linked.
     */
    public void setBallByBallFragment(BallByBallFragment fragment) {
        if (liveMatchController != null) {
            liveMatchController.overListener = fragment;
            fragment.nextOverListener = liveMatchController;
        }
    }

    /**
     * Loads a group of overs from the prediction cache into the live controller after hiding the
     * single-video player; both branches do the same.
     */
    public void updatePredictionBalls(OverBucket overBucket, BallsOfOver overData, StreamAndClipsRightsModel clipsRightsModel) {
        if (liveMatchController != null && !liveMatchController.isPlaying()) {
            videoPlayer.hidePlayer();
            liveMatchController.loadOverGroup(overBucket, overData, clipsRightsModel);
        } else {
            videoPlayer.hidePlayer();
            liveMatchController.loadOverGroup(overBucket, overData, clipsRightsModel);
        }

    }

    /**
     * Plays one ball chosen in the prediction filter, with autoPlay set so the controller keeps
     * playing on; clearBallFlag turns it off again.
     */
    public void updatePredictionFilter(InningIndex inn_id, String over_id, int ball_id, StreamAndClipsRightsModel rightsModel) {
        if (!liveMatchController.isPlaying()) {
            liveMatchController.autoPlay = true;
            videoPlayer.hidePlayer();
            liveMatchController.playBall(inn_id, over_id, ball_id,rightsModel);
        } else {
            liveMatchController.autoPlay = true;
            videoPlayer.hidePlayer();
            liveMatchController.playBall(inn_id, over_id, ball_id,rightsModel);
        }
    }

    /**
     * With enabled false the panel cannot be dragged; the top height is in pixels, and
     * onConfigurationChanged passes the full width in landscape.
     */
    private void setDraggableState( boolean enabled,int topHeight) {
        draggableView.setEnabled(enabled);
        draggableView.setTopViewHeight(topHeight);
    }

    public void setRotationAllowed(boolean allowed) {
        rotationAllowed = allowed;
    }

    /**
     * True only when the whole string parses as an int, for example "123" but not "12a" or a value
     * beyond the int range; null also gives false, because parseInt throws NumberFormatException
     * for it.
     */
    public boolean isNumeric(String str) {
        try {
            int d = Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Toolbar with a text title instead of the logo, used by every menu entry that swaps the
     * content; it also closes the drawer.
     */
    public void showTitle(String title) {
        screenTitle.setVisibility(View.VISIBLE);
        appLogo.setVisibility(View.INVISIBLE);
        searchBadge.setVisibility(View.INVISIBLE);
        screenTitle.setText(title);
        if (findViewById(R.id.drawer_layout) != null) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(sideNav);
        }
    }

    /**
     * Loads the picture address kept under keyPicture as a bitmap and stores it in the saved user.
     * The preference is then removed, so later calls load an empty address and save nothing new.
     * updateProfileUi later shows the stored bitmap.
     */
    public void loadUserProfileImage() {
        String picUrl = PrefsHelper.getString(this, PrefsHelper.keyPicture, "");
        Glide.with(MainActivity.this)
                .load(picUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            UserManger userManger = PrefsHelper.loadUser(MainActivity.this);

                            try {
                                userManger.setBitMapForStr(resource);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            PrefsHelper.saveUser(MainActivity.this, userManger);
                            PrefsHelper.removePreference(getApplicationContext(), PrefsHelper.keyPicture);
                        }

                    }

                });
    }



    /**
     * Looks up the platform's status_bar_height dimension by name; it returns 0 when the platform
     * has no such resource.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Stops the controller's automatic play, which updatePredictionFilter turns on.
     */
    public void clearBallFlag() {
        if (liveMatchController !=null)
            liveMatchController.autoPlay = false;
    }

    /**
     * The home toolbar state: logo shown, title and search badge hidden, drawer closed.
     */
    public void showLogoOnly() {
        appLogo.setVisibility(View.VISIBLE);
        searchBadge.setVisibility(View.INVISIBLE);
        screenTitle.setVisibility(View.INVISIBLE);
        if (findViewById(R.id.drawer_layout) != null) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(sideNav);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){

            // Decodes the chosen image, shows it at once in the drawer and saves it into the
            // stored user. Without a bitmap nothing changes.
            case imageRequestCode:

                try {
                    Bitmap bitmap = ImagePicker.getImageFromResult(this,requestCode,resultCode,data);
                    if(bitmap!=null){
                        profileImage.setImageBitmap(bitmap);
                        UserManger userManger = PrefsHelper.loadUser(this);
                        try {
                            userManger.setBitMapForStr(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        PrefsHelper.saveUser(this, userManger);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }

    }


    /**
     * Handles back in a fixed priority. First an open guide overlay is dismissed. Next a landscape
     * lock returns to portrait. With the panel open, its overlays are popped, or else the panel is
     * minimized or closed. Otherwise overlays are popped, then the back stack. Finally the app
     * returns to home, or finishes when home is already shown. Any exception is printed, and that
     * press does nothing more.
     */
    @Override
    public void onBackPressed() {
        if (TapTargetHelper.getInstance().isShowing) {
            TapTargetHelper.getInstance().dismiss();
        } else {
            try {
                if (orientationLocked) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    orientationLocked = false;
                } else if (draggableView.getVisibility() == View.VISIBLE && draggableView.isMaximized()) {
                    // Filter and prediction screens sit in their own container above the panel, so
                    // back pops them before the panel itself is touched.
                    Fragment filterFragment = getSupportFragmentManager().findFragmentById(R.id.top_container_Pred_filter);
                    if (filterFragment != null && filterFragment instanceof FilterFragment) {
                        getSupportFragmentManager().popBackStack();
                        setRotationAllowed(true);
                        FilterFragment.getInstance().filterOpen = false;
                    }else if(filterFragment != null && (filterFragment instanceof PredictionGameFragment || filterFragment instanceof PredictionAlertFragment)){
                        getSupportFragmentManager().popBackStack();
                        setRotationAllowed(true);
                    } else {
                        // With neither rights the panel can't be minimized to a video, so it is
                        // closed; with rights it is minimized and rotation stops.
                        StreamAndClipsRightsModel clipsRightsModel = new StreamAndClipsRightsModel(currentMatch.getSct(),currentMatch.getSst(),CIG_Application.countryCode);
                        if (!clipsRightsModel.isClipsAvailable() && !clipsRightsModel.isStreamAvailable()) {

                            draggableView.closeToRight();

                        } else {
                            draggableView.minimize();
                            setRotationAllowed(false);
                        }
                    }
                } else {
                    // The filter's open flag is cleared here before checking what is shown.
                    FilterFragment.getInstance().filterOpen = false;
                    Fragment filterFragment = getSupportFragmentManager().findFragmentById(R.id.top_container_Pred_filter);
                    if (filterFragment != null && filterFragment instanceof FilterFragment) {
                        getSupportFragmentManager().popBackStack();
                        setRotationAllowed(true);
                    }else if(filterFragment != null && (filterFragment instanceof PredictionGameFragment || filterFragment instanceof PredictionAlertFragment)){
                        getSupportFragmentManager().popBackStack();
                        setRotationAllowed(true);
                    } else {
                        int count = getSupportFragmentManager().getBackStackEntryCount();
                        if (count > 0) {
                            // A fragment in the top container is removed directly as well as
                            // popped, covering overlays such as an article that are in that
                            // container.
                            Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.top_container);
                            if (topFragment != null) {
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.remove(topFragment);
                                transaction.commitAllowingStateLoss();
                            }
                            getSupportFragmentManager().popBackStack();
                        } else if (count <= 0 && !isHomeShown) {
                            currentMenuId = homeMenuId;
                            showLogoOnly();
                            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            currentFragment = new HomeFragment();
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragmentHolderFrameLayout, currentFragment);
                            transaction.commitAllowingStateLoss();
                            isHomeShown = true;
                        } else {
                            finish();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A single transaction with slide animations is started first, but only the branches that swap
     * the content commit it. The logo scrolls home to the top, and the About, Feedback and Help
     * entries open a web screen. None of these changes currentMenuId.
     */
    @Override
    public void onClick(View v) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out,R.anim.slide_right_in,R.anim.slide_right_out);
        if (currentMenuId == v.getId()) {
            if (findViewById(R.id.drawer_layout) != null) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(sideNav);
            }
        } else {

            switch (v.getId()) {

                case R.id.appLogo:
                    try {
                        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentHolderFrameLayout);
                        if(current instanceof HomeFragment){
                            ((HomeFragment)current).scrollToTop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.menu_home:
                    currentMenuId = v.getId();
                    // Clears the whole back stack before the new home replaces the content, so
                    // back from home finishes the activity.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    currentFragment = new HomeFragment();
                    showLogoOnly();
                    transaction.replace(R.id.fragmentHolderFrameLayout, currentFragment);
                    transaction.commitAllowingStateLoss();
                    isHomeShown = true;
                    break;

                case R.id.menu_ranking:
                    currentMenuId = v.getId();
                    showTitle("Rankings");
                    currentFragment = new RankingFragment();
                    transaction.replace(R.id.fragmentHolderFrameLayout, currentFragment);
                    transaction.commitAllowingStateLoss();
                    isHomeShown = false;
                    break;

                case R.id.menu_endmatchs:

                    TapTargetHelper.getInstance().dismiss();

                    currentMenuId = v.getId();
                    showTitle("Results");
                    // Closes the results guide first, since this entry is what that guide points
                    // at.
                    currentFragment = new com.norlefen.cricingif.Fragments.allmatches.AllMatchesFragment();
                    transaction.replace(R.id.fragmentHolderFrameLayout, currentFragment);
                    transaction.commitAllowingStateLoss();
                    isHomeShown = false;
                    break;

                case R.id.menu_series:
                    currentMenuId = v.getId();
                    showTitle("Series");
                    currentFragment = SeriesListFragment.newInstance();
                    transaction.replace(R.id.fragmentHolderFrameLayout, currentFragment);
                    transaction.commitAllowingStateLoss();
                    isHomeShown = false;

                    break;

                case R.id.menu_schedule:

                    currentMenuId = v.getId();
                    showTitle("Upcoming Matches");
                    currentFragment = new ScheduleFragment();
                    transaction.replace(R.id.fragmentHolderFrameLayout, currentFragment);
                    transaction.commitAllowingStateLoss();
                    isHomeShown = false;
                    break;

                case R.id.menu_players:
                    currentMenuId = v.getId();
                    showTitle("Followed Players");
                    currentFragment = new FragmentFollowedPlayers();
                    transaction.replace(R.id.fragmentHolderFrameLayout, currentFragment);
                    transaction.commitAllowingStateLoss();
                    isHomeShown = false;
                    break;
                case R.id.menu_teams:
                    currentMenuId = v.getId();
                    showTitle("Followed Teams");
                    currentFragment = new FragmentFollowedTeams();
                    transaction.replace(R.id.fragmentHolderFrameLayout, currentFragment);
                    transaction.commitAllowingStateLoss();
                    isHomeShown = false;
                    break;

                case R.id.menu_about:

                    // About, feedback and help open a separate web activity; feedback and help use
                    // the same address with different titles.
                    openWebPage(getResources().getString(R.string.about), ApiConstants.aboutUrl, transaction);
                    break;
                case R.id.menu_feedback:

                    openWebPage(getResources().getString(R.string.feedback), ApiConstants.feedbackUrl, transaction);
                    break;
                case R.id.menu_support:

                    openWebPage(getResources().getString(R.string.help), ApiConstants.feedbackUrl, transaction);
                    break;
                case R.id.menu_settings:

                    currentMenuId = v.getId();
                    showTitle("Settings");
                    currentFragment = new SettingsFragment();
                    transaction.replace(R.id.fragmentHolderFrameLayout, currentFragment);
                    transaction.commitAllowingStateLoss();
                    isHomeShown = false;
                    break;

                // Two drawer entries, blog and menu_blog, open the same blog list.
                case R.id.blog:

                    currentMenuId = v.getId();
                    showTitle("Blogs");
                    currentFragment = new BlogFragment();
                    transaction.replace(R.id.fragmentHolderFrameLayout, currentFragment);
                    transaction.commitAllowingStateLoss();
                    isHomeShown = false;
                    break;
                case R.id.menu_blog:

                    currentMenuId = v.getId();
                    showTitle("Blogs");
                    currentFragment = new BlogFragment();
                    transaction.replace(R.id.fragmentHolderFrameLayout, currentFragment);
                    transaction.commitAllowingStateLoss();
                    isHomeShown = false;
                    break;
            }

            Log.e("BackStack Count", getSupportFragmentManager().getBackStackEntryCount() + "");
        }


    }

    /**
     * The transaction argument is not used; the title and address go to WebViewActivity as the
     * "header" and "URL" extras.
     */
    private void openWebPage(String title, String url, FragmentTransaction transaction) {


        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL",url);
        intent.putExtra("header",title);
        startActivity(intent);
    }


    /**
     * In landscape the panel stops dragging, and both its top height and the player use the full
     * screen. Back in portrait the top height is 55% of the width again. For 1080 by 1920 that
     * gives 594 px for the player and 1326 px for the score view. Unlike showMatch, the status bar
     * height is not taken off here.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            int width = ScreenUtils.getScreenWidth(this);
            int height = ScreenUtils.getScreenHeight(this);
            setDraggableState(false,width);

            videoPlayerLayout.getLayoutParams().width = width;
            videoPlayerLayout.getLayoutParams().height = height;
            videoPlayerLayout.invalidate();
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

            int width = ScreenUtils.getScreenWidth(this);
            int height = ScreenUtils.getScreenHeight(this);

            int topHeight = (int) (width * 0.55);

            setDraggableState(true,topHeight);
            videoPlayerLayout.getLayoutParams().width=width;
            videoPlayerLayout.getLayoutParams().height = (int) (width * 0.55);

            View belowView = findViewById(R.id.belowDragView);
            belowView.getLayoutParams().height = (int) (height - width * 0.55);

            videoPlayerLayout.invalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // The sensor listener calls onOrientationChanged at normal sensor rate; onDestroy disables
        // it.
        orientationListener = new OrientationListener(this, SensorManager.SENSOR_DELAY_NORMAL, this);
        orientationListener.enable();


        // Registered here and unregistered in onDestroy, matching this activity's lifetime.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginStatusReceiver,
                new IntentFilter("LoginStatusBroadCast"));
    }

    @Override
    protected void onDestroy() {

        orientationListener.disable(); // the sensor listener enabled in onCreate holds this activity
        // the start-up chain's waiting start and retries end with the activity; a new one starts it again
        userHandler.removeCallbacksAndMessages(null);
        deviceIdHandler.removeCallbacksAndMessages(null);
        predictionHandler.removeCallbacksAndMessages(null);
        constantsHandler.removeCallbacksAndMessages(null);
        try {
            // Stops the score notification service, then releases the shared ScorePusher and
            // clears its context so the singleton no longer points at this activity.
            stopService(new Intent(this, ScoreNotifyService.class));
            ScorePusher pusher = ScorePusher.getInstance();
            pusher.release();
            pusher.context = null;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStatusReceiver);

        }catch (Exception e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    // A failed request is retried after five seconds
    @Override
    public void onFailure(String response, int id) {
        // Each id is retried with the same call it failed on. 10001 reads the device id again,
        // while 10002 and 10003 reload the stored user so a newer user id is used. Each retry uses
        // its own handler. Other ids, such as 123456 and 1000023, are not retried.
        if (id == 10001) {
            deviceIdHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String android_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    ApiRequests.registerDevice(MainActivity.this, MainActivity.this, android_id, 10001);
                }
            }, 5000);
        }
        if (id == 10002) {
            userHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserManger userManger = PrefsHelper.loadUser(MainActivity.this);
                    ApiRequests.fetchUser(MainActivity.this, MainActivity.this,
                            String.valueOf(userManger.getUserId()), 10002);
                }
            }, 5000);
        }
        if (id == 10003) {
            predictionHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserManger userManger = PrefsHelper.loadUser(MainActivity.this);
                    ApiRequests.fetchPredictionProfile(getApplicationContext(), MainActivity.this,
                            String.valueOf(userManger.getUserId()), 10003);
                }
            }, 5000);
        }
        if (id == 10004) {
            constantsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiRequests.fetchPredictionConstants(getApplicationContext(), MainActivity.this, 10004);
                }
            }, 5000);
        }
    }

    /**
     * Pauses both the live controller and the single-video player; nothing is resumed
     * automatically in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        liveMatchController.pausePlayback();
        videoPlayer.pausePlayback();
    }

    /**
     * Runs after onCreate has set the layout, so the views exist when initViews binds them. The
     * steps run in order: analytics, ads and the Twitter kit, then views and listeners. Next comes
     * the launch intent, read through onNewIntent, so a deep link works on a cold start too. Last,
     * the request chain is scheduled.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        try {
            AnalyticsTrackers.initializeOnce(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each SDK start is wrapped so a failure only prints and the screen still comes up.
            MobileAds.initialize(this, JNIUrls.getInstance().getAdmobAppId());
            TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY",
                    "YOUR_TWITTER_CONSUMER_SECRET");
            Fabric.with(getApplicationContext(), new TwitterCore(authConfig), new TweetUi());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        initViews();

        setupClickListeners();

        onNewIntent(getIntent());



        // Delayed two seconds after start-up. A stored user id of 0 means no account yet, so the
        // device is registered (10001); otherwise the user is fetched (10002). Firebase Analytics,
        // the Facebook SDK and Crashlytics start in the same callback.
        userHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    String android_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    Log.e("UserDeviceId",android_id);
                    UserManger userManger = PrefsHelper.loadUser(MainActivity.this);
                    if(userManger.getUserId() == 0) {
                        ApiRequests.registerDevice(MainActivity.this, MainActivity.this, android_id, 10001);
                    }else {
                        ApiRequests.fetchUser(MainActivity.this,MainActivity.this,
                                String.valueOf(userManger.getUserId()),10002);
                    }

                    try {
                        analytics = FirebaseAnalytics.getInstance(MainActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FacebookSdk.sdkInitialize(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Fabric.with(getApplicationContext(), new Crashlytics());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },2000);
        try {
            // Reads the auto-rotate setting once at start; onOrientationChanged reads it again on
            // each change.
            accelerometerRotationOn = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            accelerometerRotationOn = false;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();

        String data = intent.getDataString();

        try {
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                // Taken before the split, so it is kept even when the split below has too few
                // parts.
                lastUrlSegment = data.substring(data.lastIndexOf("/") + 1);
                String[] urlArray = data.split("/");
                String targetId = urlArray[4];
                // Cleared for every VIEW intent, so an earlier link's ball or filter never reaches
                // a later match.
                pendingBallNumber = 0;
                pendingFilter = "";
                if (isNumeric(targetId) && data.contains("news")) {
                    try {
                        Fragment currentTopFragment = getSupportFragmentManager().findFragmentById(R.id.top_container);
                        // Any article already shown in the top container is removed first, so only
                        // one article screen is stacked.
                        if (currentTopFragment != null && currentTopFragment instanceof ArticleDetailFragment) {
                            getSupportFragmentManager().beginTransaction().remove(currentTopFragment).commitAllowingStateLoss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArticleDetailFragment fragment = new ArticleDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("articleId", targetId);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    fragment.setArguments(bundle);
                    transaction.add(R.id.top_container, fragment);
                    transaction.addToBackStack("ArticleDetail");
                    transaction.commitAllowingStateLoss();
                    // The article path returns here and skips loadUserProfileImage at the end.
                    return;

                } else if (data.contains("match")) {
                    // "#b" carries a ball number, "#f" a filter
                    if (data.contains("match") && targetId.contains("#b")) {
                        try {
                            // For "987#b12" this gives target id "987" and pending ball 12. A ball
                            // part that is missing or not a number returns early without opening
                            // the match.
                            String[] targetPair = targetId.split("#b");
                            targetId = targetPair[0];
                            pendingBallNumber = Integer.valueOf(targetPair[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else if (data.contains("match") && targetId.contains("#f")) {
                        try {

                            // For "987#fwickets", the target id becomes "987" and the pending
                            // filter "wickets". A failure here is only printed and the match still
                            // opens.
                            String[] targetPair = targetId.split("#f");
                            targetId = targetPair[0];
                            pendingFilter = targetPair[1];

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    // A non-numeric target id makes parseInt throw, and the outer catch leaves the
                    // back stack already cleared.
                    MatchDetailsBaseFragment detailFragment = MatchDetailsBaseFragment.newInstance("", Integer.parseInt(targetId));
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out,
                            R.anim.slide_right_in, R.anim.slide_right_out);
                    transaction.add(R.id.top_container, detailFragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Only reached after an exception above; intents without VIEW data skip the try's
                // body and never get here.
                if(data.contains("closeStickyNotify")){

                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(1001);

                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
        // Runs for intents that are not VIEW intents, for match links, and after a caught
        // exception; the article path and a failed "#b" parse return before this.
        loadUserProfileImage();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String response) {

    }

    /**
     * Moves the start-up chain on by request id. Registration (10001) stores the new user id and
     * fetches the user, which stores the fields and fetches the prediction profile. The profile
     * fetch (10003) stores it and fetches the constants (10004), which are stored last. After any
     * of these, the first-time block below may run once.
     */
    @Override
    public void onSuccess(String response, int id) {
        Log.d("MainActivity ", response);
        if(id == 10001) {
            UserManger userManger = PrefsHelper.loadUser(this);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The id may come under "userId" or "userid"; the user is fetched afterwards even
                // when neither key is present or parsing fails, using whatever id is stored.
                if (jsonObject.has("userId")) {
                    userManger.setUserId(jsonObject.getInt("userId"));
                    PrefsHelper.saveUser(this, userManger);
                } else if (jsonObject.has("userid")) {

                    userManger.setUserId(jsonObject.getInt("userid"));
                    PrefsHelper.saveUser(this, userManger);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Uses the user object loaded before parsing, which already holds the new id when one
            // was found.
            ApiRequests.fetchUser(getApplicationContext(),this,
                    String.valueOf(userManger.getUserId()),10002);
        }else if(id == 10002){
            UserManger userManger = PrefsHelper.loadUser(this);
            try {
                JSONObject jsonObject = new JSONObject(response);
                userManger.bindDataWithUpdate(jsonObject);
                PrefsHelper.saveUser(this, userManger);
                // The profile fetch is inside the try, so a user reply that fails to parse ends
                // the chain here without a retry.
                ApiRequests.fetchPredictionProfile(getApplicationContext(),this,
                        String.valueOf(userManger.getUserId()),10003);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(id == 10003){
            UserManger userManger = PrefsHelper.loadUser(this);
            try {
                JSONObject jsonObject = new JSONObject(response);

                Gson gson = new Gson();
                UserPredictionProfile userPredictionProfile = gson.fromJson(jsonObject.toString(), UserPredictionProfile.class);

                userManger.setUserPredictionProfile(userPredictionProfile);

                PrefsHelper.saveUser(this, userManger);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Called even when the profile reply fails to parse, so the constants are still
            // fetched.
            ApiRequests.fetchPredictionConstants(getApplicationContext(),this,10004);

        }else if(id == 10004){
            UserManger userManger = PrefsHelper.loadUser(this);
            try {
                JSONObject jsonObject = new JSONObject(response);

                Gson gson = new Gson();
                PredictionConstants userPredictionConstants =
                        gson.fromJson(jsonObject.toString(), PredictionConstants.class);

                userManger.setPredictionConstants(userPredictionConstants);

                PrefsHelper.saveUser(this, userManger);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if(id == 1000023){

            // Reply to the all-teams request made on first run: a JSON array of teams. Teams whose
            // id is not in the followed list become favourites choices, which FavTeamsOnStart
            // shows.
            ArrayList<FavouritesModel> favouritesModels = new ArrayList<>();
            ArrayList<Team> unfollowedTeams = new ArrayList<>();
            try {
                UserManger user = PrefsHelper.loadUser(MainActivity.this);
                Gson gson = new Gson();
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject team = array.getJSONObject(i);
                    Team t = gson.fromJson(team.toString(), Team.class);
                    if (!user.followedTeamArrayList.contains(t.getId())) {
                        t.setFollowed(false);
                        unfollowedTeams.add(t);
                    }

                }

               for(int j=0;j<unfollowedTeams.size();j++){
                   FavouritesModel model = new FavouritesModel();
                   model.setId(unfollowedTeams.get(j).getId());
                   model.setName(unfollowedTeams.get(j).getTitle());
                   // The logo address is the base address plus the title with spaces removed and
                   // lowercased, plus ".png"; for example "New Zealand" gives "newzealand.png".
                   model.setImageUrl(ApiConstants.teamImageBaseUrl + unfollowedTeams.get(j).getTitle().replaceAll(" ","")
                    .toLowerCase() +".png");
                   favouritesModels.add(model);
               }

                Intent selectTeams = new Intent(MainActivity.this,FavTeamsOnStart.class);
                selectTeams.putExtra("favouritesModelsTeams",favouritesModels);
                startActivity(selectTeams);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        try {
            // Runs at the end of every id-based success, but the first-time flag is cleared before
            // the work, so the push token and team fetch happen only once per install. If the
            // token call throws after that, they are not tried again.
            if(PrefsHelper.getBoolean(this,PrefsHelper.keyFirstTime,true)){
                PrefsHelper.saveBoolean(this,PrefsHelper.keyFirstTime,false);

                String token = FirebaseInstanceId.getInstance().getToken();
                UserManger user = PrefsHelper.loadUser(this);
                sendUserToken(user.getUserId(), token);

                ApiRequests.fetchAllTeams(this,this,"",1000023);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }




}
