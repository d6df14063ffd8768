/*
 * Hosts one series' detail screen: a title, a tab strip and a pager of four child pages
 * (standings, fixtures, summary, teams). onActivityCreated builds the pager, then sends the
 * sub-series and matches requests. onSuccess routes each reply by request id to the children
 * through listener fields. The sub-series array goes to the standings and teams pages, and the
 * matches JSON goes to the summary and fixtures pages. The summary request is sent only after the
 * matches reply arrives, and its reply goes to the summary page. Failed requests are tried again
 * after four seconds for as long as the view exists.
 */
package com.norlefen.cricingif.Fragments.series2;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.DataModels.SubSeries;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.MessageListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.callbacks.StringListener;
import com.norlefen.cricingif.callbacks.SubSeriesListener;
import com.norlefen.cricingif.customviews.CIGTextViewAutosize;

import java.util.ArrayList;
import java.util.List;

public class SeriesDetailsBaseFragment extends Fragment implements RequestCallback {

    private Toolbar toolbar = null;
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private CIGTextViewAutosize titleView = null;

    private String seriesTitle = "";
    private int seriesId = 0;

    /**
     * Three distinct negative ids; onSuccess and onFailure compare against them to decide which
     * request a reply belongs to.
     */
    private final int subSeriesRequest = -1;
    private final int summaryRequest = -2;
    private final int matchesRequest = -121;

    /**
     * Child pages held as the callback interfaces they implement, so replies can be pushed into
     * them; onDetach clears these references.
     */
    private SubSeriesListener standingsListener = null, secondaryListener = null, squadListener = null;
    /**
     * summaryFragment and summaryListener refer to the same summary page: the first receives the
     * matches JSON and the second receives the summary reply.
     */
    private StringListener summaryFragment = null, fixturesFragment = null;
    private MessageListener summaryListener;

    private final Handler retryHandler = new Handler();

    public SeriesDetailsBaseFragment() {

    }

    public static SeriesDetailsBaseFragment newInstance(String title, int seriesID) {
        SeriesDetailsBaseFragment fragment = new SeriesDetailsBaseFragment();
        fragment.seriesTitle = title;
        fragment.seriesId = seriesID;
        return fragment;
    }

    /**
     * Every lookup goes through getView(), so this must run after onCreateView. The pager is
     * filled before the tabs are linked, so the tab strip can take its titles from the adapter.
     */
    private void setupViews() {
        this.toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        this.titleView = (CIGTextViewAutosize) getView().findViewById(R.id.series_title);
        this.titleView.setText(seriesTitle);
        this.viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        this.setupPager(this.viewPager);
        this.tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        this.tabLayout.setupWithViewPager(this.viewPager);

        getView().findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Removes this screen in its own transaction and then pops the latest
                    // back-stack entry; any exception is printed and the tap does nothing more.
                    fragmentTransaction.remove(SeriesDetailsBaseFragment.this);
                    fragmentTransaction.commitAllowingStateLoss();
                    fragmentManager.popBackStack();
                } catch (Exception e) {e.printStackTrace();}
            }
        });
    }

    private void setupPager(ViewPager viewPager) {
        // The child fragment manager ties the pages' lifecycle to this fragment instead of the
        // activity.
        SeriesDetailsBaseFragment.DetailsPagerAdapter adapter = new SeriesDetailsBaseFragment.DetailsPagerAdapter(getChildFragmentManager());

        StandingsFragment standingsFragment = StandingsFragment.newInstance(seriesTitle, seriesId);
        standingsListener = standingsFragment;
        adapter.addFragment(standingsFragment, "Standings");

        FixturesFragment fixturesFragment = FixturesFragment.newInstance(seriesId);
        this.fixturesFragment = fixturesFragment;
        adapter.addFragment(fixturesFragment, "Fixtures");

        SeriesSummaryFragment summaryFragment = SeriesSummaryFragment.newInstance(seriesTitle, seriesId);
        this.summaryFragment = summaryFragment;
        summaryListener = summaryFragment;
        adapter.addFragment(summaryFragment, "Summary");

        SquadsFragment squadsFragment = SquadsFragment.newInstance(seriesTitle, seriesId);
        this.squadListener = squadsFragment;
        adapter.addFragment(squadsFragment, "Teams");

        viewPager.setAdapter(adapter);
        // The addFragment calls give the order Standings 0, Fixtures 1, Summary 2, Teams 3, so the
        // pager opens on Summary.
        viewPager.setCurrentItem(2, true);
        // A limit of 4 is larger than the distance between any two of the four pages, so once laid
        // out every page is created and kept, and replies can reach pages the user has not opened
        // yet.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * Both pages receive the same array. An exception from parsing or from the standings page is
     * printed and stops the call before the teams page is told.
     */
    private void handleSubSeries(String data) {
        Gson parser = new Gson();
        try {
            SubSeries[] series = parser.fromJson(data, SubSeries[].class);
            standingsListener.onSubSeriesLoaded(series);
            squadListener.onSubSeriesLoaded(series);
        } catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Chaining the summary request here means it goes out only after a successful matches reply,
     * and it goes out even when forwarding threw.
     */
    private void handleFixtures(String data) {
        try {
            summaryFragment.onStringReceived(data);
            fixturesFragment.onStringReceived(data);
        } catch (Exception e) {e.printStackTrace();}
        ApiRequests.getSeriesSummary(getActivity(), this, seriesId + "", summaryRequest);
    }

    private void handleSummary(String data) {
        try {
            summaryListener.onMessage(data);
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CIG_Application.getInstance().trackScreenView("Series Detail Screen");
        setupViews();
        // The two requests run side by side; their replies may come back in either order, and each
        // is handled on its own.
        ApiRequests.fetchSubSeries(getActivity(), this, seriesId + "", subSeriesRequest);
        ApiRequests.fetchSeriesMatches(getActivity(), this, String.valueOf(seriesId), matchesRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_series_details_base, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pending retries are dropped; onActivityCreated asks again for a new view
        retryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        this.standingsListener = this.secondaryListener = squadListener = null;
        summaryFragment = null;
        super.onDetach();
    }

    @Override
    public void onFailure(String errorMsg, final int requestID) {
        // Every failure schedules another attempt after 4 seconds, with no limit, until the view is
        // destroyed.
        if (isAdded()) retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any id other than the sub-series and summary ids falls to the final branch, so
                // that branch covers matchesRequest.
                if (requestID == subSeriesRequest)
                    ApiRequests.fetchSubSeries(getActivity(), SeriesDetailsBaseFragment.this, seriesId + "", subSeriesRequest);
                else if (requestID == summaryRequest)
                    ApiRequests.getSeriesSummary(getActivity(), SeriesDetailsBaseFragment.this, seriesId + "", summaryRequest);
                else
                    ApiRequests.fetchSeriesMatches(getActivity(), SeriesDetailsBaseFragment.this, String.valueOf(seriesId), matchesRequest);
            }
        }, 4000);

    }

    @Override
    public void onSuccess(String responseStr) {

    }

    @Override
    public void onSuccess(String responseStr, int requestID) {
        // Ids outside the three request codes are ignored.
        if (requestID == subSeriesRequest)
            handleSubSeries(responseStr);
        else if (requestID == matchesRequest)
            handleFixtures(responseStr);
        else if(requestID == summaryRequest)
            handleSummary(responseStr);
    }

    /**
     * Returns pages in the order addFragment was called, with each title kept at the same index in
     * a parallel list.
     */
    class DetailsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public DetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Must be called before the adapter is set on the pager, because getCount reads the list
         * size and nothing here tells the pager of later additions.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
