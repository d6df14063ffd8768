/*
 * Builds a fixed set of match pages once, in the constructor, and hands them to a view pager by
 * position. The page type sets how many pages there are: 1 gives only the ball-by-ball page, 2
 * adds a discussion page after it, and 3 adds a scorecard page third. Any other page type leaves
 * the list empty, so getCount returns zero. Each ball-by-ball page gets the same values twice:
 * through its constructor and as a Bundle of arguments in which Gson has turned the scorecard into
 * JSON.
 */
package com.norlefen.cricingif.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.BallByBallFragment;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.DiscussionFragment;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.ScorecardFragment;

import java.util.ArrayList;
import java.util.List;

public class BallByBallPagerAdapter extends FragmentStatePagerAdapter {
    int pageType = 1;
    boolean showExtras;
    ShortScorecard scorecard;
    int inningsIndex = 0;
    private String matchKey = "";

    public BallByBallPagerAdapter(FragmentManager fm, int pageType, ShortScorecard scorecard, boolean showExtras,int inningsIndex, String matchKey) {
        super(fm);
        this.showExtras = showExtras;
        this.inningsIndex= inningsIndex;
        this.scorecard = scorecard;
        this.pageType = pageType;
        this.matchKey = matchKey;

        // buildTabs comes last because it reads the fields assigned above. Called earlier, it
        // would see the defaults: pageType 1, a null scorecard and an empty match key.
        buildTabs();
    }
    /**
     * Field initialisers run before the constructor body, whatever their place in the source, so
     * this list already exists when the constructor calls buildTabs. Pages are added only there
     * and are never removed.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private void buildTabs() {

        // These are separate ifs rather than else-ifs, but pageType holds one value, so at most
        // one block runs.
        if (pageType == 1) {
            BallByBallFragment ballByBallFragment = new BallByBallFragment(scorecard,showExtras, inningsIndex,matchKey);
            Bundle args = new Bundle();
            // Keys param1 to param4 carry, in order, the scorecard as JSON, the innings index, the
            // extras flag and the match key.
            args.putString("param1", new Gson().toJson(scorecard));
            args.putInt("param2", inningsIndex);
            args.putBoolean("param3",showExtras);
            args.putString("param4",matchKey);
            ballByBallFragment.setArguments(args);
            fragments.add(ballByBallFragment);

        }
        if (pageType == 2) {

            BallByBallFragment ballByBallFragment = new BallByBallFragment(scorecard,showExtras, inningsIndex,matchKey);
            Bundle args = new Bundle();
            args.putString("param1", new Gson().toJson(scorecard));
            args.putInt("param2", inningsIndex);
            args.putBoolean("param3",showExtras);
            args.putString("param4",matchKey);
            ballByBallFragment.setArguments(args);
            fragments.add(ballByBallFragment);

            DiscussionFragment fragment = new DiscussionFragment(scorecard);
            fragments.add(fragment);
        }

        if (pageType == 3) {

            BallByBallFragment ballByBallFragment = new BallByBallFragment(scorecard,showExtras, inningsIndex,matchKey);
            Bundle args = new Bundle();
            args.putString("param1", new Gson().toJson(scorecard));
            args.putInt("param2", inningsIndex);
            args.putBoolean("param3",showExtras);
            args.putString("param4",matchKey);
            ballByBallFragment.setArguments(args);
            fragments.add(ballByBallFragment);


            DiscussionFragment fragment = new DiscussionFragment(scorecard);
            fragments.add(fragment);

            ScorecardFragment scorecardFragment = new ScorecardFragment(scorecard);
            fragments.add(scorecardFragment);
        }

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount, or List.get throws IndexOutOfBoundsException. Every
        // call for a given position returns the same fragment instance built in the constructor.
        return fragments.get(position);
    }
}
