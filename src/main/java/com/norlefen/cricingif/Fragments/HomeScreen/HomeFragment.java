/*
 * Fills the home screen's single RecyclerView through a HomeAdapter with live scores, news, player
 * and team rankings and a tweet id, each fetched through ApiRequests and sent back to onSuccess or
 * onFailure with its request id. Loading is chained: onResume and pull-to-refresh request live
 * scores, the first successful scores reply requests news, each news reply requests player and
 * team rankings, and each team-ranking reply starts the tweet lookup. pendingRequestIds is the
 * shared state that keeps the progress bar visible until the tracked requests have answered. An
 * interstitial ad is preloaded in onActivityCreated and shown through onAction, and a local
 * broadcast refreshes the signup card when the login status changes.
 */
package com.norlefen.cricingif.Fragments.HomeScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.JNIUrls;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.HomeNews;
import com.norlefen.cricingif.DataModels.LiveScoresMobile;
import com.norlefen.cricingif.DataModels.Ranking;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.Fragments.HomeScreen.adapter.HomeAdapter;
import com.norlefen.cricingif.Fragments.HomeScreen.adapter.models.RecentRankingsHolder;
import com.norlefen.cricingif.Fragments.HomeScreen.adapter.models.TopRankingsHolder;
import com.norlefen.cricingif.Fragments.HomeScreen.adapter.models.TweetIdHolder;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.ActionListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TimelineResult;
import com.twitter.sdk.android.tweetui.UserTimeline;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements ActionListener, RequestCallback {
    public static String homeFragmentTag = "HomeFragmentTag";
    /**
     * Created only in setupInterstitialAd; before that, isLoaded in onAction throws a
     * NullPointerException that its catch prints.
     */
    private InterstitialAd interstitialAd;
    private RecyclerView recyclerView = null;
    private HomeAdapter adapter = null;
    /**
     * Ids of requests still waiting for a reply, each held at most once thanks to the contains
     * checks before every add; whichever reply empties the list hides the progress bar.
     */
    private List<Integer> pendingRequestIds = new ArrayList<>();
    /**
     * Becomes true on the first live-scores success, so later refreshes fetch scores alone and do
     * not start the news and rankings chain again.
     */
    private boolean feedLoaded = false;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private UserManger userManager;

    /**
     * Does nothing once onDestroy has set recyclerView to null.
     */
    public void scrollToTop() {
        try {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAction() {


      try {

          // Without an activity or a view the ad is not shown; an ad that is still loading only
          // gets a debug log line, and no new load is started here.
          if(getActivity() != null && getView() != null) {
              if (interstitialAd.isLoaded()) {


                  interstitialAd.show();


              } else {
                  Log.d("TAG", "The interstitial wasn't loaded yet.");
              }
          }
      }
      catch (Exception e){
          e.printStackTrace();
      }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews reads getView(), which is only set after onCreateView returns, so view setup
        // runs here and not in onCreate.
        initViews();
        setupInterstitialAd();
        CIG_Application.getInstance().trackScreen("Home Screen");

    }

    /**
     * Nothing is done here; replies are handled in the two-argument overload below.
     */
    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onFailure(String error, int id) {
        // The snackbar appears for every failed id, including ids that are not retried.
        showSnackbar("Network issue! we are retrying", getView());
        // Live scores and news are requested again after 4000 ms with the same id; that id stays
        // in pendingRequestIds, so the progress bar stays visible for as long as failures keep
        // repeating.
        switch (id) {
            case requestLiveScores:
                // live scores update
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiRequests.fetchFeed(HomeFragment.this.getActivity(), HomeFragment.this,
                                requestLiveScores);
                    }
                },4 * 1000);


                break;
            case requestHomeNews:
                // fetching news
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiRequests.fetchHomeNews(HomeFragment.this.getActivity(), HomeFragment.this,
                                requestHomeNews);
                    }
                },4 * 1000);

                break;
            default:
                // Other ids, such as the ranking requests, are not retried; they only leave the
                // pending list.
                if (pendingRequestIds.contains(id)) {
                    // Boxing picks remove(Object); remove with a plain int would remove by index
                    // instead.
                    pendingRequestIds.remove(Integer.valueOf((id)));
                    if (pendingRequestIds.size() == 0) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }

    }

    // IDs for each request start
    private final int requestLiveScores = 1;
    /**
     * Like requestLiveScores, these fields can serve as switch case labels because they are final
     * and set from constant expressions; without final, onSuccess and onFailure stop compiling.
     */
    private final int requestHomeNews = 2;
    private final int requestTopRankings = 3;
    private final int requestRecentRankings = 4;
    private final int requestSeriesRankings = 5;
    private final int requestFormatRankings = 6;

    private void updateLiveScores(String response) {
        try {
            // A parse error anywhere abandons the whole reply, and setLiveScores is not called for
            // it.
            JSONArray jsonArray = new JSONArray(response);
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson jsonParser = gsonBuilder.create();
            ArrayList<LiveScoresMobile> scores = new ArrayList<>();
            scores.clear();


            // index stays -1 when no match has state 1 or 0. With states [2, 0, 0, 1, 0], index
            // becomes 1, then 2, then 3 at the first state-1 match, and liveFound stops the
            // trailing state-0 match from moving it, so 3 goes to the adapter.
            int index = -1;
            int liveFound = 0;

            // scroll target: first live match, otherwise the last upcoming one
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each element is turned back into a string and parsed by Gson into a
                // LiveScoresMobile.
                LiveScoresMobile scoreModel = jsonParser.fromJson(String.valueOf(jsonObject),
                        LiveScoresMobile.class);
                scores.add(scoreModel);


                if (scoreModel.getMatchState() == 1) {
                    if (liveFound == 0) {
                        index = i;
                        liveFound = 1;

                    }
                } else if (scoreModel.getMatchState() == 0) {
                    if (liveFound == 0) {

                        index = i;

                    }
                }

            }
            adapter.setLiveScores(scores, index);
            recyclerView.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSnackbar(String snackbarText, View view) {
        // getView() is null before onCreateView and after the view is destroyed; the message is
        // then dropped.
        if (view == null) {
            return;
        }

        Snackbar.make(view, snackbarText, Snackbar.LENGTH_SHORT).show();

    }

    private void initViews() {
        try {
            // A null getView() or a missing view id ends in the catch, leaving the fields that
            // come later in this method null.
            swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R
                    .id.mSwipeRefreshLayout);

            progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);

            LinearLayoutManager layoutManager = new LinearLayoutManager(FacebookSdk
                    .getApplicationContext());
            recyclerView = (RecyclerView) getView().findViewById(R.id.homeRecyclerView);
            recyclerView.setLayoutManager(layoutManager);


            // The fragment is handed to the adapter; it implements ActionListener, and its
            // onAction shows the interstitial.
            adapter = new HomeAdapter(this);
            recyclerView.setAdapter(adapter);
            // The saved user is read here and again on every news reply in updateNews.
            userManager = PrefsHelper.loadUser(getActivity());

            // Shown before any request goes out; only the emptying of pendingRequestIds in
            // onSuccess or onFailure hides it.
            progressBar.setVisibility(View.VISIBLE);

            // A pull re-requests only live scores, since feedLoaded is already true by then; the
            // spinner stops only on a successful scores reply.
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if(getActivity() != null) {
                                loadLiveScores();
                            }
                        }
                    }
            );
            // subscribe for login status
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(loginStatusReceiver, new IntentFilter("LoginStatusBroadCast"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the refresh when initViews failed before building the adapter or onDestroy has
            // cleared it.
            if(context!=null && adapter!=null){
                adapter.refreshSignupCard();
            }
        }
    };

    @Override
    public void onDestroy() {
        try {
            // Clearing these makes scrollToTop and the receiver do nothing; the receiver is
            // unregistered here, matching its registration in initViews.
            adapter = null;
            recyclerView = null;
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(loginStatusReceiver);

        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }



    @Override
    public void onSuccess(String response, int id) {
       // Replies that come while the fragment is detached or not visible return before the removal
       // below, so their ids stay pending and the progress bar stays up.
       if(isDetached() || !isVisible()){
            return;
       }
        switch (id) {
            case requestLiveScores:
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (!feedLoaded) {
                    feedLoaded = true;
                    ApiRequests.fetchHomeNews(getActivity(), this, requestHomeNews);

                    // The news id is added before the scores id is removed at the end of this
                    // method, so the pending list never empties between the two stages.
                    if (!pendingRequestIds.contains(requestHomeNews)) {
                        pendingRequestIds.add(requestHomeNews);
                    }
                }
                updateLiveScores(response);
                break;
            case requestHomeNews:
                updateNews(response);
                // Each news reply sends both ranking requests again; their ids are added before
                // the news id is removed below, so the bar stays up through this stage.
                loadNewsAndRankings();
                break;
            case requestTopRankings:

                // parseRankings never returns null, so every setter below receives a list,
                // possibly empty.
                setTopRankings(parseRankings(response));
                break;
            case requestRecentRankings:

                setRecentRankings(parseRankings(response));
                break;
            case requestSeriesRankings:

                setSeriesRankings(parseRankings(response));
                break;
            case requestFormatRankings:

                setFormatRankings(parseRankings(response));
                break;
            case 10001: case 10002: case 10005: case 10006: case 10007: case 10008:
                // bookmark and follow replies from this screen's rows: the user's local lists
                // take the change, as the rankings screen does with the same replies
                PrefsHelper.takeUserReply(getActivity(), id, response);
                break;
            default:
                break;
        }

        // Runs for handled and unhandled ids alike; an id that was never added leaves the list
        // unchanged. With scores, news and both ranking requests in flight, the bar disappears
        // only after the last of them answers.
        if (pendingRequestIds.contains(id)) {
            pendingRequestIds.remove(Integer.valueOf((id)));
            if (pendingRequestIds.size() == 0) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, the first included, sends a live-scores request.
        loadLiveScores();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void updateNews(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson jsonParser = gsonBuilder.create();
            ArrayList<HomeNews> newsList = new ArrayList<>();

            // Reloading the user on each reply picks up bookmarks made since initViews.
            userManager = PrefsHelper.loadUser(getActivity());
            // The followed list is cloned and each news item whose getId() is contained in it is
            // marked bookmarked before the list reaches the adapter.
            ArrayList followedIds = (ArrayList) userManager.followedBookmarksArrayList.clone();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HomeNews news = jsonParser.fromJson(String.valueOf(jsonObject), HomeNews.class);
                if (followedIds.contains(news.getId())) {
                    news.setBookmarked(true);
                }
                newsList.add(news);
            }


            // ArrayList.clone is shallow: the adapter receives a separate list object holding the
            // same HomeNews items.
            adapter.addNews((ArrayList<HomeNews>) newsList.clone());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Player rankings are added to the adapter as a new row; setRecentRankings wraps the same
     * holder type but updates a row instead.
     */
    private void setTopRankings(ArrayList<Ranking> rankings) {
        TopRankingsHolder topRankingsHolder = new TopRankingsHolder();
        topRankingsHolder.setRankings((ArrayList<Ranking>) rankings.clone());
        adapter.addPlayerRanking(topRankingsHolder);
    }


    /**
     * On invalid JSON the list comes back empty; a bad element stops the loop, so only the
     * rankings parsed before it are returned.
     */
    private ArrayList<Ranking> parseRankings(String response) {
        ArrayList<Ranking> rankings = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson jsonParser = gsonBuilder.create();


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Ranking ranking = jsonParser.fromJson(String.valueOf(jsonObject), Ranking.class);

                rankings.add(ranking);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rankings;
    }

    /**
     * Called from onActivityCreated; onAction relies on interstitialAd being set here.
     */
    private void setupInterstitialAd(){

        this.interstitialAd = new InterstitialAd(getActivity());
        this.interstitialAd.setAdUnitId(JNIUrls.getInstance().getAdAdUnitIdInterstitial());
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is set after the first load has started; each close of the ad starts the
        // next load, so a later onAction finds a fresh ad.
        this.interstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                // load the next interstitial
                HomeFragment.this.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
    /**
     * Sent from onResume and from pull-to-refresh; when a refresh overlaps an outstanding request,
     * the contains check keeps a single pending entry.
     */
    private void loadLiveScores() {

        ApiRequests.fetchFeed(getActivity(), this, requestLiveScores);
        if (!pendingRequestIds.contains(requestLiveScores)) {
            pendingRequestIds.add(requestLiveScores);
        }

    }

    /**
     * Player rankings replace an existing row through updatePlayerRanking rather than adding one.
     */
    private void setRecentRankings(ArrayList<Ranking> rankings) {
        TopRankingsHolder topRankingsHolder = new TopRankingsHolder();
        topRankingsHolder.setRankings((ArrayList<Ranking>) rankings.clone());
        adapter.updatePlayerRanking(topRankingsHolder);
    }


    /**
     * Each team-ranking reply adds a team row and starts one tweet lookup, so each such reply ends
     * in one addTweet call.
     */
    private void setSeriesRankings(ArrayList<Ranking> rankings) {
        RecentRankingsHolder rankingsHolder = new RecentRankingsHolder();
        rankingsHolder.setRankings((ArrayList<Ranking>) rankings.clone());
        adapter.addTeamRanking(rankingsHolder);
        loadTweets();
    }

    private void loadTweets(){
        try {
            // The user timeline is fetched through the Twitter SDK and only the first tweet of the
            // returned page is kept.
            new UserTimeline.Builder().screenName("example_account").build().next(825010475238727681L,
                    new Callback<TimelineResult<Tweet>>() {
                @Override
                public void success(Result<TimelineResult<Tweet>> timelineResult) {
                    try {
                        TweetIdHolder holder = new TweetIdHolder();
                        // An empty page makes get(0) throw and no tweet row is added, while
                        // failure below still adds its fixed tweet; a null adapter after onDestroy
                        // also ends in these catches.
                        holder.setTweetId(timelineResult.data.items.get(0).id);
                        adapter.addTweet(holder);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(TwitterException e) {
                    try {
                        // fall back to a fixed tweet
                        TweetIdHolder holder = new TweetIdHolder();
                        holder.setTweetId(825020510593376256L);
                        adapter.addTweet(holder);

                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Team rankings replace an existing row through updateTeamRanking rather than adding one.
     */
    private void setFormatRankings(ArrayList<Ranking> rankings) {
        RecentRankingsHolder rankingsHolder = new RecentRankingsHolder();
        rankingsHolder.setRankings((ArrayList<Ranking>) rankings.clone());
        adapter.updateTeamRanking(rankingsHolder);
    }

    /**
     * Sends only the player and team ranking requests, each with 1 as the last argument; news was
     * already fetched from the first live-scores reply.
     */
    private void loadNewsAndRankings() {



        // top player ranks
        ApiRequests.getPlayerRankings(getActivity(), this, requestTopRankings,
                1);
        // The progress bar is shown again between the two requests, so it is visible while both
        // are pending.
        if (!pendingRequestIds.contains(requestTopRankings)) {
            pendingRequestIds.add(requestTopRankings);
        }


        // update progress bar
        progressBar.setVisibility(View.VISIBLE);

        // team ranks
        ApiRequests.getTeamRankings(getActivity(), this, requestSeriesRankings,1);
        if (!pendingRequestIds.contains(requestSeriesRankings)) {
            pendingRequestIds.add(requestSeriesRankings);
        }

    }
}
