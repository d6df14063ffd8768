/*
 * Shows a horizontal list of related news inside one card of the match overview. The constructor
 * sets up the inner list, hides the more icon and sets the card's title. setNews attaches a new
 * RelatedNewsAdapter for the given news on each call, replacing the previous one.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews.cards;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlefen.cricingif.DataModels.HomeNews;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.OverViewFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.RelatedNewsAdapter;
import com.norlefen.cricingif.customviews.FontAwesome;

import java.util.List;

public class TopRankingHolder extends RecyclerView.ViewHolder {

    TextView cardTitle;
    FontAwesome moreIcon;
    RecyclerView newsList;
    Activity activity;

    public TopRankingHolder(View v, Activity activity) {
        super(v);
        this.activity = activity;

        // The inner list is the view with id award_container and lays out its items horizontally,
        // in non-reversed order.
        newsList = (RecyclerView) v.findViewById(R.id.award_container);
        newsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        moreIcon = (FontAwesome) v.findViewById(R.id.more);
        moreIcon.setVisibility(View.INVISIBLE);

        cardTitle = (TextView) v.findViewById(R.id.card_title);
        cardTitle.setText(activity.getResources().getString(R.string.related_news));

        RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) v.getLayoutParams();
        params2.setMargins(0, 0, 0, 30);

        v.setPadding(20, 20, 15, 20);
    }

    public void setNews(List<HomeNews> news, OverViewFragment fragment, int state) {
        // A new adapter is built on every bind from the news list passed in, and the fragment is
        // handed to it as is.
        RelatedNewsAdapter adapter = new RelatedNewsAdapter(news, fragment);
        newsList.setAdapter(adapter);
    }
}
