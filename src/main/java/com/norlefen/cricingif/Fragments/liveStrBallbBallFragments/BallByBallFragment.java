/*
 * Drives a ball-by-ball screen for one cricket innings: a horizontal strip of overs, a vertical
 * list of the chosen over's balls, a short scorecard pager, and entry points to a filter panel and
 * a prediction game. Data comes in two ways. ApiRequests calls send replies back to onSuccess and
 * onFailure, keyed by the int call IDs. Broadcast receivers push live balls, clip links, innings
 * changes and scorecards. Two stores back the strip, inningCache for the whole innings and
 * filterIndex for filter results, and isFilteredData decides which one every over lookup reads.
 * onActivityCreated must follow onCreateView, because it uses the inflated layout and the cell
 * size computed there, and onDestroyView releases every receiver and the EventBus registration.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.AccountDialogs;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.AppUtils;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.Constants.ScreenUtils;
import com.norlefen.cricingif.DataModels.ActiveLeague;
import com.norlefen.cricingif.DataModels.AllBallsOfInning;
import com.norlefen.cricingif.DataModels.BallsOfOver;
import com.norlefen.cricingif.DataModels.PredictionQuestion;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.DataModels.SquadPlayer;
import com.norlefen.cricingif.DataModels.StreamAndClipsRightsModel;
import com.norlefen.cricingif.Fragments.login.LoginFragment;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.adapters.BallByBallPagerAdapter;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.adapters.BallDetailsAdapter;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.adapters.OverBallsAdapter;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.adapters.OverSummaryAdapter;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.InningCache;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.InningIndex;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.OverBucket;
import com.norlefen.cricingif.Fragments.prediction.PredictionGameFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiClient;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.bookmarks.ScorePusher;
import com.norlefen.cricingif.callbacks.BallSelectionListener;
import com.norlefen.cricingif.callbacks.FilterListener;
import com.norlefen.cricingif.callbacks.OverBallListener;
import com.norlefen.cricingif.callbacks.PredictionResultListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.callbacks.VisibilityListener;
import com.norlefen.cricingif.customviews.CIGTextViewAutosize;
import com.norlefen.cricingif.customviews.CIGviewPager;
import com.norlefen.cricingif.customviews.TapTargetHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Through the four interfaces, FilterFragment, ApiRequests, the over adapters and ScorePusher can
 * all call back into this one instance. The code hands `this` to them as filterCallback, as the
 * request callback and as fallbackListener.
 */
