/*
 * Shows a paged list of cricket match results, grouped under sticky date headers, and opens a
 * match's details when its card is tapped. onActivityCreated resets paging state and asks
 * ApiRequests for the first page (request code 0). Each reply goes through onSuccess into
 * parseMatches, which sorts matches into date groups. The first page builds the RecyclerView
 * adapter, while later pages (request code 1) are appended to it. Loading the next page is
 * triggered from onBindViewHolder when the list nears its end. The page and hasMore fields are
 * shared by binding, parsing and failure handling so that only one page request is in flight at a
 * time.
 */
package com.norlefen.cricingif.Fragments.allmatches;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.AllMatchesGroupManger;
import com.norlefen.cricingif.DataModels.LiveScoresMobile;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.MatchDetailsBaseFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.BaseSectionAdapter;
import com.norlefen.cricingif.adapters.DividerDecoration;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.RequestCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class AllMatchesFragment extends Fragment implements RequestCallback {
    String extraMessageVia = "EXTRA_MESSAGE_VIA";
    /**
     * Holds only the matches of the reply being parsed, since onSuccess clears it first; on the
     * first page it seeds the adapter.
     */
    ArrayList<LiveScoresMobile> liveScores = new ArrayList<>();
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private MatchesAdapter adapter;
    private StickyRecyclerHeadersDecoration headersDecoration;
    /**
     * Index of the most recently requested page; it goes up before a load-more request and back
     * down if that request fails.
     */
    private int page = 0;
    private boolean hasMore = true; // false once a page comes back with fewer than five matches
    /**
     * Date groups in order of first appearance; a group's position in this list equals its type
     * and the header id of its matches.
     */
    private ArrayList<AllMatchesGroupManger> groups = new ArrayList<>();
    private final Handler retryHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_matches, container, false);
        return view;
    }

    /**
     * The result is passed as the LinearLayoutManager orientation, where 1 means vertical and 0
     * horizontal. Portrait therefore scrolls vertically and landscape horizontally, and any other
     * orientation value also falls back to horizontal.
     */
    private int spanCountForOrientation(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return 1;
            case Configuration.ORIENTATION_LANDSCAPE:
                return 0;
        }
        return 0;
    }

    /**
     * Runs once per view, for the first page only, because calling it again would add both
     * decorations a second time. The observer clears the sticky header cache whenever the adapter
     * reports a full change, so headers are recomputed from the current items.
     */
    private void setupRecyclerView() {
        adapter.addAll(liveScores);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(headersDecoration);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a pending first-page retry is dropped; onActivityCreated asks again for a new view
        retryHandler.removeCallbacksAndMessages(null);
        // Paging and group state is reset so that a recreated view starts from page 0 with fresh
        // groups rather than appending to stale ones.
        hasMore = true;
        page = 0;
        liveScores.clear();
        groups.clear();
        adapter = null;
        headersDecoration = null;
        recyclerView.removeAllViewsInLayout();
        recyclerView = null;
    }

    /**
     * Parses a JSON array of matches and attaches each one to the group for its day. The key is
     * the text before the first space of the match date, which is the MM/dd/yyyy part under the
     * format parsed elsewhere in this class. Any parse failure is only printed, and matches
     * handled before the failure stay added to groups.
     */
    private void parseMatches(String responseString) {
        try {
            JSONArray jsonArray = new JSONArray(responseString);
            Gson parser = new GsonBuilder().create();
            HashMap<String, Integer> groupIndexMap = new HashMap<>();
            // Rebuilds the date-to-index lookup from groups carried over from earlier pages.
            for (AllMatchesGroupManger g : groups) groupIndexMap.put(g.date, g.type);
            ArrayList<LiveScoresMobile> pageMatches = new ArrayList<>();

            // A page with fewer than five matches is taken as the last one. For example, a reply
            // of 3 items sets hasMore false, so binding near the end requests nothing more.
            hasMore = jsonArray.length() >= 5;
            for (int i = 0; i < jsonArray.length(); i++) {
                LiveScoresMobile match = parser.fromJson(String.valueOf(jsonArray.getJSONObject(i)), LiveScoresMobile.class);
                String[] dateParts = match.getMatchDate().split(" ");
                if (groupIndexMap.containsKey(dateParts[0])) {
                    int index = groupIndexMap.get(dateParts[0]);
                    // The group index doubles as the item's header id in getHeaderId(), so matches sharing
                    // an index share one section header.
                    match.setCustomType(index);
                    groups.get(index).liveScoresMobileList.add(match);
                } else {
                    AllMatchesGroupManger group = new AllMatchesGroupManger();
                    group.date = dateParts[0];
                    group.liveScoresMobileList.add(match);
                    // groups persists across pages and the index map starts from it, so new group
                    // indices continue from groups.size() and a date already grouped on an earlier
                    // page keeps its group.
                    groupIndexMap.put(dateParts[0], groups.size());
                    group.type = groups.size();
                    match.setCustomType(groups.size());
                    groups.add(group);
                }
                pageMatches.add(match);
                liveScores.add(match);
            }

            // Page 0 builds the adapter from liveScores. Later pages append only this reply's
            // matches, so earlier items are not added twice.
            if (page == 0) setupRecyclerView();
            else adapter.addAll(pageMatches);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a header such as weekday, day with ordinal suffix, and month name, in US English.
     * Days 11 to 18 are caught first and always get "th". Otherwise the last digit decides the
     * suffix: 1, 21 and 31 get "st", 2 and 22 get "nd", 3 and 23 get "rd", and 19 and every other
     * day get "th".
     */
    public String formatMatchDate(Date matchDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(matchDate);
        int date = cal.get(Calendar.DATE);
        if (date > 10 && date < 19) {
            return new SimpleDateFormat("EEEE d'th' MMMM", Locale.US).format(matchDate);
        }

        switch (date % 10) {
            case 1:
                return new SimpleDateFormat("EEEE d'st' MMMM", Locale.US).format(matchDate);
            case 2:
                return new SimpleDateFormat("EEEE d'nd' MMMM", Locale.US).format(matchDate);
            case 3:
                return new SimpleDateFormat("EEEE d'rd' MMMM", Locale.US).format(matchDate);
            default:
                return new SimpleDateFormat("EEEE d'th' MMMM", Locale.US).format(matchDate);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports the screen view to the application's analytics tracker each time the view is set
        // up.
        CIG_Application.getInstance().trackScreenView("Old Matches Records");
        hasMore = true;
        page = 0;
        liveScores.clear();
        groups.clear();
        // A new adapter and header decoration are made for each view, because onDestroyView drops
        // both.
        adapter = new MatchesAdapter();
        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // The first request always uses code 0 and page 0, which onFailure relies on to choose
        // retrying over rolling back the page.
        ApiRequests.fetchMatches(getActivity(), this, 0, page);
        recyclerView = (RecyclerView) getView().findViewById(R.id.allMatchesRV);
        int spanCount = spanCountForOrientation(this.getResources().getConfiguration().orientation);
        // The span count is used here as the layout orientation, not as a number of columns.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), spanCount, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onSuccess(String resultString, int requestCode) {
        progressBar.setVisibility(View.INVISIBLE);
        liveScores.clear();
        parseMatches(resultString);

    }

    @Override
    public void onFailure(String errorString, int requestCode) {
        // Only the first-page request (code 0) is retried, every 4000 ms until it succeeds or the
        // view is destroyed. A failed load-more (code 1) is not retried; the next bind near the end
        // asks for it again.
        if (requestCode == 1) {
            // Rolls back the increment made before the load-more request and reopens loading, so
            // the same page is asked for again on the next bind near the end.
            page = page - 1;
            hasMore = true;
        }
        // isAdded stops a retry from being scheduled once the fragment has left its activity.
        if (requestCode == 0 && isAdded()) {
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiRequests.fetchMatches(getActivity(), AllMatchesFragment.this, 0, page);
                }
            }, 4000);
        }
    }

    @Override
    public void onSuccess(String responseString) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ((MainActivity) getActivity()).showTitle("Results");
        }
    }

    /**
     * Adapts the shared match list into match cards and ad cards, and supplies sticky date headers
     * keyed by each match's group index.
     */
    private class MatchesAdapter extends BaseSectionAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemViewType(int position) {
            // View type 101 is a match card; any other item gets type 102 and is shown as a native
            // ad.
            return getItem(position) instanceof LiveScoresMobile ? 101 : 102;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.allmatches_section_header, parent, false)) {
            };
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == 101) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.end_match_card, parent, false)) {
                };
            } else {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.addmob_nativeadd_view, parent, false)) {
                };
            }


        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItem(position) instanceof LiveScoresMobile) {
                LiveScoresMobile liveScoresMobile = (LiveScoresMobile) getItem(position);
                TextView infoAndLocation = (TextView) holder.itemView.findViewById(R.id.matchInfoAndLocation);
                LinearLayout parentLayout = (LinearLayout) holder.itemView.findViewById(R.id.parentMatchView);
                TextView status = (TextView) holder.itemView.findViewById(R.id.matchTimeStatusTV);
                TextView matchStatus = (TextView) holder.itemView.findViewById(R.id.matchStatusTV);
                TextView team1TitleTV = (TextView) holder.itemView.findViewById(R.id.team1TitleTV);
                TextView team1ScoreInn1TV = (TextView) holder.itemView.findViewById(R.id.team1Score1TV);
                TextView team1ScoreInn2TV = (TextView) holder.itemView.findViewById(R.id.team1Score2TV);

                TextView team2TitleTV = (TextView) holder.itemView.findViewById(R.id.team2TitleTV);
                TextView team2ScoreInn1TV = (TextView) holder.itemView.findViewById(R.id.team2Score1TV);
                TextView team2ScoreInn2TV = (TextView) holder.itemView.findViewById(R.id.team2Score2TV);

                ImageView team1Flag = (ImageView) holder.itemView.findViewById(R.id.team1Flag);
                ImageView team2Flag = (ImageView) holder.itemView.findViewById(R.id.team2Flag);
                // The match is stored on the card's tag so that the click listener reads the match
                // bound most recently instead of capturing one that may be stale after recycling.
                parentLayout.setTag(liveScoresMobile);

                SpannableString spannableString = new SpannableString(liveScoresMobile.getSeriesTitle());
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
                infoAndLocation.setText(spannableString);
                // The location is appended after the bold series title only when it is non-empty,
                // giving "Series / Location".
                if (!liveScoresMobile.getMatchLocation().isEmpty()) {
                    infoAndLocation.append(" / " + liveScoresMobile.getMatchLocation());
                }
                // Holders are recycled, so the status text is cleared for matches not in state 0
                // and cannot keep a closing comment from an earlier bind.
                if (liveScoresMobile.getMatchState() != 0) matchStatus.setText("");
                team1TitleTV.setText(liveScoresMobile.getTeam1Nick());
                team2TitleTV.setText(liveScoresMobile.getTeam2Nick());

                // The flag URL is the base constant plus the team title with spaces removed and
                // lowercased plus ".png". For example, "New Zealand" becomes "newzealand.png".
                Glide.with(getActivity()).load(ApiConstants.TEAM_FLAG_BASE_URL + liveScoresMobile.getTeam1Title().replaceAll(" ", "").toLowerCase() + ".png").into(team1Flag);
                Glide.with(getActivity()).load(ApiConstants.TEAM_FLAG_BASE_URL + liveScoresMobile.getTeam2Title().replaceAll(" ", "").toLowerCase() + ".png").into(team2Flag);

                //////////////////team1 score//////////////
                if (liveScoresMobile.getTeam1Inns2Score().isEmpty()) {
                    if (liveScoresMobile.getTeam1Inns1Score().isEmpty()) {
                        team1ScoreInn1TV.setText("");
                        team1ScoreInn2TV.setText("");
                        team1ScoreInn2TV.setVisibility(View.GONE);
                    } else {
                        team1ScoreInn1TV.setText(liveScoresMobile.getTeam1Inns1Score() + " (" + liveScoresMobile.getTeam1Inns1Overs() + ")");
                        team1ScoreInn2TV.setText("");
                        team1ScoreInn2TV.setVisibility(View.GONE);
                    }

                } else {
                    team1ScoreInn2TV.setVisibility(View.VISIBLE);
                    team1ScoreInn2TV.setText(liveScoresMobile.getTeam1Inns1Score() + " (" + liveScoresMobile.getTeam1Inns1Overs() + ")");
                    team1ScoreInn1TV.setText(liveScoresMobile.getTeam1Inns2Score() + " (" + liveScoresMobile.getTeam1Inns2Overs() + ")");
                }


                //////////team 2 score
                if (liveScoresMobile.getTeam2Inns2Score().isEmpty()) {
                    if (liveScoresMobile.getTeam2Inns1Score().isEmpty()) {
                        team2ScoreInn1TV.setText("");
                        team2ScoreInn2TV.setText("");
                        team2ScoreInn2TV.setVisibility(View.GONE);
                    } else {
                        team2ScoreInn1TV.setText(liveScoresMobile.getTeam2Inns1Score() + " (" + liveScoresMobile.getTeam2Inns1Overs() + ")");
                        team2ScoreInn2TV.setText("");
                        team2ScoreInn2TV.setVisibility(View.GONE);
                    }

                } else {
                    team2ScoreInn2TV.setVisibility(View.VISIBLE);
                    team2ScoreInn2TV.setText(liveScoresMobile.getTeam2Inns1Score() + " (" + liveScoresMobile.getTeam2Inns1Overs() + ")");
                    team2ScoreInn1TV.setText(liveScoresMobile.getTeam2Inns2Score() + " (" + liveScoresMobile.getTeam2Inns2Overs() + ")");
                }

                // State 2 shows a countdown to the match start. Each unit is the whole difference
                // truncated, not a remainder. For example, 30 hours ahead gives days 1 and "1 Days
                // remaining", and 5 hours ahead gives "5 hours remaining". Forty-five minutes
                // ahead gives "45 minutes remaining", and a start time already passed gives the
                // "in a moment" text.
                if (liveScoresMobile.getMatchState() == 2) {
                    String toCheck = liveScoresMobile.getMatchDate();
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
                    Date date;
                    try {
                        date = sdf.parse(toCheck);
                        Date currentDate = new Date();
                        long milHolder = (date.getTime() - currentDate.getTime());
                        // The divisors are milliseconds per day, hour, minute and second:
                        // 86,400,000, 3,600,000, 60,000 and 1,000.
                        int days = (int) (milHolder / (1000 * 60 * 60 * 24));
                        int hours = (int) ((milHolder / (1000 * 60 * 60)));
                        int minutes = (int) (milHolder / (1000 * 60));
                        int seconds = (int) ((milHolder / (1000)));
                        String timeHolder = "";
                        if (days > 0) {
                            timeHolder = days + " Days remaining";
                        } else if (hours > 0) {
                            if (days > 0) {
                                int val = days * 24;
                                timeHolder = (hours / val) + " hours remaining";
                            } else {
                                timeHolder = hours + " hours remaining";
                            }
                        } else if (hours <= 0) {
                            if (minutes > 0) {
                                timeHolder = minutes + " minutes remaining";
                            } else {
                                timeHolder = "Match will be live in a moment";
                            }

                        }
                        status.setText(timeHolder);
                        System.out.println(toCheck);
                        System.out.println(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (liveScoresMobile.getMatchState() == 1) {
                    status.setText("Live");

                } else if (liveScoresMobile.getMatchState() == 0) {
                    status.setText("Completed");
                    matchStatus.setText(liveScoresMobile.getClosingComment());
                }
                holder.itemView.setTag(holder);
                // load the next page when nearing the end of the list
                if (position > getItemCount() - 5) {
                    if (hasMore) {
                        hasMore = false; // reopened by the reply, so one request per page
                        page = page + 1;
                        ApiRequests.fetchMatches(getActivity(), AllMatchesFragment.this, 1, page);
                    }

                }
                parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MatchDetailsBaseFragment matchDetailsBaseFragment = MatchDetailsBaseFragment.newInstance("", ((LiveScoresMobile) view.getTag()).getMatchId());
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // The list fragment is hidden rather than replaced, so its view and loaded
                        // pages survive. The back stack entry restores it on back.
                        transaction.hide(AllMatchesFragment.this );
                        transaction.add(R.id.top_container, matchDetailsBaseFragment);
                        transaction.addToBackStack(null);
                        // Slide transitions exist only from API 21, so older devices open the
                        // details without animation.
                        if (Build.VERSION.SDK_INT >= 21) {
                            matchDetailsBaseFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                            matchDetailsBaseFragment.setExitTransition(new Slide(Gravity.RIGHT));
                        }
                        transaction.commitAllowingStateLoss();
                    }
                });

            } else {
                // Each bind of an ad card builds a new AdRequest and loads an ad into it.
                NativeExpressAdView adView = (NativeExpressAdView) holder.itemView.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

            }

        }

        @Override
        public long getHeaderId(int position) {
            // Matches sharing a group index share one header. Non-match items return -1, which
            // keeps them out of every date group.
            return getItem(position) instanceof LiveScoresMobile ? ((LiveScoresMobile) getItem(position)).getCustomType() : -1;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header text comes from the date of the first item in its section. If parsing
            // fails, the header keeps whatever text it last showed.
            if (getItem(position) instanceof LiveScoresMobile) {
                TextView date = (TextView) holder.itemView.findViewById(R.id.dateTV);
                String toCheck = ((LiveScoresMobile) getItem(position)).getMatchDate();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
                try {
                    Date date1 = sdf.parse(toCheck);
                    date.setText(formatMatchDate(date1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
