/*
 * Pages through blog posts in a FlipView, one fetched page at a time, and shows an interstitial ad
 * when asked. onCreateView wires the BlogAdapter, requests page 0 and sets a flip listener that
 * asks for the next page when the last post is reached. onSuccess parses the JSON array into the
 * adapter, and onFailure schedules a retry of the same page. The noMoreBlogs flag is shared by all
 * three: loadBlogs sets it, a non-empty page clears it, and an empty page leaves it set so paging
 * stops.
 */
package com.norlefen.cricingif.Fragments.blog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norlefen.cricingif.Constants.JNIUrls;
import com.norlefen.cricingif.DataModels.BlogsData;
import com.norlefen.cricingif.Fragments.blog.adapter.BlogAdapter;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.ActionListener;
import com.norlefen.cricingif.callbacks.RequestCallback;

import java.util.ArrayList;
import java.util.Arrays;

import se.emilsjolander.flipview.FlipView;

public class BlogFragment extends Fragment implements ActionListener , RequestCallback {

    private FlipView flipView;
    private BlogAdapter adapter;
    private Gson gson;
    private ProgressBar progressBar;
    /**
     * Sent with every fetch and checked in both callbacks, so responses carrying any other id are
     * not parsed as blog pages.
     */
    private final int requestCode=1001;
    /**
     * Zero-based page index sent with each fetch. Only the flip listener advances it, so a retry
     * asks for the same page again.
     */
    private int page=0;
    private ArrayList<BlogsData> blogs = new ArrayList<>();
    private boolean noMoreBlogs = false;
    private InterstitialAd interstitialAd;
    /** Posts the retries of failed pages; onDestroyView cancels the one still waiting. */
    private final Handler retryHandler = new Handler();

    public BlogFragment() {

        // Required empty public constructor
    }

    public void loadBlogs()
    {
        // Blocks further paging until the response arrives
        noMoreBlogs=true;
        // The fragment itself gets the result through RequestCallback, tagged with requestCode.
        ApiRequests.fetchBlogs(getActivity(),this,requestCode,page);
    }

    @Override
    public void onAction() {
        // This fragment is the ActionListener that onCreateView gives the adapter, which sets it
        // on each ArticleDetailFragment it opens. If no ad has loaded yet, nothing is shown and
        // the call is only logged.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_blog, container, false);
        flipView= (FlipView)view.findViewById(R.id.flip_view);
        progressBar= (ProgressBar)view.findViewById(R.id.progressBar);
        adapter=new BlogAdapter(getContext());
        adapter.setFragment(this);
        adapter.setListener(this);
        flipView.setAdapter(adapter);
        // A new view starts with an empty adapter, so the pages load again from the first.
        page=0;
        loadBlogs();
        flipView.setOnFlipListener(new FlipView.OnFlipListener() {
            @Override
            public void onFlippedToPage(FlipView flipView, int position, long id) {
                // Runs only on the last loaded post, and only while no request is pending and the
                // last page was not empty. For example, with 10 posts, flipping to position 9
                // requests the next page.
                if(position==adapter.getBlogs().size()-1&&!noMoreBlogs) {
                    progressBar.setVisibility(View.VISIBLE);
                    page=page+1;
                    loadBlogs();
                }
            }
        });
        // The ad is requested up front so it can already be loaded when onAction runs. After each
        // close a new one is requested, so later actions can show an ad too.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(JNIUrls.getInstance().getAdAdUnitIdInterstitial());
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return view;


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        retryHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onFailure(String message, int requestId) {
        // 1001 is requestCode. This retries every 4 s with no limit while the fragment is added;
        // onDestroyView cancels a retry still waiting. noMoreBlogs stays true meanwhile, so
        // flipping cannot start a second request.
        if(requestId==requestCode && isAdded())
        {
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBlogs();
                }
            },4000L);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String message) {

    }

    @Override
    public void onSuccess(String message, int requestId) {
        try {
            if(requestId==requestCode) {
                gson = new Gson();
                BlogsData[] pageBlogs = gson.fromJson(message, BlogsData[].class);
                // An empty array marks the end of the list: noMoreBlogs stays true and the flip
                // listener stops asking. Any other size reopens paging.
                if(pageBlogs.length==0)
                {
                    noMoreBlogs=true;
                }
                else
                {
                    noMoreBlogs=false;
                }
                // Posts are appended, so earlier pages stay in place.
                adapter.addBlogs(new ArrayList<BlogsData>(Arrays.asList(pageBlogs)));
                adapter.notifyDataSetChanged();
            }
            // Runs for any request id. If parsing throws, the catch skips this step, so the
            // progress bar stays visible and noMoreBlogs stays true.
            progressBar.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
