/*
 * Builds a series summary feed from one mixed list of live score entries, stats group lists, news
 * and ad placeholders. After each change the list is passed to `SeriesSummaryAdapter` as a shallow
 * clone. Live scores arrive through `onStringReceived` and then trigger the first news page;
 * series stats arrive through `onMessage` and are inserted after the leading scores. News pages
 * come back in `onSuccess` under request code 1102, and the adapter's load-more hook calls
 * `onReload` for each further page until an empty page arrives. `setupRecyclerView` must run
 * before any parse method, because those methods use the adapter.
 */
package com.norlefen.cricingif.Fragments.series2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.DataModels.AddMob_NativeAdd;
import com.norlefen.cricingif.DataModels.LiveScoresMobile;
import com.norlefen.cricingif.DataModels.SeriesStats;
import com.norlefen.cricingif.DataModels.SeriesSummaryNews;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.MatchDetailsBaseFragment;
import com.norlefen.cricingif.Fragments.article.ArticleDetailFragment;
import com.norlefen.cricingif.Fragments.playerstats.PlayerGroupInfo;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.SeriesSummaryAdapter;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.MessageListener;
import com.norlefen.cricingif.callbacks.ReloadListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.callbacks.StringListener;
import com.norlefen.cricingif.customviews.RecyclerItemClickListener;

import java.util.ArrayList;

public class SeriesSummaryFragment extends Fragment implements ReloadListener, RequestCallback, MessageListener, StringListener
{
    private RecyclerView recyclerView;
    /**
     * Set only by `newInstance`; no arguments bundle is written for it.
     */
    private int seriesId = 0;
    private SeriesSummaryAdapter adapter = null;

    /**
     * Tags news requests. Being a final int constant, it can serve as a case label in `onSuccess`.
     */
    private final int requestCode = 1102;

    /**
     * This is the master feed. The adapter receives a clone, so edits here do not reach the
     * adapter until `setItems` is called again.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * This list and `batsmanSeries` collect groups from each `buildSeriesList` call;
     * `onActivityCreated` does not clear them.
     */
    private ArrayList<PlayerGroupInfo> bowlerSeries = new ArrayList<>();
    private ArrayList<PlayerGroupInfo> batsmanSeries = new ArrayList<>();

    /**
     * Page 0 is fetched from `parseLiveScores`, and each `onReload` advances it by one.
     */
    private int pageNumber = 0;

    /**
     * Set once a news page comes back empty; after that `onReload` sends no more requests.
     */
    private boolean reachedEnd = false;

    public SeriesSummaryFragment() {
    }

    /**
     * Only the series id is used; the title is ignored.
     */
    public static SeriesSummaryFragment newInstance(String title, int seriesId) {
        SeriesSummaryFragment fragment = new SeriesSummaryFragment();
        fragment.seriesId = seriesId;
        return fragment;
    }

    /**
     * For each non-null entry that has a series type, adds a "Most Wickets" group and a "Most
     * Runs" group when the matching player list is non-empty. The series type goes into the image
     * URL field. It returns `bowlerSeries`, but the caller reads both fields directly.
     */
    private ArrayList<PlayerGroupInfo> buildSeriesList(SeriesStats[] series)
    {
        if (series != null)
        {
            for (int i = 0; i < series.length; i++) {

                if (series[i] != null && series[i].getSeriesType() != null)
                {
                    if (series[i].getTopBowlers() != null && !series[i].getTopBowlers().isEmpty()) {

                        PlayerGroupInfo bowlers = new PlayerGroupInfo();
                        bowlers.setName(series[i].getTitle());
                        bowlers.setImageUrl(series[i].getSeriesType());
                        bowlers.setPlayers(series[i].getTopBowlers());
                        bowlers.setComment("Most Wickets");

                        bowlerSeries.add(bowlers);
                    }

                    if (series[i].getTopBatsmen() != null && !series[i].getTopBatsmen().isEmpty()) {

                        PlayerGroupInfo batsmen = new PlayerGroupInfo();
                        batsmen.setName(series[i].getTitle());
                        batsmen.setImageUrl(series[i].getSeriesType());
                        batsmen.setPlayers(series[i].getTopBatsmen());
                        batsmen.setComment("Most Runs");
                        batsmanSeries.add(batsmen);
                    }

                    // Later entries overwrite the format, so the adapter keeps the type of the
                    // last series that has both lists.
                    if (series[i].getTopBatsmen() != null && !series[i].getTopBatsmen().isEmpty() && series[i].getTopBowlers() != null && !series[i].getTopBowlers().isEmpty()) {
                        adapter.setRunsFormat(series[i].getSeriesType());
                        adapter.setWicketsFormat(series[i].getSeriesType());
                    }
                }
            }
        }

        return bowlerSeries;
    }

