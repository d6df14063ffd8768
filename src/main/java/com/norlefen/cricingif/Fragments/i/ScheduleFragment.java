/*
 * Shows a paged list of scheduled matches under sticky date headers, with native ad cards for any
 * non-match items. onActivityCreated resets the paging state and asks ApiRequests for page 0. The
 * staged onSuccess then parses the JSON rows into LiveScoresMobile objects, puts each into a
 * per-date group whose index becomes its header id, sorts them by date and time, and either builds
 * the adapter or adds the rows to it. Binding a row near the end of the list requests the next
 * page; onFailure undoes that page step or, for the first load, schedules a retry. The fields
 * page, hasMore, matches and dateGroups are shared by the request callbacks and the adapter, and
 * onDestroyView resets them.
 */
package com.norlefen.cricingif.Fragments.i;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.bookmarks.ApiRequests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replies to fetchScheduleMatches come back through RequestCallback with the stage passed in the
 * request: 0 for the first load from onActivityCreated or its retry, 1 for a next-page request
 * made from onBindViewHolder.
 */
public class ScheduleFragment extends Fragment implements RequestCallback {

    private RecyclerView matchesRecyclerView;
    private MatchesAdapter adapter;
    private StickyRecyclerHeadersDecoration headersDecoration;
    private ProgressBar progressBar;
    /**
     * Holds only the rows of the reply being parsed. It is read only on page 0, to seed the
     * adapter in setupList.
     */
    ArrayList<LiveScoresMobile> matches = new ArrayList<>();
    String extraMessageVia = "EXTRA_MESSAGE_VIA";
    String extraUpcomingMatch = "EXTRA_UP_COMMING_MATCH";

    public ScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the list's scroll direction from the device orientation: portrait scrolls vertically,
     * while landscape and any other value, such as an undefined orientation, scroll horizontally.
     */
    private int toLayoutOrientation(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return OrientationHelper.VERTICAL;
            case Configuration.ORIENTATION_LANDSCAPE:
                return OrientationHelper.HORIZONTAL;
            default:
                return OrientationHelper.HORIZONTAL;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_matches, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CIG_Application.getInstance().trackScreenView("Schedule Matches Screen");
        // Paging is reset here as well as in onDestroyView, so a recreated view always starts
        // again from page 0 with no date groups.
        hasMore = true;
        page = 0;
        matches.clear();
        dateGroups.clear();
        // A new adapter and header decoration are built on each view creation because
        // onDestroyView sets both to null.
        adapter = new MatchesAdapter();
        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);


        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        matchesRecyclerView = (RecyclerView) getView().findViewById(R.id.allMatchesRV);

        int orientation = toLayoutOrientation(getResources().getConfiguration()
                .orientation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                orientation,
                false);
        matchesRecyclerView.setLayoutManager(linearLayoutManager );

        // The bar stays visible until a reply arrives. A failed first load leaves it showing while
        // the retries run.
        progressBar.setVisibility(View.VISIBLE);

