/*
 * Builds the match overview screen as a RecyclerView of cards whose order depends on the match
 * state. The constructor derives matchState from the scorecard. getItemViewType maps each position
 * to a card type for that state, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder then feeds each card the shared scorecard, overview or news it needs. The
 * setters swap those shared objects in place.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews.cards;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.HomeNews;
import com.norlefen.cricingif.DataModels.OverView;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.OverViewFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.EmptyViewHolder;
import com.norlefen.cricingif.viewholders.NativeAdViewHolder;

import java.util.List;

public class OverViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the size of this list is read, in getItemCount; which card sits at a position comes
     * from position and matchState alone.
     */
    private List<Object> items;
    Activity activity;
    OverView overView;
    ShortScorecard scorecard;
    List<HomeNews> news;
    OverViewFragment fragment;

    /**
     * These are the view type codes. -101 marks the native ad row and 10 marks an empty
     * placeholder, so both must stay distinct from these values.
     */
    final int typeScoreCard = 1,
            typeMatchPrediction = 4,
            typeShortScoreOverview = 0,
            typePitchReport = 2,
            typeMatchReport = 3,
            typeManOfTheMatch = 5,
            typeTopRanking = 6,
            typeTimerOverView = 7;
    /**
     * Selects the position table in getItemViewType. -1 means no usable scorecard, which turns
     * every row into an empty placeholder.
     */
    int matchState = 0;

    public OverViewAdapter(OverViewFragment fragment, List<Object> items, Activity activity,
                           ShortScorecard scorecard, OverView overView, List<HomeNews> newsList) {
        this.items = items;
        this.activity = activity;
        this.overView = overView;
        this.fragment = fragment;
        this.news = newsList;
        // Any failure reading the state, for example a null getsMatch(), falls back to an empty
        // ShortScorecard and state -1. The bind code therefore never gets a null scorecard from
        // this constructor.
        try {
            if (scorecard != null) {
                this.scorecard = scorecard;
                matchState = scorecard.getsMatch().getMatchState();
            } else {
                this.scorecard = new ShortScorecard();
                matchState = -1;
            }
        } catch (Exception e) {
            this.scorecard = new ShortScorecard();
            matchState = -1;
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Rows past the table for the current state, such as position 7 when matchState is 1, fall
        // through to type 10 and show as empty views.
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // State 0 has eight rows: summary, scorecard, ad, pitch report, match report, prediction,
        // man of the match and related news.
        if (matchState == 0) switch (position) {
            case 0:
                return typeShortScoreOverview;
            case 1:
                return typeScoreCard;
            case 2:
                return -101;
            case 3:
                return typePitchReport;
            case 4:
                return typeMatchReport;
            case 5:
                return typeMatchPrediction;
            case 6:
                return typeManOfTheMatch;
            case 7:
                return typeTopRanking;
        }
        else if (matchState == 1) switch (position) {
            case 0:
                return typeShortScoreOverview;
            case 1:
                return typeScoreCard;
            case 2:
                return -101;
            case 3:
                return typePitchReport;
            case 4:
                return typeMatchReport;
            case 5:
                return typeMatchPrediction;
            case 6:
                return typeTopRanking;
        } else if (matchState == 2) switch (position) {
            case 0:
                return typeTimerOverView;
            case 1:
                return typeMatchPrediction;
            case 2:
                return -101;
            case 3:
                return typeMatchReport;
            case 4:
                return typeTopRanking;
        }
        // onCreateViewHolder has no case for 10, so this value gets the default EmptyViewHolder.
        return 10;//Returning Empty ViewHolder

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default holder wraps a bare View and is used for any type the switch does not list.
        RecyclerView.ViewHolder vh = new EmptyViewHolder(new View(activity));

        View view = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case -101:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.addmob_nativeadd_view, parent, false);
                vh = new NativeAdViewHolder(view);
                break;
            case typeShortScoreOverview:
                ApiConstants.log("matchReportViewHolder", "matchReportViewHolder" + matchState);
                view = inflater.inflate(R.layout.short_score_overview_screen, parent, false);
                vh = new ScorecardViewHolder(view);
                break;
            case typeScoreCard:
                view = inflater.inflate(R.layout.short_score_card_score, parent, false);
                vh = new ShortScoreCardHolder(view);
                break;
            case typePitchReport:
                view = inflater.inflate(R.layout.pitch_report, parent, false);
                vh = new PitchReportHolder(view, activity);
                break;
            case typeMatchReport:
                view = inflater.inflate(R.layout.match_report, parent, false);
                vh = new MatchReportHolder(view);
                break;
            case typeMatchPrediction:
                view = inflater.inflate(R.layout.match_prediction, parent, false);
                vh = new MatchPredictionHolder(view, activity);
                break;
            case typeManOfTheMatch:
                view = inflater.inflate(R.layout.man_of_the_match_container, parent, false);
                vh = new ManOfTheMatchHolder(view, activity);
                break;
            case typeTopRanking:
                view = inflater.inflate(R.layout.top_ranking_view, parent, false);
                vh = new TopRankingHolder(view, activity);
                break;
            case typeTimerOverView:
                view = inflater.inflate(R.layout.timer_over_view_screen, parent, false);
                vh = new CountdownViewHolder(view);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own type rather than on position, so each cast below matches
        // the holder created for that type.
        switch (holder.getItemViewType()) {
            case -101:
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                // A fresh ad request is built every time this row is bound, including when it
                // scrolls back into view.
                nativeAdViewHolder.adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                break;
            case typeShortScoreOverview:
                ScorecardViewHolder scorecardViewHolder = (ScorecardViewHolder) holder;
                // An innings id of -1 leaves the card unbound. Exceptions from bind are printed
                // and swallowed, so one bad card does not stop the list from binding.
                if (scorecard.getInnsId() != -1) {
                    try {
                        scorecardViewHolder.bind(scorecard, activity, matchState);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case typeScoreCard:
                ShortScoreCardHolder shortScoreCardHolder = (ShortScoreCardHolder) holder;
                if (scorecard.getInnsId() != -1)
                    try {
                        shortScoreCardHolder.bind(scorecard, matchState);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;
            case typePitchReport:
                PitchReportHolder pitchReportHolder = (PitchReportHolder) holder;
                // Overview cards bind only when the overview id is not -1; otherwise the card
                // keeps its inflated or previously bound content.
                if (overView.getId() != -1)
                    pitchReportHolder.bind(overView, matchState);
                break;
            case typeMatchReport:
                MatchReportHolder matchReportHolder = (MatchReportHolder) holder;
                if (overView.getId() != -1) {
                    matchReportHolder.bind(overView, matchState);
                }
                break;
            case typeMatchPrediction:
                MatchPredictionHolder matchPredictionHolder = (MatchPredictionHolder) holder;
                if (scorecard.getInnsId() != -1) {
                    try {
                        matchPredictionHolder.bind(scorecard, activity, matchState);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case typeManOfTheMatch:
                ManOfTheMatchHolder manOfTheMatchHolder = (ManOfTheMatchHolder) holder;
                if (overView.getId() != -1)
                    manOfTheMatchHolder.bind(overView.getPlayer(), matchState);
                break;
            case typeTopRanking:
                TopRankingHolder topRankingHolder = (TopRankingHolder) holder;
                // Related news binds with no id check.
                topRankingHolder.setNews(news, fragment, matchState);
                break;
            case typeTimerOverView:
                CountdownViewHolder countdownViewHolder = (CountdownViewHolder) holder;
                if (scorecard.getInnsId() != -1) {
                    try {
                        countdownViewHolder.bind(activity, scorecard);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * None of the setters notifies the adapter, so rows already on screen keep their old data
     * until the caller triggers a rebind.
     */
    public void setOverView(OverView overView) {
        this.overView = overView;
    }

    /**
     * Stores the scorecard as given. Unlike the constructor, it neither replaces null nor derives
     * matchState, so call setMatchState as well when the state changes.
     */
    public void setScorecard(ShortScorecard scorecard) {
        this.scorecard = scorecard;
    }

    public void setNews(List<HomeNews> news) {
        this.news = news;
    }

    /**
     * A new state changes the type of every position. Rows already created keep their old holders
     * until the adapter is notified.
     */
    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }


}