@Keep
public class BallByBallFragment extends Fragment implements FilterListener, RequestCallback,
        OverBallListener, PredictionResultListener {

    /**
     * Bundle keys read in onCreate: param1 holds the scorecard as JSON, param2 the shared ball id,
     * param3 the VIA flag and param4 the shared filter string.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    /**
     * Request codes passed to ApiRequests and matched again in onSuccess's switch and in
     * onFailure. Each must stay distinct, because the code alone decides which parser handles a
     * reply.
     */
    final int ballOfOverCallID = 0, singleBallDetailCallID = 107, filtersCallID = 109;
    /**
     * All three over-detail codes fetch the same OVER_DETAILS_PATH, but the reply is routed
     * differently. The plain one only shows the over. AutoPlayOver hands the bucket to
     * nextOverListener. WithballIndexSelection also plays the ball stored in selectedBallNumber.
     */
    final int detailsOfOverCallID = 1, detailsOfOverCallID_AutoPlayOver = 163, detailsOfOverCallID_WithballIndexSelection = 101;
    /**
     * LastBallHasVideoCallId asks for the latest ball that has a video,
     * PREDICTION_ACTIVE_LEAGUE_ID loads the league that enables the prediction button, and
     * SHORT_SCORE_CARD_CALLID is retried from onFailure.
     */
    final int filterPlayersCallID = 2, LastBallHasVideoCallId = 103,
            PREDICTION_ACTIVE_LEAGUE_ID = 1001, SHORT_SCORE_CARD_CALLID = 106;
    /**
     * isLoaded makes setUserVisibleHint check the network only once; the non-default constructor
     * sets it to true, which skips that check. VIA comes from the constructor or the arguments and
     * is read only in the clip conditions.
     */
    boolean inSameFragment = false, isLoaded = false, VIA = false;
    /**
     * Screen width in pixels from ScreenUtils, also passed to every BallDetailsAdapter.
     */
    int width;
    /**
     * 14% of the screen width, used as the side of each ball cell in both strip adapters; for
     * example a width of 1080 gives 151.2.
     */
    float itemWidthAndHeight;
    /**
     * Heading views filled by addFilterAndInningsMenu; they stay null until it runs, which is why
     * loadInningsData checks selectInning first.
     */
    TextView inning_number;
    LinearLayout baseLinearLayout;
    RelativeLayout selectInning;
    CIGTextViewAutosize filtersBtn;
    TextView predictionGameBtn;
    /**
     * Created once in onActivityCreated and kept for the fragment's life, so a rebuilt view gets
     * the same pager adapter back.
     */
    private BallByBallPagerAdapter scoresAdapter;
    private CIGviewPager shortScorePager;
    /**
     * Five receivers for BallUpdate, GifUpdate, VidUpdate, ScoreUpdate and InningUpdate. Each
     * register method first unregisters the previous instance, and onDestroyView unregisters all
     * of them and sets them to null, so none is left registered twice.
     */
    private BroadcastReceiver BallbyBall_Broadcast_receiver, BallbyBall_Gif_Broadcast_receiver,
            BallbyBall_Video_Broadcast_receiver, ShortScorecard_receiver, BallbyBall_New_innings_Broadcast_receiver;
    /**
     * The progress bar sits in the heading row, so it is null until addFilterAndInningsMenu
     * inflates that row; every use checks for null.
     */
    private ProgressBar overDetailsProgressBar;
    /**
     * The last filter request sent. applyFilter compares new arguments with these and does nothing
     * when all four match. The start value of -1 guarantees that the first call differs.
     */
    int old_type = -1, old_lastBallId = -1, old_bowlersId = -1, old_batmanId = -1, battingTeamForFilters = -1;

    /**
     * True while the strip shows filterIndex. It also stops live balls from redrawing the detail
     * list, and updateShortScoreCard ignores scorecard pushes while it is set.
     */
    boolean isFilteredData = false;
    /**
     * Filled from the innings players reply, with the captain first; cloned into FilterFragment's
     * arguments when the filter opens.
     */
    private ArrayList<SquadPlayer> squadPlayersTeam1 = new ArrayList<>(),
            squadPlayersTeam2 = new ArrayList<>();
    /**
     * A selectedOverNumber of -1 means the newest over is being followed, so live balls keep
     * refreshing it; any other value pins an older over. A selectedBallNumber of -2 is the
     * untouched start state that allows the first over reply or a shared ball to auto-play; -1
     * means the choice has already been handled.
     */
    private int selectedOverNumber = -1, selectedBallNumber = -2;
    /**
     * When nonzero, a single-ball detail request is made for it, and onOverDetailResponseReceived
     * skips its own auto-play; playSingleBallDetail resets it to 0.
     */
    private int sharedBallID = 0;
    /**
     * Makes sure the shared filter string is applied only on the first loadInningsData, even if
     * parsing it fails.
     */
    private boolean firstEndMatchFilterCheck = true;
    /**
     * Shared filter in the form documented in loadInningsData; emptied after a successful parse.
     */
    private String share_Filters_ids = "";
    /**
     * Starts as an empty league and is replaced by parseActiveLeague; it is passed unchanged to
     * PredictionGameFragment.
     */
    private ActiveLeague activeLeague = new ActiveLeague();
    /**
     * Set from outside. pingForNextOver and the AutoPlayOver reply give it the next over's bucket
     * so that playback can continue.
     */
    public BallSelectionListener nextOverListener = null;
    /**
     * Raised by the InningUpdate receiver. updateShortScoreCard switches to a scorecard from
     * another innings only while this is true, then clears it.
     */
    private boolean inningSwitch = false;
    /**
     * The live prediction question and the seconds left on it. While this is non-null and
     * predictionTimer is at least 1, the prediction button opens the question itself.
     */
    private PredictionQuestion predictionQuestion = null;
    private int predictionTimer = 7;
    /**
     * Set from outside; setUserVisibleHint reports false to it each time this page becomes
     * visible.
     */
    public VisibilityListener topBarListener = null;
    private AdView adView = null;
    private RecyclerView ballToBallRecylerView = null, overDetailsRecyclerView = null;
    private LinearLayoutManager linearLayoutManager = null, verticalLayoutManager = null;
    /**
     * Cleared on each full innings load; the two lists below are only recreated in onCreateView.
     */
    ArrayList<AllBallsOfInning> allBallsOfInningList;
    List<BallsOfOver> ballsOfInning, ballsofCurrentShownOver;
    /**
     * All balls of the selected innings, grouped into OverBuckets by over number. It is replaced
     * wholesale when a full innings reply arrives and grows with each live ball.
     */
    private InningCache inningCache = new InningCache();
    /**
     * Only the balls returned by the last filter request; rebuilt from nothing on every filter
     * reply.
     */
    private InningIndex filterIndex = new InningIndex();
    /**
     * The main strip adapter reads inningCache and the filter strip adapter reads filterIndex.
     * loadOvers and the innings menu swap them on the same RecyclerView.
     */
    private OverBallsAdapter ballbyBallRecyclerViewAdapter = null;
    private OverSummaryAdapter filtersRecyclerViewAdapter = null;
    int inningId;
    /**
     * Source of the innings list, team ids, clip rights (getSct, getSst) and the score in the
     * pager. updateScoreOnNewBall edits its score strings in place.
     */
    ShortScorecard shortScorecard;
    Handler predictionTimerHandler = new Handler();
    /**
     * Ticks once a second while a question is live. onNewPrediction sets the timer to 7 and posts
     * the first tick one second later. Ticks one to seven count the timer down to 0, copying each
     * value into the question. The eighth tick finds 0 and clears the question, about eight
     * seconds after the push. If onLastPredictionResult clears the question first, the next tick
     * stops rescheduling.
     */
    Runnable predictionTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (predictionTimer <= 0) {
                predictionQuestion = null;
            } else {
                if (predictionQuestion != null) {
                    predictionTimer--;
                    predictionTimerHandler.postDelayed(predictionTimerRunnable, 1000);
                    predictionQuestion.predictionTimer = predictionTimer;
                }
            }
        }
    };

    /**
     * Used when the system recreates the fragment; state then comes only from the arguments read
     * in onCreate.
     */
    public BallByBallFragment() {
        // Required empty public constructor
    }

    /**
     * Values set here exist only on this instance and are not put into the arguments, so a
     * recreated fragment starts without them. A non-empty filter string wins, and the shared ball
     * id is then ignored. A null scorecard throws at getInnsId, which is caught, leaving inningId
     * at 0 and shortScorecard null.
     */
    @SuppressLint("ValidFragment")
    public BallByBallFragment(ShortScorecard shortScorecard, boolean VIA, int sharedBallID, String share_Filters_ids) {
        this.isLoaded = true;
        this.inSameFragment = false;
        try {
            if (share_Filters_ids != null && !share_Filters_ids.isEmpty()) {
                this.share_Filters_ids = share_Filters_ids;
            } else {
                if (sharedBallID != 0) {
                    this.sharedBallID = sharedBallID;
                }
            }

            this.inningId = shortScorecard.getInnsId();
            this.shortScorecard = shortScorecard;
            this.VIA = VIA;

            ApiConstants.log("sharedInningID", "sharedInningID :  sharedBallID: " + this.sharedBallID);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the heading row (innings picker, filter button, prediction button, progress bar) and
     * puts it at index 0 of baseLinearLayout. It also fires the active-league request.
     * resetOrNewInningAdded empties the container before calling this again, so only one heading
     * exists at a time. It does nothing when the fragment is detached.
     */
    private void addFilterAndInningsMenu() {
        if (getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View headingView = inflater.inflate(R.layout.balls_of_innings, null);

            filtersBtn = (CIGTextViewAutosize) headingView.findViewById(R.id.filters_btn);
            predictionGameBtn = (TextView) headingView.findViewById(R.id.predictionGameBtn);
            overDetailsProgressBar = (ProgressBar) headingView.findViewById(R.id.progressBar);
            if (overDetailsProgressBar != null) {
                overDetailsProgressBar.setVisibility(View.GONE);
            }
            inning_number = (TextView) headingView.findViewById(R.id.inning_number);
            selectInning = (RelativeLayout) headingView.findViewById(R.id.selectInning);
            baseLinearLayout.addView(headingView, 0);

            // The label starts at the number of innings entries. The click handler maps a picked
            // number n to index |n - size|, so the entry at index 0 carries the highest number.
            inning_number.setText("Innings " + shortScorecard.getAllInns().size());
            final PopupMenu popup = new PopupMenu(getActivity(), selectInning);
            for (int i = 0; i < shortScorecard.getAllInns().size(); i++) {
                String inning = shortScorecard.getAllInns().get(i);
                // The menu title is the one character just before the first dash; for an entry
                // "2-555-7" that is "2".
                String inningNum = inning.substring(inning.indexOf("-") - 1, inning.indexOf("-"));
                popup.getMenu().add(inningNum);
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (getActivity() != null) {
                        // Maps the title back to its entry, then takes the text between the first
                        // and last dash as the innings id. With three entries, picking "1" reads
                        // index |1 - 3| = 2, and an entry "1-555-7" yields innings id 555.
                        int inningNum = Integer.parseInt(item.getTitle().toString());
                        String inning = shortScorecard.getAllInns().get(Math.abs(inningNum - shortScorecard.getAllInns().size()));
                        String selectedInningId = inning.substring(inning.indexOf("-") + 1, inning.lastIndexOf("-"));

                        inning_number.setText("Innings " + inningNum);
                        // Choosing the innings already loaded only swaps the full strip back in,
                        // with no network call. Choosing another resets the shared FilterFragment,
                        // loads that innings and sets the remembered filter to the all-zero
                        // no-filter values.
                        if (isFilteredData && inningId == Integer.parseInt(selectedInningId)) {
                            if (ballbyBallRecyclerViewAdapter != null) {
                                isFilteredData = false;
                                ballToBallRecylerView.setAdapter(ballbyBallRecyclerViewAdapter);
                                loadOvers(false);
                            }
                        } else {
                            if (inningId == Integer.parseInt(selectedInningId)) {
                                if (ballbyBallRecyclerViewAdapter != null) {
                                    isFilteredData = false;
                                    ballToBallRecylerView.setAdapter(ballbyBallRecyclerViewAdapter);
                                    loadOvers(false);
                                }
                            } else {
                                isFilteredData = false;
                                FilterFragment filter = FilterFragment.getInstance();
                                filter.reset();
                                inningId = Integer.parseInt(selectedInningId);

                                loadInningsData();

                                old_bowlersId = 0;
                                old_lastBallId = 0;
                                old_type = 0;
                                old_batmanId = 0;
                            }
                        }
                    }
                    // False leaves the menu click marked as not consumed.
                    return false;
                }
            });

            selectInning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.show();
                }
            });

            // The filter panel is a shared FilterFragment instance. It is first removed from the
            // activity and then added again only while its filterOpen flag is false, so repeated
            // taps do not stack copies.
            filtersBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TapTargetHelper.getInstance().dismiss();
                    FilterFragment filter = FilterFragment.getInstance();
                    filter.filterCallback = BallByBallFragment.this;
                    getActivity().getSupportFragmentManager().beginTransaction().remove(filter)
                            .commitAllowingStateLoss();

                    if (!filter.filterOpen) {
                        filter.filterOpen = true;
                        String teamId = "-1";
                        // Finds the batting team of the loaded innings: the text after the last
                        // dash of the entry whose middle part equals inningId. With no match
                        // teamId stays "-1", which is not team1's id, so battingTeam becomes "2".
                        for (String s : shortScorecard.getAllInns()) {
                            String temp = s.substring(s.indexOf("-") + 1, s.lastIndexOf("-"));
                            if (temp.equalsIgnoreCase(String.valueOf(inningId))) {
                                teamId = s.substring(s.lastIndexOf("-") + 1, s.length());
                                break;
                            }
                        }


                        String battingTeam = shortScorecard.getsMatch().getTeam1Id().equalsIgnoreCase(teamId) ? "1" : "2";
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle data = new Bundle();
                        // The clones give FilterFragment its own lists, so the clear() at the next
                        // players reply does not empty what it shows.
                        data.putSerializable("team1", (Serializable) squadPlayersTeam1.clone());
                        data.putSerializable("team2", (Serializable) squadPlayersTeam2.clone());
                        data.putInt("battingteam", Integer.parseInt(battingTeam));
                        // When the shared fragment already carries arguments from an earlier
                        // opening, the new values are merged into that bundle instead of replacing
                        // it.
                        if (filter.getArguments() == null) {
                            filter.setArguments(data);
                        } else {
                            filter.getArguments().putAll(data);
                        }
                        ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                        if (inSameFragment) {
                            ft.add(R.id.top_container_Pred_filter, filter);
                        } else {
                            ft.add(R.id.top_container_Pred_filter, filter);
                        }
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                        ((MainActivity) getActivity()).setRotationAllowed(false);
                    }
                }
            });

            // The prediction button starts disabled at 30% opacity. parseActiveLeague enables it
            // once a non-empty league reply arrives, and a failed request is retried every 2
            // seconds from onFailure.
            ApiRequests.getActiveLeague(getActivity(), this, PREDICTION_ACTIVE_LEAGUE_ID);
            predictionGameBtn.setEnabled(false);
            predictionGameBtn.setAlpha(0.3f);
            predictionGameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        loadPredictionFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Starts loading the innings held in inningId, and only works after addFilterAndInningsMenu
     * has created the progress bar and picker. A shared filter string, on the first call only,
     * becomes a filter request and returns without fetching the whole innings. Otherwise a shared
     * ball id adds a single-ball request. In every case that falls through, the full innings is
     * fetched, and the picker stays disabled until the reply.
     */
    private void loadInningsData() {
        if (overDetailsProgressBar != null && selectInning != null) {
            overDetailsProgressBar.setVisibility(View.VISIBLE);
            if (firstEndMatchFilterCheck && !share_Filters_ids.isEmpty()) {
                try {
                    firstEndMatchFilterCheck = false;
                    // Shared filter ids look like i<inning>h<type>bo<bowler>ba<batsman>
                    String[] parts = share_Filters_ids.split("h");
                    String sharedInningId = parts[0].replaceAll("i", "");
                    String[] batsApart = parts[1].split("bo");
                    String type = batsApart[0].replaceAll("h", "");
                    String[] parts2 = batsApart[1].split("ba");
                    String bowlerId = parts2[0].replaceAll("bo", "");
                    String batsmanId = parts2[1].replaceAll("ba", "");

                    this.inningId = Integer.parseInt(sharedInningId);
                    // The arguments go in applyFilter's order: type, last ball id 0, batsman,
                    // bowler.
                    applyFilter(Integer.valueOf(type), 0, Integer.valueOf(batsmanId), Integer.valueOf(bowlerId));
                    share_Filters_ids = "";
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (sharedBallID != 0) {
                ApiRequests.getSingleBallDetail(getActivity(), this,
                        String.valueOf(sharedBallID), singleBallDetailCallID);
            }
            ApiRequests.fetchPath(getActivity(), this, ApiConstants.INNINGS_PATH + inningId, ballOfOverCallID);
            if (selectInning != null) {
                selectInning.setEnabled(false);
            }
        }
    }

    /**
     * The parameters have the same names as the fields; the this. prefixed ones are the remembered
     * request. An identical request does nothing. All zeros means no filter: with an empty main
     * strip the whole innings is fetched again, and otherwise the main strip is shown again and
     * the newest over's details are fetched. Any other combination builds a filter query and sends
     * it with filtersCallID.
     */
    public void applyFilter(int old_type, int old_lastBallId, int old_batmanId, int old_bowlersId) {

        try {
            if (old_type != this.old_type || old_lastBallId != this.old_lastBallId
                    || old_bowlersId != this.old_bowlersId || old_batmanId != this.old_batmanId) {
                this.old_type = old_type;
                this.old_lastBallId = old_lastBallId;
                this.old_bowlersId = old_bowlersId;
                this.old_batmanId = old_batmanId;

                // Zero for type, batsman and bowler is the clear-filter request that the innings
                // menu and FilterFragment send.
                if (old_type == 0 && old_batmanId == 0 && old_bowlersId == 0 && old_batmanId == 0) {
                    isFilteredData = false;
                    if (ballbyBallRecyclerViewAdapter.getItemCount() == 0) {
                        ApiRequests.fetchPath(getActivity(), this, ApiConstants.INNINGS_PATH + inningId, ballOfOverCallID);
                        if (selectInning != null) {
                            selectInning.setEnabled(false);
                        }
                    } else {
                        // The adapter swap and scroll run on the UI thread because they touch
                        // views. The newest over becomes the pinned over, so live balls that land
                        // in it still refresh the list.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ballToBallRecylerView.setAdapter(ballbyBallRecyclerViewAdapter);
                                    loadOvers(false);

                                    selectedOverNumber = inningCache.lastOverNum();
                                    if (overDetailsProgressBar != null) {
                                        overDetailsProgressBar.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Ball by ball adapter is already loaded
                        ApiRequests.fetchPath(getActivity(), this, ApiConstants.OVER_DETAILS_PATH + inningCache.lastOverNum()
                                + "&innsId=" + inningId, detailsOfOverCallID);
                    }
                } else {
                    isFilteredData = true;
                    // Example: type 4, batsman 40 and bowler 30 give
                    // "&type=4&lastBallId=0&filterBatsmanId=40&filterBowlerId=30", appended to
                    // FILTER_PATH plus the innings id.
                    String url = "&type=" + old_type
                            + "&lastBallId=" + old_lastBallId
                            + "&filterBatsmanId=" + old_batmanId
                            + "&filterBowlerId=" + old_bowlersId;
                    if (overDetailsProgressBar != null) {
                        overDetailsProgressBar.setVisibility(View.GONE);
                    }
                    ApiRequests.fetchPath(getActivity(), this, ApiConstants.FILTER_PATH + inningId + url, filtersCallID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The last ball id from FilterFragment is dropped and always sent as 0.
     */
    @Override
    public void applyFilterWithSelection(int type, int lastBallId, int batsmanId,
                                         int bowlerId) {
        applyFilter(type, 0, batsmanId, bowlerId);
    }

    /**
     * Shows one over in the detail list. In filtered mode overNum is a position in filterIndex,
     * mapped here to the real over number; in normal mode it is already the over number. preLoaded
     * shows the cached bucket unless its data looks incomplete, and then refetches it. Otherwise
     * the over is always fetched, and ballNum is remembered so the reply can play that ball.
     */
    public void getSelectedOverDetailByHttp(int overNum, int ballNum, boolean preLoaded) {
        try {
            int selectedOver = isFilteredData
                    ? filterIndex.getOverNum(overNum) : overNum;

            // The newest over is stored as -1, so live balls keep redrawing it; any older over is
            // pinned by its number.
            selectedOverNumber = inningCache.lastOverNum() == selectedOver
                    ? -1 : selectedOver;

            if (preLoaded) {
                OverBucket bucket = inningCache.getBucket(String.valueOf(selectedOver));
                if (isFilteredData) {
                    bucket = filterIndex.getBucket(String.valueOf(selectedOver));
                }
                ArrayList<AllBallsOfInning> inns = bucket.copyBalls();
                StreamAndClipsRightsModel streamAndClips =
                        new StreamAndClipsRightsModel(shortScorecard.getSct(), shortScorecard.getSst(),
                                CIG_Application.countryCode);
                // Reload the over when its balls miss commentary or clips
                if (inns.size() > 0
                        &&
                        (
                                inns.get(0).getBallsOfOver() == null
                                        ||
                                        (
                                                inns.get(inns.size() - 1).getBallsOfOver().getCommentary().isEmpty()
                                                        ||
                                                        (inns.get(0).getBallsOfOver().getGifLocLQ().isEmpty() &&
                                                                streamAndClips.isClipsAvailable())
                                        )
                        )
                        ) {
                    if (overDetailsProgressBar != null) {
                        overDetailsProgressBar.setVisibility(View.VISIBLE);
                    }
                    ApiRequests.fetchPath(getActivity(), this, ApiConstants.OVER_DETAILS_PATH + selectedOver
                            + "&innsId=" + inningId, detailsOfOverCallID);
                } else {
                    showSelectedOverDetailFromPreLoadedData(String.valueOf(selectedOver), -1);
                }
                // Marks the selection as handled, so a later over reply does not auto-play
                // anything.
                selectedBallNumber = -1;
            } else {
                // Read by onOverDetailResponseReceivedWithBallIndex to choose which ball of the
                // reply to play; -1 means play none.
                selectedBallNumber = ballNum;

                if (overDetailsProgressBar != null) {
                    overDetailsProgressBar.setVisibility(View.VISIBLE);
                }
                ApiRequests.fetchPath(getActivity(), this, ApiConstants.OVER_DETAILS_PATH + selectedOver
                        + "&innsId=" + inningId, detailsOfOverCallID_WithballIndexSelection);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a strip adapter position into the argument getSelectedOverDetailByHttp expects. In
     * normal mode that is the over number from inningCache. In filtered mode the position passes
     * through, because the next method maps it through filterIndex.
     */
    public void getSelectedOverDetailByPosition(int position, int ballNum, boolean preLoaded) {
        int selectedOver = !isFilteredData
                ? inningCache.getOverNum(position) : position;
        getSelectedOverDetailByHttp(selectedOver, ballNum, preLoaded);
    }

    /**
     * Wires up the inflated layout. Without a network only a dialog is shown, and adapters,
     * heading and requests are all skipped.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!AppUtils.isNetworkConnected(getActivity())) {
            AccountDialogs.showNoInternetDialog(getActivity());
        } else {
            TabLayout tabDots = (TabLayout) getView().findViewById(R.id.tabDots);
            CIG_Application.getInstance().trackScreenView("Live Streaming/Clips");
            baseLinearLayout = (LinearLayout) getView().findViewById(R.id.scrolling_container);
            ballToBallRecylerView = (RecyclerView) getView().findViewById(R.id.ballToBallRecylerView);
            shortScorePager = (CIGviewPager) getView().findViewById(R.id.shortScorePager);
            overDetailsRecyclerView = (RecyclerView) getView().findViewById(R.id.overDetailsRecyclerView);
            // A horizontal manager for the over strip and a vertical one for the selected over's
            // balls.
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            verticalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            ballToBallRecylerView.setLayoutManager(linearLayoutManager);
            overDetailsRecyclerView.setLayoutManager(verticalLayoutManager);

            // Clip availability is worked out once from the scorecard's rights and the device
            // country and passed to both strip adapters; with no scorecard, clips are off.
            if (shortScorecard != null) {
                StreamAndClipsRightsModel streamAndClips =
                        new StreamAndClipsRightsModel(shortScorecard.getSct(), shortScorecard.getSst(),
                                CIG_Application.countryCode);
                ballbyBallRecyclerViewAdapter = new OverBallsAdapter(getActivity(), inningCache,
                        itemWidthAndHeight, this, streamAndClips.isClipsAvailable());
                filtersRecyclerViewAdapter = new OverSummaryAdapter(getActivity(), filterIndex,
                        itemWidthAndHeight, this, streamAndClips.isClipsAvailable());
            } else {
                ballbyBallRecyclerViewAdapter = new OverBallsAdapter(getActivity(), inningCache,
                        itemWidthAndHeight, this, false);
                filtersRecyclerViewAdapter = new OverSummaryAdapter(getActivity(), filterIndex,
                        itemWidthAndHeight, this, false);
            }

            if (scoresAdapter == null) {
                scoresAdapter = new BallByBallPagerAdapter(getChildFragmentManager(), shortScorecard);
            }
            if (ballbyBallRecyclerViewAdapter != null) {
                ballToBallRecylerView.setAdapter(ballbyBallRecyclerViewAdapter);
            }
            if (scoresAdapter != null && shortScorePager != null) {
                shortScorePager.setAdapter(scoresAdapter);
                tabDots.setupWithViewPager(shortScorePager, false);
            }

            // The order matters here. addFilterAndInningsMenu must run before loadInningsData,
            // because loadInningsData does nothing until the heading's progress bar and picker
            // exist. Players for the filter panel are fetched alongside.
            if (shortScorecard != null) {
                scoresAdapter.setScorecard(shortScorecard);
                scoresAdapter.notifyDataSetChanged();
                addFilterAndInningsMenu();
                if (sharedBallID != 0) {
                    ApiRequests.getSingleBallDetail(getActivity(), this,
                            String.valueOf(sharedBallID), singleBallDetailCallID);
                }
                loadInningsData();
                ApiRequests.fetchPath(getActivity(), this, ApiConstants.INNING_PLAYERS_PATH + inningId, filterPlayersCallID);
                // The ScorePusher fallback is registered only for match state 1, the same state
                // for which live ball receivers are attached after the innings loads.
                if (shortScorecard.getsMatch() != null && shortScorecard.getsMatch().getMatchState() == 1) {
                    ScorePusher.getInstance().fallbackListener = this;
                }
            }

            ((MainActivity) getActivity()).setBallByBallFragment(this);
            // The banner ad loads on every successful onActivityCreated.
            adView = (AdView) getView().findViewById(R.id.adBannerView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * When arguments exist they override values from the non-default constructor; the scorecard
     * comes back from its JSON string.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shortScorecard = new Gson().fromJson(getArguments().getString(ARG_PARAM1), ShortScorecard.class);
            sharedBallID = getArguments().getInt(ARG_PARAM2);
            VIA = getArguments().getBoolean(ARG_PARAM3);
            share_Filters_ids = getArguments().getString(ARG_PARAM4);
        }
    }

    /**
     * Recreates the working lists and computes the ball cell size before the layout is returned.
     * It registers EventBus once, since registering an already registered subscriber makes
     * EventBus throw, and it attaches the scorecard receiver, which stays active regardless of
     * match state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        allBallsOfInningList = new ArrayList<>();
        ballsofCurrentShownOver = new ArrayList<>();
        ballsOfInning = new ArrayList<>();

        width = ScreenUtils.getScreenWidth(getActivity());
        itemWidthAndHeight = width * 0.140f;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        registerScoreReceiver();

        return inflater.inflate(R.layout.fragment_ball_by_ball, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Undoes everything registered while the view existed. It unregisters EventBus and each
     * receiver, clears the ScorePusher fallback and stops the prediction countdown. Setting each
     * receiver to null stops a later register method from unregistering it a second time.
     */
    @Override
    public void onDestroyView() {


        try {
            EventBus.getDefault().unregister(this);
            if (getActivity() != null && BallbyBall_Broadcast_receiver != null) {
                getActivity().unregisterReceiver(BallbyBall_Broadcast_receiver);
                BallbyBall_Broadcast_receiver = null;
            }
            if (getActivity() != null && BallbyBall_Gif_Broadcast_receiver != null) {
                getActivity().unregisterReceiver(BallbyBall_Gif_Broadcast_receiver);
                BallbyBall_Gif_Broadcast_receiver = null;
            }
            if (getActivity() != null && BallbyBall_Video_Broadcast_receiver != null) {
                getActivity().unregisterReceiver(BallbyBall_Video_Broadcast_receiver);
                BallbyBall_Video_Broadcast_receiver = null;
            }
            if (getActivity() != null && ShortScorecard_receiver != null) {
                getActivity().unregisterReceiver(ShortScorecard_receiver);
                ShortScorecard_receiver = null;
            }
            if (getActivity() != null && BallbyBall_New_innings_Broadcast_receiver != null) {
                getActivity().unregisterReceiver(BallbyBall_New_innings_Broadcast_receiver);
                BallbyBall_New_innings_Broadcast_receiver = null;
            }
            ScorePusher.getInstance().fallbackListener = null;
            if (predictionTimerHandler != null) {
                predictionTimerHandler.removeCallbacks(predictionTimerRunnable);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    /**
     * A sticky main-thread event carrying {over position, ball position}, so a value posted before
     * registration still arrives. It only affects the filter strip: it highlights that ball and
     * scrolls to the over.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(Integer[] indexes) {
        if (isFilteredData) {
            if (filtersRecyclerViewAdapter != null) {
                filtersRecyclerViewAdapter.selectedOverPosition = indexes[0];
                filtersRecyclerViewAdapter.selectedBallPosition = indexes[1];
                filtersRecyclerViewAdapter.refresh();
            }
            ballToBallRecylerView.scrollToPosition(indexes[0]);
        }
    }

    /**
     * The one-argument callbacks are empty; only the overloads that take a request code do any
     * work.
     */
    public void onFailure(String response) {

    }

    /**
     * Retries depend on the request. The innings list is refetched after 4 s, the scorecard after
     * 2 s with the current Firebase token, and the active league after 2 s. Each retry reports
     * back here, so retries keep repeating while failures continue. For other codes, except
     * ApiClient.requestId, the progress bar is hidden.
     */
    @Override
    public void onFailure(String response, int requestCode) {
        try {
            if (requestCode == ballOfOverCallID) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiRequests.fetchPath(getActivity(), BallByBallFragment.this, ApiConstants.INNINGS_PATH + inningId, ballOfOverCallID);
                    }
                }, 4000);
            } else if (requestCode == SHORT_SCORE_CARD_CALLID) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String deviceId = FirebaseInstanceId.getInstance().getToken();
                        ApiRequests.fetchPath(getActivity(), BallByBallFragment.this, ApiConstants.MATCH_PATH
                                        + shortScorecard.getsMatch().getMatchId() + "&deviceId=" + deviceId,
                                SHORT_SCORE_CARD_CALLID);
                    }
                }, 2000);

            } else if (requestCode != ApiClient.requestId) {
                if (requestCode == PREDICTION_ACTIVE_LEAGUE_ID) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ApiRequests.getActiveLeague(getActivity(), BallByBallFragment.this, PREDICTION_ACTIVE_LEAGUE_ID);
                        }
                    }, 2000);
                }

                if (overDetailsProgressBar != null) {
                    overDetailsProgressBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeaderboard(String response) {

    }

    /**
     * Handles one live ball from the BallUpdate receiver. The same JSON is parsed twice, as the
     * strip entry and as its ball details, and then joined. Balls from another innings are
     * dropped. The ball goes into inningCache. Unless a filter is active, the followed or pinned
     * over is redrawn and fetched again. Finally the strip is rebuilt and the ball is added to the
     * score text.
     */
    public void onMessageEvent(JSONObject jsonResponse) throws Exception {
        Gson gson = new GsonBuilder().create();
        final AllBallsOfInning allBallInn = gson.fromJson(String.valueOf(jsonResponse), AllBallsOfInning.class);
        final BallsOfOver ballsofOver = gson.fromJson(String.valueOf(jsonResponse), BallsOfOver.class);

        // Ignore balls that belong to another innings
        if (inningId != ballsofOver.getInningsId()) {
            return;
        }

        allBallInn.setBallsOfOver(ballsofOver);
        inningCache.addBall(allBallInn);

        if (!isFilteredData) {
            // A selectedOverNumber of -1 means the newest over is followed, so it is redrawn
            // whichever over the ball belongs to. A pinned over is refreshed only when the ball
            // falls in it. Passing ball -1 with preLoaded false makes the reply refresh the list
            // without playing a clip.
            if (selectedOverNumber == -1) {
                showSelectedOverDetailFromPreLoadedData(String.valueOf(inningCache.lastOverNum()), -1);
                getSelectedOverDetailByHttp(ballsofOver.getOverNum(), -1, false);
            } else {
                if (selectedOverNumber == ballsofOver.getOverNum()) {
                    showSelectedOverDetailFromPreLoadedData(String.valueOf(ballsofOver.getOverNum()), -1);
                    getSelectedOverDetailByHttp(ballsofOver.getOverNum(), -1, false);
                }
            }
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadOvers(false);
                updateScoreOnNewBall(ballsofOver);
                if (overDetailsProgressBar != null) {
                    overDetailsProgressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * A low-quality clip link has arrived for a ball already shown. The cache entry is updated,
     * the strip adapter is given the cache again, and the followed or pinned over is redrawn from
     * cache with no network call.
     */
    public void onMessageEventGIF(JSONObject jsonResponse) throws Exception {
        final BallsOfOver ballsofOver = new GsonBuilder().create().fromJson(String.valueOf(jsonResponse), BallsOfOver.class);
        // Ignore balls that belong to another innings
        if (inningId != ballsofOver.getInningsId()) {
            return;
        }

        inningCache.updateLowQualityGif(ballsofOver);
        ballbyBallRecyclerViewAdapter.setData(inningCache);
        if (!isFilteredData) {
            if (selectedOverNumber == -1) {
                showSelectedOverDetailFromPreLoadedData(String.valueOf(inningCache.lastOverNum()), -1);
            } else {
                if (selectedOverNumber == ballsofOver.getOverNum()) {
                    showSelectedOverDetailFromPreLoadedData(String.valueOf(ballsofOver.getOverNum()), -1);
                }
            }
        }
    }

    /**
     * Same as the GIF handler, but for the high-quality clip link that the clip conditions
     * elsewhere test with getGifLocHQCF.
     */
    public void onMessageEventVideo(JSONObject jsonResponse) throws Exception {
        final BallsOfOver ballsofOver = new GsonBuilder().create().fromJson(String.valueOf(jsonResponse), BallsOfOver.class);

        // Ignore balls that belong to another innings
        if (inningId != ballsofOver.getInningsId()) {
            return;
        }

        inningCache.updateHighQualityGif(ballsofOver);
        ballbyBallRecyclerViewAdapter.setData(inningCache);
        if (!isFilteredData) {
            if (selectedOverNumber == -1) {
                showSelectedOverDetailFromPreLoadedData(String.valueOf(inningCache.lastOverNum()), -1);
            } else {
                if (selectedOverNumber == ballsofOver.getOverNum()) {
                    showSelectedOverDetailFromPreLoadedData(String.valueOf(ballsofOver.getOverNum()), -1);
                }
            }
        }

    }

    /**
     * A prediction question pushed in as JSON, handled on the UI thread. The countdown restarts at
     * 7, and a placeholder ball with id -1 is added at the question's over and ball, so the strip
     * shows the ball being predicted. The prediction button text then flashes between green and
     * red.
     */
    @Override
    public void onNewPrediction(final String prediction) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Countdown for the prediction on the ball by ball screen
                            predictionTimer = 7;
                            PredictionQuestion question = new Gson().fromJson(prediction, PredictionQuestion.class);
                            predictionQuestion = question;
                            // The countdown of an earlier question is replaced, not run alongside.
                            predictionTimerHandler.removeCallbacks(predictionTimerRunnable);
                            predictionTimerHandler.postDelayed(predictionTimerRunnable, 1000);
                            final AllBallsOfInning allBallInn = new AllBallsOfInning();
                            allBallInn.setId(-1);
                            allBallInn.setBallNum(question.BallNum);
                            allBallInn.setOverNum(question.OverNum);

                            BallsOfOver ballsofOver = new BallsOfOver();
                            ballsofOver.setBallNum(question.BallNum);
                            ballsofOver.setOverNum(Integer.valueOf(question.OverNum));
                            ballsofOver.setId(-1);

                            allBallInn.setBallsOfOver(ballsofOver);
                            inningCache.addBall(allBallInn);

                            loadOvers(false);
                            Integer colorFrom = getResources().getColor(R.color.logo_green_cig);
                            Integer colorTo = getResources().getColor(R.color.red);
                            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    if (predictionGameBtn != null) {
                                        predictionGameBtn.setTextColor((Integer) animator.getAnimatedValue());
                                    }
                                }
                            });
                            // 9 repeats in REVERSE mode give 10 runs of 200 ms, 2 seconds in all.
                            // The count of runs is even, so the text ends back on green.
                            colorAnimation.setRepeatCount(9);
                            colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
                            colorAnimation.setDuration(200);
                            colorAnimation.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (
                Exception e
                )

        {
            e.printStackTrace();
        }


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSuccess(String response) {

    }

    /**
     * Replies are handled only while the fragment is attached. The request code picks the parser,
     * and any exception, including one from a parser, is caught here.
     */
    @Override
    public void onSuccess(String response, int requestCode) {
        try {
            if (!isDetached()) {
                if (getActivity() != null) {
                    switch (requestCode) {
                        case ballOfOverCallID:
                            if (selectInning != null) {
                                selectInning.setEnabled(true);
                            }
                            // The innings picker is enabled again before parsing, so a bad reply
                            // does not leave it disabled.
                            onBallOfOverCallIDResponseReceived(response);
                            try {
                                // Live receivers are attached only for match state 1 and only
                                // after the innings has loaded, so pushed balls are added to a
                                // full cache. Each register call replaces its previous receiver,
                                // so switching innings does not stack them.
                                if (shortScorecard != null && shortScorecard.getsMatch().getMatchState() == 1) {
                                    registerBallReceivers();
                                    registerGifReceiver();
                                    registerVideoReceiver();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case detailsOfOverCallID:
                            if (overDetailsProgressBar != null) {
                                overDetailsProgressBar.setVisibility(View.GONE);
                            }

                            onOverDetailResponseReceived(response);
                            break;
                        case filterPlayersCallID:
                            onFilterDataResponseReceived(response);
                            break;
                        case detailsOfOverCallID_WithballIndexSelection:
                            if (overDetailsProgressBar != null) {
                                overDetailsProgressBar.setVisibility(View.GONE);
                            }
                            onOverDetailResponseReceivedWithBallIndex(response);
                            break;
                        case LastBallHasVideoCallId:
                            if (overDetailsProgressBar != null) {
                                overDetailsProgressBar.setVisibility(View.GONE);
                            }
                            onLastBallHasVideo(response);
                            break;
                        case filtersCallID:
                            if (overDetailsProgressBar != null) {
                                overDetailsProgressBar.setVisibility(View.GONE);
                            }
                            onFilterDataResponse(response);
                            break;
                        case SHORT_SCORE_CARD_CALLID:
                            try {
                                onShortCardCallReceived(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case detailsOfOverCallID_AutoPlayOver:
                            onOverDetailResponseReceivedAutoPlayOver(response);
                            break;
                        case singleBallDetailCallID:
                            playSingleBallDetail(response);
                            break;
                        case PREDICTION_ACTIVE_LEAGUE_ID:
                            parseActiveLeague(response);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Once the result is in, the prediction button opens the game without a question.
     */
    @Override
    public void onLastPredictionResult(String result) {
        predictionQuestion = null;
    }

    /**
     * Autoplay asks for the over after the one that finished; for example over 5 looks up bucket
     * "6". If that bucket's first ball already has a high-quality clip link, the bucket goes
     * straight to nextOverListener. Otherwise the over is fetched with the AutoPlayOver code. When
     * no bucket exists yet for the next over, nothing happens.
     */
    @Override
    public void pingForNextOver(BallsOfOver ballsOfOver) {

        if (this.inningId != ballsOfOver.getInningsId()) {
            return;
        }
        int newOverNum = ballsOfOver.getOverNum() + 1;
        OverBucket bucket = inningCache.getBucket("" + newOverNum);
        if (bucket != null) {
            if (bucket.copyBalls().size() > 0) {
                BallsOfOver firstBall = bucket.copyBalls().get(0).getBallsOfOver();
                if (firstBall != null && !firstBall.getGifLocHQCF().isEmpty()) {
                    nextOverListener.onBallSelected(bucket);
                } else {
                    ApiRequests.fetchPath(getActivity(), this, ApiConstants.OVER_DETAILS_PATH + newOverNum
                            + "&innsId=" + inningId, detailsOfOverCallID_AutoPlayOver);
                }
            } else {
                ApiRequests.fetchPath(getActivity(), this, ApiConstants.OVER_DETAILS_PATH + newOverNum
                                + "&innsId=" + inningId,
                        detailsOfOverCallID_AutoPlayOver);
            }
        }

    }

    /**
     * Full innings reply. It replaces inningCache and rebuilds the strip, pins the newest over and
     * fetches its details. The fetch is sent only when the heading's progress bar exists.
     */
    private void onBallOfOverCallIDResponseReceived(String response) {
        try {
            if (getActivity() != null) {
                inningCache = new InningCache();
                JSONArray array = new JSONArray(response);
                final Gson gson = new GsonBuilder().create();

                allBallsOfInningList.clear();
                for (int i = 0; i < array.length(); i++) {
                    AllBallsOfInning allBallInn = gson.fromJson(String.valueOf(array.getJSONObject(i)), AllBallsOfInning.class);
                    inningCache.addBall(allBallInn);
                }

                if (ballToBallRecylerView != null) {
                    if (ballbyBallRecyclerViewAdapter != null) {
                        ballToBallRecylerView.setAdapter(ballbyBallRecyclerViewAdapter);
                        loadOvers(false);
                    }
                }

                selectedOverNumber = inningCache.lastOverNum();
                if (getActivity() != null && overDetailsProgressBar != null) {
                    overDetailsProgressBar.setVisibility(View.VISIBLE);
                    ApiRequests.fetchPath(getActivity(), this, ApiConstants.OVER_DETAILS_PATH + selectedOverNumber
                            + "&innsId=" + inningId, detailsOfOverCallID);
                }

                if (shortScorecard != null) {
                    StreamAndClipsRightsModel streamAndClips =
                            new StreamAndClipsRightsModel(shortScorecard.getSct(), shortScorecard.getSst(),
                                    CIG_Application.countryCode);
                    // The filter guide appears once per install, only when the reply holds more
                    // than 10 balls and clips are allowed; a PrefsHelper flag records that it was
                    // shown.
                    if (array.length() > 10 && getActivity() != null && streamAndClips.isClipsAvailable()) {
                        if (!PrefsHelper.getBoolean(getContext(), PrefsHelper.keyFilterGuide, false)) {
                            TapTargetHelper.getInstance().
                                    show(getActivity(), "Filter Action on Balls",
                                            "you can filter 4's, 6's and Wickets of selected batsmen and bowlers", filtersBtn);
                            PrefsHelper.saveBoolean(getContext(), PrefsHelper.keyFilterGuide, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long Snackbar on this fragment's view; nothing appears while it has no Context.
     */
    private void showAlertbar(String message) throws IllegalStateException {
        try {
            if (getContext() != null) {
                Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one over in the detail list from cache: filterIndex while filtering, inningCache
     * otherwise. With ballNum at 0 or above, that ball's clip is handed to MainActivity. In
     * filtered mode the whole filter index is passed, otherwise the over's bucket, and a ball
     * detail request follows. A ball without a high-quality link, or no clip rights, gives a
     * Snackbar. selectedBallNumber ends at -1 even after an exception.
     */
    public void showSelectedOverDetailFromPreLoadedData(String overNumber, int ballNum) {

        try {
            if (isFilteredData && ballNum == -1) {

            }
            // The newest over is stored as -1 so live balls keep following it; older overs are
            // pinned by number.
            selectedOverNumber = inningCache.lastOverNum() == Integer.valueOf(overNumber)
                    ? -1 : Integer.valueOf(overNumber);

            OverBucket bucket = inningCache.getBucket(String.valueOf(overNumber));

            if (isFilteredData) {
                bucket = filterIndex.getBucket(String.valueOf(overNumber));
            }
            StreamAndClipsRightsModel streamAndClips =
                    new StreamAndClipsRightsModel(shortScorecard.getSct(), shortScorecard.getSst(),
                            CIG_Application.countryCode);
            // The adapter is built off the UI thread and only attached inside runOnUiThread.
            final BallDetailsAdapter adapter = new BallDetailsAdapter(getContext(), bucket, width,
                    streamAndClips.isClipsAvailable());
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (overDetailsRecyclerView != null) {
                        if (adapter != null) {
                            overDetailsRecyclerView.setAdapter(adapter);
                        }
                    }
                }
            });

            BallsOfOver ballsOfOver;
            // The index must lie inside the bucket, so -1 or a ball past the end only draws the
            // list.
            if (ballNum >= 0) {
                if (bucket.copyBalls() != null && bucket.copyBalls().size() > ballNum) {
                    ballsOfOver = bucket.copyBalls().get(ballNum)
                            .getBallsOfOver();
                    if (isFilteredData &&
                            filterIndex != null
                            && !ballsOfOver.getGifLocHQCF().isEmpty()
                            && streamAndClips.isClipsAvailable()
                            ) {
                        ((MainActivity) getActivity())
                                .updatePredictionFilter(filterIndex, overNumber, ballNum, streamAndClips);
                    } else if (getActivity() != null && ballsOfOver != null && ballsOfOver.getGifLocHQCF() != null
                            && !ballsOfOver.getGifLocHQCF().isEmpty() && streamAndClips.isClipsAvailable()) {
                        ((MainActivity) getActivity()).updatePredictionBalls(bucket, ballsOfOver, streamAndClips);
                        ApiRequests.fetchScorePath(getActivity(), this,
                                ApiConstants.BALL_DETAIL_PATH + ballsOfOver.getId(), -detailsOfOverCallID_WithballIndexSelection);
                    } else {
                        showAlertbar("Video clip is not available.");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectedBallNumber = -1;

    }

    /**
     * Filter reply. filterIndex is rebuilt from nothing. An empty array only shows "Filter records
     * not found!". Otherwise the filter strip is shown and the first filtered over is drawn. When
     * clips are allowed, MainActivity gets the index starting at its first over and ball 0. The
     * filter panel is then told which type is active.
     */
    private void onFilterDataResponse(String response) {
        try {
            filterIndex = new InningIndex();
            JSONArray array = new JSONArray(response);
            final Gson gson = new GsonBuilder().create();
            if (array.length() <= 0) {
                Snackbar.make(getView(), "Filter records not found!", Snackbar.LENGTH_LONG).show();
            } else {
                ((MainActivity) getActivity()).clearBallFlag();
                // Each element is parsed twice, as the strip entry and as its ball details, the
                // same way live balls are parsed.
                for (int i = 0; i < array.length(); i++) {
                    AllBallsOfInning inning = gson.fromJson(String.valueOf(array.getJSONObject(i)), AllBallsOfInning.class);
                    inning.setBallsOfOver(gson.fromJson(String.valueOf(array.getJSONObject(i)), BallsOfOver.class));
                    filterIndex.addBall(inning);
                }

                loadOvers(true);
                // Position 0 with preLoaded true draws the first filtered over from cache, unless
                // its data needs a refetch.
                getSelectedOverDetailByHttp(0, -1, true);
                StreamAndClipsRightsModel streamAndClips =
                        new StreamAndClipsRightsModel(shortScorecard.getSct(), shortScorecard.getSst(),
                                CIG_Application.countryCode);
                if (isFilteredData && filterIndex != null && streamAndClips.isClipsAvailable()) {
                    ((MainActivity) getActivity()).updatePredictionFilter(filterIndex,
                            String.valueOf(filterIndex.firstOverNum()), 0, streamAndClips);
                }

                FilterFragment filter = FilterFragment.getInstance();
                filter.setSelectedFilter(old_type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the innings players into two squads. A player whose team equals team2's id goes into
     * team2, anyone else into team1. A captain is put at index 0, an active player at index 1 once
     * the list has an entry, and the rest at the end. Example for one team: A active, C captain, B
     * inactive, D active gives [A], then [C, A], then [C, A, B], then [C, D, A, B].
     */
    private void onFilterDataResponseReceived(String response) {
        squadPlayersTeam1.clear();
        squadPlayersTeam2.clear();

        try {
            JSONArray array = new JSONArray(response);
            Gson gson = new GsonBuilder().create();

            for (int i = 0; i < array.length(); i++) {
                SquadPlayer player = gson.fromJson(String.valueOf(array.getJSONObject(i)), SquadPlayer.class);
                if (Integer.parseInt(shortScorecard.getsMatch().getTeam2Id()) == player.team) {
                    if (player.isCap == 1) {
                        squadPlayersTeam2.add(0, player);
                    } else {
                        if (player.isActive && squadPlayersTeam2.size() >= 1) {
                            squadPlayersTeam2.add(1, player);
                        } else {
                            squadPlayersTeam2.add(player);
                        }
                    }
                } else {
                    if (player.isCap == 1) {
                        squadPlayersTeam1.add(0, player);
                    } else {
                        if (player.isActive && squadPlayersTeam1.size() >= 1) {
                            squadPlayersTeam1.add(1, player);
                        } else {
                            squadPlayersTeam1.add(player);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply naming the latest ball that has a video. It needs Over, Ball and videoLink, with Over
     * not null. It highlights that ball, scrolls the strip to its over, builds a ball carrying the
     * link, hands it to MainActivity and requests its details.
     */
    private void onLastBallHasVideo(String response) {
        try {

            JSONObject data = new JSONObject(response);
            if (data.has("Over") && !data.isNull("Over") && data.has("Ball") &&
                    data.has("Ball") && data.has("videoLink") && data.has("videoLink")) {
                String over = data.getString("Over");
                String ball = data.getString("Ball");
                String videoLink = data.getString("videoLink");

                int selectedOverPosition = inningCache.indexOfOver(Integer.valueOf(over));
                ballbyBallRecyclerViewAdapter
                        .setSelectedBall(Integer.valueOf(over), Integer.valueOf(ball));
                ballbyBallRecyclerViewAdapter.refresh();
                ballToBallRecylerView.scrollToPosition(selectedOverPosition);

                BallsOfOver ballsOfOver = new BallsOfOver();
                ballsOfOver.setGifLocHQCF(videoLink);
                ballsOfOver.setBallNum(ball);
                ballsOfOver.setOverNum(Integer.valueOf(over));
                // The ball id comes from the cached over by matching the ball number text; with
                // several matches the last one wins, and with none the id stays unset.
                for (AllBallsOfInning b : inningCache.getBucket(String.valueOf(Integer.valueOf(over))).copyBalls())
                    if (ball.equals(b.getBallNum())) ballsOfOver.setId(b.getId());

                StreamAndClipsRightsModel streamAndClips =
                        new StreamAndClipsRightsModel(shortScorecard.getSct(), shortScorecard.getSst(),
                                CIG_Application.countryCode);
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).updateMatchBalls(ballsOfOver, streamAndClips);
                    ApiRequests.fetchScorePath(getActivity(), this, ApiConstants.BALL_DETAIL_PATH + ballsOfOver.getId(), -detailsOfOverCallID_WithballIndexSelection);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Over detail reply. The first element's over number picks the inningCache bucket, every
     * ball's details are attached to it, and the list is redrawn. Only on the first selection
     * (selectedBallNumber -2, no shared ball) is the last ball of that over chosen. It is played
     * when the match state is 0 and clips are allowed, or the last ball video is requested when
     * its link is empty. selectedBallNumber then becomes -1, so later replies only redraw.
     */
    private void onOverDetailResponseReceived(String response) {

        try {
            JSONArray array = new JSONArray(response);
            final Gson gson = new GsonBuilder().create();

            if (array.length() > 0) {
                BallsOfOver ballsOfOver = gson.fromJson(String.valueOf(array.getJSONObject(0)), BallsOfOver.class);
                OverBucket bucket = inningCache.getBucket(String.valueOf(ballsOfOver.getOverNum()));
                for (int i = 0; i < array.length(); i++) {
                    BallsOfOver ballsofover = gson.fromJson(String.valueOf(array.getJSONObject(i)), BallsOfOver.class);
                    bucket.attachOver(ballsofover);
                }

                StreamAndClipsRightsModel streamAndClips =
                        new StreamAndClipsRightsModel(shortScorecard.getSct(), shortScorecard.getSst(),
                                CIG_Application.countryCode);
                final BallDetailsAdapter adapter = new BallDetailsAdapter(getContext(), bucket, width,
                        streamAndClips.isClipsAvailable());
                overDetailsRecyclerView.setAdapter(adapter);

                if (this.selectedBallNumber == -2 && sharedBallID == 0) {
                    ArrayList<AllBallsOfInning> copiedBalls = bucket.copyBalls();
                    // getBallCount() - 1 is the last ball of the over, for example index 5 in a
                    // six-ball over.
                    int ballIndex = bucket.getBallCount() - 1;
                    AllBallsOfInning inning = copiedBalls.get(ballIndex);
                    BallsOfOver selectedBall = inning.getBallsOfOver();

                    if (shortScorecard.getsMatch().getMatchState() == 0) {
                        if ((VIA || shortScorecard.getsMatch().getMatchState() == 0)
                                && streamAndClips.isClipsAvailable()) {
                            if (selectedBall.getGifLocHQCF() != null && selectedBall.getGifLocHQCF().isEmpty()) {
                                ApiRequests.fetchPath(getActivity(), this,
                                        ApiConstants.LAST_BALL_VIDEO_PATH + inningId, LastBallHasVideoCallId);
                            } else {
                                ballbyBallRecyclerViewAdapter
                                        .setSelectedBall(Integer.valueOf(selectedBall.getOverNum()),
                                                Integer.valueOf(selectedBall.getBallNum()));
                                ballbyBallRecyclerViewAdapter.refresh();
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).updateMatchBalls(selectedBall, streamAndClips);
                                    ApiRequests.fetchScorePath(getActivity(), this,
                                            ApiConstants.BALL_DETAIL_PATH + selectedBall.getId(), -detailsOfOverCallID_WithballIndexSelection);
                                }
                            }
                        } else {
                            showAlertbar("Video clip is not available.");
                        }
                    }

                    this.selectedBallNumber = -1;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Autoplay reply. The details are attached to the cached bucket and it goes to
     * nextOverListener, if one is set, with no change to this screen.
     */
    private void onOverDetailResponseReceivedAutoPlayOver(String response) {

        try {
            JSONArray array = new JSONArray(response);
            final Gson gson = new GsonBuilder().create();

            if (array.length() > 0) {
                BallsOfOver ballsOfOver = gson.fromJson(String.valueOf(array.getJSONObject(0)), BallsOfOver.class);
                OverBucket bucket = inningCache.getBucket(String.valueOf(ballsOfOver.getOverNum()));
                for (int i = 0; i < array.length(); i++) {
                    BallsOfOver ballsofover = gson.fromJson(String.valueOf(array.getJSONObject(i)), BallsOfOver.class);
                    bucket.attachOver(ballsofover);
                }
                if (nextOverListener != null) {
                    nextOverListener.onBallSelected(bucket);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to a tap on one ball. The over is redrawn and then the ball at selectedBallNumber is
     * played when it lies inside the over, has a high-quality link and clips are allowed;
     * otherwise a Snackbar says no clip exists. selectedBallNumber becomes -1 whether or not
     * anything was played.
     */
    private void onOverDetailResponseReceivedWithBallIndex(String response) {
        try {
            if (getActivity() != null) {
                JSONArray array = new JSONArray(response);
                final Gson gson = new GsonBuilder().create();

                if (array.length() > 0) {
                    BallsOfOver ballsOfOver = gson.fromJson(String.valueOf(array.getJSONObject(0)), BallsOfOver.class);
                    OverBucket bucket = inningCache.getBucket(String.valueOf(ballsOfOver.getOverNum()));
                    for (int i = 0; i < array.length(); i++) {
                        BallsOfOver ballsofover = gson.fromJson(String.valueOf(array.getJSONObject(i)), BallsOfOver.class);
                        bucket.attachOver(ballsofover);
                    }
                    StreamAndClipsRightsModel streamAndClips =
                            new StreamAndClipsRightsModel(shortScorecard.getSct(), shortScorecard.getSst(),
                                    CIG_Application.countryCode);
                    final BallDetailsAdapter adapter = new BallDetailsAdapter(getContext(), bucket, width,
                            streamAndClips.isClipsAvailable());
                    overDetailsRecyclerView.setAdapter(adapter);

                    if (selectedBallNumber != -1 && selectedBallNumber < bucket.getBallCount()) {
                        ArrayList<AllBallsOfInning> copiedBalls = bucket.copyBalls();
                        int ballIndex = this.selectedBallNumber;
                        AllBallsOfInning inning = copiedBalls.get(ballIndex);
                        BallsOfOver selectedBall = inning.getBallsOfOver();

                        if (getActivity() != null && !selectedBall.getGifLocHQCF().isEmpty()
                                && streamAndClips.isClipsAvailable()) {
                            ((MainActivity) getActivity()).updatePredictionBalls(bucket, selectedBall, streamAndClips);

                            ApiRequests.fetchScorePath(getActivity(), this, ApiConstants.BALL_DETAIL_PATH + selectedBall.getId(), -detailsOfOverCallID_WithballIndexSelection);
                        } else {
                            showAlertbar("Video clip is not available.");
                        }
                    }
                }
                this.selectedBallNumber = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh scorecard replaces the current one and rebuilds the screen around its current
     * innings.
     */
    private void onShortCardCallReceived(String response) {
        try {
            ShortScorecard card = new GsonBuilder().create().
                    fromJson(response, ShortScorecard.class);
            if (card != null) {
                shortScorecard = card;
                resetOrNewInningAdded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any non-empty reply enables the prediction button and stores the league; an empty reply
     * leaves the button disabled.
     */
    private void parseActiveLeague(String response) {
        if (getView() != null) {
            if (!response.isEmpty()) {
                predictionGameBtn.setEnabled(true);
                predictionGameBtn.setAlpha(1f);
                activeLeague = new Gson().fromJson(response, ActiveLeague.class);
            }
        }
    }

    /**
     * Plays a ball that was shared in. It acts only while nothing else has been selected
     * (selectedBallNumber -2), the match state is not 2 and clips are allowed. An empty
     * high-quality link sends a request for the last ball video instead. Both counters are cleared
     * afterwards, so the shared ball plays once and normal auto-play resumes on later loads.
     */
    private void playSingleBallDetail(String response) {
        try {
            Gson gson = new GsonBuilder().create();
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                BallsOfOver ballsOfOver = gson.fromJson(String.valueOf(jsonArray.get(0)),
                        BallsOfOver.class);

                StreamAndClipsRightsModel streamAndClips =
                        new StreamAndClipsRightsModel(shortScorecard.getSct(), shortScorecard.getSst(),
                                CIG_Application.countryCode);
                if (selectedBallNumber == -2) {
                    if (shortScorecard.getsMatch().getMatchState() != 2) {
                        if ((!VIA && shortScorecard.getsMatch().getMatchState() == 2)
                                || !streamAndClips.isClipsAvailable()) {
                            showAlertbar("Video clip is not available.");
                        } else {
                            if (ballsOfOver.getGifLocHQCF() != null
                                    && ballsOfOver.getGifLocHQCF().isEmpty()) {
                                ApiRequests.fetchPath(getActivity(), this,
                                        ApiConstants.LAST_BALL_VIDEO_PATH + inningId, LastBallHasVideoCallId);
                            } else {
                                ballbyBallRecyclerViewAdapter
                                        .setSelectedBall(Integer.valueOf(ballsOfOver.getOverNum()),
                                                Integer.valueOf(ballsOfOver.getBallNum()));
                                ballbyBallRecyclerViewAdapter.refresh();
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).updateMatchBalls(ballsOfOver, streamAndClips);
                                    ApiRequests.fetchScorePath(getActivity(), this,
                                            ApiConstants.BALL_DETAIL_PATH + ballsOfOver.getId(), -detailsOfOverCallID_WithballIndexSelection);
                                }
                            }
                        }
                    }
                    this.selectedBallNumber = -1;
                    this.sharedBallID = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the BallUpdate and InningUpdate receivers, each in its own try so a failure with
     * one does not stop the other. Each previous instance is unregistered first, so calling this
     * again after an innings reload never leaves two of them.
     */
    private void registerBallReceivers() {
        try {
            try {
                if (getActivity() != null) {
                    if (BallbyBall_Broadcast_receiver != null) {
                        getActivity().unregisterReceiver(BallbyBall_Broadcast_receiver);
                        BallbyBall_Broadcast_receiver = null;
                    }
                }

                IntentFilter filter = new IntentFilter();
                filter.addAction("BallUpdate");
                BallbyBall_Broadcast_receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            String message = intent.getStringExtra(ApiConstants.BALL_UPDATE_EXTRA);
                            JSONObject response = new JSONObject(message);

                            // Live balls are dropped while the fragment is detached or hidden; the
                            // next full innings load brings the strip up to date.
                            if (!BallByBallFragment.this.isDetached() && BallByBallFragment.this.isVisible()) {
                                onMessageEvent(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                getActivity().registerReceiver(BallbyBall_Broadcast_receiver, filter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            try {
                if (getActivity() != null) {
                    if (BallbyBall_New_innings_Broadcast_receiver != null) {
                        getActivity().unregisterReceiver(BallbyBall_New_innings_Broadcast_receiver);
                        BallbyBall_New_innings_Broadcast_receiver = null;
                    }
                }

                IntentFilter filter = new IntentFilter();
                filter.addAction("InningUpdate");
                BallbyBall_New_innings_Broadcast_receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            // Only raises the flag; the switch itself happens when the next
                            // scorecard for another innings arrives in updateShortScoreCard.
                            inningSwitch = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                getActivity().registerReceiver(BallbyBall_New_innings_Broadcast_receiver, filter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the ScoreUpdate receiver from onCreateView. Unlike the ball receivers it does not
     * depend on match state or visibility, and every pushed scorecard goes to
     * updateShortScoreCard.
     */
    private void registerScoreReceiver() {
        if (getActivity() != null) {
            if (ShortScorecard_receiver != null) {
                getActivity().unregisterReceiver(ShortScorecard_receiver);
                ShortScorecard_receiver = null;
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("ScoreUpdate");
        ShortScorecard_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String message = intent.getStringExtra(ApiConstants.SCORE_UPDATE_EXTRA);
                    updateShortScoreCard(new GsonBuilder().create().fromJson(message, ShortScorecard.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        getActivity().registerReceiver(ShortScorecard_receiver, filter);
    }

    /**
     * Attaches the GifUpdate receiver after the innings loads, replacing any earlier instance;
     * updates reach the handler only while the fragment is visible.
     */
    private void registerGifReceiver() {
        try {
            try {
                if (getActivity() != null) {
                    if (BallbyBall_Gif_Broadcast_receiver != null) {
                        getActivity().unregisterReceiver(BallbyBall_Gif_Broadcast_receiver);
                        BallbyBall_Gif_Broadcast_receiver = null;
                    }
                }

                IntentFilter filter = new IntentFilter();
                filter.addAction("GifUpdate");
                BallbyBall_Gif_Broadcast_receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            String message = intent.getStringExtra(ApiConstants.GIF_UPDATE_EXTRA);
                            JSONObject response = new JSONObject(message);

                            if (!BallByBallFragment.this.isDetached() && BallByBallFragment.this.isVisible()) {
                                onMessageEventGIF(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                getActivity().registerReceiver(BallbyBall_Gif_Broadcast_receiver, filter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the VidUpdate receiver the same way; the handler updates high-quality clip links.
     */
    private void registerVideoReceiver() {
        try {
            try {
                if (getActivity() != null) {
                    if (BallbyBall_Video_Broadcast_receiver != null) {
                        getActivity().unregisterReceiver(BallbyBall_Video_Broadcast_receiver);
                        BallbyBall_Video_Broadcast_receiver = null;
                    }
                }

                IntentFilter filter = new IntentFilter();
                filter.addAction("VidUpdate");
                BallbyBall_Video_Broadcast_receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            String message = intent.getStringExtra(ApiConstants.VIDEO_UPDATE_EXTRA);
                            JSONObject response = new JSONObject(message);

                            if (!BallByBallFragment.this.isDetached() && BallByBallFragment.this.isVisible()) {
                                onMessageEventVideo(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                getActivity().registerReceiver(BallbyBall_Video_Broadcast_receiver, filter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the screen for the current innings of shortScorecard. It empties the container so
     * the heading is not added twice, then makes the innings and players requests again. The full
     * innings reply attaches the live receivers again.
     */
    private void resetOrNewInningAdded() {
        try {
            if (baseLinearLayout != null) {
                baseLinearLayout.removeAllViewsInLayout();
            }
            inningId = shortScorecard.getInnsId();
            addFilterAndInningsMenu();
            loadInningsData();
            ApiRequests.fetchPath(getActivity(), this, ApiConstants.INNING_PLAYERS_PATH + inningId, filterPlayersCallID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When this page becomes visible, the first visit checks the network. Without one it shows a
     * dialog and returns, leaving isLoaded false so the check runs again next time. It then
     * refreshes the score pager, tells the top bar listener false and expands the app bar.
     */
    @Override
    public void setUserVisibleHint(boolean menuVisible) {
        super.setUserVisibleHint(menuVisible);

        if (menuVisible) {
            if (!isLoaded) {
                if (!AppUtils.isNetworkConnected(getActivity())) {
                    AccountDialogs.showNoInternetDialog(getActivity());
                    return;
                } else {
                    isLoaded = true;
                }
            }


            try {
                if (shortScorePager != null && scoresAdapter != null) {
                    scoresAdapter.notifyDataSetChanged();
                }

                if (topBarListener != null) {
                    topBarListener.onVisibilityChanged(false);
                    // Expand the top bar again
                    AppBarLayout appbarLayout = (AppBarLayout) getView().findViewById(R.id.app_barLayout_BbB);
                    appbarLayout.setExpanded(true, true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a live ball to the stored score text without a fetch. Scores are "runs/wickets": "w"
     * adds a wicket, and any other value is read as runs. The batting team picks team1 or team2.
     * Its first innings text is started if empty, extended while the second innings text is empty,
     * and otherwise the second innings text is extended. Example: "120/3" and a ball "4" give
     * "124/3", then "w" gives "124/4".
     */
    private void updateScoreOnNewBall(BallsOfOver ballsOfOver) throws IllegalStateException {

        try {
            if (shortScorecard.getBattingTeam() == Integer.parseInt(shortScorecard.getsMatch().getTeam1Id())) {
                if (shortScorecard.getsMatch().getTeam1Inns1Score().isEmpty() ||
                        shortScorecard.getsMatch().getTeam1Inns1Score().equalsIgnoreCase("")) {
                    // The first ball on an empty score gives "0/1" for a wicket or "<runs>/0"
                    // otherwise, for example "2/0".
                    if (ballsOfOver.getScore().equalsIgnoreCase("w")) {
                        shortScorecard.getsMatch().setTeam1Inns1Score("0/1");
                    } else {
                        shortScorecard.getsMatch().setTeam1Inns1Score(ballsOfOver.getScore() + "/0");
                    }

                    // Overs read as over number, a dot, then ball number; over 17 ball 2 gives
                    // "17.2".
                    shortScorecard.getsMatch().setTeam1Inns1Overs(ballsOfOver.getOverNum() + "." + ballsOfOver.getBallNum());
                } else {
                    if (shortScorecard.getsMatch().getTeam1Inns2Score().isEmpty()) {
                        String[] value = shortScorecard.getsMatch().getTeam1Inns1Score().split("/");
                        if (value.length > 1) {
                            int runs = Integer.valueOf(value[0]);
                            int count = Integer.valueOf(value[1]);

                            if (ballsOfOver.getScore().equalsIgnoreCase("w")) {
                                count += 1;
                            } else {
                                runs += Integer.valueOf(ballsOfOver.getScore());
                            }

                            shortScorecard.getsMatch().setTeam1Inns1Score(runs + "/" + count);
                        } else {

                            int count = 0, runs = 0;
                            if (ballsOfOver.getScore().equalsIgnoreCase("w")) {
                                count = 1;
                            } else {
                                runs += Integer.valueOf(ballsOfOver.getScore());
                            }
                            shortScorecard.getsMatch().setTeam1Inns1Score(runs + "/" + count);
                        }

                        shortScorecard.getsMatch().setTeam1Inns1Overs(ballsOfOver.getOverNum() + "." + ballsOfOver.getBallNum());
                    } else {


                        String[] value = shortScorecard.getsMatch().getTeam1Inns2Score().split("/");

                        if (value.length > 1) {
                            int runs = Integer.valueOf(value[0]);
                            int count = Integer.valueOf(value[1]);

                            if (ballsOfOver.getScore().equalsIgnoreCase("w")) {
                                count += 1;
                            } else {
                                runs += Integer.valueOf(ballsOfOver.getScore());
                            }

                            shortScorecard.getsMatch().setTeam1Inns2Score(runs + "/" + count);
                        } else {
                            int count = 0, runs = 0;
                            if (ballsOfOver.getScore().equalsIgnoreCase("w")) {
                                count = 1;
                            } else {
                                runs += Integer.valueOf(ballsOfOver.getScore());
                            }
                            shortScorecard.getsMatch().setTeam1Inns2Score(runs + "/" + count);
                        }

                        shortScorecard.getsMatch().setTeam1Inns2Overs(ballsOfOver.getOverNum() + "." + ballsOfOver.getBallNum());
                    }

                }
            } else {
                if (shortScorecard.getsMatch().getTeam2Inns1Score().isEmpty() ||
                        shortScorecard.getsMatch().getTeam2Inns1Score().equalsIgnoreCase("")) {
                    if (ballsOfOver.getScore().equalsIgnoreCase("w")) {
                        shortScorecard.getsMatch().setTeam2Inns1Score("0/1");
                    } else {
                        shortScorecard.getsMatch().setTeam2Inns1Score(ballsOfOver.getScore() + "/0");
                    }

                    shortScorecard.getsMatch().setTeam2Inns1Overs(ballsOfOver.getOverNum() + "." + ballsOfOver.getBallNum());
                } else {
                    if (shortScorecard.getsMatch().getTeam2Inns2Score().isEmpty()) {
                        String[] value = shortScorecard.getsMatch().getTeam2Inns1Score().split("/");

                        if (value.length > 1) {
                            int runs = Integer.valueOf(value[0]);
                            int count = Integer.valueOf(value[1]);

                            if (ballsOfOver.getScore().equalsIgnoreCase("w")) {
                                count += 1;
                            } else {
                                runs += Integer.valueOf(ballsOfOver.getScore());
                            }

                            shortScorecard.getsMatch().setTeam2Inns1Score(runs + "/" + count);
                        } else {
                            int count = 0, runs = 0;
                            if (ballsOfOver.getScore().equalsIgnoreCase("w")) {
                                count = 1;
                            } else {
                                runs += Integer.valueOf(ballsOfOver.getScore());
                            }
                            shortScorecard.getsMatch().setTeam2Inns1Score(runs + "/" + count);
                        }

                        shortScorecard.getsMatch().setTeam2Inns1Overs(ballsOfOver.getOverNum() + "." + ballsOfOver.getBallNum());
                    } else {
                        String[] value = shortScorecard.getsMatch().getTeam2Inns2Score().split("/");

                        if (value.length > 1) {
                            int runs = Integer.valueOf(value[0]);
                            int count = Integer.valueOf(value[1]);

                            if (ballsOfOver.getScore().equalsIgnoreCase("w")) {
                                count += 1;
                            } else {
                                runs += Integer.valueOf(ballsOfOver.getScore());
                            }

                            shortScorecard.getsMatch().setTeam2Inns2Score(runs + "/" + count);
                        } else {
                            int count = 0, runs = 0;
                            if (ballsOfOver.getScore().equalsIgnoreCase("w")) {
                                count = 1;
                            } else {
                                runs += Integer.valueOf(ballsOfOver.getScore());
                            }
                            shortScorecard.getsMatch().setTeam2Inns2Score(runs + "/" + count);
                        }
                        shortScorecard.getsMatch().setTeam2Inns2Overs(ballsOfOver.getOverNum() + "." + ballsOfOver.getBallNum());
                    }
                }
            }
            // A score that is neither "w" nor a number throws before this point, which skips the
            // pager refresh for that ball.
            scoresAdapter.setScorecard(shortScorecard);
            scoresAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Handles a pushed scorecard; pushes are ignored while a filter is active. One for the loaded
     * innings replaces the stored card and refreshes the pager. One for another innings of the
     * same match is applied only after an InningUpdate broadcast, and then the screen is rebuilt
     * and the flag cleared; any other is dropped.
     */
    public void updateShortScoreCard(ShortScorecard card) {
        try {
            if (!isFilteredData) {
                if (inningId == card.getInnsId()) {
                    inningId = card.getInnsId();
                    shortScorecard = card;
                    scoresAdapter.setScorecard(card);
                    scoresAdapter.notifyDataSetChanged();
                } else {
                    if (shortScorecard.getsMatch().getMatchId() == card.getsMatch().getMatchId()
                            && inningSwitch) {
                        shortScorecard = card;
                        resetOrNewInningAdded();
                        inningSwitch = false;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the ball that is playing in the main strip. It scrolls only when that over's
     * index lies within one of the adapter's boundPosition. For a boundPosition of 10, overs at
     * indexes 9, 10 and 11 scroll into view and others stay put.
     */
    @Override
    public void animateCurrentOverBall(int currentOver, int ball) {
        if (ballbyBallRecyclerViewAdapter != null) {
            int selectedIndexOfOver;
            ballbyBallRecyclerViewAdapter.setSelectedBall(currentOver, ball);
            ballbyBallRecyclerViewAdapter.refresh();
            selectedIndexOfOver = inningCache.indexOfOver(currentOver);

            if (selectedIndexOfOver + 2 > ballbyBallRecyclerViewAdapter.boundPosition &&
                    selectedIndexOfOver - 2 < ballbyBallRecyclerViewAdapter.boundPosition) {
                ballToBallRecylerView.smoothScrollToPosition(selectedIndexOfOver);
            }
        }
    }

    /**
     * Opens the prediction game. The press count only grows, so the first press always passes, and
     * from the second press on an unverified user gets a login prompt instead. Otherwise mode 1
     * carries the live question as JSON while at least one second remains, and mode 2 carries an
     * empty string. The match id is 0 without a scorecard. Both modes lock the screen to portrait.
     */
    public void loadPredictionFragment() {
        int matchId = 0;
        predictionButtonCounter++;

        if (predictionButtonCounter >= 2
                && !PrefsHelper.loadUser(getActivity()).isVerified()) {
            SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            alertDialog.setTitleText("Login!").setContentText("You have to login with verified account for predictions.")
                    .setConfirmText("Login.").setCancelText("Cancel").showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            LoginFragment loginFragment = LoginFragment.getInstance();
                            // The login screen is a shared instance, added only when it is not
                            // already shown, and playback in MainActivity is paused behind it.
                            if (!loginFragment.isVisible() && !loginFragment.isAdded()) {
                                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                                ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                                ft.add(R.id.top_container, loginFragment);
                                ft.addToBackStack(null);
                                ft.commitAllowingStateLoss();
                                try {
                                    ((MainActivity) getActivity()).liveMatchController.pausePlayback();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            sweetAlertDialog.cancel();
                        }
                    }).show();
        } else {
            if (predictionQuestion != null && predictionQuestion.predictionTimer >= 1) {
                try {
                    Gson gson = new Gson();

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    PredictionGameFragment predictionGamefrag = PredictionGameFragment
                            .newInstance(shortScorecard != null ? shortScorecard.getsMatch().getMatchId() : matchId,
                                    1, gson.toJson(predictionQuestion), activeLeague);
                    getActivity().getSupportFragmentManager().beginTransaction().remove(predictionGamefrag);
                    ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                    if (inSameFragment) {
                        ft.add(R.id.top_container_Pred_filter, predictionGamefrag);
                    } else {
                        ft.add(R.id.top_container_Pred_filter, predictionGamefrag);
                    }
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ((MainActivity) getActivity()).setRotationAllowed(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    PredictionGameFragment predictionGamefrag = PredictionGameFragment
                            .newInstance(shortScorecard != null ? shortScorecard.getsMatch().getMatchId() : matchId,
                                    2, "", activeLeague);
                    getActivity().getSupportFragmentManager().beginTransaction().remove(predictionGamefrag);
                    ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                    if (inSameFragment) {
                        ft.add(R.id.top_container_Pred_filter, predictionGamefrag);
                    } else {
                        ft.add(R.id.top_container_Pred_filter, predictionGamefrag);
                    }
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ((MainActivity) getActivity()).setRotationAllowed(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Filtered mode points the filter adapter at filterIndex, shows it and scrolls to the first
     * over. Normal mode reloads the main adapter from inningCache and scrolls to the newest over
     * at getOverCount() - 1; for example 20 overs give position 19.
     */
    public void loadOvers(boolean filtered) {
        if (filtered) {
            filtersRecyclerViewAdapter.setDataSource(filterIndex);
            if (filtersRecyclerViewAdapter != null) {
                ballToBallRecylerView.setAdapter(filtersRecyclerViewAdapter);
            }
            ballToBallRecylerView.scrollToPosition(0);
        } else {
            ballbyBallRecyclerViewAdapter.resetData(inningCache);
            ballToBallRecylerView.scrollToPosition(inningCache.getOverCount() - 1);
        }
    }

    /**
     * Counts prediction button presses for this instance's life and is never reset, so after the
     * first press every press by an unverified user shows the login prompt.
     */
    int predictionButtonCounter = 0;
}
