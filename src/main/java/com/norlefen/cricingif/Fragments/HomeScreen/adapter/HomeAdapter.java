/*
 * Feeds the home screen's RecyclerView a mixed list of rows: a live-score pager, articles, player
 * and team ranking cards, a signup card, embedded tweets, and banner and native ads. Each row is a
 * plain object in items, and its exact class picks a view type code that decides which holder is
 * built and how it is bound. Callers fill the list through setLiveScores, addNews, addTweet and
 * the ranking adders; setLiveScores keeps live scores at index 0 and a banner at index 1, and
 * refreshSignupCard manages the signup card at index 2. The live, player-ranking and team-ranking
 * holders are single cached instances that bind once and are then refreshed directly by the update
 * methods. Taps open match details, login, article details or an external link through fragment
 * transactions on the hosting activity.
 */
package com.norlefen.cricingif.Fragments.HomeScreen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.transition.TransitionInflater;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.loopj.android.http.RequestParams;
import com.google.android.gms.ads.AdRequest;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.Constants.AccountDialogs;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.AppUtils;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.AddMob_Banner;
import com.norlefen.cricingif.DataModels.AddMob_NativeAdd;
import com.norlefen.cricingif.DataModels.HomeNews;
import com.norlefen.cricingif.DataModels.LiveScoresMobile;
import com.norlefen.cricingif.DataModels.Ranking;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.Fragments.HomeScreen.HomeFragment;
import com.norlefen.cricingif.Fragments.HomeScreen.adapter.models.FlagHolder;
import com.norlefen.cricingif.Fragments.HomeScreen.adapter.models.LiveScoresHolder;
import com.norlefen.cricingif.Fragments.HomeScreen.adapter.models.RecentRankingsHolder;
import com.norlefen.cricingif.Fragments.HomeScreen.adapter.models.TopRankingsHolder;
import com.norlefen.cricingif.Fragments.HomeScreen.adapter.models.TweetIdHolder;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.MatchDetailsBaseFragment;
import com.norlefen.cricingif.Fragments.article.ArticleDetailFragment;
import com.norlefen.cricingif.Fragments.login.LoginFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.LivePagerAdapter;
import com.norlefen.cricingif.adapters.TopRankingAdapter;
import com.norlefen.cricingif.viewholders.AdBannerViewHolder;
import com.norlefen.cricingif.viewholders.NativeAdViewHolder;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.customviews.FontAwesome;
import com.norlefen.cricingif.customviews.TapTargetHelper;
import com.norlefen.cricingif.customviews.WrapContentViewPager;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; the runtime class of each element, compared exactly rather than with
     * instanceof, chooses its view type.
     */
    List<Object> items = new ArrayList<>();
    /**
     * One shared row object for live scores; setLiveScores refills its match list and puts this
     * same object at index 0 instead of creating a new one.
     */
    LiveScoresHolder liveScoresItem = new LiveScoresHolder();
    HomeFragment fragment = null;
    /**
     * Request ids passed with the ranking requests that the two ranking cards' menus send, along
     * with the fragment that receives the call.
     */
    final int playerRankingRequestId = 4;
    final int teamRankingRequestId = 6;
    /**
     * Cached holders for the three card types that are built at most once per adapter;
     * onCreateViewHolder hands back the same instance for every request of that type, and the
     * update methods reach the views through these fields.
     */
    private LiveMatchViewHolder liveMatchHolder = null;
    private PlayerRankingViewHolder playerRankingHolder = null;
    private TeamRankingViewHolder teamRankingHolder = null;

    /**
     * The fragment supplies the activity, resources and fragment managers for every holder and is
     * passed as the receiver of bookmark and ranking requests.
     */
    public HomeAdapter(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each row class to a fixed code: 101 live scores, 102 article, 103 player ranking,
        // 104 team ranking, 105 signup card, 106 tweet, 110 banner ad, 111 native ad; any other
        // class, or an empty list, yields 0.
        if (items.size() > 0) {
            if (items.get(position).getClass() == LiveScoresHolder.class)
                return 101;
            else if (items.get(position).getClass() == HomeNews.class)
                return 102;
            else if (items.get(position).getClass() == TopRankingsHolder.class)
                return 103;
            else if (items.get(position).getClass() == RecentRankingsHolder.class)
                return 104;
            else if (items.get(position).getClass() == FlagHolder.class)
                return 105;
            else if (items.get(position).getClass() == TweetIdHolder.class)
                return 106;
            else if (items.get(position).getClass() == AddMob_Banner.class)
                return 110;
            else if (items.get(position).getClass() == AddMob_NativeAdd.class)
                return 111;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Most rows here are inflated without a parent, so their RecyclerView.LayoutParams are set
        // by hand: full width, wrapped height, and a pixel margin of 5 above and below for
        // articles and rankings, or 5 below only for the signup and tweet cards. The two ad
        // layouts inflate against the parent with attachToRoot false, keeping the params from
        // their XML.
        RecyclerView.ViewHolder holder = null;

        if (viewType == 101) {
            // The live pager holder is reused, so a second request for type 101 returns the
            // already bound view rather than inflating another pager.
            if (liveMatchHolder == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_live_match_pager, null);
                holder = liveMatchHolder = new LiveMatchViewHolder(view);
            } else
                holder = liveMatchHolder;
        } else if (viewType == 102) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_home, null);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 5);
            view.setLayoutParams(params);
            holder = new ArticleViewHolder(view);
        } else if (viewType == 103) {
            // Player and team cards share the top_ranking_view layout; only the holder class
            // differs, and each is cached the same way as the live holder.
            if (playerRankingHolder == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_ranking_view, null);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 5, 0, 5);
                view.setLayoutParams(params);
                holder = playerRankingHolder = new PlayerRankingViewHolder(view);
            } else
                holder = playerRankingHolder;
        } else if (viewType == 104) {
            if (teamRankingHolder == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_ranking_view, null);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 5, 0, 5);
                view.setLayoutParams(params);
                holder = teamRankingHolder = new TeamRankingViewHolder(view);
            } else
                holder = teamRankingHolder;
        } else if (viewType == 105) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signup_card, null);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 5);
            view.setLayoutParams(params);
            holder = new SignupViewHolder(view);
        } else if (viewType == 106) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_tweet_view, null);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 5);
            view.setLayoutParams(params);
            holder = new TweetViewHolder(view);
        } else if (viewType == 110) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_banner, parent, false);
            holder = new AdBannerViewHolder(view);
        } else if (viewType == 111) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.addmob_nativeadd_view, parent, false);

            holder = new NativeAdViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding goes by the holder's own view type, so each case casts to exactly the holder
        // class that onCreateViewHolder built for that code.
        switch (holder.getItemViewType()) {
            case 101:
                LiveMatchViewHolder viewHolder = (LiveMatchViewHolder) holder;
                // Cached holders fill only on their first bind; later data reaches them through
                // setLiveScores and the update methods, so scrolling the card back into view does
                // not rebuild its pager or list. A selected index of -1 means none, and the first
                // page is shown.
                if (!viewHolder.loaded) {
                    viewHolder.updateMatches(((LiveScoresHolder) items.get(position)).getMatches());
                    viewHolder.viewPager.setCurrentItem(liveSelectedIndex != -1 ? liveSelectedIndex : 0);
                }
                break;
            case 102:
                ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
                articleHolder.bind(((HomeNews) items.get(position)));
                break;
            case 103:
                PlayerRankingViewHolder playerHolder = (PlayerRankingViewHolder) holder;
                if (!playerHolder.loaded)
                    playerHolder.bindRanking(((TopRankingsHolder) items.get(position)).getRankings());
                break;
            case 104:
                TeamRankingViewHolder teamHolder = (TeamRankingViewHolder) holder;
                if (!teamHolder.loaded)
                    teamHolder.bindRanking(((RecentRankingsHolder) items.get(position)).getRankings());
                break;
            case 105:
                SignupViewHolder signupHolder = (SignupViewHolder) holder;
                // A holder whose close button set its view to GONE is made visible again when it
                // is bound to a signup row.
                if (signupHolder.itemView != null)
                    signupHolder.itemView.setVisibility(View.VISIBLE);
                break;
            case 106:
                TweetViewHolder tweetHolder = (TweetViewHolder) holder;
                tweetHolder.bindTweet(((TweetIdHolder) items.get(position)));
                break;
            case 110:
                AdBannerViewHolder bannerHolder = (AdBannerViewHolder) holder;

                // Each bind issues a fresh ad request, so a banner row scrolled off and back on
                // screen loads a new ad.
                bannerHolder.adView.loadAd(new AdRequest.Builder().build());

                break;
            case 111:
                NativeAdViewHolder nativeAdHolder = (NativeAdViewHolder) holder;

                // Native ad rows likewise request a new ad on every bind.
                nativeAdHolder.adView.loadAd(new AdRequest.Builder().build());

                break;

        }
    }

    /**
     * Appends the card after all existing rows and notifies only that position, so rows above keep
     * their state.
     */
    public void addPlayerRanking(TopRankingsHolder holder) {
        int pos = items.size();
        items.add(holder);
        notifyItemInserted(pos);
    }

    /**
     * Same as addPlayerRanking, for the team card row.
     */
    public void addTeamRanking(RecentRankingsHolder holder) {
        int pos = items.size();
        items.add(holder);
        notifyItemInserted(pos);
    }

    /**
     * Each tweet is preceded by a native ad; both rows are added first and then announced as one
     * two-item range starting at the old end of the list.
     */
    public void addTweet(TweetIdHolder tweetIdHolder) {
        int pos = items.size();
        items.add(new AddMob_NativeAdd());
        items.add(tweetIdHolder);
        notifyItemRangeInserted(pos, 2);
    }

    public void addNews(ArrayList<HomeNews> news) {
        // The old end is kept so the whole batch is announced as one range. With five articles the
        // new rows are A1 A2 ad A3 A4 ad A5, seven in all, which is items.size() minus pos; an odd
        // last article gets no ad after it.
        int pos = items.size();

        // a native ad follows every second article
        for (int i = 0; i < news.size(); i++) {
            items.add(news.get(i));
            if ((i + 1) % 2 == 0) {
                items.add(new AddMob_NativeAdd());
            }
        }
        notifyItemRangeInserted(pos, items.size() - pos);
    }

    /**
     * Page the live pager opens on at its first bind; stays 0 until setLiveScores runs.
     */
    int liveSelectedIndex = 0;

    /**
     * selectedIndex is remembered for the first bind of the pager holder, with -1 standing for no
     * selection. The matches are cloned into the shared row so later changes to the caller's list
     * don't alter it; the clone is shallow, so the match objects themselves are shared.
     */
    public void setLiveScores(ArrayList<LiveScoresMobile> scores, int selectedIndex) {
        liveSelectedIndex = selectedIndex;
        liveScoresItem.setMatches((ArrayList<LiveScoresMobile>) scores.clone());
        // When the live row already exists it is replaced in place and, if the pager holder has
        // been built, pushed straight into it without a notify call; otherwise the row is inserted
        // at the top and every row below shifts down by one.
        if (items.size() > 0 && items.get(0).getClass() == LiveScoresHolder.class) {
            items.set(0, liveScoresItem);
            if (liveMatchHolder != null) {
                liveMatchHolder.updateMatches(scores);
                liveMatchHolder.viewPager.setCurrentItem(selectedIndex == -1 ? 0 : selectedIndex);
            }
        } else {
            items.add(0, liveScoresItem);
            notifyItemInserted(0);
        }
        // the banner ad always sits right below the live scores
        if (items.size() == 1) {
            // After the live row is placed the list holds at least one item; with exactly one, the
            // banner is appended at index 1.
            items.add(1, new AddMob_Banner());
            notifyItemInserted(1);
        } else if (items.size() >= 1 && !(items.get(1) instanceof AddMob_Banner)) {
            items.add(1, new AddMob_Banner());
            notifyItemInserted(1);
        }
        // The signup check runs last because the index 2 it looks at comes right after the live
        // row and the banner placed above.
        refreshSignupCard();
    }

    /**
     * Pushes new rankings straight into the built player card; before that holder exists the
     * update is dropped and items is left unchanged.
     */
    public void updatePlayerRanking(TopRankingsHolder ranking) {
        if (playerRankingHolder != null) {
            playerRankingHolder.bindRanking(ranking.getRankings());
        }
    }

    /**
     * Same as updatePlayerRanking, for the team card.
     */
    public void updateTeamRanking(RecentRankingsHolder ranking) {
        if (teamRankingHolder != null) {
            teamRankingHolder.bindRanking(ranking.getRankings());
        }
    }

    // shows the signup card at position 2 while logged out, removes it once logged in
    public void refreshSignupCard() {
        try {
            // Three cases, all at index 2: logged out with a different row there inserts the card
            // before it; logged out with fewer than three rows places it at index 2; logged in
            // with the card there removes it. Logged out with the card already present changes
            // nothing, so it is not duplicated. Any exception is printed and ignored.
            boolean isLoggedIn = PrefsHelper.getBoolean(fragment.getActivity(), PrefsHelper.keyIsLogin, false);
            if (!isLoggedIn && items.size() > 2 && items.get(2).getClass() != FlagHolder.class) {
                items.add(2, new FlagHolder());
                notifyItemInserted(2);
            } else if (!isLoggedIn && items.size() < 3) {
                items.add(2, new FlagHolder());
                notifyItemInserted(2);
            } else if (isLoggedIn && items.size() > 2 && items.get(2).getClass() == FlagHolder.class) {
                items.remove(2);
                notifyItemRemoved(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds one embedded tweet view in tweetContainer; tweetId and tweetLoaded let a recycled
     * holder tell whether the tweet it shows is the one it is asked to bind.
     */
    class TweetViewHolder extends RecyclerView.ViewHolder {

        LinearLayout tweetContainer = null;
        boolean tweetLoaded = false;
        long tweetId = 0; // the tweet this row is bound to

        public TweetViewHolder(View view) {
            super(view);
            tweetContainer = (LinearLayout) view.findViewById(R.id.tweetLinearLayout);
        }

        public void bindTweet(TweetIdHolder data) {

            // The flag is set only on success. After a failure nothing is added and the next bind
            // tries again. A row bound to another tweet drops the one it shows and loads the new.
            if (data.getTweetId() != tweetId) {
                tweetId = data.getTweetId();
                tweetLoaded = false;
                tweetContainer.removeAllViews();
            }
            if (!tweetLoaded) {
                // The tweet is fetched asynchronously by the Twitter kit. On success a TweetView
                // is built with the fragment's activity and appended; any error while building or
                // adding it is printed, and tweetLoaded then stays false.
                TweetUtils.loadTweet(data.getTweetId(), new Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        try {
                            Tweet tweet = result.data;
                            if (tweet.id != tweetId)
                                return; // a late reply for the tweet this row showed before
                            TweetView tweetReplyView = new TweetView(HomeAdapter.this.fragment.getActivity(), tweet);
                            tweetContainer.addView(tweetReplyView);
                            tweetLoaded = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(TwitterException exception) {
                    }
                });
            }
        }
    }

    /**
     * Fills the signup_card layout with a fixed header, picture and text, then wires the action
     * link to the login screen and the close icon to a slide-out that removes the card row.
     */
    class SignupViewHolder extends RecyclerView.ViewHolder {

        public SignupViewHolder(final View view) {
            super(view);
            view.setVisibility(View.VISIBLE);
            TextView header = (TextView) view.findViewById(R.id.header);
            TextView text = (TextView) view.findViewById(R.id.text);
            TextView action = (TextView) view.findViewById(R.id.enter_action);
            ImageView user = (ImageView) view.findViewById(R.id.placeholder);
            header.setText("Signup Now");
            user.setImageResource(R.drawable.signup);
            text.setText("Signup with ScoreNest and unlock features, challenge friends and much more");
            FontAwesome close = (FontAwesome) view.findViewById(R.id.removeView);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens login over the home screen: the home fragment is hidden, the login
                    // fragment replaces what is in top_container, and the transaction goes on the
                    // back stack so Back returns. commitAllowingStateLoss lets the commit run even
                    // after the activity saved its state, at the price of that change not being
                    // restored.
                    LoginFragment loginFragment = LoginFragment.newInstance();
                    if (!loginFragment.isVisible() && !loginFragment.isAdded()) {
                        android.support.v4.app.FragmentTransaction transaction;
                        transaction = HomeAdapter.this.fragment.getActivity().getSupportFragmentManager().beginTransaction().hide(HomeAdapter.this.fragment);
                        transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                        transaction.replace(R.id.top_container, loginFragment);
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    }
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slides the card one full parent width to the right over 270 ms with an
                    // accelerating curve. The row leaves items only when the slide ends, and only
                    // if index 2 still holds a signup card, so a list change in the meantime
                    // cannot remove some other row.
                    TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
                    translate.setDuration(270);
                    translate.setInterpolator(new AccelerateInterpolator());
                    translate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (items.get(2).getClass() == FlagHolder.class) {
                                items.remove(2);
                                notifyItemRemoved(2);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    view.startAnimation(translate);
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Horizontal card of team rankings whose overflow menu switches format; the title changes at
     * once, while new data comes from a ranking request sent with the fragment.
     */
    class TeamRankingViewHolder extends RecyclerView.ViewHolder {

        RecyclerView rankingList;
        TextView titleView;
        public boolean loaded = false;

        public TeamRankingViewHolder(View itemView) {
            super(itemView);
            rankingList = (RecyclerView) itemView.findViewById(R.id.award_container);
            rankingList.setLayoutManager(new LinearLayoutManager(HomeAdapter.this.fragment.getContext(), LinearLayoutManager.HORIZONTAL, false));

            FontAwesome more = (FontAwesome) itemView.findViewById(R.id.more);
            titleView = (TextView) itemView.findViewById(R.id.card_title);
            titleView.setText("Top Test Teams");
            titleView.setTextColor(HomeAdapter.this.fragment.getResources().getColor(R.color.title_grey));

            final PopupMenu popupMenu = new PopupMenu(HomeAdapter.this.fragment.getActivity(), more);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.ranking_team, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The title is built from the chosen menu item's own title. Menu entries map
                    // to format codes 1 to 4, and anything unmatched falls back to 1, the same
                    // code as the test entry.
                    titleView.setText("Top " + item.getTitle() + " Teams");
                    int type;
                    switch (item.getItemId()) {
                        case R.id.test:
                            type = 1;
                            break;
                        case R.id.odi:
                            type = 2;
                            break;
                        case R.id.t20:
                            type = 3;
                            break;
                        case R.id.women:
                            type = 4;
                            break;
                        default:
                            type = 1;
                    }
                    // teamRankingRequestId is sent along with the chosen type.
                    ApiRequests.getTeamRankings(HomeAdapter.this.fragment.getActivity(), HomeAdapter.this.fragment, teamRankingRequestId, type);
                    return true;
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupMenu.show();
                }
            });
        }

        /**
         * Marks each ranking whose team id is in the stored user's followed teams, then hands the
         * list to a new TopRankingAdapter and sets loaded so onBindViewHolder won't bind this card
         * again. Marks are only set, not cleared, and land in the caller's Ranking objects because
         * the list is passed on as is; the followed list is cloned first, so the stored user data
         * is not touched.
         */
        public void bindRanking(ArrayList<Ranking> rankings) {
            ArrayList<Integer> followedTeams = PrefsHelper.loadUser(HomeAdapter.this.fragment.getActivity()).followedTeamArrayList;
            followedTeams = (ArrayList<Integer>) followedTeams.clone();
            for (int i = 0; i < rankings.size(); i++) {
                if (followedTeams.contains(rankings.get(i).getTeamId()))
                    rankings.get(i).setFollowed(true);
            }
            TopRankingAdapter adapter = new TopRankingAdapter(rankings, HomeAdapter.this.fragment, 1);
            rankingList.setAdapter(adapter);
            loaded = true;
        }
    }

    /**
     * Same kind of card as the team one but for players: ten menu entries choose the list, and
     * followed marks are matched on player ids.
     */
    class PlayerRankingViewHolder extends RecyclerView.ViewHolder {

        RecyclerView rankingList;
        TextView titleView;

        public boolean loaded = false;

        public PlayerRankingViewHolder(View itemView) {
            super(itemView);
            rankingList = (RecyclerView) itemView.findViewById(R.id.award_container);
            rankingList.setLayoutManager(new LinearLayoutManager(HomeAdapter.this.fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));

            FontAwesome more = (FontAwesome) itemView.findViewById(R.id.more);
            titleView = (TextView) itemView.findViewById(R.id.card_title);
            titleView.setText("Top Test Batsmen ranking");
            titleView.setTextColor(HomeAdapter.this.fragment.getResources().getColor(R.color.title_grey));

            final PopupMenu popupMenu = new PopupMenu(HomeAdapter.this.fragment.getActivity(), more);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.ranking_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The title changes immediately, before any new data arrives. Menu entries map
                    // to codes 1 to 10 in the order listed, and anything unmatched falls back to
                    // 1.
                    titleView.setText("Top " + item.getTitle() + " ranking");
                    int type;
                    switch (item.getItemId()) {
                        case R.id.tbm:
                            type = 1;
                            break;
                        case R.id.tbw:
                            type = 2;
                            break;
                        case R.id.obm:
                            type = 3;
                            break;
                        case R.id.obw:
                            type = 4;
                            break;
                        case R.id.ttbm:
                            type = 5;
                            break;
                        case R.id.ttbw:
                            type = 6;
                            break;
                        case R.id.wobm:
                            type = 7;
                            break;
                        case R.id.wobw:
                            type = 8;
                            break;
                        case R.id.wttbm:
                            type = 9;
                            break;
                        case R.id.wttbw:
                            type = 10;
                            break;
                        default:
                            type = 1;
                    }
                    ApiRequests.getPlayerRankings(HomeAdapter.this.fragment.getActivity(), HomeAdapter.this.fragment, playerRankingRequestId, type);
                    return true;
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupMenu.show();
                }
            });
        }

        /**
         * Unlike the team card, the adapter gets a shallow clone of the list, so later changes to
         * the caller's list don't reach the shown rows, though the Ranking objects and their
         * followed marks are still shared.
         */
        public void bindRanking(ArrayList<Ranking> rankings) {
            ArrayList<Integer> followedPlayers = PrefsHelper.loadUser(HomeAdapter.this.fragment.getActivity()).followedPlayersArrayList;
            followedPlayers = (ArrayList<Integer>) followedPlayers.clone();
            for (int i = 0; i < rankings.size(); i++) {
                if (followedPlayers.contains(rankings.get(i).getPlayerId()))
                    rankings.get(i).setFollowed(true);
            }
            TopRankingAdapter adapter = new TopRankingAdapter((List<Ranking>) rankings.clone(), HomeAdapter.this.fragment, 0);
            rankingList.setAdapter(adapter);
            loaded = true;
        }
    }

    /**
     * Wraps the live-score pager and its dot indicator. The pager adapter is created in a field
     * initializer, which runs before the constructor body, so it already exists when the pager is
     * wired; it is given the home fragment's child fragment manager.
     */
    class LiveMatchViewHolder extends RecyclerView.ViewHolder {

        LivePagerAdapter pagerAdapter = new LivePagerAdapter(HomeAdapter.this.fragment.getChildFragmentManager());
        WrapContentViewPager viewPager;
        TabLayout tabLayout;
        public boolean loaded = false;

        public LiveMatchViewHolder(View view) {
            super(view);
            viewPager = (WrapContentViewPager) view.findViewById(R.id.pager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnItemClickListener(new WrapContentViewPager.OnPageTapListener() {
                @Override
                public void onPageTapped(int position) {
                    // Offline, a tap only shows the no-internet dialog. Online, any showing
                    // tap-target hint is dismissed and the tapped page's match opens in a details
                    // fragment added on top of top_container, leaving the home screen in place
                    // beneath it, with the home fragment as its details callback; a null page is
                    // ignored.
                    if (!AppUtils.isOnline(HomeAdapter.this.fragment.getActivity())) {
                        AccountDialogs.showNoInternetDialog(HomeAdapter.this.fragment.getActivity());
                    } else {
                        TapTargetHelper.getInstance().dismiss();
                        if (pagerAdapter != null) {
                            LiveScoresMobile score = pagerAdapter.getPage(position);
                            if (score != null) {
                                MatchDetailsBaseFragment matchDetailsFragment = MatchDetailsBaseFragment.newInstance("", score.getMatchId());
                                if (HomeAdapter.this.fragment != null)
                                    matchDetailsFragment.setDetailsCallback(HomeAdapter.this.fragment);
                                final android.support.v4.app.FragmentTransaction transaction = HomeAdapter.this.fragment.getActivity()
                                        .getSupportFragmentManager().beginTransaction();
                                transaction.add(R.id.top_container, matchDetailsFragment, "matchDetailFragament");
                                transaction.addToBackStack("MatchDetailsBase");
                                // Slide transitions exist only from API 21, so older devices open
                                // the details screen without them.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    matchDetailsFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                                    matchDetailsFragment.setExitTransition(new Slide(Gravity.RIGHT));
                                }
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    }
                }
            });
            tabLayout = (TabLayout) view.findViewById(R.id.tabDots);
            // The second argument makes the tab dots rebuild whenever the pager adapter's data
            // changes, so the notifyDataSetChanged in updateMatches also updates the dots.
            tabLayout.setupWithViewPager(viewPager, true);
        }

        /**
         * The incoming list is copied and a further copy goes to the pager, so neither the caller
         * nor this method shares a list object with the pager adapter. loaded is set only when the
         * pager adapter exists.
         */
        public void updateMatches(ArrayList<LiveScoresMobile> matches) {
            matches = (ArrayList<LiveScoresMobile>) matches.clone();
            if (pagerAdapter != null) {
                pagerAdapter.setPages((ArrayList<LiveScoresMobile>) matches.clone());
                pagerAdapter.notifyDataSetChanged();
                loaded = true;
            }
        }
    }

    /**
     * Shows one article card with tag, age, title and picture, plus share and bookmark buttons.
     * bind sets every listener again on each call, so a recycled holder acts on the article it was
     * last bound to.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {

        TextView articleType, articleTime, articleTitle;
        ImageView articleImage, shareButton, favButton;
        SimpleTarget<Bitmap> imageTarget; // the picture load of the article bound last

        public ArticleViewHolder(View view) {
            super(view);
            articleType = (TextView) view.findViewById(R.id.article_type);
            articleTime = (TextView) view.findViewById(R.id.article_time);
            articleTitle = (TextView) view.findViewById(R.id.article_title);
            articleImage = (ImageView) view.findViewById(R.id.article_image);
            shareButton = (ImageView) view.findViewById(R.id.share);
            favButton = (ImageView) view.findViewById(R.id.fav);
        }

        /**
         * True when the view has a drawable and, if that drawable is a BitmapDrawable, its bitmap
         * is non-null; any other drawable kind counts as an image.
         */
        private boolean hasImage(ImageView view) {
            Drawable drawable = view.getDrawable();
            boolean hasImage = drawable != null;

            if (hasImage && (drawable instanceof BitmapDrawable))
                hasImage = ((BitmapDrawable) drawable).getBitmap() != null;

            return hasImage;
        }

        /**
         * Only the ratio of wanted height to wanted width is used, not the sizes themselves. With
         * 480 and 244 the factor is about 0.508, so a 1000 by 500 bitmap becomes 508 by 254, with
         * filtering on.
         */
        public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
            float scale = (float) wantedHeight / wantedWidth; // one factor for both sides keeps the proportions

            return Bitmap.createScaledBitmap(bitmap, (int) (scale * bitmap.getWidth()), (int) (scale * bitmap.getHeight()), true);
        }

        public void bind(final HomeNews news) {


            // A bookmarked article shows the like drawable tinted red; otherwise only the tint is
            // cleared, so a recycled holder drops the red left over from its previous article.
            if (news.isBookmarked()) {
                favButton.setImageResource(R.drawable.like);
                favButton.setColorFilter(ContextCompat.getColor(fragment.getActivity(), R.color.red));
            } else {
                favButton.clearColorFilter();
            }

            // Publish dates carry no zone in the text and are read as GMT; the age in milliseconds
            // goes to formatTimeAgo, whose -1 result blanks the time. A date one hour before now
            // passes 3,600,000. A missing or empty date skips this step, and an unparseable one is
            // printed and skipped.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                if (news.getPublishDate() != null && !news.getPublishDate().isEmpty()) {
                    Date date = format.parse(news.getPublishDate());
                    String agoText = AppUtils.formatTimeAgo(new Date().getTime() - date.getTime());
                    if (agoText.equalsIgnoreCase("-1"))
                        articleTime.setText("");
                    else
                        articleTime.setText(agoText);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            articleTitle.setText(news.getTitle());
            // Only the first comma-separated tag is shown: tags of "a,b" show "a", and text with
            // no comma is shown whole.
            String[] tagSplits = news.getTags().split(",");
            articleType.setText(tagSplits[0]);
            articleImage.setTag(news);
            shareButton.setTag(news);
            favButton.setTag(news);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Articles of type 4 are links: they go to MainActivity as a VIEW intent
                        // with the link URL as data, and CLEAR_TOP with SINGLE_TOP makes an
                        // existing MainActivity receive it through onNewIntent rather than a new
                        // instance starting. Any failure here is printed and the normal detail
                        // screen opens instead.
                        if (news.getArticle_type() == 4) {
                            Intent intent = new Intent(HomeAdapter.this.fragment.getActivity(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(news.getLinkPostUrl()));
                            HomeAdapter.this.fragment.getActivity().startActivity(intent);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArticleDetailFragment detailFragment = new ArticleDetailFragment();
                    ImageView heroImageView = (ImageView) view.findViewById(R.id.article_image);

                    // From Lollipop on, the home fragment's exit and the detail fragment's entry
                    // use a move transition, and the article picture is the shared element under
                    // the same transition name on both sides.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        HomeAdapter.this.fragment.setSharedElementReturnTransition(TransitionInflater.from(
                                HomeAdapter.this.fragment.getActivity()).inflateTransition(R.transition.change_image_trans));
                        HomeAdapter.this.fragment.setExitTransition(TransitionInflater.from(
                                HomeAdapter.this.fragment.getActivity()).inflateTransition(android.R.transition.move));
                        detailFragment.setSharedElementEnterTransition(TransitionInflater.from(
                                HomeAdapter.this.fragment.getActivity()).inflateTransition(R.transition.change_image_trans));
                        detailFragment.setEnterTransition(TransitionInflater.from(
                                HomeAdapter.this.fragment.getActivity()).inflateTransition(android.R.transition.move));
                        ViewCompat.setTransitionName(heroImageView, "fragment_image_transition_");
                    }
                    Bundle args = new Bundle();
                    // When the card shows a bitmap it is scaled by the 480:244 ratio and sent as
                    // PNG bytes under IMAGE; a card without a picture sends no IMAGE entry. The
                    // article itself, the transition name and the id as text always go along.
                    if (hasImage(heroImageView)) {
                        Bitmap bitmap = ((BitmapDrawable) heroImageView.getDrawable().getCurrent()).getBitmap();
                        ByteArrayOutputStream bs = new ByteArrayOutputStream();
                        bitmap = scaleBitmap(bitmap, 480, 244);

                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                        args.putByteArray("IMAGE", bs.toByteArray());
                    }
                    args.putSerializable("articleDetailsInfo", news);
                    args.putString("TRANS_NAME", "fragment_image_transition_");
                    args.putString("articleId", String.valueOf(news.getId()));
                    detailFragment.setArguments(args);


                    android.support.v4.app.FragmentTransaction transaction = HomeAdapter.this.fragment.getActivity()
                            .getSupportFragmentManager().beginTransaction();
                    // The detail fragment replaces top_container and goes on the back stack, with
                    // the picture registered as the shared element under the name set above.
                    transaction.replace(R.id.top_container, detailFragment);
                    transaction.addToBackStack("test");
                    transaction.addSharedElement(heroImageView, "fragment_image_transition_");
                    transaction.commitAllowingStateLoss();
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared link is the prefix, the article id, a slash and the article's url
                    // text; id 42 with url some-title gives the prefix followed by 42/some-title.
                    AppUtils.shareLink(ApiConstants.shareUrlPrefix + news.getId() + "/" + news.getUrl(), HomeAdapter.this.fragment.getActivity());
                }
            });

            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the bookmark: the icon tint and the article's flag change right
                    // away, and the matching request, 10002 to remove or 10001 to add, is sent
                    // with user and article ids. The flag flips without waiting for a reply, so
                    // the next tap sends the opposite request.
                    UserManger currentUserInfo = PrefsHelper.loadUser(fragment.getActivity());
                    RequestParams params = new RequestParams();
                    params.put("userId", String.valueOf(currentUserInfo.getUserId()));
                    params.put("articleId", String.valueOf(news.getId()));

                    if (news.isBookmarked()) {
                        ((ImageView) view).setImageResource(R.drawable.like);
                        ((ImageView) view).clearColorFilter();
                        ApiRequests.removeBookmark(fragment.getActivity(), fragment, "", 10002, params);
                        news.setBookmarked(false);
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.like);
                        ((ImageView) view).setColorFilter(ContextCompat.getColor(fragment.getActivity(), R.color.red));
                        ApiRequests.addBookmark(fragment.getActivity(), fragment, "", 10001, params);
                        news.setBookmarked(true);
                    }
                }
            });

            // sizes the image view to the screen width keeping the bitmap's aspect ratio
            SimpleTarget<Bitmap> bitmapTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // A picture that arrives while the home fragment is not visible is released
                    // through Glide.clear instead of shown. Otherwise the height is screen width
                    // times bitmap height over bitmap width in integer math: on a 1080 px screen
                    // an 800 by 450 bitmap gets 1080 × 450 / 800 = 607 px.
                    if (!fragment.isVisible()) {
                        try {
                            Glide.clear(this);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        if (fragment != null) {
                            WindowManager wm = (WindowManager) HomeAdapter.this.fragment.getActivity().getSystemService(Context.WINDOW_SERVICE);
                            Display display = wm.getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (size.x * height) / width);
                            articleImage.setLayoutParams(params);
                            articleImage.setImageBitmap(bitmap);
                        }
                    }
                }
            };
            if (fragment != null) {
                WindowManager wm = (WindowManager) HomeAdapter.this.fragment.getActivity().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // Glide is asked to resize to 80% of the screen width by that width divided by
                // 1.77; a 1080 px screen gives 864 by 488. Glide.with(fragment) ties the load to
                // the fragment's lifecycle.
                int targetWidth = (int) (size.x * 0.80f);
                int targetHeight = (int) (targetWidth / 1.77f);
                // A row bound again stops its earlier article's load, so a late picture can't land
                // on this article; that picture is released with it and no longer shown.
                if (imageTarget != null) {
                    Glide.clear(imageTarget);
                    articleImage.setImageDrawable(null);
                }
                imageTarget = bitmapTarget;
                // The URL is the image prefix, the article id and the suffix; bitmapTarget is
                // stored in imageTarget before loading so the next bind can cancel it.
                Glide.with(HomeAdapter.this.fragment).load(ApiConstants.imageUrlPrefix + news.getId() + ApiConstants.imageUrlSuffix).asBitmap().override(targetWidth, targetHeight).into(bitmapTarget);
            }
        }
    }

}
