/*
 * Builds a rankings screen of two horizontal cards, one for players and one for teams, below a
 * banner ad. onActivityCreated sends the first player and team ranking requests with filter 1, and
 * every answer returns through onSuccess or onFailure with the request's flag. A first-load flag
 * parses the JSON and appends a new card to mainContainer. A filter flag, sent from a card's popup
 * menu, parses into the same shared list and swaps that card's adapter. Other flags update the
 * stored user through PrefsHelper. pendingRequests holds the flags still awaiting an answer, and
 * the progress bar is hidden once it empties.
 */
package com.norlefen.cricingif.Fragments.ranking;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.Constants.ScreenUtils;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.Ranking;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.TopRankingAdapter;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.customviews.FontAwesome;
import com.norlefen.cricingif.bookmarks.ApiRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingFragment extends Fragment implements RequestCallback {
    /**
     * Request codes passed to ApiRequests and handed back as the flag. Codes 3 and 5 create a
     * card, and codes 4 and 6 rebind the recycler of a card that already exists.
     */
    final int playerRankingRequest=3;
    final int playerRankingFilterRequest=4;
    final int teamRankingRequest=5;
    final int teamRankingFilterRequest=6;

    AdView adView=null;


    LinearLayout mainContainer;
    RecyclerView teamRecycler,playerRecycler;
    /**
     * Flags of requests still awaiting an answer. A flag can appear more than once, because each
     * menu pick adds the filter flag again. Each answer removes only one occurrence, so the
     * spinner stays until every one has been answered.
     */
    private List<Integer> pendingRequests = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Shared result lists. The parse methods clear and refill them, so each adapter is given the
     * same list instance after every response.
     */
    ArrayList<Ranking> playerRankings,teamRankings;
    /**
     * Holds the delayed retries posted by onFailure so that onDestroyView can cancel them all at
     * once.
     */
    private final Handler retryHandler = new Handler();



    public RankingFragment() {
        // Required empty public constructor
    }

    /**
     * Inflating with a null parent leaves the card without LayoutParams. The card is added to
     * mainContainer first, which gives it LinearLayout params, and only then are those params cast
     * and resized to the screen width.
     */
    private View createPlayerRankingView(List<Ranking> rankings) {
        View view= LayoutInflater.from(getContext()).inflate(R.layout.top_ranking_view, null, false);

        final int windowWidth= ScreenUtils.getScreenWidth(getActivity());
        float adapterWidth =  (float) (windowWidth*0.4);
        // bindPlayerRankings uses this field, so a player filter response can only be shown after
        // this card has been built.
        playerRecycler =(RecyclerView)view.findViewById(R.id.award_container);
        playerRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));



        final FontAwesome more=(FontAwesome)view.findViewById(R.id.more);
        final TextView title=(TextView)view.findViewById(R.id.card_title);
        title.setText("Top Test Batsmen ranking");
        title.setTextColor(getResources().getColor(R.color.title_grey));


        bindPlayerRankings(rankings);

        mainContainer.addView(view,mainContainer.getChildCount());

        // Adjust LayoutParams – for use in a LinearLayout
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = windowWidth;
        // The top margin and the padding are in pixels, so they do not scale with screen density.
        params.setMargins(0, 25, 0, 0);
        view.setPadding(20, 20, 20, 20);

        final PopupMenu popupMenu=new PopupMenu(getActivity(),more);
        popupMenu.getMenuInflater().inflate(R.menu.ranking_menu,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The title comes from the picked menu item, so an item titled "X" gives "Top X
                // ranking".
                title.setText("Top "+item.getTitle()+" ranking");
                // The ten menu ids map to filters 1 to 10, and an unmatched id keeps 1. The number
                // is sent to getPlayerRankings unchanged.
                int filter=1;
                switch (item.getItemId()){
                    case R.id.tbm: filter=1;
                        break;
                    case R.id.tbw: filter=2;
                        break;
                    case R.id.obm: filter=3;
                        break;
                    case R.id.obw: filter=4;
                        break;
                    case R.id.ttbm: filter=5;
                        break;

                    case R.id.ttbw: filter=6;
                        break;

                    case R.id.wobm: filter=7;
                        break;

                    case R.id.wobw: filter=8;
                        break;

                    case R.id.wttbm: filter=9;
                        break;

                    case R.id.wttbw: filter=10;
                        break;

                }
                // The spinner is shown for every pick. It hides again once this flag and all other
                // pending flags have been removed.
                ApiRequests.getPlayerRankings(getActivity(), RankingFragment.this, playerRankingFilterRequest, filter);
                pendingRequests.add(playerRankingFilterRequest);
                progressBar.setVisibility(View.VISIBLE);
                return true;
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show();
            }
        });


        return view;
    }

    /**
     * Loads the stored user, adds playerId only if "msg" equals "Success" ignoring case and a
     * playerId is present, then saves the user in either case. If the JSON fails to parse, the
     * exception is printed and nothing is saved.
     */
    private void onAddPlayerResponse(String response){
        try {
            UserManger manger= PrefsHelper.loadUser(getActivity());
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.has("msg") && !jsonObject.isNull("msg")){
                String msg=jsonObject.getString("msg");
                if(jsonObject.has("playerId") && msg.equalsIgnoreCase("Success"))
                    manger.addPlayer(jsonObject.getInt("playerId"));

            }
            PrefsHelper.saveUser(getActivity(),manger);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Mirrors onAddPlayerResponse, but removes the player id from the stored user instead of
     * adding it.
     */
    private void onRemovePlayerResponse(String response){
        try {
            UserManger manger= PrefsHelper.loadUser(getActivity());
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.has("msg") && !jsonObject.isNull("msg")){
                String msg=jsonObject.getString("msg");
                if(jsonObject.has("playerId") && msg.equalsIgnoreCase("Success"))
                    manger.removePlayer(jsonObject.getInt("playerId"));

            }
            PrefsHelper.saveUser(getActivity(),manger);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Marks each ranking whose player id is in the stored user's followed list before binding. A
     * new adapter in mode 0 replaces any earlier one instead of updating it.
     */
    private void bindPlayerRankings(List<Ranking> rankings){
        UserManger manger=PrefsHelper.loadUser(getActivity());
        // The lookup runs against a clone of the followed list, not the list held by the user
        // object.
        ArrayList<Integer> followed= (ArrayList<Integer>) manger.followedPlayersArrayList.clone();
        for(int i=0;i<rankings.size();i++){
            if(followed.contains(rankings.get(i).getPlayerId())){
                rankings.get(i).setFollowed(true);
            }
        }
        TopRankingAdapter rankingAdapter=new TopRankingAdapter(rankings,this,0);
        playerRecycler.setAdapter(rankingAdapter);


    }

    /**
     * Team counterpart of createPlayerRankingView. It uses the ranking_team menu, filters 1 to 4,
     * and the title "Top X Teams".
     */
    private View createTeamRankingView(List<Ranking> rankings) {
        final View view= LayoutInflater.from(getContext()).inflate(R.layout.top_ranking_view, null, false);
        final int windowWidth= ScreenUtils.getScreenWidth(getActivity());
        float adapterWidth =  (float) (windowWidth*0.4);

        teamRecycler =(RecyclerView)view.findViewById(R.id.award_container);
        teamRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

    FontAwesome more=(FontAwesome)view.findViewById(R.id.more);
        final TextView title=(TextView)view.findViewById(R.id.card_title);
        title.setText("Top Test Teams");
        title.setTextColor(getResources().getColor(R.color.title_grey));


        bindTeamRankings(rankings);


        mainContainer.addView(view,mainContainer.getChildCount());

        // Adjust LayoutParams – for use in a LinearLayout
       final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = windowWidth;
        params.setMargins(0, 25, 0, 0);
        view.setPadding(20, 20, 20, 20);

        final PopupMenu popupMenu=new PopupMenu(getActivity(),more);
        popupMenu.getMenuInflater().inflate(R.menu.ranking_team,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                title.setText("Top "+item.getTitle()+" Teams");
                int filter=1;
                switch (item.getItemId()){
                    case R.id.test:filter=1;
                        break;
                    case R.id.odi:filter=2;
                        break;
                    case R.id.t20:filter=3;
                        break;
                    case R.id.women:filter=4;
                        break;
                    // Any other item id falls back to filter 1, the same value the first team
                    // request uses.
                    default: filter=1;
                }
                ApiRequests.getTeamRankings(getActivity(),RankingFragment.this,teamRankingFilterRequest,filter);
                pendingRequests.add(teamRankingFilterRequest);
                progressBar.setVisibility(View.VISIBLE);
                return true;
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show();
            }
        });
        return view;
    }

    /**
     * Loads the stored user, adds articleId as a bookmark when "msg" equals "Success" ignoring
     * case, then saves the user. A parse error skips the save.
     */
    private void handleBookmarkResponse(String response) {
        try {
            UserManger manger=PrefsHelper.loadUser(getActivity());
            JSONObject object=new JSONObject(response);
            if(object.has("msg") && !object.isNull("msg")){
                String msg=object.getString("msg");
                if(object.has("articleId") && msg.equalsIgnoreCase("Success"))
                    manger.addBookmark(object.getInt("articleId"));
            }
            PrefsHelper.saveUser(getActivity(),manger);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Follows the same steps as handleBookmarkResponse, reached through flag 10002 instead of
     * 10001.
     */
    private void handleArticleBookmarkResponse(String response){
        try {
            UserManger manger=PrefsHelper.loadUser(getActivity());
            JSONObject object=new JSONObject(response);
            if(object.has("msg") && !object.isNull("msg")){
                String msg=object.getString("msg");
                if(object.has("articleId") && msg.equalsIgnoreCase("Success"))
                    manger.addBookmark(object.getInt("articleId"));
            }
            PrefsHelper.saveUser(getActivity(),manger);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Checks team ids against the followed-team list and binds through a new adapter in mode 1.
     */
    private void bindTeamRankings(List<Ranking> rankings) {
        UserManger manger=PrefsHelper.loadUser(getActivity());
        ArrayList<Integer> followed= (ArrayList<Integer>) manger.followedTeamArrayList.clone();
        for(int i=0;i<rankings.size();i++){
            if(followed.contains(rankings.get(i).getTeamId())){
                rankings.get(i).setFollowed(true);
            }
        }
        TopRankingAdapter rankingAdapter=new TopRankingAdapter(rankings,this,1);
        teamRecycler.setAdapter(rankingAdapter);

    }

    private void onAddTeamResponse(String response){
        try {
            UserManger manger= PrefsHelper.loadUser(getActivity());
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.has("msg") && !jsonObject.isNull("msg")){
                String msg=jsonObject.getString("msg");
                if(jsonObject.has("teamId") && msg.equalsIgnoreCase("Success"))
                    manger.addTeam(jsonObject.getInt("teamId"));

            }
            PrefsHelper.saveUser(getActivity(),manger);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void onRemoveTeamResponse(String response){
        try {
            UserManger manger= PrefsHelper.loadUser(getActivity());
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.has("msg") && !jsonObject.isNull("msg")){
                String msg=jsonObject.getString("msg");
                if(jsonObject.has("teamId") && msg.equalsIgnoreCase("Success"))
                    manger.removeTeam(jsonObject.getInt("teamId"));

            }
            PrefsHelper.saveUser(getActivity(),manger);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Clears the shared list and converts each array element into a Ranking with Gson. On an error
     * it returns what was parsed before the failure. For example, a response that is not an array
     * gives an empty list, and a failure at element 3 keeps elements 0 to 2.
     */
    private ArrayList<Ranking> parsePlayerRankings(String response){
        try {
            playerRankings.clear();
            JSONArray jsonArray=new JSONArray(response);
            Gson parser=(new GsonBuilder()).create();
            for(int i=0;i<jsonArray.length();i++) {
                Ranking ranking = parser.fromJson(String.valueOf(jsonArray.getJSONObject(i)),Ranking.class);
                playerRankings.add(ranking);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  playerRankings;
    }

    /**
     * Works the same way as parsePlayerRankings, but fills teamRankings.
     */
    private ArrayList<Ranking> parseTeamRankings(String response){
        try {
            teamRankings.clear();
            JSONArray jsonArray=new JSONArray(response);
            Gson parser=(new GsonBuilder()).create();
            for(int i=0;i<jsonArray.length();i++) {
                Ranking ranking = parser.fromJson(String.valueOf(jsonArray.getJSONObject(i)),Ranking.class);
                teamRankings.add(ranking);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  teamRankings;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        playerRankings=new ArrayList<>();
        teamRankings=new ArrayList<>();
        progressBar=(ProgressBar)getView().findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        ApiRequests.getPlayerRankings(getActivity(), this, playerRankingRequest, 1);
        pendingRequests.add(playerRankingRequest);

        ApiRequests.getTeamRankings(getActivity(), RankingFragment.this, teamRankingRequest, 1);
        pendingRequests.add(teamRankingRequest);
        mainContainer=(LinearLayout)getView().findViewById(R.id.main_container);
        adView=(AdView)getView().findViewById(R.id.adBannerView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ranking, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pending retries are dropped; onActivityCreated asks again for a new view
        retryHandler.removeCallbacksAndMessages(null);
        playerRankings.clear();
        teamRankings.clear();
        // Clearing the lists and the container drops the cards, and a new view gets fresh cards
        // from the requests sent again in onActivityCreated.
        mainContainer.removeAllViewsInLayout();
        mainContainer=null;
    }

    @Override
    public void onFailure(String msg, int flag) {
        // Only the two first-load flags are retried. Any other failure just gives up its pending
        // flag, so a failed filter leaves the card with its earlier data.
        switch (flag){
            case playerRankingRequest:
                // A failed first load is retried every 4 seconds for as long as it keeps failing,
                // until the view is destroyed. The flag stays in pendingRequests, so the spinner
                // stays visible through the retries.
                if (isAdded()) retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry reuses the first-load flag, so a later success is handled as a
                        // first load and builds the card.
                        ApiRequests.getPlayerRankings(getActivity(), RankingFragment.this, playerRankingRequest, 1);
                    }
                },4000);
                break;
            case teamRankingRequest:
                if (isAdded()) retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiRequests.getTeamRankings(getActivity(), RankingFragment.this, teamRankingRequest, 1);
                    }
                },4000);
                break;
            default:
                if (pendingRequests.contains(flag)) {
                    // The cast to Integer makes this remove by value rather than by index.
                    pendingRequests.remove((Integer) flag);
                    if (pendingRequests.size() == 0) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }

    }

    /**
     * This variant has no flag and does nothing. The ranking requests are answered through the
     * flagged variant.
     */
    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onSuccess(String response, int flag) {


        // Once the view is destroyed or hidden, isVisible is false, so late answers are ignored
        // and the code returns before the pendingRequests bookkeeping below.
        if(isDetached() || !isVisible())return;
        switch (flag){
            case playerRankingRequest:
                createPlayerRankingView(parsePlayerRankings(response));
                break;
            case playerRankingFilterRequest:
                bindPlayerRankings(parsePlayerRankings(response));
                break;
            case teamRankingRequest:
                createTeamRankingView(parseTeamRankings(response));
                break;
            case teamRankingFilterRequest:
                bindTeamRankings(parseTeamRankings(response));
                break;
            // Flags 10001 to 10008 are logged and then routed to the handlers that update the
            // stored user. None of them touches the cards.
            case 10007:
                Log.e("HTTP", response);
                onAddPlayerResponse(response);
                break;
            case 10008:
                Log.e("HTTP", response);
                onRemovePlayerResponse(response);
                break;
            case 10005:
                Log.e("HTTP", response);
                onAddTeamResponse(response);
                break;
            case 10006:
                Log.e("HTTP", response);
                onRemoveTeamResponse(response);
                break;
            case 10001:
                Log.e("HTTP", response);
                handleBookmarkResponse(response);
                break;
            case 10002:
                Log.e("HTTP", response);;
                handleArticleBookmarkResponse(response);
                break;
        }
        // For example, pending is [3, 5] after the first loads are sent. The answer for 3 leaves
        // [5] and the spinner stays, then the answer for 5 empties the list and hides the spinner.
        if(pendingRequests.contains(flag)){
            pendingRequests.remove((Integer)flag);
            if(pendingRequests.size()==0){
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * When the page becomes visible, it asks the host to show "Rankings". The cast assumes the
     * host activity is MainActivity.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ((MainActivity)getActivity()).showTitle("Rankings");
        }
    }
}
