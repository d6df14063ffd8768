/*
 * Loads one match's short scorecard and builds a tabbed detail screen, choosing its tabs and
 * live-button behaviour from the match state and from the stream and clips rights for the user's
 * country. onActivityCreated binds the views and starts a country lookup; whether that lookup
 * succeeds or fails, it leads to requestScorecard, and the scorecard response goes through
 * onSuccess into populateScorecard. populateScorecard picks one of three pager setups, each
 * filling a MatchDetailsPagerAdapter on the child fragment manager, and may subscribe to live
 * pushes, offer a pinned notification, or start a pulsing colour animation. A failed scorecard
 * request is retried after a delay through a Handler. The scorecard field is shared by the tab
 * setups, the button listeners and the listener callbacks, and stays null until the first
 * successful parse.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.GsonBuilder;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.Actvites.NotificationActivity;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.AppUtils;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.DataModels.StreamAndClipsRightsModel;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.BallByBallFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.callbacks.ActionListener;
import com.norlefen.cricingif.callbacks.ScorecardListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.callbacks.VisibilityListener;
import com.norlefen.cricingif.customviews.CIGTextViewAutosize;
import com.norlefen.cricingif.customviews.FontAwesome;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.bookmarks.ScorePusher;
import com.norlefen.cricingif.services.ScoreNotifyService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Match detail screen. Loads the short scorecard of a match and shows its tabs
 * (overview, ball by ball, scorecard, squad) depending on the match state and
 * the stream and clips rights.
 * Use the {@link MatchDetailsBaseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MatchDetailsBaseFragment extends Fragment implements ScorecardListener, RequestCallback ,VisibilityListener{
    /**
     * Set from outside through setDetailsCallback and notified once, in onDetach, if it has been
     * set.
     */
    private ActionListener detailsCallback;
    /**
     * Bundle keys under which newInstance stores the label and match id. onCreate reads them back,
     * so the values survive when the system recreates the fragment with the empty constructor and
     * the plain fields start over at their defaults.
     */
    private static final String ARG_LABEL = "param1";
    private static final String ARG_MATCH_ID = "param2";

    private String label = "";
    private int matchId = 0;
    /**
     * Request codes handed to ApiRequests and passed back in onSuccess and onFailure, where they
     * tell the country lookup apart from the scorecard request. They are final and have constant
     * values, which lets the switch statements use them as case labels.
     */
    final int detailsRequestCode = 10004;
    final int scorecardRequestCode = 1;
    private Toolbar toolbar ;
    ProgressBar progressBar;
    private CIGTextViewAutosize matchTitle;
    private ImageView backButton,ivShare;
    private FontAwesome liveButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Null until populateScorecard parses a response. After that, onScorecardLoaded can replace it
     * with a newer scorecard for the same match.
     */
    private ShortScorecard scorecard;
    /**
     * Created only in the branch where clips or a live stream are available. onDestroyView cancels
     * it when it is non-null.
     */
    private ValueAnimator colorAnimation;

    /**
     * requestScorecard adds one scorecardRequestCode entry here for each request it sends.
     */
    List<Integer> retryAttempts = new ArrayList<>();

    public MatchDetailsBaseFragment() {
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param label Label of the screen.
     * @param matchId Id of the match shown.
     * @return A new instance of this fragment.
     */
    public static MatchDetailsBaseFragment newInstance(String label, int matchId) {
        // The fields are set directly and also written to the arguments. onCreate later overwrites
        // the fields from the arguments with the same values.
        MatchDetailsBaseFragment fragment = new MatchDetailsBaseFragment();
        fragment.label = label;
        fragment.matchId = matchId;
        Bundle args = new Bundle();
        args.putString(ARG_LABEL, label);
        args.putInt(ARG_MATCH_ID, matchId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses getView(), so it can only run once onCreateView has returned the layout;
     * onActivityCreated calls it at that point. The share and live buttons start disabled, and
     * populateScorecard enables them once a scorecard has arrived.
     */
    private void bindViews(){
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        matchTitle = (CIGTextViewAutosize) getView().findViewById(R.id.match_title);
        backButton = (ImageView) getView().findViewById(R.id.back_button);
        ivShare = (ImageView) getView().findViewById(R.id.shareIv);
        liveButton = (FontAwesome) getView().findViewById(R.id.live_button);
        progressBar = (ProgressBar)getView().findViewById(R.id.progressBar);
        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);

        liveButton.setEnabled(false);
        ivShare.setEnabled(false);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this fragment with commitAllowingStateLoss, so the removal goes ahead
                // even after the activity has saved its state, and then pops the back stack. Any
                // exception, for example when there is no host activity, is logged and dropped.
                try {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(MatchDetailsBaseFragment.this);
                    transaction.commitAllowingStateLoss();
                    fragmentManager.popBackStack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is the share URL constant with the match id appended as a string, so
                // match 42 gives the constant followed by "42".
                AppUtils.shareLink(ApiConstants.MATCH_SHARE_URL + matchId, getActivity());
            }
        });

        // Hands the current scorecard to the host's showMatch. The cast requires the host activity
        // to be a MainActivity.
        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showMatch(scorecard);
            }
        });

    }

    /**
     * Hides the progress bar and enables the buttons before parsing, so a parse error still leaves
     * them enabled. Match state 1 is the only state that subscribes to pushes, state 2 gets only
     * the overview and squad tabs, and every other state goes on to the rights check.
     */
    private void populateScorecard(String json){
        progressBar.setVisibility(View.GONE);
        liveButton.setEnabled(true);
        ivShare.setEnabled(true);

        scorecard = new GsonBuilder().create().fromJson(json, ShortScorecard.class);
        matchTitle.setText(scorecard.getsMatch().getTeam1Nick() + " vs "+ scorecard.getsMatch().getTeam2Nick());
        if (scorecard.getsMatch().getMatchState() == 1) {
            // The shared ScorePusher instance gets the current activity as its context before the
            // subscribe call, which passes the match id as a string.
            ScorePusher.getInstance().context = getActivity();
            ScorePusher.getInstance().subscribeToMatch(String.valueOf(matchId));
        }

        tabLayout.setupWithViewPager(viewPager);

        // upcoming match (state 2): only the overview and squad tabs.
        if (scorecard.getsMatch().getMatchState() == 2) {
            setupOverviewAndSquadTabs();
            liveButton.setEnabled(false);
            liveButton.setAlpha(0.4f);
        }
        else {

            // when topbar is visible dismiss the topbar here.
            try {
                // Closes the draggable view on MainActivity only when it exists and is visible. A
                // host that is not a MainActivity throws here, and the exception is logged and
                // dropped.
                if (((MainActivity) getActivity()).draggableView != null)
                    if (((MainActivity) getActivity()).draggableView.getVisibility() == View.VISIBLE) {
                        ((MainActivity) getActivity()).draggableView.closeToRight();
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // rights for clips and stream of this match, checked against the country code.
            final StreamAndClipsRightsModel streamRightsModel = new StreamAndClipsRightsModel(scorecard.getSct(), scorecard.getSst(), CIG_Application.countryCode);

            // no clips and no live stream: ball by ball tabs only.
            if (!streamRightsModel.isClipsAvailable() && !(streamRightsModel.isStreamAvailable() && scorecard.getsMatch().getMatchState()==1)) {
                // Reached when no clips are available and a stream does not count, which is the
                // case when there is no stream right or the match is not live. For example, a
                // finished match that has stream rights but no clip rights ends up here, because
                // stream rights only count while the state is 1.
                setupBallByBallTabs();
                liveButton.setEnabled(false);
                liveButton.setAlpha(0.4f);

                if (scorecard != null) {
                    if (scorecard.getsMatch().getMatchState() == 1) {
                        // The follow offer appears only for a live match (state 1). FOLLOW posts
                        // the pinned notification right away and then starts ScoreNotifyService.
                        Snackbar.make(getView(), "Follow this match in notification bar.", Snackbar.LENGTH_LONG).setAction("FOLLOW", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Snackbar.make(getView(), "Notification added.", Snackbar.LENGTH_SHORT).show();
                                showMatchNotification(getActivity(), scorecard);

                                Intent i = new Intent(getActivity(), ScoreNotifyService.class);
                                getActivity().startService(i);
                            }
                        }).show();
                    }
                }
                // Locks the activity to portrait and tells MainActivity to disallow rotation while
                // this ball-by-ball layout is shown.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ((MainActivity)getActivity()).setRotationAllowed(false);
            } else {

                // Reached when clips are available or the match is live with stream rights. The
                // match is handed to MainActivity straight away, and the live button then starts
                // pulsing.
                setupScoreCardTabs();
                ((MainActivity) getActivity()).showMatch(scorecard);
                // ArgbEvaluator blends each colour channel between these two resource colours, and
                // every animation frame writes the blended colour to the live button's text.
                Integer colorFrom = getResources().getColor(R.color.logo_green_cig);
                Integer colorTo = getResources().getColor(R.color.white);
                colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        liveButton.setTextColor((Integer) animator.getAnimatedValue());
                    }

                });
                // Pulses the live button from green to white and back, 500 ms each way, so one
                // full cycle takes 1 s. It runs until the view goes away (onDestroyView cancels it).
                colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
                colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
                colorAnimation.setDuration(500); // milliseconds
                colorAnimation.start();
            }
        }
    }



    /**
     * Sets up the view pager with the Overview and Squad tabs.
     */
    private void setupOverviewAndSquadTabs(){

        // Offscreen page limit 2 covers both pages, so the overview and squad fragments are kept
        // alive while the user switches between them.
        MatchDetailsPagerAdapter adapter = new MatchDetailsPagerAdapter(getChildFragmentManager());

        OverViewFragment overViewFragment = new OverViewFragment(scorecard.getsMatch().getMatchId(),scorecard,false, 0,"");
        overViewFragment.scorecardListener = this;
        adapter.addPage(overViewFragment,"Overview");

        //squad fragment
        adapter.addPage(new SquadFragment(scorecard),"Squad");

        viewPager.setAdapter(adapter);

        viewPager.setOffscreenPageLimit(2);

    }

    /* also re-posted by ScoreNotifyService on each live score update */
    public static void showMatchNotification(Context context, ShortScorecard scorecard){

        // Static, so it can be called with any Context and only a scorecard. It always posts under
        // id 1001, so each call replaces the notification that is already showing.
        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mainActivityIntent.setAction(Intent.ACTION_VIEW);
        // The match id goes into the view intent's data URI, which is how the tapped notification
        // identifies the match.
        mainActivityIntent.setData(Uri.parse("https://www.scores.example/match/" + scorecard.getsMatch().getMatchId()));
        // The intent stays valid for every tap on the pinned notification. CLEAR_TOP with SINGLE_TOP
        // reuses a running MainActivity instead of stacking a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Both start empty. If any getter or the parseInt throws, the try block stops and the
        // notification shows whatever had been built by then.
        String score="";
        String notificationText="";

        try {
            // The batting side's innings, as the short score card marks it with "*": its second
            // innings once that has a score, else its first.
            boolean team1Bats = scorecard.getBattingTeam() == Integer.parseInt(scorecard.getsMatch().getTeam1Id());
            // The four checks run in order and each later match overwrites score. For example, if
            // team 1 bats with first innings "250/8" and an empty second innings, score becomes
            // its nick followed by "250/8 (50 ov)" when the overs are 50. Once a non-empty second
            // innings exists, the third check replaces that string.
            if(team1Bats && !scorecard.getsMatch().getTeam1Inns1Score().isEmpty()){
                score = (scorecard.getsMatch().getTeam1Nick()+" "+scorecard.getsMatch().getTeam1Inns1Score()+" ("+scorecard.getsMatch().getTeam1Inns1Overs()+" ov)");
            }
            if(!team1Bats && !scorecard.getsMatch().getTeam2Inns1Score().isEmpty()){
                score = (scorecard.getsMatch().getTeam2Nick()+" "+scorecard.getsMatch().getTeam2Inns1Score()+" ("+scorecard.getsMatch().getTeam2Inns1Overs()+" ov)");
            }
            if(team1Bats && !scorecard.getsMatch().getTeam1Inns2Score().isEmpty()){
                score = (scorecard.getsMatch().getTeam1Nick()+" "+scorecard.getsMatch().getTeam1Inns2Score()+" ("+scorecard.getsMatch().getTeam1Inns2Overs()+" ov)");
            }
            if(!team1Bats && !scorecard.getsMatch().getTeam2Inns2Score().isEmpty()){
                score = (scorecard.getsMatch().getTeam2Nick()+" "+scorecard.getsMatch().getTeam2Inns2Score()+" ("+scorecard.getsMatch().getTeam2Inns2Overs()+" ov)");
            }


            // The expanded text has three lines: the score line, the two batsmen, and the two
            // bowlers. The entries on each line are separated by tabs around a bar.
            notificationText= score+"\n";
            // A name shows without its first word, so "AB de Villiers" becomes "de Villiers". A
            // single word is shown as is.
            notificationText+=scorecard.getBatsman1Name().substring(scorecard.getBatsman1Name().indexOf(' ') + 1)+"\t"+scorecard.getBatsman1Runs() + "("+scorecard.getBatsman1Balls()+")\t|\t";
            notificationText+=scorecard.getBatsman2Name().substring(scorecard.getBatsman2Name().indexOf(' ') + 1)+"\t"+scorecard.getBatsman2Runs() + "("+scorecard.getBatsman2Balls()+")\n";

            // Each bowler appears as wickets, a dash, runs, and overs in brackets; 2 wickets for
            // 35 runs in 8 overs gives "2-35(8)".
            notificationText+=scorecard.getBowler1Name().substring(scorecard.getBowler1Name().indexOf(' ') + 1)+"\t"+scorecard.getBowler1Wickets() +"-"+scorecard.getBowler1Runs()+"("+scorecard.getBowler1Overs()+")\t|\t";
            notificationText+=scorecard.getBowler2Name().substring(scorecard.getBowler2Name().indexOf(' ') + 1)+"\t"+scorecard.getBowler2Wickets() +"-"+scorecard.getBowler2Runs()+"("+scorecard.getBowler2Overs()+")";
        }catch(Exception e) {
            e.printStackTrace();
        }

        // Built for the same id 1001 as the notification itself, and attached as the "Close
        // Notification" action.
        PendingIntent deleteIntent = NotificationActivity.createIntent(1001, context);
        // setOngoing keeps the notification pinned. With no sound and setOnlyAlertOnce, a repost
        // under the same id updates the text without alerting again.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.notification_ob)
                        .setColor(context.getResources().getColor(R.color.appcolor))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.notificationicon))
                        .setContentTitle(scorecard.getsMatch().getTeam1Title() + " vs " + scorecard.getsMatch().getTeam2Title())
                        .setContentText(score)
                        .setOngoing(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(notificationText))
                        .setSound(null)
                        .setOnlyAlertOnce(true)
                        .setPriority(1000)
                        .addAction(R.drawable.ic_close_light, "Close Notification", deleteIntent)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1001, mBuilder.build());
    }

    /**
     * Sets up the view pager with the Overview, ScoreCard and Squad tabs.
     */
    private void setupScoreCardTabs() {
        // Three pages with offscreen page limit 3, so the overview, scorecard and squad fragments
        // all stay alive.
        MatchDetailsPagerAdapter adapter = new MatchDetailsPagerAdapter(getChildFragmentManager());
        OverViewFragment overViewFragment = new OverViewFragment(scorecard.getsMatch().getMatchId(),scorecard,false, 0,"");
        overViewFragment.scorecardListener = this;
        adapter.addPage(overViewFragment,"Overview");

        ScoreCardFragment scoreCardFragment = new ScoreCardFragment(scorecard.getsMatch().getMatchId());
        adapter.addPage(scoreCardFragment,"ScoreCard");

        SquadFragment squadFragment = new SquadFragment(scorecard);
        adapter.addPage(squadFragment,"Squad");

        viewPager.setAdapter(adapter);

        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Four pages, with Ball By Ball added second, at index 1. The overview and ball-by-ball
     * fragments also get this fragment as their topBarListener.
     */
    private void setupBallByBallTabs() {
        MatchDetailsPagerAdapter adapter = new MatchDetailsPagerAdapter(getChildFragmentManager());
        OverViewFragment overViewFragment = new OverViewFragment(scorecard.getsMatch().getMatchId(),scorecard,false, 0,"");
        overViewFragment.scorecardListener = this;
        overViewFragment.topBarListener = this;
        adapter.addPage(overViewFragment,"Overview");

        BallByBallFragment ballByBallFragment = new BallByBallFragment(scorecard,false, 0,"");
        ballByBallFragment.topBarListener = this;
        adapter.addPage(ballByBallFragment,"Ball By Ball");

        ScoreCardFragment scoreCardFragment = new ScoreCardFragment(scorecard.getsMatch().getMatchId());
        adapter.addPage(scoreCardFragment,"ScoreCard");

        SquadFragment squadFragment = new SquadFragment(scorecard);
        adapter.addPage(squadFragment,"Squad");

        viewPager.setAdapter(adapter);

        viewPager.setOffscreenPageLimit(4);

        // switch to the ball by ball tab once the pager is set up
        try {
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    // Runs 1500 ms after setup and jumps to index 1, the Ball By Ball page given
                    // the order the pages were added, without a scroll animation.
                    viewPager.setCurrentItem(1, false);
                }
            }, 1500);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void requestScorecard(){
        // Appends the match id and a deviceId parameter to the short scorecard URL. Every request
        // adds scorecardRequestCode to retryAttempts. Once the screen is left (no activity) nothing is
        // requested, so a pending retry ends there.
        if (getActivity() == null) return;
        ApiRequests.fetchPath(getActivity(), this, ApiConstants.SHORT_SCORECARD_URL + matchId + "&deviceId=Pusher_Added", scorecardRequestCode);
        retryAttempts.add(scorecardRequestCode);
    }


    @Override
    public void onScorecardLoaded(ShortScorecard scorecard) {
        // Accepts an update only when its match id equals that of the scorecard already held;
        // updates for any other match are ignored.
        if(this.scorecard.getsMatch().getMatchId() == scorecard.getsMatch().getMatchId())
            this.scorecard = scorecard;
    }

    public void setDetailsCallback(ActionListener detailsCallback) {
        this.detailsCallback = detailsCallback;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        try {
            // Expands the match detail app bar with animation when visible is true and collapses
            // it when false. A missing view or app bar throws, and the exception is logged.
            if (visible) {
                ((AppBarLayout) getView().findViewById(R.id.appBar_baseMatchDetail)).setExpanded(visible, true);
            } else {
                ((AppBarLayout) getView().findViewById(R.id.appBar_baseMatchDetail)).setExpanded(visible, true);
            }
        }catch (Exception e){e.printStackTrace();;}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress bar stays visible until populateScorecard hides it. The country lookup is
        // sent first so the country code is set before the scorecard request.
        bindViews();
        progressBar.setVisibility(View.VISIBLE);
        ApiRequests.fetchCountry(getActivity(),this, "",detailsRequestCode);

        // The tracked screen name carries the match id, so match 42 is tracked as "Match Detail
        // Screen - 42".
        CIG_Application.getInstance().trackScreen("Match Detail Screen - "+matchId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance; in that case
        // the label stays "" and the match id stays 0.
        if (getArguments() != null) {
            label = getArguments().getString(ARG_LABEL);
            matchId = getArguments().getInt(ARG_MATCH_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_match_details_base, container, false);
    }

    @Override
    public void onDestroyView() {
        // The animation repeats indefinitely and writes to liveButton on every frame, so it is
        // stopped here along with the view.
        if (colorAnimation != null)
            colorAnimation.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The match id is reset to 0 after super.onDetach, and then the listener, if set, is told
        // through onAction.
        matchId=0;
        if(detailsCallback != null)
            detailsCallback.onAction();
    }

    @Override
    public void onFailure(String message, int requestCode) {
        // Only the two known request codes are handled; a failure with any other code is ignored.
        switch (requestCode){
            // Scorecard requests are retried every 2 seconds, with no limit on the number of tries
            // while the screen is shown. Each retry calls requestScorecard, which appends another
            // entry to retryAttempts.
            case scorecardRequestCode:
                try {
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            requestScorecard();
                        }
                    }, 2 * 1000);
                }catch (Exception e){e.printStackTrace();}
                break;
            // A failed country lookup leaves the country code as it was, and the scorecard is
            // requested all the same.
            case detailsRequestCode:
                requestScorecard();
                break;
        }
    }

    /**
     * Left empty; the two-argument overload below handles the responses by request code.
     */
    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onSuccess(String response, int requestCode) {
        switch (requestCode){
            // Any exception from parsing or from building the tabs is
            // caught here, so a bad response leaves the screen as far as populateScorecard got.
            case scorecardRequestCode:
                try {
                    populateScorecard(response);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            // This response arrives first and sets
            // CIG_Application.countryCode before requestScorecard runs, because populateScorecard
            // builds the stream and clips rights from that code. A missing key or a bad response
            // falls back to "FLAND", and the scorecard is requested either way.
            case detailsRequestCode:
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if(jsonObject.has("country_code")){
                        CIG_Application.countryCode=jsonObject.getString("country_code");
                    }else {
                        CIG_Application.countryCode="FLAND";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    CIG_Application.countryCode="FLAND";
                }
                requestScorecard();
                break;
        }
    }



    /**
     * addPage grows both lists together, so index i gives page i and its tab title. Pages have to
     * be added before setAdapter, because the adapter never calls notifyDataSetChanged.
     */
    class MatchDetailsPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        public MatchDetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored by addPage rather than creating a new fragment for each
            // call.
            return fragments.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