        // Stage 0 marks the first load; onFailure retries only this stage. page is 0 here, so a
        // stage-0 reply always goes through setupList.
        ApiRequests.fetchScheduleMatches(
                getActivity(),
                this,
                0, page);

    }

    /**
     * Runs only for page 0. The adapter is filled before it is attached, so the first layout
     * already has the rows and their header ids.
     */
    private void setupList() {
        adapter.addAll(matches);
        matchesRecyclerView.setAdapter(adapter);
        matchesRecyclerView.addItemDecoration(headersDecoration);
        matchesRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));

        // headersDecoration.invalidateHeaders() is called on each change of the match adapter.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Needs the host activity to be a MainActivity; the cast throws ClassCastException for any
        // other host.
        if (isVisibleToUser) {
            ((MainActivity) getActivity()).showTitle("Upcoming Matches");
        }

    }

    /**
     * The page index sent with each request. It is raised before a next-page request and lowered
     * again if that request fails.
     */
    private int page = 0;
    /**
     * Also stops duplicate requests: it is cleared when a next-page request goes out and set again
     * by the reply, if the page is full, or by a failure.
     */
    private boolean hasMore = true;
    /**
     * One group per distinct match day seen since the last reset. Each group's position in this
     * list equals its type field and the custom type of its matches.
     */
    private ArrayList<AllMatchesGroupManger> dateGroups = new ArrayList<>();
    /**
     * Posts the delayed first-load retries. onDestroyView removes anything still queued.
     */
    private final Handler retryHandler = new Handler();

    /**
     * Any exception, such as bad JSON, a Gson mapping error or a null match date, is caught and
     * printed. Rows parsed before it stay in dateGroups and matches, but nothing reaches the
     * adapter for that reply.
     */
    private void parseMatches(String response) {

        try {

            JSONArray jsonArray = new JSONArray(response);
            Gson parser = new GsonBuilder().create();
            // dateGroups keeps its groups across pages, so the map starts from them: a date
            // already grouped on an earlier page keeps its group index and its header.
            HashMap<String, Integer> groupIndexMap = new HashMap<>();
            // Maps each day string to its group index.
            for (AllMatchesGroupManger g : dateGroups) groupIndexMap.put(g.date, g.type);

            // Gets only this reply's rows; on later pages these are what the adapter receives.
            ArrayList<LiveScoresMobile> currentMatches = new ArrayList<>();

            // A response with fewer than 5 rows is taken as the last page, so later binds near the
            // list end stop requesting more. For example, a page of 3 matches sets hasMore to
            // false; a full page reopens paging.
            hasMore = jsonArray.length() >= 5;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // String.valueOf turns the JSONObject back into JSON text so Gson can map it onto
                // LiveScoresMobile.
                LiveScoresMobile match = parser.fromJson(String.valueOf(jsonObj), LiveScoresMobile.class);
                String matchDateStr = match.getMatchDate();

                // The text before the first space is the MM/dd/yyyy day, so matches on the same
                // day land in one group whatever their start time.
                String[] splitDate = matchDateStr.split(" ");
                // A known day reuses its group index, so matches on that day share one header id
                // even when they arrive on different pages.
                if (groupIndexMap.containsKey(splitDate[0])) {
                    int pos = groupIndexMap.get(splitDate[0]);
                    match.setCustomType(pos);
                    dateGroups.get(pos).liveScoresMobileList.add(match);
                } else {
                    AllMatchesGroupManger group = new AllMatchesGroupManger();
                    group.date = splitDate[0];
                    group.liveScoresMobileList.add(match);
                    // The new index is the list size before the add: the first new day on an empty
                    // list gets 0, the next gets 1, and so on.
                    groupIndexMap.put(splitDate[0], dateGroups.size());

                    // The group index is stored on both the group and each of its matches.
                    // getHeaderId() later returns it as the match's header id.
                    group.type = dateGroups.size();
                    match.setCustomType(dateGroups.size());
                    dateGroups.add(group);

                }
                currentMatches.add(match);
                matches.add(match);
            }


            // Sorts ascending by the date and time parsed with the MM/dd/yyyy HH:mm:ss pattern in
            // the US locale. When either date fails to parse, the comparison returns 1.
            Collections.sort(matches, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareMatches((LiveScoresMobile) o1,
                            (LiveScoresMobile) o2);
                }

                private int compareMatches(LiveScoresMobile match1,
                                           LiveScoresMobile match2) {

                    int comparison = 1;

                    String matchDate1 = match1.getMatchDate();
                    String matchDate2 = match2.getMatchDate();

                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "MM/dd/yyyy HH:mm:ss", Locale.US);
                    try {
                        Date date1 = sdf.parse(matchDate1);
                        Date date2 = sdf.parse(matchDate2);
                        comparison = date1.compareTo(date2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return comparison;
                }
            });


            // Same ordering for this reply's rows. On later pages the rows handed to addAll are
            // therefore ordered only among themselves.
            Collections.sort(currentMatches, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareMatches((LiveScoresMobile) o1,
                            (LiveScoresMobile) o2);
                }

                private int compareMatches(LiveScoresMobile match1,
                                           LiveScoresMobile match2) {
                    int comparison = 1;

                    String matchDate1 = match1.getMatchDate();
                    String matchDate2 = match2.getMatchDate();

                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "MM/dd/yyyy HH:mm:ss", Locale.US);
                    try {
                        Date date1 = sdf.parse(matchDate1);
                        Date date2 = sdf.parse(matchDate2);
                        comparison = date1.compareTo(date2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return comparison;
                }
            });

            // Page 0 builds the list from matches. Later pages pass only this response's rows to
            // addAll. matches is cleared in onSuccess before each parse, so it never holds
            // earlier pages.
            if (page == 0) {
                setupList();
            } else {
                adapter.addAll(currentMatches);
            }


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Does nothing; replies are handled in the staged overload below.
     */
    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paging is reset, a pending first-load retry dropped and the adapters dropped so the next
        // onActivityCreated builds everything from scratch.
        retryHandler.removeCallbacksAndMessages(null);
        hasMore = true;
        page = 0;
        matches.clear();
        dateGroups.clear();

        adapter = null;
        headersDecoration = null;
        matchesRecyclerView.removeAllViewsInLayout();
        matchesRecyclerView = null;
    }

    @Override
    public void onSuccess(String response, int stage) {

        // INVISIBLE hides the bar but keeps its layout space. Every successful reply hides it,
        // including next-page replies.
        progressBar.setVisibility(View.INVISIBLE);
        matches.clear();
        // parseMatches reads page to choose its path. A stage-0 reply has page 0 and builds the
        // list; a stage-1 reply has page already raised and adds rows.
        parseMatches(response);
    }

    @Override
    public void onFailure(String errorMessage, int stage) {

        // Only a failed first load (stage 0) is retried, every 4000 ms until the view is destroyed,
        // with the current page. A failed next-page request (stage 1) is not retried; the next bind
        // near the end asks for it again.
        if (stage == 1) {
            // Undoes the page++ done at bind time. For example, if a request for page 2 fails,
            // page goes back to 1 and the next bind near the end raises it to 2 and asks again.
            page = page - 1;
            hasMore = true;
        }
        // isAdded stops retries from being scheduled once the fragment has left its activity.
        if (stage == 0 && isAdded()) {
            // The retry sends the current page, which is still 0 during a first load.
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ApiRequests.fetchScheduleMatches(
                            getActivity(),
                            ScheduleFragment.this,
                            0, page);
                }
            }, 4000);
        }

    }

    /**
     * Formats a date as weekday, day of month with an English ordinal suffix, and full month name,
     * in the US locale. The day is read through a Calendar in the default time zone. The suffix is
     * a quoted literal inside each pattern, so only the suffix text differs between branches.
     */
    public String formatOrdinalDate(Date date) {

        String formatDate = "";
        SimpleDateFormat dateFormat;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int date_of_month = c.get(Calendar.DAY_OF_MONTH);

        // Days 11 to 18 always take "th", so 11, 12 and 13 do not get "st", "nd" or "rd". Day 19
        // falls through to the switch, where 19 % 10 = 9 also gives "th".
        if (date_of_month > 10 && date_of_month < 19) {

            dateFormat = new SimpleDateFormat("EEEE d'th' MMMM", Locale.US);
            formatDate = dateFormat.format(date);

        } else {
            // Other days take the suffix from their last digit: 1 gives "st", 2 gives "nd", 3
            // gives "rd" and the rest give "th". For example, 22 % 10 = 2 gives "22nd" and 30
            // gives "30th".
            switch (date_of_month % 10) {
                case 1:
                    dateFormat = new SimpleDateFormat("EEEE d'st' MMMM", Locale.US);
                    formatDate = dateFormat.format(date);
                    break;

                case 2:
                    dateFormat = new SimpleDateFormat("EEEE d'nd' MMMM", Locale.US);
                    formatDate = dateFormat.format(date);
                    break;

                case 3:
                    dateFormat = new SimpleDateFormat("EEEE d'rd' MMMM", Locale.US);
                    formatDate = dateFormat.format(date);
                    break;

                default:
                    dateFormat = new SimpleDateFormat("EEEE d'th' MMMM", Locale.US);
                    formatDate = dateFormat.format(date);
                    break;
            }
        }

        return formatDate;
    }

    /**
     * Items come from BaseSectionAdapter through getItem and addAll. LiveScoresMobile items render
     * as match cards, and any other item renders as a native ad card. The sticky header decoration
     * puts one date header over each run of consecutive items that share a header id.
     */
    private class MatchesAdapter extends BaseSectionAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.allmatches_section_header, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated view.
            return new RecyclerView.ViewHolder(view){};

        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

            // A non-match item gets no header text. When the date fails to parse, the exception is
            // printed and the header text is left unchanged.
            if(getItem(position) instanceof LiveScoresMobile){
                TextView tv = (TextView) holder.itemView.findViewById(R.id.dateTV);
                String matchDate1 = ((LiveScoresMobile)getItem(position)).getMatchDate();

                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
                try {
                    Date date1 = sdf.parse(matchDate1);

                    String dateWithSuffix = formatOrdinalDate(date1);

                    tv.setText(dateWithSuffix);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType returns 101 for match rows. Any other type inflates the ad layout.
            if(viewType == 101){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_match_card, parent, false);
                return new RecyclerView.ViewHolder(view){};
            }else{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addmob_nativeadd_view, parent, false);
                return new RecyclerView.ViewHolder(view){};
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            if(getItem(position) instanceof LiveScoresMobile){
            final LiveScoresMobile match = (LiveScoresMobile) getItem(position);

            TextView matchInfoAndLocation = (TextView) holder.itemView.findViewById(R.id.matchInfoAndLocation);
            LinearLayout parentMatchView = (LinearLayout) holder.itemView.findViewById(R.id.parentMatchView);
            TextView matchTimeStatusTV = (TextView) holder.itemView.findViewById(R.id.matchTimeStatusTV);
            TextView matchStatusTV = (TextView) holder.itemView.findViewById(R.id.matchStatusTV);

            TextView team1TitleTV = (TextView) holder.itemView.findViewById(R.id.team1TitleTV);
            TextView team1Score1TV = (TextView) holder.itemView.findViewById(R.id.team1Score1TV);
            TextView team1Score2TV = (TextView) holder.itemView.findViewById(R.id.team1Score2TV);

            TextView team2TitleTV = (TextView) holder.itemView.findViewById(R.id.team2TitleTV);
            TextView team2Score1TV = (TextView) holder.itemView.findViewById(R.id.team2Score1TV);
            TextView team2Score2TV = (TextView) holder.itemView.findViewById(R.id.team2Score2TV);

            ImageView team1Flag = (ImageView) holder.itemView.findViewById(R.id.team1Flag);
            ImageView team2Flag = (ImageView) holder.itemView.findViewById(R.id.team2Flag);

            ImageView isliveImage = (ImageView) holder.itemView.findViewById(R.id.isliveImage);

            final CheckBox notification = (CheckBox) holder.itemView.findViewById(R.id.notification);
            // The listener is replaced on each bind. It only shows a Snackbar; the checked state
            // is not stored on the match.
            notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (isChecked) {
                        Snackbar.make(notification, "Notification on", Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(notification, "Notification off", Snackbar.LENGTH_LONG).show();
                    }
                }
            });
            // apply styles on matchInfoAndLocation
            SpannableString ss = new SpannableString(match.getMatchInfo());
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), 0);

            matchInfoAndLocation.setText(ss);
            // The tag holds the match bound here, so the click handler reads the row's current
            // match rather than one captured earlier.
            parentMatchView.setTag(match);

            // A pk of 0 shows the no-video icon; any other value shows the live-stream icon.
            isliveImage.setImageResource(match.getPk() == 0 ? R.drawable.no_video : R.drawable.live_stream);

            if (!match.getMatchLocation().isEmpty()) {
                matchInfoAndLocation.append(" / " + match.getMatchLocation());
            }

            // For state 0 this text is overwritten below with the closing comment.
            if (match.getMatchState() != 0)
                matchStatusTV.setText(match.getMatchInfo());

            team1TitleTV.setText(match.getTeam1Nick());
            team2TitleTV.setText(match.getTeam2Nick());

            // The flag URL is FLAG_IMAGE_URL plus the team title with spaces removed and
            // lowercased, plus ".png"; for example, "New Zealand" becomes "newzealand.png".
            Glide.with(getActivity())
                    .load(ApiConstants.FLAG_IMAGE_URL + match.getTeam1Title().replaceAll(" ", "").toLowerCase() + ".png")
                    .into(team1Flag);
            Glide.with(getActivity())
                    .load(ApiConstants.FLAG_IMAGE_URL + match.getTeam2Title().replaceAll(" ", "").toLowerCase() + ".png")
                    .into(team2Flag);

            // When a second innings score exists, the upper view shows the second innings and the
            // lower view shows the first. Otherwise only the first innings, if any, appears in the
            // upper view and the lower view is hidden. Each score is shown as "score (overs)".
            if (match.getTeam1Inns2Score().isEmpty()) {
                if (match.getTeam1Inns1Score().isEmpty()) {
                    team1Score1TV.setText("");
                    team1Score2TV.setText("");
                    team1Score2TV.setVisibility(View.GONE);
                } else {
                    team1Score1TV.setText(match.getTeam1Inns1Score() + " (" + match.getTeam1Inns1Overs() + ")");
                    team1Score2TV.setText("");
                    team1Score2TV.setVisibility(View.GONE);
                }

            } else {
                team1Score2TV.setVisibility(View.VISIBLE);
                team1Score2TV.setText(match.getTeam1Inns1Score() + " (" + match.getTeam1Inns1Overs() + ")");
                team1Score1TV.setText(match.getTeam1Inns2Score() + " (" + match.getTeam1Inns2Overs() + ")");
            }
            if (match.getTeam2Inns2Score().isEmpty()) {
                if (match.getTeam2Inns1Score().isEmpty()) {
                    team2Score1TV.setText("");
                    team2Score2TV.setText("");
                    team2Score2TV.setVisibility(View.GONE);
                } else {
                    team2Score1TV.setText(match.getTeam2Inns1Score() + " (" + match.getTeam2Inns1Overs() + ")");
                    team2Score2TV.setText("");
                    team2Score2TV.setVisibility(View.GONE);
                }

            } else {
                team2Score2TV.setVisibility(View.VISIBLE);
                team2Score2TV.setText(match.getTeam2Inns1Score() + " (" + match.getTeam2Inns1Overs() + ")");
                team2Score1TV.setText(match.getTeam2Inns2Score() + " (" + match.getTeam2Inns2Overs() + ")");
            }

            // State 2 shows a countdown to the start time, state 1 shows "Live" and state 0 shows
            // "Completed" with the closing comment.
            if (match.getMatchState() == 2) {

                String[] matchDateAndTime = match.getMatchDate().split(" ");

                // The time is made to fit the h:mm a pattern. A time containing "m", such as one
                // ending in "AM" or "PM", is used as it is; an empty time becomes "00:00 PM"; any
                // other time gets " PM" added, so "7:00" becomes "7:00 PM".
                String matchDateWithTime = matchDateAndTime[0] + " " + (match.getTime().contains("m") ? match.getTime()
                        : match.getTime().equalsIgnoreCase("") ? "00:00 PM" : match.getTime() + " PM");

                // time left until the scheduled start
                SimpleDateFormat inputFormat = new SimpleDateFormat(
                        "MM/dd/yyyy h:mm a", Locale.US);
                // The day and time are read as UTC, and the difference is taken against the
                // current instant.
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    Date date = inputFormat.parse(matchDateWithTime);
                    Date currentDateObject = new Date();
                    long diff = date.getTime() - currentDateObject.getTime();
                    // Each value is the whole gap in that unit, truncated toward zero. For
                    // example, 90 minutes ahead gives diffDays 0, diffHours 1 and diffMinutes 90.
                    int diffDays = (int) (diff / (24 * 60 * 60 * 1000L));
                    int diffHours = (int) (diff / ((60 * 60 * 1000L)));
                    int diffMinutes = (int) (diff / (60 * 1000L));
                    int diffSeconds = (int) (diff / 1000L);

                    String matchBeganAt = "";
                    // The countdown text is chosen in order. For example, 3 days ahead gives "3
                    // Days remaining", 90 minutes gives "1 hours remaining" and 45 minutes gives
                    // "45 minutes remaining". A start time already past gives negative values and
                    // "Match will be live in a moment".
                    if (diffDays > 0) {
                        matchBeganAt = diffDays + " Days remaining";
                    } else {
                        if (diffHours > 0) {
                            if (diffDays > 0) {
                                diffHours = diffHours / (diffDays * 24);
                                matchBeganAt = diffHours + " hours remaining";
                            } else {
                                matchBeganAt = diffHours + " hours remaining";
                            }
                        }
                    }

                    if (diffHours <= 0) {
                        if (diffMinutes > 0) {
                            matchBeganAt = diffMinutes + " minutes remaining";
                        } else {
                            matchBeganAt = "Match will be live in a moment";
                        }
                    }

                    matchTimeStatusTV.setText(matchBeganAt);
                    System.out.println(matchDateWithTime);
                    System.out.println(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if (match.getMatchState() == 1) {
                matchTimeStatusTV.setText("Live");
            } else if (match.getMatchState() == 0) {
                matchTimeStatusTV.setText("Completed");
                matchStatusTV.setText(match.getClosingComment());
            }

            holder.itemView.setTag(holder);

            // load the next page when nearing the end of the list
            // This runs on a bind within the last 5 positions while hasMore holds. For example,
            // with 20 items, binding position 16 asks for the next page; hasMore stays false until
            // the reply, so one request goes out per page.
            if (position > getItemCount() - 5 && hasMore) {
                hasMore = false;
                // page is raised before the call so the request carries the next index; onFailure
                // lowers it again if the request fails.
                page++;
                ApiRequests.fetchScheduleMatches(
                        getActivity(),
                        ScheduleFragment.this,
                        1, page);

            }

            // The listener is set again on each bind and reads the match from the view's tag.
            parentMatchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    LiveScoresMobile tappedMatch = (LiveScoresMobile) v.getTag();

                    MatchDetailsBaseFragment matchDetailsBaseFragment = MatchDetailsBaseFragment.newInstance("",tappedMatch.getMatchId());
                    // The list is hidden rather than replaced, so its view and scroll position
                    // stay in place. Back pops the details fragment and shows the list again.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction().hide(ScheduleFragment.this);
                    ft.setCustomAnimations(R.anim.slide_right_in,
                            R.anim.slide_right_out, R.anim.slide_right_in,
                            R.anim.slide_right_out);
                    ft.add(R.id.top_container, matchDetailsBaseFragment);
                    ft.addToBackStack(null);
                    // Commits even after the activity has saved its state; in that case the change
                    // may be lost if the activity is restored.
                    ft.commitAllowingStateLoss();
                }
            });

            }else{
                // Each bind of an ad item builds and loads a new ad request.
                NativeExpressAdView adView = (NativeExpressAdView) holder.itemView.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return (getItem(position) instanceof LiveScoresMobile ? 101:102);
        }

        @Override
        public long getHeaderId(int position) {
            // The header id is the match's date-group index, and non-match items get -1. After
            // sorting, matches on the same day are next to each other and share one header.
            return getItem(position) instanceof LiveScoresMobile ? ((LiveScoresMobile)getItem(position)).getCustomType() : -1L ;
        }

    }

}
