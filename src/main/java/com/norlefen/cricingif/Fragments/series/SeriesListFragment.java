/*
 * Shows the list of series. onActivityCreated binds the RecyclerView and progress bar, then
 * requests the series list under requestCode. A successful reply hides the progress bar, is parsed
 * by Gson into SeriesDM objects and is shown with a banner row after every second series; a failed
 * reply is requested again after a delay. Tapping a series row adds SeriesDetailsBaseFragment over
 * top_container with that series' title and id, and puts it on the back stack. The display code
 * and the click handler share the items list, so a tapped index points at the same row the adapter
 * shows.
 */
package com.norlefen.cricingif.Fragments.series;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.DataModels.AddMob_Banner;
import com.norlefen.cricingif.DataModels.SeriesDM;
import com.norlefen.cricingif.Fragments.series2.SeriesDetailsBaseFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.SeriesAdapter;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.customviews.RecyclerItemClickListener;

import java.util.ArrayList;

public class SeriesListFragment extends Fragment implements RequestCallback {

    /**
     * Tags the series-list request so onSuccess and onFailure can tell its replies apart; as a
     * final int set to a constant it can serve as a switch case label.
     */
    private final int
            requestCode = 1001
    ;

    private RecyclerView
            recyclerView = null
    ;

    private SeriesAdapter
            adapter = null
    ;

    /**
     * Rows in display order, mixing SeriesDM and AddMob_Banner objects; onItemClick indexes it
     * directly, so it must match what the adapter was given.
     */
    private ArrayList<Object>
            items = new ArrayList<>()
    ;

    private ProgressBar progressBar = null;

    /**
     * Bound to the looper of the thread that creates the fragment, so retries posted here run on
     * that thread; onDestroyView clears them.
     */
    private final Handler retryHandler = new Handler();

    public SeriesListFragment() {

    }


    public static SeriesListFragment newInstance() {
        SeriesListFragment fragment = new SeriesListFragment();
        return fragment;
    }
    /**
     * Replaces every row with the parsed reply. For example, five series give S1, S2, ad, S3, S4,
     * ad, S5, which is seven rows. Each call builds a fresh adapter and hands it a shallow copy of
     * items, so a later clear of items leaves the adapter's list as it was.
     */
    private void showSeries(String data)
    {
        Gson parser = new Gson();
        SeriesDM[] series = parser.fromJson(data, SeriesDM[].class);
        items.clear();
        for (int i = 0; i < series.length; i++) {
            items.add(series[i]);
            // a banner ad after every second series
            if ((i + 1) % 2 == 0)
                items.add(new AddMob_Banner());
        }
        adapter = new SeriesAdapter(getActivity());
        adapter.setItems((ArrayList<Object>) items.clone());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setupRecycler() {
        // Both lookups go through getView(), so this works only from onActivityCreated onward,
        // after onCreateView has returned the layout.
        recyclerView = (RecyclerView) getView().findViewById(R.id.seriesListRV);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView,
                new RecyclerItemClickListener.OnItemTouchCallback() {
                    @Override
                    public void onItemClick(View view, int index) {
                        // Ad rows fail this check, so only series rows open a detail screen.
                        if (items.get(index) instanceof SeriesDM) {
                            SeriesDM series = (SeriesDM)items.get(index);

                            SeriesDetailsBaseFragment fragment = SeriesDetailsBaseFragment.newInstance(series.getTitle(), series.getId());
                            android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.add(R.id.top_container, fragment, "seriesDetailsBase");

                            transaction.addToBackStack("SeriesDetailsBase");
                            // Allowing state loss means a tap that arrives after the activity has
                            // saved its state still commits instead of throwing.
                            transaction.commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int index) {

                    }
                }));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecycler();

        CIG_Application.getInstance().trackScreenView("Series List Screen");

        // The bar stays visible until the series reply succeeds; while failures are being retried
        // it keeps showing.
        progressBar.setVisibility(View.VISIBLE);
        ApiRequests.getSeriesList(getActivity(), this, "", requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a pending retry is dropped; onActivityCreated asks again for a new view
        retryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_series_list, container, false);
        return view;
    }

    @Override
    public void onFailure(String errorMsg, final int requestID) {
        // Retries every 4 seconds with no limit until the request succeeds or the view is destroyed.
        switch (requestID) {
            case requestCode:
                // retry after a short delay
                if (isAdded()) retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiRequests.getSeriesList(getActivity(), SeriesListFragment.this, "", requestCode);
                    }
                }, 4000);
                break;
            default:
                break;
        }

    }

    @Override
    public void onSuccess(String responseStr) {

    }

    @Override
    public void onSuccess(String responseStr, int requestID) {
        switch (requestID) {
            case requestCode:
                // Only the series request is handled here; any other id reaches default and is
                // ignored.
                progressBar.setVisibility(View.INVISIBLE);
                showSeries(responseStr);
                break;
            default:
                break;
        }

    }

}
