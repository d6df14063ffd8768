/*
 * Shows the teams of each sub-series of a series. The parent calls onSubSeriesLoaded with the
 * sub-series array; for each sub-series a teams request is sent with its id as the request id, and
 * the id is recorded as pending. Each reply that matches a pending id is parsed into Team objects
 * tagged with that id. The teams are appended after their sub-series row, so sections appear in
 * the order the replies arrive. Tapping a team row adds SeriesSquadFragment for that team over
 * top_container. The recycler and adapter set up in onActivityCreated must exist before any reply
 * arrives.
 */
package com.norlefen.cricingif.Fragments.series2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.norlefen.cricingif.DataModels.SubSeries;
import com.norlefen.cricingif.DataModels.Team;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.SubSeriesAdapter;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.callbacks.SubSeriesListener;
import com.norlefen.cricingif.customviews.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

public class SquadsFragment extends Fragment implements RequestCallback, SubSeriesListener {

    /**
     * Filled from the fragment arguments in onCreate.
     */
    private String seriesName = "";
    private int seriesId = 0, itemCount = 0;

    private RecyclerView squadRecycler = null;
    private SubSeriesAdapter adapter = null;

    /**
     * Sub-series ids, as strings, whose teams reply is still awaited. An id is removed on its
     * first successful reply, so a repeated reply for it is ignored.
     */
    private ArrayList<String>
            pendingRequests = new ArrayList<>()
    ;

    private ArrayList<Object>
            items = new ArrayList<>()
    ;
    /**
     * Every sub-series handed in so far; showSquads searches it by id to find the section's header
     * row.
     */
    private ArrayList<SubSeries>
            subSeries = new ArrayList<>()
    ;

    public SquadsFragment() {
    }

    public static SquadsFragment newInstance(String seriesName, int seriesId) {
        SquadsFragment fragment = new SquadsFragment();
        Bundle args = new Bundle();
        args.putString("param1", seriesName);
        args.putInt("param2", seriesId);
        // Values kept in the arguments are read back in onCreate, including when the fragment is
        // recreated.
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecycler() {
        squadRecycler = (RecyclerView) getView().findViewById(R.id.seriesSquadRV);
        adapter = new SubSeriesAdapter(getActivity());
        squadRecycler.setAdapter(adapter);
        squadRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), squadRecycler,
                new RecyclerItemClickListener.OnItemTouchCallback() {
                    @Override
                    public void onItemClick(View view, int index) {
                        // The bounds check ignores a tap whose index lies outside the current
                        // rows.
                        if (index >= 0 && index < items.size()) {
                            if (items.get(index) instanceof Team) {
                                Team team = (Team)items.get(index);
                                SeriesSquadFragment fragment = SeriesSquadFragment.newInstance(team.getSubSeriesID(), team.getId(), team.getTitle());

                                android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.add(R.id.top_container, fragment, "SubSeriesSquadList");
                                transaction.addToBackStack("SubSeriesSquadList");
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int index) {

                    }
                }));
        squadRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Each team is tagged with the request id as its sub-series id, and the tap handler passes
     * that id on. An empty team list, or an id not found in subSeries, adds nothing, not even the
     * header. Any JSON or Gson error is printed and the reply is dropped.
     */
    private void showSquads(String data, int requestID) {
        try {
            Team team;
            Gson parser = new Gson();
            JSONArray jArray = new JSONArray(data);
            ArrayList<Team>
                    squadList = new ArrayList<>()
            ;

            for (int i = 0; i < jArray.length(); i++) {
                // Each element is turned back into a JSON string so Gson can map it onto Team.
                team = parser.fromJson(jArray.getJSONObject(i).toString(), Team.class);
                team.setSubSeriesID(requestID);
                squadList.add(team);
            }

            if (squadList.size() > 0) {
                int location = -1;
                SubSeries selSeries = null;
                for (int i = 0; i < subSeries.size(); i++) {
                    if (subSeries.get(i).getId() == requestID) {
                        selSeries = subSeries.get(location = i);
                        break;
                    }
                }

                if (location > -1 && selSeries != null) {
                    items.add(selSeries);
                    itemCount++;
                    items.addAll((ArrayList<Object>) squadList.clone());
                    // itemCount always equals items.size(). For example, sub series with 3 and
                    // 4 teams give 1+3+1+4 = 9.
                    itemCount += squadList.size();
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
            // The sub-series id is used both as the request value and as the request id; onSuccess
            // and showSquads rely on this to find the sub-series again.
            ApiRequests.getSubSeriesTeams(getActivity(), this, series.getId() + "", subSeries[i].getId());
            pendingRequests.add(subSeries[i].getId() + "");
        }
        // The array is appended rather than replacing the list, so a second call keeps the earlier
        // sub-series as well.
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
        if (getArguments() != null) {
            seriesName = getArguments().getString("param1");
            seriesId = getArguments().getInt("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_series_squad, container, false);
        return view;
    }

    @Override
    public void onFailure(String errorMsg, final int requestID) {

    }

    @Override
    public void onSuccess(String responseStr) {

    }

    @Override
    public void onSuccess(String responseStr, int requestID) {
        // Ids are compared as strings, the same form in which onSubSeriesLoaded stored them.
        if (pendingRequests.contains(requestID + "")) {
            pendingRequests.remove(requestID + "");
            showSquads(responseStr, requestID);
        }

    }

}
