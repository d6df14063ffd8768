/*
 * Shows the points tables for each sub-series of a series. The parent calls onSubSeriesLoaded; a
 * standings request goes out for each sub-series, with the sub-series id as request id, and is
 * tracked as pending. Each reply for a pending id is parsed into pools and appended as a block:
 * the sub-series row, then for each pool an optional title row, a header row and its table rows.
 * Blocks therefore appear in the order replies arrive. Failed pending requests are retried every
 * four seconds while the fragment is attached.
 */
package com.norlefen.cricingif.Fragments.series2;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.norlefen.cricingif.DataModels.SubSeries;
import com.norlefen.cricingif.DataModels.SubSeriesPool;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.PointsTableAdapter;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.callbacks.SubSeriesListener;

import java.util.ArrayList;
import java.util.Arrays;

public class StandingsFragment extends Fragment implements RequestCallback, SubSeriesListener {

    private final int
            requestId = 10003
    ;

    /**
     * Sub-series ids still waiting for standings. An id stays here through retries until it
     * succeeds, and only the first success for each id is shown.
     */
    private ArrayList<String>
            pendingRequests = new ArrayList<>()
    ;

    private int
            seriesId = 0, itemCount = 0
    ;
    private String
            seriesName = ""
    ;

    private RecyclerView
            standingsRecycler = null
    ;
    private ArrayList<Object>
            items = new ArrayList<>()
    ;
    private ArrayList<SubSeries>
            subSeries = new ArrayList<>();

    private PointsTableAdapter
            adapter = null
    ;

    private final Handler retryHandler = new Handler();

    public StandingsFragment() {

    }

    public static StandingsFragment newInstance(String seriesName, int seriesID) {
        StandingsFragment fragment = new StandingsFragment();
        fragment.seriesId = seriesID;
        fragment.seriesName = seriesName;
        return fragment;
    }

    private void setupRecycler() {
        standingsRecycler = (RecyclerView) getView().findViewById(R.id.standingsRV);
        adapter = new PointsTableAdapter(getActivity());
        standingsRecycler.setAdapter(adapter);
    }
    /**
     * The sub-series is found through the first pool's series id, not through the request id. For
     * example, one pool of five teams gives 1 + 1 + 5 = 7 rows with no pool title, while two pools
     * of four give 1 + 2 × (1 + 1 + 4) = 13. A pool with a null table still gets its header row.
     * An empty reply, or a series id not in subSeries, adds nothing.
     */
    private void showStandings(String data) {
        try {
            SubSeries subSeries = null;
            Gson parser = new Gson();
            SubSeriesPool[] pools = parser.fromJson(data, SubSeriesPool[].class);
            if (pools.length > 0) {
                for (int i = 0; i < this.subSeries.size(); i++) {
                    if (this.subSeries.get(i).getId() == pools[0].getSeriesId()) {
                        subSeries = this.subSeries.get(i);
                        break;
                    }
                }
                if (subSeries != null) {
                    items.add(subSeries);
                    itemCount++;
                    for (int i = 0; i < pools.length; i++) {
                        // A pool title row is added only when the reply has more than one pool.
                        if (pools.length > 1) {
                            itemCount++;
                            PoolTitle poolTitle = new PoolTitle();
                            poolTitle.title = pools[i].getTitle();
                            items.add(poolTitle);
                        }

                        itemCount++;
                        items.add(new StandingsHeader());

                        if (pools[i].getPointsTable() != null) {
                            int size = pools[i].getPointsTable().length;
                            for (int j = 0; j < pools[i].getPointsTable().length; j++) {
                                items.add(pools[i].getPointsTable()[j]);
                            }
                            itemCount += size;
                        }
                    }
                    // itemCount grows with every row added, so it stays equal to items.size()
                    // across all replies.
                    adapter.setItems(items, itemCount);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onSubSeriesLoaded(SubSeries[] subSeries) {
        for (int i = 0; i < subSeries.length; i++) {
            SubSeries series = subSeries[i];
            // The request id is the sub-series id, which onFailure uses to rebuild the request.
            ApiRequests.getSubSeriesStandings(getActivity(), this, series.getId() + "", subSeries[i].getId());
            pendingRequests.add(subSeries[i].getId() + "");
        }
        this.subSeries.addAll(new ArrayList<SubSeries>(Arrays.asList(subSeries)));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecycler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pending retries are dropped with the series screen
        retryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_series_standings, container, false);
        return view;
    }

    @Override
    public void onFailure(String errorMsg, final int requestID) {
        // Only pending ids are retried, every 4 seconds until success or until the view is
        // destroyed. The request id is reused as the sub-series id.
        if (pendingRequests.contains(requestID + "") && isAdded()) {
            // The id stays pending during the wait, so the reply to the retried request is still
            // accepted.
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiRequests.getSubSeriesStandings(getActivity(), StandingsFragment.this, requestID + "", requestID);
                }
            }, 4000);
        }

    }

    @Override
    public void onSuccess(String responseStr) {

    }

    @Override
    public void onSuccess(String responseStr, int requestID) {
        if (pendingRequests.contains(requestID + "")) {
            pendingRequests.remove(requestID + "");
            showStandings(responseStr);
        }
    }

}
