/*
 * Binds a mixed list of series-summary rows (finished, live and upcoming matches, player stat
 * groups, native ads and news articles) into a RecyclerView, choosing the row layout from each
 * item's runtime type. getItemViewType maps each item to a view type, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder casts the item back and hands it to that
 * holder. The stats rows share the adapter-level runsFormat, wicketsFormat and selectedStatType
 * fields with their popup menus, and changing a format calls notifyDataSetChanged so every stats
 * row is rebound with the new choice. Binding any of the last three positions calls
 * loadMoreListener so the owner can append data.
 */
package com.norlefen.cricingif.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.AppUtils;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.AddMob_NativeAdd;
import com.norlefen.cricingif.DataModels.LiveScoresMobile;
import com.norlefen.cricingif.DataModels.PlayerStats;
import com.norlefen.cricingif.DataModels.SeriesSummaryNews;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.ReloadListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.customviews.CIGTextView;
import com.norlefen.cricingif.customviews.CIGTextViewAutosize;
import com.norlefen.cricingif.customviews.FontAwesome;
import com.norlefen.cricingif.Fragments.playerstats.PlayerGroupInfo;
import com.norlefen.cricingif.viewholders.NativeAdViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Item kinds come from the object type: LiveScoresMobile rows use their own match state, an
 * ArrayList is a stats group list, AddMob_NativeAdd is an ad, and anything else falls to the
 * article layout.
 */
