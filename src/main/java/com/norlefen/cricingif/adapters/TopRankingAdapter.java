/*
 * Shows a ranking list, one row per Ranking, with a rank, team, optional player name, image and
 * follow button. type sets what the button follows: 0 for players and 1 for teams. Tapping the
 * button first flips the followed flag on the matching list entries through toggleFollow, then
 * restyles the button, then sends a follow or un-follow request. The response goes to whichever of
 * the two fragments built the adapter. Each of the four request calls passes its own fixed number
 * alongside the params.
 */
package com.norlefen.cricingif.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.Constants.ScreenUtils;
import com.norlefen.cricingif.DataModels.Ranking;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.Fragments.HomeScreen.HomeFragment;
import com.norlefen.cricingif.Fragments.ranking.RankingFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;

import java.util.List;

public class TopRankingAdapter extends RecyclerView.Adapter {
    HomeFragment homeFragment = null;
    RankingFragment rankingsFragment = null;
    int type;
    Context context;
    /**
     * This is the caller's list, held without a copy. toggleFollow changes the followed flags of
     * its entries in place.
     */
    private List<Ranking> rankings;
    PrefsHelper userStore;

    /**
     * Each constructor sets one fragment field and leaves the other null. The click handler uses
     * homeFragment when it is set and rankingsFragment otherwise.
     */
    public TopRankingAdapter(List<Ranking> rankings, HomeFragment fragment,int type) {
        this.rankings = rankings;
        this.context = fragment.getContext();
        this.homeFragment = fragment;
        this.type = type;
        userStore = new PrefsHelper();
    }

    public TopRankingAdapter(List<Ranking> rankings, RankingFragment fragment,int type) {
        this.rankings = rankings;
        this.context = fragment.getContext();
        this.rankingsFragment = fragment;
        this.type = type;
        userStore = new PrefsHelper();
    }

    /**
     * Every entry whose id equals item's id has its flag flipped, and item and the view's tag are
     * set to the new value. The loop does not break, so with duplicate ids each one flips from its
     * own state. Because the tag holds the list's own object, item and the entry are usually the
     * same instance. Example: an unfollowed entry with id 7 becomes followed, and 7's tag now
     * reads followed.
     */
    private Ranking toggleFollow(Ranking item, View view) {
        for (int i = 0; i < rankings.size(); i++) {
            if (rankings.get(i).getId() == item.getId()) {
                if (!rankings.get(i).isFollowed()) {
                    rankings.get(i).setFollowed(true);
                    item.setFollowed(true);
                    view.setTag(item);
                } else if (rankings.get(i).isFollowed()) {
                    rankings.get(i).setFollowed(false);
                    item.setFollowed(false);
                    view.setTag(item);
                }
            }
        }
        return item;
    }

    @Override
    public int getItemCount() {
        return rankings.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createRankingViewHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        bindRanking((TopRankingAdapter.RankingViewHolder) viewHolder, position);
    }

