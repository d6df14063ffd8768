/*
 * Gives a view pager one LiveMatchFragment per live-score entry. getItem builds a new fragment on
 * every call and passes it its entry through updateFragment. getItemPosition returns
 * POSITION_NONE, so after notifyDataSetChanged the pager drops its existing pages and asks getItem
 * again. setPages does not call notifyDataSetChanged itself, so the caller must make that call for
 * new data to appear.
 */
package com.norlefen.cricingif.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.norlefen.cricingif.DataModels.LiveScoresMobile;
import com.norlefen.cricingif.Fragments.HomeScreen.LiveMatchFragment;

import java.util.ArrayList;

public class LivePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<LiveScoresMobile> pages = new ArrayList<>();

    public LivePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public LiveScoresMobile getPage(int index) {
        // An index past the end returns null rather than throwing. A negative index still throws
        // from List.get.
        return this.pages.size() > index ? this.pages.get(index) : null;
    }

    public void setPages(ArrayList<LiveScoresMobile> pages) {
        // The list from the previous call is left as it was. The caller's list is used directly,
        // so later changes to it change getCount.
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The entry goes in through updateFragment rather than a Bundle. A fragment the system
        // recreates on its own therefore does not get the entry back.
        LiveMatchFragment fragment = new LiveMatchFragment();
        fragment.updateFragment(this.pages.get(position));
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
