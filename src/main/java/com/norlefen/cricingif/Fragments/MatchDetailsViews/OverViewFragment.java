/*
 * Shows a match's overview as a RecyclerView of cards driven by OverViewAdapter. onActivityCreated
 * builds placeholder items whose count depends on the match state and sets the adapter with an
 * empty OverView and news list. It then requests the overview and the related news; each reply
 * fills its own part of the adapter and redraws. For a live match it also listens for
 * "ScoreUpdate" broadcasts, which replace the scorecard, redraw and forward it through
 * scorecardListener. The scorecard must come through the argument constructor, because the
 * no-argument one leaves it null and the match id 0.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.HomeNews;
import com.norlefen.cricingif.DataModels.OverView;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.cards.OverViewAdapter;
import com.norlefen.cricingif.Fragments.article.ArticleDetailFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.callbacks.ScorecardListener;
import com.norlefen.cricingif.callbacks.VisibilityListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Overview tab of the match screen: a list of cards (scores, mini scorecard, ad, pitch report and
 * toss, match report, prediction, man of the match, related news; countdown for upcoming
 * matches). Loads the match overview and its related news; live score updates refresh the cards
 * and are handed on to the match screen.
 */
public class OverViewFragment extends Fragment implements RequestCallback {

    /**
     * Request codes that route replies in onSuccess.
     */
    final int overViewCallId = 1, newsCallId = 2;
    /**
     * Public fields set by the host; either may stay null, and every use checks for that.
     */
    public ScorecardListener scorecardListener = null;
    public VisibilityListener topBarListener = null;
    /**
     * Set only by the argument constructor. It builds both request paths and filters the score
     * broadcasts.
     */
    private int matchId;
    private ShortScorecard scorecard;
    private OverViewAdapter adapter;
    private BroadcastReceiver scoreReceiver;

    /* related news card tap: opens the article (the card's tag is its HomeNews) */
    public View.OnClickListener articleClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArticleDetailFragment fragment = new ArticleDetailFragment();
            Bundle bundle = new Bundle();
            // The clicked view's tag must be a HomeNews; any other tag throws ClassCastException.
            bundle.putString("articleId", String.valueOf(((HomeNews) v.getTag()).getId()));
            fragment.setArguments(bundle);
            // Added over the current screen and put on the back stack, so Back returns here.
            // commitAllowingStateLoss lets the tap commit even after state is saved, but the
            // transaction may then be lost on restore.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.top_container, fragment)
                    .addToBackStack("ArticleDetail").commitAllowingStateLoss();
        }
    };

    public OverViewFragment() {
    }

    /**
     * Android recreates fragments with the no-argument constructor, so after a restore matchId is
     * 0 and scorecard is null.
     */
    @SuppressLint("ValidFragment")
    public OverViewFragment(int matchId, ShortScorecard scorecard, boolean VIA, int sharedBallID, String share_Filters_ids) {
        this.matchId = matchId;
        this.scorecard = scorecard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_over_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The match state comes from the scorecard, and is -1 without one, which yields no cards.
        int state = scorecard != null ? scorecard.getsMatch().getMatchState() : -1;
        // one entry per card of OverViewAdapter.getItemViewType for this state
        int cards = state == 0 ? 8 : state == 1 ? 7 : state == 2 ? 5 : 0;
        List<Object> items = new ArrayList<>();
        // The items are just their positions 0..cards-1. A completed match (state 0) gets 8
        // entries, a live one (1) gets 7 and state 2 gets 5.
        for (int i = 0; i < cards; i++) items.add(i);
        adapter = new OverViewAdapter(this, items, getActivity(), scorecard, new OverView(), new ArrayList<HomeNews>());
        ((RecyclerView) getView().findViewById(R.id.overViewRecyclerView)).setAdapter(adapter);

        // Both requests go out together and may return in either order; each reply updates only
        // its own part of the adapter.
        ApiRequests.fetchMatchPath(getActivity(), this, ApiConstants.OVERVIEW_PATH + matchId, overViewCallId);
        ApiRequests.fetchNewsPath(getActivity(), this, ApiConstants.RELATED_NEWS_PATH + matchId, newsCallId);

        // Only live matches listen for score pushes.
        if (state == 1) {
            scoreReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // Null or malformed JSON in the extra ends in the catch, and that update
                        // is skipped.
                        ShortScorecard card = new Gson().fromJson(intent.getStringExtra(ApiConstants.SCORE_UPDATE_EXTRA), ShortScorecard.class);
                        // Broadcasts for other matches are ignored.
                        if (card.getsMatch().getMatchId() != matchId) return;
                        scorecard = card;
                        adapter.setScorecard(card);
                        adapter.notifyDataSetChanged();
                        if (scorecardListener != null) scorecardListener.onScorecardLoaded(card);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Registered on the activity, so it must be unregistered from the same activity in
            // onDestroyView, or Android reports a leaked receiver.
            getActivity().registerReceiver(scoreReceiver, new IntentFilter("ScoreUpdate"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // the ball by ball tab collapses the match screen's top bar; this tab shows it again
        if (isVisibleToUser && topBarListener != null) topBarListener.onVisibilityChanged(true);
    }

    @Override
    public void onDestroyView() {
        // Unregisters only when a receiver was registered, since unregistering one that is not
        // registered throws IllegalArgumentException.
        if (scoreReceiver != null && getActivity() != null) getActivity().unregisterReceiver(scoreReceiver);
        // Cleared so a repeated onDestroyView does not unregister twice.
        scoreReceiver = null;
        super.onDestroyView();
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        try {
            // Replies that arrive before the adapter exists or after detach are dropped.
            if (adapter == null || getActivity() == null) return;
            if (requestCode == overViewCallId) {
                OverView overView = new Gson().fromJson(response, OverView.class);
                // An empty response parses to null, and the previous overview is kept.
                if (overView != null) adapter.setOverView(overView);
            } else if (requestCode == newsCallId && !response.isEmpty()) {
                List<HomeNews> news = new Gson().fromJson(response, new TypeToken<List<HomeNews>>() {}.getType());
                adapter.setNews(news);
            }
            // Runs for every request code, including unknown ones.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onFailure(String message, int requestCode) {
    }
}