public class SeriesSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes; onCreateViewHolder and onBindViewHolder test 0, 1 and 2 as literals, so
     * these values must stay in step with the match states that LiveScoresMobile reports.
     */
    private final int endMatchType = 0;
    private final int liveMatchType = 1;
    private final int upcomingMatchType = 2;
    private final int statsType = 4;
    private final int adType = 5;

    /**
     * Supplies inflaters, Glide requests, popup menus, the saved user and display size; the
     * bookmark handler casts it to Activity, so it must be an Activity.
     */
    private Context context;
    /**
     * Owned by the adapter; setItems copies into it rather than keeping the caller's list.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Optional; when null no paging request is made from onBindViewHolder.
     */
    public ReloadListener loadMoreListener = null;
    /**
     * Passed to the bookmark add and remove requests made from article rows.
     */
    public RequestCallback requestCallback = null;
    /**
     * Format code ("1", "2" or "3") of the Most Runs group to show; compared with each group's
     * getImageUrl() in bindStats and rewritten by the popup menu.
     */
    public String runsFormat = "";
    /**
     * Same as runsFormat but for the Most Wickets group.
     */
    public String wicketsFormat = "";
    /**
     * Tag of the stats row whose menu button was last touched ("MostRuns" or "MostWickets"); set
     * on touch and read later when a menu item is clicked, so it links the two listeners.
     */
    private String selectedStatType = "";
    /**
     * Shared by every stats row for strike rate and economy, e.g. 133.333 is shown as "133.3".
     */
    private DecimalFormat decimalFormat = new DecimalFormat();

    /**
     * The one-decimal limit is set once here, so every later format call uses it.
     */
    public SeriesSummaryAdapter(Context ctx) {
        this.context = ctx;
        decimalFormat.setMaximumFractionDigits(1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Nested type tests: a LiveScoresMobile returns getMatchState() directly (0 end, 1 live, 2
     * upcoming), an ArrayList gives 4, an AddMob_NativeAdd gives 5, and any other object gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        return (this.items.get(position) instanceof LiveScoresMobile ? ((LiveScoresMobile) this.items.get(position)).getMatchState() :
                (this.items.get(position) instanceof ArrayList ? statsType :
                (this.items.get(position) instanceof AddMob_NativeAdd ? adType : 3)));

    }

    /**
     * Each branch pairs a layout with the holder that binds it; viewType 3 and any unlisted value
     * inflate the article layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder hold;
        View v;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_summary_end_match, parent, false);
            hold = new EndMatchHolder(v);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_summary_live_match, parent, false);
            hold = new LiveMatchHolder(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_summary_upcoming_match, parent, false);
            hold = new UpcomingMatchHolder(v);
        } else if (viewType == statsType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_stats, parent, false);
            hold = new SeriesStatsHolder(v);
        } else if (viewType == adType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.addmob_nativeadd_view, parent, false);
            hold = new NativeAdViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_home, parent, false);
            hold = new ArticleHolder(v);
        }
        return hold;
    }

    /**
     * Re-derives the view type to pick the cast, so the item at the position must be the same kind
     * it was when the holder was created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            ((EndMatchHolder) holder).bind((LiveScoresMobile) items.get(position));
        } else if (getItemViewType(position) == 1) {
            ((LiveMatchHolder) holder).bind((LiveScoresMobile) items.get(position));
        } else if (getItemViewType(position) == 2) {
            ((UpcomingMatchHolder) holder).bind((LiveScoresMobile) items.get(position));
        } else if (getItemViewType(position) == statsType) {
            ((SeriesStatsHolder) holder).bindStats((ArrayList<PlayerGroupInfo>) items.get(position));
        } else if (getItemViewType(position) == adType) {
            // A fresh AdRequest is built and loaded on every bind, including when a recycled ad
            // holder scrolls back into view.
            NativeAdViewHolder nativeAdHolder = (NativeAdViewHolder) holder;
            AdRequest adRequest = new AdRequest.Builder().build();
            nativeAdHolder.adView.loadAd(adRequest);
        } else {
            ((ArticleHolder) holder).bind((SeriesSummaryNews) items.get(position));
        }

        // Ask for more data when the last items come into view
        if (loadMoreListener != null && this.items.size() - 3 <= position) {
            // Fires for each bind of the last three positions: with 10 items, binding position 7,
            // 8 or 9 calls onReload.
            loadMoreListener.onReload();
        }
    }

    /**
     * Takes effect for stats rows only on their next bind.
     */
    public void setRunsFormat(String runsFormat) {
        this.runsFormat = runsFormat;
    }

    /**
     * Replaces the contents but does not notify observers, so the list on screen changes only
     * after a notify call.
     */
    public void setItems(ArrayList<Object> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setWicketsFormat(String wicketsFormat) {
        this.wicketsFormat = wicketsFormat;
    }

    /**
     * Finished match: uppercased team nicknames as "A vs B" and the closing comment.
     */
    class EndMatchHolder extends RecyclerView.ViewHolder {
        CIGTextViewAutosize matchTitle, matchResult;

        public EndMatchHolder(View itemView) {
            super(itemView);
            matchTitle = (CIGTextViewAutosize) itemView.findViewById(R.id.seriesMatchTitle);
            matchResult = (CIGTextViewAutosize) itemView.findViewById(R.id.seriesendMatchResult);

        }

        public void bind(final LiveScoresMobile item) {
            matchTitle.setText(item.getTeam1Nick().toUpperCase() + " vs " + item.getTeam2Nick().toUpperCase());
            matchResult.setText(item.getClosingComment());
        }
    }

    /**
     * Live match: one score line per team in the form "nick score (overs)".
     */
    class LiveMatchHolder extends RecyclerView.ViewHolder {
        CIGTextViewAutosize team1Score, team2Score;

        public LiveMatchHolder(View itemView) {
            super(itemView);
            team1Score = (CIGTextViewAutosize) itemView.findViewById(R.id.seriesLiveTeam1Score);
            team2Score = (CIGTextViewAutosize) itemView.findViewById(R.id.seriesLiveTeam2Score);
        }

        public void bind(final LiveScoresMobile item) {
            // Shows the second innings once its score is non-empty, otherwise the first, so in a
            // two-innings match the latest innings is shown.
            if (item.getTeam1Inns2Score().isEmpty()) {
                team1Score.setText(item.getTeam1Nick() + " " + item.getTeam1Inns1Score() + " (" + item.getTeam1Inns1Overs() + ")");
            } else {
                team1Score.setText(item.getTeam1Nick() + " " + item.getTeam1Inns2Score() + " (" + item.getTeam1Inns2Overs() + ")");
            }
            if (item.getTeam2Inns2Score().isEmpty()) {
                team2Score.setText(item.getTeam2Nick() + " " + item.getTeam2Inns1Score() + " (" + item.getTeam2Inns1Overs() + ")");
            } else {
                team2Score.setText(item.getTeam2Nick() + " " + item.getTeam2Inns2Score() + " (" + item.getTeam2Inns2Overs() + ")");
            }
        }
    }

    /**
     * Upcoming match: title, match type and a countdown to the start time worked out at bind time.
     */
    class UpcomingMatchHolder extends RecyclerView.ViewHolder {
        CIGTextViewAutosize matchTitle, matchType, upcomingDate;

        public UpcomingMatchHolder(View itemView) {
            super(itemView);
            matchTitle = (CIGTextViewAutosize) itemView.findViewById(R.id.seriesMatchTitle);
            matchType = (CIGTextViewAutosize) itemView.findViewById(R.id.seriesMatchType);
            upcomingDate = (CIGTextViewAutosize) itemView.findViewById(R.id.seriesUpcomingMatchDate);
        }

        public void bind(final LiveScoresMobile item) {
            matchTitle.setText(item.getTeam1Nick().toUpperCase() + " vs " + item.getTeam2Nick().toUpperCase());
            matchType.setText(item.getMatchType());
            // Only the first space-separated token of getMatchDate() is used as the date; any time
            // part is dropped in favour of getTime().
            String[] matchDate = item.getMatchDate().split(" ");
            // A time containing "m" is used as is; an empty time becomes "00:00 PM"; any other
            // time gets " PM" appended, so "7:30" becomes "7:30 PM".
            String actualMatchDate = matchDate[0] + " " + (item.getTime().contains("m") ? item.getTime() :
                    (item.getTime().equalsIgnoreCase("") ? "00:00 PM" : item.getTime()+" PM"));

            // The pattern must match the string built above; the time is read as UTC, and a parse
            // failure leaves the countdown text unchanged.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date date1 = simpleDateFormat.parse(actualMatchDate);
                Date date2 = new Date();

                // Milliseconds from now until the start; negative once the start time has passed.
                long diff = date1.getTime() - date2.getTime();

                // Each unit is the whole difference truncated, not a remainder: 50 hours gives
                // remDays 2, remHours 50 and remMinutes 3000.
                int remDays = (int) (diff / (1000 * 60 * 60 * 24));
                int remHours = (int) (diff / (1000 * 60 * 60));
                int remMinutes = (int) (diff / (1000 * 60));
                int remSeconds = (int) (diff / 1000);

                String dateDiff = "";
                // The largest non-zero unit wins: 50 hours shows "2 Days remaining", 5 hours shows
                // "5 hours remaining".
                if (remDays > 0) {
                    dateDiff = remDays + " Days remaining";
                } else if (remHours > 0) {
                    if (remDays > 0) {
                        dateDiff = (remHours / (remDays * 24)) + " hours remaining";
                    } else {
                        dateDiff = remHours + " hours remaining";
                    }
                }
                // Runs after the day and hour branches and overrides them when under an hour is
                // left: 45 minutes shows "45 minutes remaining", and zero or a negative difference
                // shows the "live in a moment" text.
                if (remHours <= 0) {
                    dateDiff = (remMinutes <= 0 ? "Match will be live in a moment" : remMinutes + " minutes remaining");
                }
                upcomingDate.setText(dateDiff);
                System.out.println(actualMatchDate);
                System.out.println(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * News row: age of the article, title, share and bookmark buttons, and an image sized to the
     * screen width.
     */
    class ArticleHolder extends RecyclerView.ViewHolder {
        TextView articleType, articleTime, articleTitle;
        ImageView articleImage, shareButton, favButton;

        public ArticleHolder(View itemView) {
            super(itemView);
            articleType = (TextView) itemView.findViewById(R.id.article_type);
            articleTime = (TextView) itemView.findViewById(R.id.article_time);
            articleTitle = (TextView) itemView.findViewById(R.id.article_title);
            articleImage = (ImageView) itemView.findViewById(R.id.article_image);
            shareButton = (ImageView) itemView.findViewById(R.id.share);
            favButton = (ImageView) itemView.findViewById(R.id.fav);
        }

        public void bind(final SeriesSummaryNews news) {
            // The publish date is parsed as GMT with a seconds field and an AM/PM marker; a
            // ParseException leaves the time text as it was.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            try {
                // A null or empty publish date skips the time text entirely.
                if (news.getPublishDate() != null && !news.getPublishDate().isEmpty()) {
                    Date publishTime = simpleDateFormat.parse(news.getPublishDate());
                    Date currentTime = new Date();
                    long diff = currentTime.getTime() - publishTime.getTime();
                    // Age in milliseconds is tried first with formatRecentTime; "-1" means it
                    // returned no text and formatTimeDifference is tried next.
                    String timeDiff = AppUtils.formatRecentTime(diff);
                    if (!timeDiff.equalsIgnoreCase("-1")) {
                        articleTime.setText(timeDiff);
                    } else {
                        // The second formatter's text gets " ago" appended; if it also returns
                        // "-1" the time text is cleared.
                        timeDiff = AppUtils.formatTimeDifference(diff);
                        if (timeDiff.equalsIgnoreCase("-1")) {
                            articleTime.setText("");
                        } else {
                            articleTime.setText(timeDiff + " ago");
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            articleTitle.setText(news.getTitle());

            articleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared link joins ARTICLE_SHARE_URL, the article id and its url slug,
                    // separated by a slash.
                    AppUtils.shareLink(ApiConstants.ARTICLE_SHARE_URL + news.getId() + "/" + news.getUrl(), context);
                }
            });

            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user id comes from the saved user each time the button is pressed, not
                    // from when the row was bound.
                    final UserManger userManger = PrefsHelper.loadUser(context);
                    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                    params.put("userId", String.valueOf(userManger.getUserId()));
                    params.put("articleId", String.valueOf(news.getId()));

                    // The toggle sends the change (the reply updates the stored user), flips the
                    // in-memory flag and tints the icon: red when bookmarked, untinted otherwise.
                    if (news.isBookmarked()) {
                        ((ImageView) view).setImageResource(R.drawable.like);
                        ((ImageView) view).clearColorFilter();
                        // The icon is retinted and the in-memory flag flipped right away, without
                        // waiting for the request to finish; remove and add send different request
                        // codes with the same requestCallback.
                        ApiRequests.removeBookmark((Activity) context, requestCallback, "", 10002, params);
                        news.setBookmarked(false);
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.like);
                        ((ImageView) view).setColorFilter(ContextCompat.getColor(context, R.color.red));
                        ApiRequests.addBookmark((Activity) context, requestCallback, "", 10001, params);
                        news.setBookmarked(true);
                    }
                }
            });

            // Custom target so the image view's height can be set from the loaded bitmap's aspect
            // ratio before it is shown.
            com.bumptech.glide.request.target.SimpleTarget<Bitmap> target = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                    // With no context there is no display to measure, so the request is cleared
                    // instead of shown.
                    if (context == null) {
                        try {
                            Glide.clear(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (context != null) {
                        // Scale the image to the screen width, keeping its aspect ratio
                        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Integer arithmetic: a 864x486 bitmap on a 1080-pixel-wide screen gets
                        // height 1080 * 486 / 864 = 607.
                        int new_height = size.x * height / width;
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, new_height);
                        articleImage.setLayoutParams(imageParams);
                        articleImage.setImageBitmap(bitmap);
                    }
                }
            };

            // The bitmap is requested at 80% of the screen width and a 1.77 aspect ratio: a
            // 1080-pixel screen asks for 864 x 488 (864 / 1.77 truncated); the target then
            // stretches it to full width.
            if (context != null) {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int new_width_fullView = (int) (size.x * 0.8f);
                int new_height_fullView = (int) (new_width_fullView / 1.77f);

                // The image URL is ARTICLE_IMAGE_URL, the article id and ARTICLE_IMAGE_SUFFIX
                // joined together.
                Glide.with(context).load(ApiConstants.ARTICLE_IMAGE_URL + news.getId() + ApiConstants.ARTICLE_IMAGE_SUFFIX)
                        .asBitmap()
                        .override(new_width_fullView, new_height_fullView)
                        .into(target);
            }
        }
    }

    /**
     * Top players for one series stat (Most Runs or Most Wickets) in the chosen format, with a
     * menu button that switches format.
     */
    class SeriesStatsHolder extends RecyclerView.ViewHolder {
        TextView seriesTitle, runsTitle, avgTitle, cellTitle;
        LinearLayout playerContainer;
        FontAwesome moreButton;
        /**
         * Rebuilt on every bindStats, so the menu only lists formats from the group list last
         * bound to this holder.
         */
        PopupMenu popupMenu = null;

        public SeriesStatsHolder(View itemView) {
            super(itemView);
            seriesTitle = (TextView) itemView.findViewById(R.id.series_title);
            cellTitle = (TextView) itemView.findViewById(R.id.cell_title);
            avgTitle = (TextView) itemView.findViewById(R.id.avg_title);
            runsTitle = (TextView) itemView.findViewById(R.id.runs_title);
            playerContainer = (LinearLayout) itemView.findViewById(R.id.player_container);
            moreButton = (FontAwesome) itemView.findViewById(R.id.more);
        }

        /**
         * Score column shows runs and the second column shows strike rate; the player rows are
         * rebuilt from scratch on each call.
         */
        private void bindMostRuns(PlayerGroupInfo groupInfo) {
            if (groupInfo != null) {
                seriesTitle.setText(groupInfo.getName());
                cellTitle.setText(groupInfo.getComment());
                runsTitle.setText("RUNS");
                avgTitle.setText("SR");
                // Clearing first keeps rows from an earlier bind of a recycled holder from piling
                // up.
                playerContainer.removeAllViews();
                View singleRow;
                // Every player in the group gets a row; there is no upper limit here, only a lower
                // one.
                if (groupInfo.getPlayers() != null && !groupInfo.getPlayers().isEmpty()) {
                    for (PlayerStats stats : groupInfo.getPlayers()) {
                        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        singleRow = mInflater.inflate(R.layout.player_stats, null, false);
                        ImageView profileImage = (ImageView) singleRow.findViewById(R.id.profile_image);
                        CIGTextView playerName = (CIGTextView) singleRow.findViewById(R.id.player_name);
                        CIGTextView playerCountry = (CIGTextView) singleRow.findViewById(R.id.player_country);
                        CIGTextView playerScore = (CIGTextView) singleRow.findViewById(R.id.runs_or_wickets);
                        CIGTextView avgScore = (CIGTextView) singleRow.findViewById(R.id.avg);

                        //==Strike Rate==
                        try {
                            // Strike rate is runs per 100 balls: 120 runs off 90 balls gives
                            // 133.3; a value that fails to parse leaves the column as inflated.
                            float strikeRate = (Float.parseFloat(stats.getRuns()) * 100) / Float.parseFloat(stats.getBalls());
                            avgScore.setText(decimalFormat.format(strikeRate));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Glide.with(context).load(ApiConstants.PLAYER_IMAGE_URL+stats.getId() + ".png").asBitmap().into(profileImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playerName.setText(stats.getName());
                        playerCountry.setText(stats.getTeamNick());
                        playerScore.setText(stats.getRuns());
                        playerContainer.addView(singleRow);
                    }
                    // Pads with blank rows to at least three, so one player shows two blanks and
                    // an empty group shows three.
                    if (playerContainer.getChildCount() < 3) {
                        addEmptyRows(3 - playerContainer.getChildCount());
                    }
                } else {
                    if (playerContainer.getChildCount() < 3) {
                        addEmptyRows(3 - playerContainer.getChildCount());
                    }
                }
            }
        }

        /**
         * Same row building as bindMostRuns, but the score column shows wickets and the second
         * column economy.
         */
        private void bindMostWickets(PlayerGroupInfo groupInfo) {
            if (groupInfo != null) {
                seriesTitle.setText(groupInfo.getName());
                cellTitle.setText(groupInfo.getComment());
                runsTitle.setText("WKTS");
                avgTitle.setText("ECO");
                playerContainer.removeAllViews();
                View singleRow;
                if (groupInfo.getPlayers() != null && !groupInfo.getPlayers().isEmpty()) {
                    for (PlayerStats stats : groupInfo.getPlayers()) {
                        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        singleRow = mInflater.inflate(R.layout.player_stats, null, false);
                        CircleImageView profileImage = (CircleImageView) singleRow.findViewById(R.id.profile_image);
                        CIGTextView playerName = (CIGTextView) singleRow.findViewById(R.id.player_name);
                        CIGTextView playerCountry = (CIGTextView) singleRow.findViewById(R.id.player_country);
                        CIGTextView playerScore = (CIGTextView) singleRow.findViewById(R.id.runs_or_wickets);
                        CIGTextView avgEcon = (CIGTextView) singleRow.findViewById(R.id.avg);

                        //===Economy=======
                        try {
                            // Economy is runs per six-ball over: 30 runs off 24 balls is 30 / (24
                            // / 6) = 7.5.
                            float econ = Float.parseFloat(stats.getRuns()) / (Float.parseFloat(stats.getBalls()) / 6f);
                            avgEcon.setText(decimalFormat.format(econ));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Glide.with(context).load(ApiConstants.PLAYER_IMAGE_URL+stats.getId() + ".png").asBitmap().into(profileImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playerName.setText(stats.getName());
                        playerCountry.setText(stats.getTeamNick());
                        // Wickets go in the score column; runs are used only for economy.
                        playerScore.setText(stats.getWickets());
                        playerContainer.addView(singleRow);
                    }
                    if (playerContainer.getChildCount() < 3) {
                        addEmptyRows(3 - playerContainer.getChildCount());
                    }
                } else {
                    if (playerContainer.getChildCount() < 3) {
                        addEmptyRows(3 - playerContainer.getChildCount());
                    }
                }
            }
        }

        /**
         * Blank rows are the player_stats layout with nothing set, so they keep the layout's
         * default contents.
         */
        private void addEmptyRows(int count) {
            View singleRow;
            for (int i = 0; i < count; i++) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                singleRow = mInflater.inflate(R.layout.player_stats, null, false);
                playerContainer.addView(singleRow);
            }
        }

        /**
         * The first group's comment decides whether the list holds runs or wickets groups; then
         * the group whose format code matches the adapter's current format is chosen and bound.
         */
        public void bindStats(ArrayList<PlayerGroupInfo> groupInfoList) {
            if (groupInfoList != null) {
                PlayerGroupInfo selectedGroup = null;

                // Pick the group whose format matches the one selected for runs or wickets
                if (groupInfoList.get(0).getComment().equalsIgnoreCase("Most Runs")) {
                    // For runs the first group whose getImageUrl() equals runsFormat is taken.
                    for (PlayerGroupInfo info : groupInfoList) {
                        if (info.getImageUrl().equalsIgnoreCase(runsFormat)) {
                            selectedGroup = info;
                            break;
                        }
                    }
                } else if (groupInfoList.get(0).getComment().equalsIgnoreCase("Most Wickets")) {
                    // No break here, so when several groups match wicketsFormat the last one is
                    // taken.
                    for (PlayerGroupInfo info : groupInfoList) {
                        if (info.getImageUrl().equalsIgnoreCase(wicketsFormat)) {
                            selectedGroup = info;
                        }
                    }
                }


                // The menu anchors to the more button; its items are added below from the groups
                // that have players.
                popupMenu = new PopupMenu(context, moreButton);
                // Any touch event, not just a tap, reads the tag set at the end of bindStats and
                // shows the menu; returning true consumes the event.
                moreButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Saved in the adapter-wide field so the menu click handler knows whether
                        // to change the runs or the wickets format.
                        selectedStatType = (String) moreButton.getTag();
                        if (popupMenu != null) {
                            popupMenu.show();
                        }
                        return true;
                    }
                });

                // Walks the groups in reverse, so menu items appear in the opposite order of the
                // list; format codes "1", "2" and "3" become Test, ODI and T20, and groups with no
                // players get no item.
                for (int i = groupInfoList.size() - 1; i >= 0; i--) {
                    switch (groupInfoList.get(i).getImageUrl()) {
                        case "1":
                            if (groupInfoList.get(i).getPlayers() != null && !groupInfoList.get(i).getPlayers().isEmpty()) {
                                popupMenu.getMenu().add("Test");
                            }
                            break;
                        case "2":
                            if (groupInfoList.get(i).getPlayers() != null && !groupInfoList.get(i).getPlayers().isEmpty()) {
                                popupMenu.getMenu().add("ODI");
                            }
                            break;
                        case "3":
                            if (groupInfoList.get(i).getPlayers() != null && !groupInfoList.get(i).getPlayers().isEmpty()) {
                                popupMenu.getMenu().add("T20");
                            }
                            break;
                    }
                }

                // Menu titles map back to format codes (Test "1", ODI "2", T20 "3"); choosing the
                // format already in use does nothing.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        try {
                            if (selectedStatType != null && selectedStatType.equalsIgnoreCase("MostRuns")) {
                                if (menuItem.getTitle().equals("ODI")) {
                                    if (!runsFormat.equalsIgnoreCase("2")) {
                                        runsFormat = "2";

                                        // A full data-set refresh rebinds every row, so each stats
                                        // row calls bindStats again and picks the group for the
                                        // new format.
                                        SeriesSummaryAdapter.this.notifyDataSetChanged();
                                    }
                                } else if (menuItem.getTitle().equals("T20")) {
                                    if (!runsFormat.equalsIgnoreCase("3")) {
                                        runsFormat = "3";

                                        SeriesSummaryAdapter.this.notifyDataSetChanged();
                                    }
                                } else if (menuItem.getTitle().equals("Test")) {
                                    if (!runsFormat.equalsIgnoreCase("1")) {
                                        runsFormat = "1";

                                        SeriesSummaryAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            } else if (selectedStatType != null && selectedStatType.equalsIgnoreCase("MostWickets")) {
                                if (menuItem.getTitle().equals("ODI")) {
                                    if (!wicketsFormat.equalsIgnoreCase("2")) {
                                        wicketsFormat = "2";
                                        SeriesSummaryAdapter.this.notifyDataSetChanged();
                                    }
                                } else if (menuItem.getTitle().equals("T20")) {
                                    if (!wicketsFormat.equalsIgnoreCase("3")) {
                                        wicketsFormat = "3";
                                        SeriesSummaryAdapter.this.notifyDataSetChanged();
                                    }
                                } else if (menuItem.getTitle().equals("Test")) {
                                    if (!wicketsFormat.equalsIgnoreCase("1")) {
                                        wicketsFormat = "1";
                                        SeriesSummaryAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });

                // Binds by the chosen group's own comment and tags the button to match; when no
                // group matches the current format, neither bind runs and the tag stays as it was.
                if (selectedGroup != null && selectedGroup.getComment().equalsIgnoreCase("Most Runs")) {
                    bindMostRuns(selectedGroup);
                    moreButton.setTag("MostRuns");
                } else if (selectedGroup != null && selectedGroup.getComment().equalsIgnoreCase("Most Wickets")) {
                    bindMostWickets(selectedGroup);
                    moreButton.setTag("MostWickets");
                }
            }
        }
    }
}