    public void bindRanking(RankingViewHolder holder, int position) {
        int screenWidth = ScreenUtils.getScreenWidth((Activity) context);

        ((LinearLayout.LayoutParams) holder.followButton.getLayoutParams()).width = (int) ((float) (screenWidth * 0.35) * 0.8);
        // A parent that is not a RelativeLayout makes the cast throw. The image then keeps its
        // layout size and only the stack trace is printed.
        try {
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.profileImage.getLayoutParams();
            imageParams.width = (int) (screenWidth * 0.22);
            imageParams.height = (int) (screenWidth * 0.22);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Ranking item = rankings.get(position);
        // The tag is reset on every bind, so a tap acts on the item the row was last bound to.
        holder.followButton.setTag(item);

        // Both branches set the background, text and colour, so a recycled row does not keep the
        // previous item's style.
        if(item.isFollowed()){
        holder.followButton.setBackgroundResource(R.drawable.round_hollow_button_selected);
        holder.followButton.setText("Un Follow");
        holder.followButton.setTextColor(Color.WHITE);
        }
        else{
            holder.followButton.setBackgroundResource(R.drawable.round_hollow_button);
            holder.followButton.setText("Follow");
            holder.followButton.setTextColor(Color.BLACK);
        }
        // A null name hides the view, while an empty name shows an empty one.
        if(item.getPlayerName()==null){
            holder.nameView.setVisibility(View.GONE);
        }else{
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(item.getPlayerName());
        }

        holder.rankView.setText(String.valueOf(item.getRankPosition()));
        holder.teamView.setText(item.getTeam().getTitle());
        if(this.type==1){
            // Example: the title "Sri Lanka" becomes "srilanka" between TEAM_FLAG_URL and the
            // trimmed extension. All spaces are then stripped from the whole URL.
            String url =( ApiConstants.TEAM_FLAG_URL + item.getTeam().getTitle().toLowerCase().replaceAll(" ","") + ApiConstants.IMAGE_EXTENSION.trim()).replaceAll(" ","");
            Glide.with(context).load(url).into(holder.profileImage);
        }else {
            String url="";
            // A player id of 0 marks a row with no player, so a team flag is shown and the button
            // is hidden. Button visibility is set only in this branch, so type 1 rows keep
            // whatever visibility they last had.
            if (item.getPlayerId() == 0) {
                holder.followButton.setVisibility(View.INVISIBLE);
                url=  ApiConstants.TEAM_FLAG_URL + item.getTeam().getTitle().toLowerCase().replaceAll(" ","")  + ApiConstants.IMAGE_EXTENSION.trim();
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
                url= ApiConstants.PLAYER_IMAGE_URL + item.getPlayerId() + ApiConstants.IMAGE_EXTENSION;
            }
            // The extension on the player URL is not trimmed, but this step removes every space
            // from either URL.
            url = url.replaceAll(" ","");
            Glide.with(context).load(url).into(holder.profileImage);
        }
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ranking tagged =  (Ranking)view.getTag();
                Ranking item = toggleFollow(tagged,view);
                // toggleFollow has already flipped the state, so a row that is now followed sends
                // a follow request and one that is now unfollowed sends an un-follow request.
                if (item.isFollowed()) {
                    ((TextView) view).setText("Un Follow");
                    ((TextView) view).setTextColor(Color.WHITE);
                    // Only types 0 and 1 send requests. Any other type changes only the button and
                    // the list flag.
                    if(type==0){
                        UserManger user = PrefsHelper.loadUser(context);
                        RequestParams params = new RequestParams();
                        params.put("userId", String.valueOf(user.getUserId()));
                        params.put("playerId", String.valueOf(item.getPlayerId()));
                        // The request goes through, and reports back to, the home fragment if it
                        // is set, and the ranking fragment otherwise.
                        if(homeFragment!=null){
                            ApiRequests.followPlayer(homeFragment.getActivity(), homeFragment, "",10007, params);
                        }else {
                            ApiRequests.followPlayer(rankingsFragment.getActivity(), rankingsFragment, "",10007, params);
                        }
                    }else if(type==1){
                        UserManger user = PrefsHelper.loadUser(context);
                        RequestParams params = new RequestParams();
                        params.put("userId", String.valueOf(user.getUserId()));
                        params.put("teamId", String.valueOf(item.getTeamId()));
                        if(homeFragment!=null){
                            ApiRequests.followTeam(homeFragment.getActivity(), homeFragment, "",10005, params);
                        }else {
                            ApiRequests.followTeam(rankingsFragment.getActivity(), rankingsFragment, "",10005, params);
                        }
                    }
                    view.setBackgroundResource(R.drawable.round_hollow_button_selected);
                } else {
                    ((TextView) view).setText("Follow");
                    ((TextView) view).setTextColor(Color.BLACK);
                    if(type==0){
                        UserManger user = PrefsHelper.loadUser(context);
                        RequestParams params = new RequestParams();
                        params.put("userId", String.valueOf(user.getUserId()));
                        params.put("playerId", String.valueOf(item.getPlayerId()));
                        if(homeFragment!=null){
                            ApiRequests.unfollowPlayer(homeFragment.getActivity(), homeFragment, "",10008, params);
                        }else {
                            ApiRequests.unfollowPlayer(rankingsFragment.getActivity(), rankingsFragment, "",10008, params);
                        }
                    }else if(type==1){
                        UserManger user = PrefsHelper.loadUser(context);
                        RequestParams params = new RequestParams();
                        params.put("userId", String.valueOf(user.getUserId()));
                        params.put("teamId", String.valueOf(item.getTeamId()));
                        if(homeFragment!=null){
                            ApiRequests.unfollowTeam(homeFragment.getActivity(), homeFragment, "",10006, params);
                        }else {
                            ApiRequests.unfollowTeam(rankingsFragment.getActivity(), rankingsFragment, "",10006, params);
                        }
                    }
                    view.setBackgroundResource(R.drawable.round_hollow_button);
                }
            }
        });
    }

    public RankingViewHolder createRankingViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is not used; every row inflates the same layout.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.top_player_folow, viewGroup, false);
        return new RankingViewHolder(itemView);
    }

    //  Top rankings
    public class RankingViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileImage;
        public TextView nameView;
        public TextView rankView;
        public TextView followButton;
        public TextView teamView;
        public LinearLayout container;

        public RankingViewHolder(View itemView) {
            super(itemView);
            profileImage = (ImageView) itemView.findViewById(R.id.profile_image);
            nameView = (TextView) itemView.findViewById(R.id.player_name);
            followButton = (TextView) itemView.findViewById(R.id.follow_btn);
            rankView = (TextView) itemView.findViewById(R.id.player_ranking);
            teamView = (TextView) itemView.findViewById(R.id.team);
            container = (LinearLayout) itemView.findViewById(R.id.main_container);
        }
    }
}
