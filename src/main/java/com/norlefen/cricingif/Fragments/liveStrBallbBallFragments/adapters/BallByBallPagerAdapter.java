/*
 * Supplies a ViewPager with three scorecard pages: a short summary, a batting page and a bowling
 * page. Each page is built from the scorecard the adapter holds when that page is created. Because
 * getItemPosition answers POSITION_NONE, calling notifyDataSetChanged after setScorecard makes the
 * pager discard its pages and call getItem again, so the new scorecard reaches all three.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.scorecard.BattingScoreFragment;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.scorecard.BowlingScoreFragment;
import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.scorecard.ShortScoreFragment;

public class BallByBallPagerAdapter extends FragmentStatePagerAdapter {

    private ShortScorecard scorecard = null;
    public BallByBallPagerAdapter(FragmentManager fm, ShortScorecard scorecard) {
        super(fm);
        this.scorecard = scorecard;
    }

    /* replaces the scorecard handed to newly created pages */
    public void setScorecard(ShortScorecard scorecard){
        this.scorecard = scorecard;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    @Override
    public int getCount() {
        // Kept equal to the cases in getItem, which cover positions 0 to 2.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0, 1 or 2 falls through and returns null.
        switch (position){
            case 0:
                fragment = new ShortScoreFragment(scorecard);
                break;
            case 1:
                fragment = new BattingScoreFragment(scorecard);
                break;
            case 2:
                fragment = new BowlingScoreFragment(scorecard);
                break;

        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every existing page as stale, so each notifyDataSetChanged rebuilds the pages
        // instead of keeping the old fragments.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