    private void setupRecyclerView()
    {
        recyclerView = (RecyclerView) getView().findViewById(R.id.seriesSummaryRV);
        adapter = new SeriesSummaryAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The adapter's load-more calls reach `onReload`, and replies to requests the adapter
        // starts reach this fragment's `onSuccess` and `onFailure`.
        adapter.loadMoreListener = this;
        adapter.requestCallback = this;
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemTouchCallback() {
                    @Override
                    public void onItemClick(View view, int position) {

                        try
                        {
                            // The position indexes `items`; it lines up with the adapter because
                            // the adapter is given a clone right after every change.
                            if (items.get(position) instanceof LiveScoresMobile)
                            {
                                MatchDetailsBaseFragment matchDetailsBaseFragment = MatchDetailsBaseFragment.newInstance("", ((LiveScoresMobile) items.get(position)).getMatchId());
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out);
                                // Added over `top_container` and put on the back stack, so back
                                // returns to this feed.
                                transaction.add(R.id.top_container, matchDetailsBaseFragment, "matchDetailFragament");
                                transaction.addToBackStack(null);
                                transaction.commitAllowingStateLoss();
                            }
                            else if (items.get(position) instanceof SeriesSummaryNews)
                            {
                                SeriesSummaryNews news = (SeriesSummaryNews) items.get(position);

                                try
                                {
                                    // Link posts are opened through MainActivity instead of the article view
                                    if (news.getArticleType() == 4)
                                    {
                                        Intent browserIntent = new Intent(getActivity(),MainActivity.class);
                                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        browserIntent.setAction(Intent.ACTION_VIEW);
                                        browserIntent.setData(Uri.parse(news.getLinkPostUrl()));
                                        getActivity().startActivity(browserIntent);
                                        return;
                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // Other article types, or a link post whose intent setup throws,
                                // open the article view with the id passed as a string under
                                // "articleId".
                                ArticleDetailFragment detailFragment = new ArticleDetailFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("articleId", String.valueOf(news.getId()));
                                detailFragment.setArguments(bundle);

                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.add(R.id.top_container, detailFragment);
                                transaction.addToBackStack("test");
                                transaction.commitAllowingStateLoss();

                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                })
        );
    }

    // Index right after the leading live score items
    private int findInsertIndex(){

        // An empty feed gives 0. For example, [live, result, news] returns 2, the index of the
        // first non-score item.
        if (!items.isEmpty()){

            int count = 0;

            for (int i = 0; i < items.size(); i++){

                if (!(items.get(i) instanceof LiveScoresMobile)){
                    return i;
                }
                else
                    count ++;
            }

            // When every item is a score, the stats go at the end; for example, two scores give 2.
            // The post-increment returns the value before the increment.
            if (count == items.size()){
                return count ++;
            }

            return -1;
        }

        return 0;
    }

    /**
     * Keeps at most one match per state: the first live match (1), the first result (2) and the
     * last upcoming match (0), since each later upcoming match overwrites the earlier one. For
     * example, states [0,1,1,2,0] pick index 1 as live, index 3 as result and index 4 as upcoming.
     * These are appended in the order live, result, upcoming.
     */
    private void parseLiveScores(String response){

        Gson parser = new Gson();

        LiveScoresMobile[] scores = parser.fromJson(response, LiveScoresMobile[].class);

        LiveScoresMobile liveScore = null;
        LiveScoresMobile resultScore = null;
        LiveScoresMobile upcomingScore = null;

        for (int i = 0; i < scores.length; i++){

            if (scores[i].getMatchState() == 0){
                upcomingScore = scores[i];
            }
            else if (scores[i].getMatchState() == 1 && liveScore == null){
                liveScore = scores[i];
            }
            else if (scores[i].getMatchState() == 2 && resultScore == null){
                resultScore = scores[i];
            }
        }

        if (liveScore != null){
            items.add(liveScore);
        }

        if (resultScore != null){
            items.add(resultScore);
        }

        if (upcomingScore != null){
            items.add(upcomingScore);
        }

        adapter.setItems((ArrayList<Object>) items.clone());
        adapter.notifyDataSetChanged();

        // In this class the first news page is requested only here, so news loads only after a
        // non-empty live score string has arrived.
        ApiRequests.fetchSeriesNews(getActivity(), this, String.valueOf(seriesId), String.valueOf(pageNumber), requestCode);
    }

    /**
     * Each group list is inserted as a single item. For example, [live, news, news] gives index 1
     * and becomes [live, batsmen, bowlers, news, news].
     */
    private void parseSeriesStats(String response){

        Gson parser = new Gson();

        SeriesStats[] stats = parser.fromJson(response, SeriesStats[].class);

        buildSeriesList(stats);

        int index = findInsertIndex();

        if (batsmanSeries != null && !batsmanSeries.isEmpty()){

            items.add(index, batsmanSeries);
            index ++;
        }

        if (bowlerSeries != null && !bowlerSeries.isEmpty()){

            items.add(index, bowlerSeries);
        }

        adapter.setItems((ArrayList<Object>) items.clone());
        adapter.notifyDataSetChanged();
    }

    private void parseNews(String response){

        Gson parser = new Gson();

        SeriesSummaryNews[] newsList = parser.fromJson(response, SeriesSummaryNews[].class);


        // Ads are counted within this page only. For example, seven news items add ads after the
        // 3rd and 6th, for nine entries in all.
        if (newsList.length > 0) {

            for (int i = 0; i < newsList.length; i++)
            {
                items.add(newsList[i]);

                // An ad slot after every third news item
                if ((i + 1) % 3 == 0){
                    items.add(new AddMob_NativeAdd());
                }
            }

            adapter.setItems((ArrayList<Object>) items.clone());
            adapter.notifyDataSetChanged();
        }
        else
            reachedEnd = true;
    }

    @Override
    public void onReload() {

        if (!reachedEnd) {
            // The page number is advanced before the reply comes back. For example, the first call
            // asks for page 1.
            pageNumber++;
            ApiRequests.fetchSeriesNews(getActivity(), this, String.valueOf(seriesId), String.valueOf(pageNumber), requestCode);
        }
    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onSuccess(String response, int reqCode) {

        switch (reqCode)
        {
            case requestCode:
            {
                parseNews(response);
                break;
            }
            // bookmark replies from the news rows: the stored user takes the change, as on the home feed
            case 10001: case 10002:
            {
                PrefsHelper.takeUserReply(getActivity(), reqCode, response);
                break;
            }
        }
    }

    @Override
    public void onFailure(String errorMsg, int reqCode) {

        // A failed news request changes nothing. Because `pageNumber` was already advanced, the
        // next `onReload` asks for the page after it.
        switch (reqCode) {
            case requestCode: {
                break;
            }
        }
    }

    @Override
    public void onStringReceived(String response) {
        // A null or empty string is ignored, so no scores are added and no news fetch starts.
        if (response != null && !response.isEmpty()) {
            parseLiveScores(response);
        }
    }

    @Override
    public void onMessage(String response) {
        // A null or empty string is ignored, so no stats groups are inserted.
        if (response != null && !response.isEmpty()) {
            parseSeriesStats(response);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_series_summary, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        // Clears the feed after the adapter is created, so a recreated view starts empty. The
        // stats group lists and `pageNumber` keep their values.
        items.clear();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
