/*
 * Feeds a RecyclerView of a series' fixtures from one mixed list of match models, empty-state
 * models and other objects drawn as native ads, and shows three shimmer rows while that list is
 * empty. getItemViewType turns each item into a view type, using the match state itself for
 * matches; onCreateViewHolder inflates the matching card, and onBindViewHolder passes the item to
 * one of two inner holders that fill in teams, flags, scores and a status or countdown. A bell on
 * upcoming cards, and on live cards among the others, opens a bottom sheet. Its switches subscribe
 * to per-match push topics and store each choice in shared preferences under keys built from the
 * match id. isAnyNotificationEnabled reads those keys back to pick a filled or tinted bell, and
 * the bell is redrawn after every switch change and when the sheet closes. updateFixtureList and
 * addEmptyPlaceHolder change the list without notifying the view, so the caller has to notify the
 * adapter afterwards.
 */
package com.norlefen.cricingif.Adapters;

import android.animation.AnimatorSet;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norlefen.coremodule.Application.CIG_Application;
import com.norlefen.coremodule.Constants.BroadcastReceiverConstants;
import com.norlefen.coremodule.Constants.CigUrls;
import com.norlefen.coremodule.Constants.Constants;
import com.norlefen.coremodule.Constants.SharedPrefs;
import com.norlefen.coremodule.DataModels.CIGEmptyPlaceHolderModel;
import com.norlefen.coremodule.DataModels.FirebaseSubscriptionTopics;
import com.norlefen.coremodule.DataModels.ShortMatchModel;
import com.norlefen.coremodule.Database.DB_SharedPref;
import com.norlefen.coremodule.Database.Models.UpcomingMatchesNotification;
import com.norlefen.coremodule.customviews.CIGAnimatedImageView;
import com.norlefen.coremodule.customviews.CIGEmpyViewHolder;
import com.norlefen.coremodule.customviews.CIGTextView;
import com.norlefen.cricingif.BroadcastReciver.ScheduleMatchesReceiver;
import com.norlefen.cricingif.Fragments.HomeScreen.Utils.CigDraweeBuilder;
import com.norlefen.cricingif.Fragments.Series.callback.RecyclerviewItemOnClickListener;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.viewHolders.AddNativeViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The adapter keeps one list object for its whole life; updateFixtureList and addEmptyPlaceHolder
 * change its contents in place rather than replacing the reference, so holders and dispatch
 * methods always read the same list.
 */
public class SeriesFixtureListAdapter extends RecyclerView.Adapter<ViewHolder> {


    private AnimatorSet mSetRightOut;
    private AnimatorSet mSetLeftIn;
    /**
     * Rows in display order: ShortMatchModel items become match cards, CIGEmptyPlaceHolderModel
     * items become the empty-state row, and any other object is shown as a native ad slot.
     */
    private ArrayList<Object> liveScoresMobileArrayList = new ArrayList<>();
    /**
     * Context given at construction, used to read the notification preferences, schedule and
     * cancel alarms and resolve text colors for live cards.
     */
    private Context context;
    /**
     * Controls the loading state: while this is set and the list has no items, getItemCount and
     * getItemViewType report shimmer rows.
     */
    private boolean isShimmer = true;

    /**
     * Receives row taps with the position bound to that row; it may be null, and then taps on a
     * row do nothing.
     */
    private RecyclerviewItemOnClickListener recyclerviewItemOnClickListener = null;

    public SeriesFixtureListAdapter(Context context, RecyclerviewItemOnClickListener recyclerviewItemOnClickListener) {

        this.context = context;
        this.recyclerviewItemOnClickListener = recyclerviewItemOnClickListener;


    }


    // 707 = shimmer placeholder, 706 = empty placeholder, 4 = native ad, otherwise the match state
    @Override
    public int getItemViewType(int position) {



        // This check has to come before any get(position), because getItemCount reports three
        // positions for an empty list and reading index 0 of it would throw; every one of those
        // positions becomes a shimmer row.
        if(liveScoresMobileArrayList!=null &&liveScoresMobileArrayList.isEmpty() && isShimmer){

            return 707;

        }
        // A match row's view type is its getMatchState value, so onCreateViewHolder picks the
        // upcoming card for state 2 and the finished-match card for any other state.
        if (liveScoresMobileArrayList.get(position) instanceof ShortMatchModel) {

            return ((ShortMatchModel) liveScoresMobileArrayList.get(position)).getMatchState();

        } else if(liveScoresMobileArrayList.get(position) instanceof CIGEmptyPlaceHolderModel){

            return  706;

        }else {

            // Anything that is neither a match nor a placeholder is treated as a native ad row.
            return 4;

        }


    }

    @Override
    public int getItemCount() {
        // show three shimmer rows while nothing has been loaded yet
        if(liveScoresMobileArrayList!=null &&liveScoresMobileArrayList.isEmpty() && isShimmer){
            return 3;
        }else {
            return liveScoresMobileArrayList.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = null;
        // The shimmer row needs no binding, so a plain anonymous ViewHolder is enough to wrap its
        // layout.
        if(viewType ==707){

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shimmer_upcoming_matches, parent, false);
            return new ViewHolder(v) {
            };
        }else {

            // The checks run in this order: shimmer, ad, match state 2, empty placeholder;
            // anything else, including every other match state, falls to the finished-match card.
            // A new view type therefore has to be tested before the final else.
            if (viewType == 4) {

                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.addmob_nativeadd_view, parent, false);
                return new AddNativeViewHolder(v, context);
            } else {
                if (viewType == 2) {

                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_match_card, parent, false);
                    return new SeriesFixtureUpcomingMatchViewHolder(v);
                }else if(viewType ==706){

                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_placeholder, parent, false);
                    return new CIGEmpyViewHolder(v);

                } else {

                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.end_match_card, parent, false);
                    return new SeriesFixtureEndMatchViewHolder(v);

                }

            }

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bind branch repeats the split made in onCreateViewHolder: state 2 gets an upcoming
        // holder and any other state a finished holder, so the casts below hold only while both
        // methods agree. On a shimmer pass the list is empty, this test fails, the later view-type
        // checks see 707, and nothing is bound.
        if(liveScoresMobileArrayList!=null && !liveScoresMobileArrayList.isEmpty()&& liveScoresMobileArrayList.get(position) instanceof ShortMatchModel) {
            ShortMatchModel liveScoresMobile = null;

            liveScoresMobile = (ShortMatchModel) liveScoresMobileArrayList.get(position);


            // The same state value that chose the layout chooses the holder type here, so the cast
            // matches the holder created for this row.
            if (liveScoresMobile.getMatchState()==2) {


                ((SeriesFixtureUpcomingMatchViewHolder) holder).updateUpcomingMatch(liveScoresMobile, position);

            } else {
                ((SeriesFixtureEndMatchViewHolder) holder).updateMatchView(liveScoresMobile, position);


            }
        }else

            if(getItemViewType(position) ==706){

                ((CIGEmpyViewHolder) holder).updateViewMsg((CIGEmptyPlaceHolderModel)liveScoresMobileArrayList.get(position));
            }else
                if(getItemViewType(position)==4){


                    ((AddNativeViewHolder) holder).loadAdRequest();

                }
    }

    /**
     * Clears the adapter's own list and copies the given items into it, so later changes to the
     * caller's list do not reach the adapter. It does not notify the RecyclerView, so the caller
     * has to do that.
     */
    public void updateFixtureList(ArrayList<Object> fixtureArrayList) {
        this.liveScoresMobileArrayList.clear();
        this.liveScoresMobileArrayList.addAll(fixtureArrayList);

    }

    /**
     * Adds the placeholder only when the list has no items, so it becomes the single row and
     * getItemViewType returns 706 for it. On a filled list the call does nothing, and repeated
     * calls on an empty list add it once. Notifying the view is left to the caller.
     */
    public void addEmptyPlaceHolder(CIGEmptyPlaceHolderModel emptyPlaceHolderModel){

        try {
            if (liveScoresMobileArrayList.isEmpty())
                liveScoresMobileArrayList.add(emptyPlaceHolderModel);
        }catch (Exception e){
            e.printStackTrace();
        }



    }


        /**
         * Card for matches in state 2, built from schedule_match_card. Every bind resets texts,
         * flags, score visibility, the bell and both click listeners, because RecyclerView reuses
         * one holder for many rows.
         */
        class SeriesFixtureUpcomingMatchViewHolder extends ViewHolder {


        TextView matchInfoAndLocation, matchTimeStatusTV, team1TitleTV, team1Score1TV, team1Score2TV, team2TitleTV,
                team2Score1TV, team2Score2TV, matchStatusTV;
        CIGTextView dateTV;
        SimpleDraweeView team1Flag, team2Flag, isliveImage;

        ImageView notification;
        LinearLayout root;

        /**
         * Each view is looked up once here and reused for every later bind of this holder.
         */
        public SeriesFixtureUpcomingMatchViewHolder(View itemView) {
            super(itemView);
            matchInfoAndLocation = (TextView) itemView.findViewById(R.id.matchInfoAndLocation);
            matchTimeStatusTV = (TextView) itemView.findViewById(R.id.matchTimeStatusTV);
            dateTV = itemView.findViewById(R.id.dateTV);
            matchStatusTV = (TextView) itemView.findViewById(R.id.matchStatusTV);

            team1TitleTV = (TextView) itemView.findViewById(R.id.team1TitleTV);
            team1Score1TV = (TextView) itemView.findViewById(R.id.team1Score1TV);
            team1Score2TV = (TextView) itemView.findViewById(R.id.team1Score2TV);

            team2TitleTV = (TextView) itemView.findViewById(R.id.team2TitleTV);
            team2Score1TV = (TextView) itemView.findViewById(R.id.team2Score1TV);
            team2Score2TV = (TextView) itemView.findViewById(R.id.team2Score2TV);

            team1Flag = (SimpleDraweeView) itemView.findViewById(R.id.team1Flag);
            team2Flag = (SimpleDraweeView) itemView.findViewById(R.id.team2Flag);

            notification = itemView.findViewById(R.id.notification);
            root = (LinearLayout) itemView.findViewById(R.id.root);

        }

        /**
         * Fills the card from one match: heading with location, team nicknames, flag images, up to
         * two innings per side, a countdown or state label, the bell icon and the bell and row
         * click handlers.
         */
        public void updateUpcomingMatch(final ShortMatchModel liveScoresMobile, final int position) {

            SpannableString boldString = new SpannableString(liveScoresMobile.getMatchInfo());
            // The bold span covers only the match info. The location appended next stays plain
            // text, giving a bold heading followed by " / " and the venue.
            boldString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, boldString.length(), 0);
            matchInfoAndLocation.setText(boldString);
            // The location is appended only when non-empty, so a card with no venue shows the bold
            // match info alone.
            if (!liveScoresMobile.getMatchLocation().isEmpty())
                matchInfoAndLocation.append(" / " + liveScoresMobile.getMatchLocation());

            // Matches that are not finished repeat the match info in the status line; finished
            // ones get the closing comment further down.
            if (liveScoresMobile.getMatchState() != 0)
                matchStatusTV.setText(liveScoresMobile.getMatchInfo());
            try {


                dateTV.setText(liveScoresMobile.getHeader());
            } catch (Exception e) {
                e.printStackTrace();
            }

            team1TitleTV.setText(liveScoresMobile.getTeam1Nick());

            team2TitleTV.setText(liveScoresMobile.getTeam2Nick());

            // The flag address is the flags base URL, then the team title with spaces removed and
            // lower-cased, then ".png"; a title "New Zealand" loads "newzealand.png".
            Uri team1Uri = Uri.parse(CigUrls.getInstance().getFlagsBaseUrl() + liveScoresMobile.getTeam1Title().replaceAll(" ", "").toLowerCase() + ".png");


            // Each flag gets a fresh controller from CigDraweeBuilder, which replaces whatever
            // image the recycled view showed before.
            DraweeController team1Controller = new CigDraweeBuilder().imagecontroller(team1Uri, team1Flag);
            team1Flag.setController(team1Controller);

            Uri team2Uri = Uri.parse(CigUrls.getInstance().getFlagsBaseUrl() + liveScoresMobile.getTeam2Title().replaceAll(" ", "").toLowerCase() + ".png");
            DraweeController team2Controller = new CigDraweeBuilder().imagecontroller(team2Uri, team2Flag);
            team2Flag.setController(team2Controller);

            // With no second innings, the first innings sits on the top line and the second line
            // is hidden. With a second innings, the latest innings moves to the top and the first
            // drops to the second line. For example, a first innings "250" in "50" overs and a
            // second "120/3" in "30" show "120/3 (30)" above "250 (50)".
            if (liveScoresMobile.getTeam1Inns2Score().isEmpty()) {
                if (liveScoresMobile.getTeam1Inns1Score().isEmpty()) {
                    // Both lines are cleared, not only hidden, so a reused card never shows
                    // another match's score.
                    team1Score1TV.setText("");
                    team1Score2TV.setText("");
                    team1Score2TV.setVisibility(View.GONE);
                } else {
                    team1Score1TV.setText(liveScoresMobile.getTeam1Inns1Score() + " (" + liveScoresMobile.getTeam1Inns1Overs() + ")");
                    team1Score2TV.setText("");
                    team1Score2TV.setVisibility(View.GONE);
                }
            } else {
                team1Score2TV.setVisibility(View.VISIBLE);
                team1Score2TV.setText(liveScoresMobile.getTeam1Inns1Score() + " (" + liveScoresMobile.getTeam1Inns1Overs() + ")");
                team1Score1TV.setText(liveScoresMobile.getTeam1Inns2Score() + " (" + liveScoresMobile.getTeam1Inns2Overs() + ")");
            }
            // The second team uses the same two-line layout as the first.
            if (liveScoresMobile.getTeam2Inns2Score().isEmpty()) {
                if (liveScoresMobile.getTeam2Inns1Score().isEmpty()) {
                    team2Score1TV.setText("");
                    team2Score2TV.setText("");
                    team2Score2TV.setVisibility(View.GONE);
                } else {
                    team2Score1TV.setText(liveScoresMobile.getTeam2Inns1Score() + " (" + liveScoresMobile.getTeam2Inns1Overs() + ")");
                    team2Score2TV.setText("");
                    team2Score2TV.setVisibility(View.GONE);
                }
            } else {
                team2Score2TV.setVisibility(View.VISIBLE);
                team2Score2TV.setText(liveScoresMobile.getTeam2Inns1Score() + " (" + liveScoresMobile.getTeam2Inns1Overs() + ")");
                team2Score1TV.setText(liveScoresMobile.getTeam2Inns2Score() + " (" + liveScoresMobile.getTeam2Inns2Overs() + ")");
            }



            // Upcoming matches get a countdown built from the date part of getMatchDate and from
            // getTime, read in UTC with the "MM/dd/yyyy h:mm a" pattern.
            if (liveScoresMobile.getMatchState() == 2) {
                String msg = "";
                // Only the text before the first space of the match date is kept, dropping any
                // time that string carries. A trailing space is added so the time can follow.
                String datestr = liveScoresMobile.getMatchDate().split(" ")[0] + " ";
                String timeStr = "";
                // times without an am/pm marker are taken as PM
                if (liveScoresMobile.getTime().contains("m"))
                    timeStr = liveScoresMobile.getTime();
                else {
                    if (liveScoresMobile.getTime().equalsIgnoreCase(""))
                        timeStr = "00:00 PM";
                    else
                        timeStr = liveScoresMobile.getTime() + " PM";
                }

                String dateTime = datestr + timeStr;
                // Locale.US keeps the AM/PM marker and digits in English whatever the device
                // language, so parsing does not depend on the user's locale.
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date d1 = null;
                Date d2 = null;

                try {
                    d1 = format.parse(dateTime);
                    // "Now" is taken at bind time, so the countdown text stays fixed until the row
                    // is bound again.
                    Date date = new Date();
                    d2 = date;
                    // diff is the number of milliseconds from now to the start. Each coarser unit
                    // is an integer division of it, so partial units are cut off: 1 day and 5
                    // hours gives diffDays 1, diffHours 29 and diffMinutes 1740.
                    long diff = d1.getTime() - d2.getTime();
                    long diffSeconds = diff / 1000;
                    long diffMinutes = diff / (60 * 1000);
                    long diffHours = diff / (60 * 60 * 1000);
                    long diffDays = diff / (24 * 60 * 60 * 1000);

                    // The message is chosen in stages, and each later test can overwrite it: days
                    // first, then hours, then minutes or "in a moment" once under an hour, then an
                    // explicit start time for more than a day. Traces: 29 hours gives "1 Day
                    // remaining"; 5 hours gives "5 hours remaining"; 40 minutes gives diffHours 0
                    // and "40 minutes remaining"; a start already passed gives "Match will be live
                    // in a moment".
                    if (diffDays > 1) {
                        msg = diffDays + " Days remaining";
                    } else if (diffDays == 1) {
                        msg = diffDays + " Day remaining";
                    } else if (diffHours > 0) {
                        if (diffDays <= 0) {
                            msg = diffHours + " hours remaining";
                        } else {
                            int deValue = (int) (diffDays * 24);
                            msg = diffHours / deValue + " hours remaining";

                        }

                    }
                    if (diffHours <= 0) {
                        if (diffMinutes <= 0) {
                            msg = "Match will be live in a moment";
                        } else {

                            msg = diffMinutes + " minutes remaining";
                        }
                    }
                    // For starts more than one day away, the text becomes the start itself as day,
                    // short month and 12-hour time. This formatter has no zone set, so a start
                    // parsed as UTC is shown in the device's default zone.
                    if (diffDays > 1) {
                        SimpleDateFormat ft = new SimpleDateFormat("dd-MMM, hh:mm a",Locale.US);
                        msg = ft.format(d1);

                    }


                    matchTimeStatusTV.setText(msg);

                    System.out.println(dateTime);
                    System.out.println(d1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (liveScoresMobile.getMatchState() == 1) {

                // A live match whose custom status type is 5 shows STUMPS; any other live match
                // shows LIVE.
                if (liveScoresMobile.getCustomMatchStatusType() == 5) {
                    matchTimeStatusTV.setText("STUMPS");
                } else {
                    matchTimeStatusTV.setText("LIVE");
                }


            } else if (liveScoresMobile.getMatchState() == 0) {

                // A finished match shows FINISHED and puts the closing comment in the status line.
                matchTimeStatusTV.setText("FINISHED");
                matchStatusTV.setText(liveScoresMobile.getClosingComment());
            }
            try {

                // The bell is filled when any of the match's notification switches is on, and
                // otherwise shows the outline drawable tinted with bell_icon_tint.
                if (isAnyNotificationEnabled(liveScoresMobile) == true) {
                    Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell_filled);
                    ((CIGAnimatedImageView) itemView.findViewById(R.id.notification)).setImageDrawable(btnDrawable);

                } else {
                    Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell);
                    // mutate gives this drawable its own state, so the color filter does not tint
                    // other places that use the same bell resource.
                    btnDrawable = btnDrawable.mutate();
                    btnDrawable.setColorFilter(itemView.getContext().getResources().getColor(R.color.bell_icon_tint), PorterDuff.Mode.SRC_IN);

                    ((CIGAnimatedImageView) itemView.findViewById(R.id.notification))
                            .setImageDrawable(btnDrawable);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tapping the bell opens the per-match notification sheet and then tracks the tap with
            // the match id. The sheet gets this holder's item view so it can redraw this row's
            // bell.
            notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        loadNotificationbottomSheet(liveScoresMobile, itemView);
                        CIG_Application.getInstance().trackEvent(Constants.SeriesFixtures_MACTH_NOTIFICATION
                                , Constants.SeriesFixtures_MACTH_NOTIFICATION,
                                Constants.SeriesFixtures_MACTH_NOTIFICATION + " - matchId:" + liveScoresMobile.getMatchId());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            // A tap anywhere on the row reports the position captured when the row was bound; with
            // no listener set, the tap is ignored.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (recyclerviewItemOnClickListener != null)
                        recyclerviewItemOnClickListener.ItemOnClickListener(position);

                }
            });


        }
    }

    /**
     * Card for every match state other than 2, built from end_match_card. On top of the shared
     * fields it adds colored state text, analytics on taps of team flags and names, and a bell
     * that appears only for live matches.
     */
    class SeriesFixtureEndMatchViewHolder extends ViewHolder {


        TextView matchInfoAndLocation, matchTimeStatusTV, team1TitleTV, team1Score1TV, team1Score2TV, team2TitleTV,
                team2Score1TV, team2Score2TV, matchStatusTV;
        CIGTextView dateTV;
        SimpleDraweeView team1Flag;
        SimpleDraweeView team2Flag;

        LinearLayout parentMatchView, root;


        public SeriesFixtureEndMatchViewHolder(View itemView) {
            super(itemView);
            matchInfoAndLocation = (TextView) itemView.findViewById(R.id.matchInfoAndLocation);
            parentMatchView = (LinearLayout) itemView.findViewById(R.id.parentMatchView);
            matchTimeStatusTV = (TextView) itemView.findViewById(R.id.matchTimeStatusTV);
            matchStatusTV = (TextView) itemView.findViewById(R.id.matchStatusTV);

            team1TitleTV = (TextView) itemView.findViewById(R.id.team1TitleTV);
            team1Score1TV = (TextView) itemView.findViewById(R.id.team1Score1TV);
            team1Score2TV = (TextView) itemView.findViewById(R.id.team1Score2TV);

            team2TitleTV = (TextView) itemView.findViewById(R.id.team2TitleTV);
            team2Score1TV = (TextView) itemView.findViewById(R.id.team2Score1TV);
            team2Score2TV = (TextView) itemView.findViewById(R.id.team2Score2TV);
            dateTV = itemView.findViewById(R.id.dateTV);
            team1Flag = (SimpleDraweeView) itemView.findViewById(R.id.team1Flag);
            team2Flag = (SimpleDraweeView) itemView.findViewById(R.id.team2Flag);
            root = (LinearLayout) itemView.findViewById(R.id.root);


        }

        /**
         * Fills the card much like updateUpcomingMatch. It also tags the card with its model,
         * leaves out the bracketed overs when they are empty, colors live text, and shows or hides
         * the bell by state.
         */
        public void updateMatchView(final ShortMatchModel liveScoresMobile, final int position) {
            // The model is stored as the tag of parentMatchView, so code that holds only that view
            // can reach the match it shows.
            parentMatchView.setTag(liveScoresMobile);
            SpannableString boldString = new SpannableString(liveScoresMobile.getMatchInfo());
            boldString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, boldString.length(), 0);
            matchInfoAndLocation.setText(boldString);
            if (!liveScoresMobile.getMatchLocation().isEmpty())
                matchInfoAndLocation.append(" / " + liveScoresMobile.getMatchLocation());

            // For any unfinished state the status line is cleared; finished matches get the
            // closing comment below.
            if (liveScoresMobile.getMatchState() != 0)
                matchStatusTV.setText("");

            team1TitleTV.setText(liveScoresMobile.getTeam1Nick());


            team2TitleTV.setText(liveScoresMobile.getTeam2Nick());


            // Flags are built the same way as on the upcoming card: base URL plus the lower-cased,
            // space-free team title plus ".png".
            Uri team1Uri = Uri.parse(CigUrls.getInstance().getFlagsBaseUrl() + liveScoresMobile.getTeam1Title().replaceAll(" ", "").toLowerCase() + ".png");
            DraweeController team1Controller = new CigDraweeBuilder().imagecontroller(team1Uri, team1Flag);
            team1Flag.setController(team1Controller);

            Uri team2Uri = Uri.parse(CigUrls.getInstance().getFlagsBaseUrl() + liveScoresMobile.getTeam2Title().replaceAll(" ", "").toLowerCase() + ".png");

            DraweeController team2Controller = new CigDraweeBuilder().imagecontroller(team2Uri, team2Flag);
            team2Flag.setController(team2Controller);


            try {


                dateTV.setText(liveScoresMobile.getHeader());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (liveScoresMobile.getTeam1Inns2Score().isEmpty()) {
                if (liveScoresMobile.getTeam1Inns1Score().isEmpty()) {
                    team1Score1TV.setText("");
                    team1Score2TV.setText("");
                    team1Score2TV.setVisibility(View.GONE);
                } else {

                    // Overs are appended only when present: a score "250" with empty overs shows
                    // "250" rather than "250 ()".
                    team1Score1TV.setText(liveScoresMobile.getTeam1Inns1Score() + (liveScoresMobile.getTeam1Inns1Overs().isEmpty() ? "" : " (" + liveScoresMobile.getTeam1Inns1Overs() + ")"));
                    team1Score2TV.setText("");
                    team1Score2TV.setVisibility(View.GONE);
                }
            } else {
                team1Score2TV.setVisibility(View.VISIBLE);
                team1Score2TV.setText(liveScoresMobile.getTeam1Inns1Score() + (liveScoresMobile.getTeam1Inns1Overs().isEmpty() ? "" : " (" + liveScoresMobile.getTeam1Inns1Overs() + ")"));
                team1Score1TV.setText(liveScoresMobile.getTeam1Inns2Score() + (liveScoresMobile.getTeam1Inns2Overs().isEmpty() ? "" : " (" + liveScoresMobile.getTeam1Inns2Overs() + ")"));
            }
            if (liveScoresMobile.getTeam2Inns2Score().isEmpty()) {
                if (liveScoresMobile.getTeam2Inns1Score().isEmpty()) {
                    team2Score1TV.setText("");
                    team2Score2TV.setText("");
                    team2Score2TV.setVisibility(View.GONE);
                } else {
                    team2Score1TV.setText(liveScoresMobile.getTeam2Inns1Score() + (liveScoresMobile.getTeam2Inns1Overs().isEmpty() ? "" : " (" + liveScoresMobile.getTeam2Inns1Overs() + ")"));
                    team2Score2TV.setText("");
                    team2Score2TV.setVisibility(View.GONE);
                }
            } else {
                team2Score2TV.setVisibility(View.VISIBLE);
                team2Score2TV.setText(liveScoresMobile.getTeam2Inns1Score() + (liveScoresMobile.getTeam2Inns1Overs().isEmpty() ? "" : " (" + liveScoresMobile.getTeam2Inns1Overs() + ")"));
                team2Score1TV.setText(liveScoresMobile.getTeam2Inns2Score() + (liveScoresMobile.getTeam2Inns2Overs().isEmpty() ? "" : " (" + liveScoresMobile.getTeam2Inns2Overs() + ")"));
            }


            // This branch parses the whole getMatchDate with "MM/dd/yyyy HH:mm:ss" in the device's
            // default zone, whereas the upcoming card joins date and time and reads them as UTC.
            if (liveScoresMobile.getMatchState() == 2) {
                String msg = "";
                String datestr = liveScoresMobile.getMatchDate();

                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
                Date d1 = null;
                Date d2 = null;

                try {
                    d1 = format.parse(datestr);
                    Date date = new Date();
                    d2 = date;
                    long diff = d1.getTime() - d2.getTime();
                    long diffSeconds = diff / 1000;
                    long diffMinutes = diff / (60 * 1000);
                    long diffHours = diff / (60 * 60 * 1000);
                    long diffDays = diff / (24 * 60 * 60 * 1000);

                    // Here any whole day counts as days remaining: 1 day and 5 hours gives
                    // diffDays 1 and "1 Days remaining"; under a day, the whole hours are shown
                    // instead.
                    if (diffDays > 0) {
                        msg = diffDays + " Days remaining";
                    } else if (diffHours > 0) {
                        if (diffDays <= 0) {
                            msg = diffHours + " hours remaining";
                        } else {
                            int deValue = (int) (diffDays * 24);
                            msg = diffHours / deValue + " hours remaining";

                        }

                    }
                    // Integer division truncates toward zero, so diffHours only turns negative
                    // once the start is at least an hour past. diffMinutes is then negative too,
                    // and the text becomes "Match will be live in a moment".
                    if (diffHours < 0) {
                        if (diffMinutes <= 0) {
                            msg = "Match will be live in a moment";
                        } else {

                            msg = diffMinutes + " minutes remaining";
                        }
                    }
                    // More than one day away replaces the day count with the start as short month,
                    // day and 24-hour time.
                    if (diffDays > 1) {
                        SimpleDateFormat ft = new SimpleDateFormat("MMM-dd HH:mm",Locale.US);
                        msg = ft.format(d1);

                    }


                    matchTimeStatusTV.setText(msg);

                    System.out.println(datestr);
                    System.out.println(d1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if (liveScoresMobile.getMatchState() == 1) {


                // Stumps and Live get their own text colors. From API 23 the theme-aware getColor
                // overload is used, older versions use the single-argument form, and with a null
                // context the color is left as it was.
                if (liveScoresMobile.getCustomMatchStatusType() == 5) {
                    matchTimeStatusTV.setText("Stumps");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
                        matchTimeStatusTV.setTextColor(context.getResources().getColor(R.color.stumps_text_color, context.getTheme()));
                    } else {
                        if (context != null)
                            matchTimeStatusTV.setTextColor(context.getResources().getColor(R.color.stumps_text_color));
                    }

                } else {
                    matchTimeStatusTV.setText("Live");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
                        matchTimeStatusTV.setTextColor(context.getResources().getColor(R.color.logo_green_cig, context.getTheme()));
                    } else {
                        if (context != null)
                            matchTimeStatusTV.setTextColor(context.getResources().getColor(R.color.logo_green_cig));
                    }
                }


            } else if (liveScoresMobile.getMatchState() == 0) {

                // A finished match shows "Finished" and puts the closing comment in the status
                // line.
                matchTimeStatusTV.setText("Finished");
                matchStatusTV.setText(liveScoresMobile.getClosingComment());
            }

            // Returning false leaves the touch to the row, so a tap still opens the match; the
            // down event, the only one that then comes here, logs the tap once.
            team1Flag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {


                    try {
                        CIG_Application.getInstance().trackEvent(Constants.CAT_SERIES_SCREEN, Constants.SERIES_FIXTURES_TEAM_ICON,
                                Constants.SERIES_FIXTURES_TEAM_ICON + " - matchId" + liveScoresMobile.getMatchId() + ", teamId" + liveScoresMobile.getTeam1Id());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;

                }
            });

            team2Flag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {


                    try {
                        CIG_Application.getInstance().trackEvent(Constants.CAT_SERIES_SCREEN, Constants.SERIES_FIXTURES_TEAM_ICON,
                                Constants.SERIES_FIXTURES_TEAM_ICON + " - matchId" + liveScoresMobile.getMatchId() + ", teamId" + liveScoresMobile.getTeam2Id());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;

                }
            });

            // Taps on team names are logged under SERIES_FIXTURES_TEAM_NAME and taps on flags
            // under SERIES_FIXTURES_TEAM_ICON; each log carries the match id and that side's team
            // id.
            team1TitleTV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {


                    try {
                        CIG_Application.getInstance().trackEvent(Constants.CAT_SERIES_SCREEN, Constants.SERIES_FIXTURES_TEAM_NAME,
                                Constants.SERIES_FIXTURES_TEAM_NAME + " - matchId" + liveScoresMobile.getMatchId() + ", teamId" + liveScoresMobile.getTeam1Id());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;

                }
            });
            team2TitleTV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {


                    try {
                        CIG_Application.getInstance().trackEvent(Constants.CAT_SERIES_SCREEN, Constants.SERIES_FIXTURES_TEAM_NAME,
                                Constants.SERIES_FIXTURES_TEAM_NAME + " - matchId" + liveScoresMobile.getMatchId() + ", teamId" + liveScoresMobile.getTeam2Id());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;

                }
            });


            // the notification bell is only shown for live matches
            if (liveScoresMobile.getMatchState() ==Constants.Match_State_Live) {

                // Visibility is set in both branches because the holder is reused. The live branch
                // also redraws the bell from the stored switches and attaches its click handler on
                // every bind.
                itemView.findViewById(R.id.notification).setVisibility(View.VISIBLE);

                if (isAnyNotificationEnabled(liveScoresMobile) == true) {
                    Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell_filled);
                    ((CIGAnimatedImageView) itemView.findViewById(R.id.notification)).setImageDrawable(btnDrawable);

                } else {
                    Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell);
                    btnDrawable = btnDrawable.mutate();
                    btnDrawable.setColorFilter(itemView.getContext().getResources().getColor(R.color.bell_icon_tint), PorterDuff.Mode.SRC_IN);

                    ((CIGAnimatedImageView) itemView.findViewById(R.id.notification))
                            .setImageDrawable(btnDrawable);


                }
                // This click opens the same sheet as on the upcoming card but is tracked with the
                // OVERVIEW_NOTIFICATION label and the match id.
                itemView.findViewById(R.id.notification).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            loadNotificationbottomSheet(liveScoresMobile,itemView);
                            CIG_Application.getInstance().trackEvent(Constants.SeriesFixtures_MACTH_NOTIFICATION
                                    , Constants.OVERVIEW_NOTIFICATION,
                                    Constants.OVERVIEW_NOTIFICATION + " - matchId:" + liveScoresMobile.getMatchId());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }else {
                // Cards that are not live hide the bell. A view that is gone receives no taps, so
                // a listener left from an earlier live bind cannot fire.
                itemView.findViewById(R.id.notification).setVisibility(View.GONE);
            }

            // Same row click as on the upcoming card: the bound position goes to the listener when
            // one is set.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (recyclerviewItemOnClickListener != null)
                        recyclerviewItemOnClickListener.ItemOnClickListener(position);

                }
            });
        }


    }
    /**
     * Reports whether the match id is in the stored list of upcoming-match notification ids; any
     * exception while reading the list yields false.
     */
    private boolean isAlarmSet(ShortMatchModel liveScoresMobile) {
        boolean alarmUp = false;
        try {
            final UpcomingMatchesNotification db_upcomingMatchesNotification = DB_SharedPref.getInstance().getUpcomingMatchesNotification(context);
            if (db_upcomingMatchesNotification.getIds().contains(liveScoresMobile.getMatchId())) {
                alarmUp = true;
            } else {
                alarmUp = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarmUp;
    }

    /**
     * Schedules a wake-up alarm for a match that has not started yet and records the match id in
     * the stored upcoming-match list.
     */
    private void AddNotification(ShortMatchModel liveScoresMobile) {
        String datestr = "";
        // The start string is the date part of getMatchDate plus getTime. Without a time, the
        // whole match date is used; with no date, it is an empty string, which fails to parse, so
        // the catch ends the method with nothing stored.
        if (liveScoresMobile != null && liveScoresMobile.getMatchDate() != null && liveScoresMobile.getTime() != null) {
            String date = liveScoresMobile.getMatchDate().split(" ")[0];
            datestr = date + " " + liveScoresMobile.getTime();
        } else {
            if (liveScoresMobile != null && liveScoresMobile.getMatchDate() != null) {
                datestr = liveScoresMobile.getMatchDate();
            } else {
                datestr = "";
            }

        }
        try {
            String dateTime = datestr;

            // Same pattern and UTC zone as the countdown in updateUpcomingMatch, so both read a
            // start string the same way.
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d1 = format.parse(dateTime);
            Date d2 = new Date();
            // the alarm is only scheduled if the match has not started yet
            if (!d2.after(d1)) {

                // untilStart is the number of milliseconds from now until the start.
                long untilStart = 1 * (d1.getTime() - d2.getTime());

                Intent alert = new Intent(context, ScheduleMatchesReceiver.class);
                alert.setAction(BroadcastReceiverConstants.Action_ScheduleMatches);
                alert.putExtra("t", liveScoresMobile.getTeam1Nick() + " VS " + liveScoresMobile.getTeam2Nick());
                alert.putExtra("body", "Match started...");
                alert.putExtra("click_action", "https://www.cricket-scores.example/match/" + liveScoresMobile.getMatchId());
                // The match id is the request code, so each match has its own PendingIntent, and
                // FLAG_UPDATE_CURRENT refreshes the extras when one already exists for that id.
                PendingIntent pending = PendingIntent.getBroadcast(context, liveScoresMobile.getMatchId(), alert, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Example: a start 2 hours away gives untilStart 7,200,000 ms and an alarm at now
                // plus 9,000,000 ms, two and a half hours out. RTC_WAKEUP wakes the device for it.
                alarm.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + untilStart + 1800000, //fires 30 minutes after the scheduled start
                        pending);
            }
            // The id is recorded even when the start has passed and no alarm was set. The contains
            // check keeps an id from being added twice.
            final UpcomingMatchesNotification db_upcomingMatchesNotification = DB_SharedPref.getInstance().getUpcomingMatchesNotification(context);
            if (!db_upcomingMatchesNotification.getIds().contains(liveScoresMobile.getMatchId())) {
                db_upcomingMatchesNotification.getIds().add(liveScoresMobile.getMatchId());
            }
            DB_SharedPref.getInstance().upadteUpcomingMatchesNotification(context, db_upcomingMatchesNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a match's alarm and drops its id from the stored upcoming-match list.
     */
    private void RemoveNotification(ShortMatchModel liveScoresMobile) {
        try {
            // The intent is rebuilt with the same receiver class, action and request code as in
            // AddNotification, because AlarmManager.cancel matches only a PendingIntent equal to
            // the scheduled one. Extras play no part in that match.
            Intent myIntent = new Intent(context, ScheduleMatchesReceiver.class);
            myIntent.setAction(BroadcastReceiverConstants.Action_ScheduleMatches);
            myIntent.putExtra("t", liveScoresMobile.getTeam1Nick() + " VS " + liveScoresMobile.getTeam2Nick());
            myIntent.putExtra("body", "Match started...");
            myIntent.putExtra("click_action", "https://www.cricket-scores.example/match/" + liveScoresMobile.getMatchId());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, liveScoresMobile.getMatchId(), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            final UpcomingMatchesNotification db_upcomingMatchesNotification = DB_SharedPref.getInstance().getUpcomingMatchesNotification(context);
            if (db_upcomingMatchesNotification.getIds().contains(liveScoresMobile.getMatchId())) {
                // The entry is removed at the index that indexOf finds, which is the first one
                // equal to the match id.
                db_upcomingMatchesNotification.getIds().remove(db_upcomingMatchesNotification.getIds().indexOf(liveScoresMobile.getMatchId()));
            }
            DB_SharedPref.getInstance().upadteUpcomingMatchesNotification(context, db_upcomingMatchesNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds and shows a bottom sheet of four switches for one match: whole match, toss, wicket
     * and boundary. itemView is the row whose bell is redrawn as the switches change.
     */
    private void loadNotificationbottomSheet(final ShortMatchModel liveScoresMobile,final View itemView) {

        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.upcoming_live_notification_panel, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(itemView.getContext());
        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // Closing the sheet, by swipe, outside tap or back, redraws the row's bell from the stored
        // flags so it matches the final choices.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isAnyNotificationEnabled(liveScoresMobile) == true) {
                    Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell_filled);
                    ((CIGAnimatedImageView) itemView.findViewById(R.id.notification)).setImageDrawable(btnDrawable);

                } else {
                    Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell);
                    btnDrawable = btnDrawable.mutate();
                    btnDrawable.setColorFilter(itemView.getContext().getResources().getColor(R.color.bell_icon_tint), PorterDuff.Mode.SRC_IN);
                    ((CIGAnimatedImageView) itemView.findViewById(R.id.notification))
                            .setImageDrawable(btnDrawable);


                }
            }
        });
        dialog.show();




        SwitchCompat matchNotificationSwitch = view.findViewById(R.id.matchnotificationSilentSwitch);
        final SwitchCompat tossnotificationSilentSwitch = view.findViewById(R.id.tossnotificationSilentSwitch);
        final SwitchCompat wicketnotificationSilentSwitch = view.findViewById(R.id.wicketnotificationSilentSwitch);
        final SwitchCompat boundarynotificationSilentSwitch = view.findViewById(R.id.boundarynotificationSilentSwitch);
        final LinearLayout tossLinearLayout = view.findViewById(R.id.tossLinearLayout);
        LinearLayout matchNotification = view.findViewById(R.id.match_linearlayout);
        // The match-level row is always shown; only the toss row depends on the match state.
        matchNotification.setVisibility(View.VISIBLE);
        // the toss switch is hidden once the match is live
        if (liveScoresMobile.getMatchState() == Constants.Match_State_Live) {
            tossLinearLayout.setVisibility(View.GONE);
        } else {
            tossLinearLayout.setVisibility(View.VISIBLE);
        }


        try {


            // The switches are set from stored values before any listener is attached, so this
            // setup makes no subscribe or unsubscribe calls and does not rewrite the stored flags.
            SharedPreferences prefs = SharedPrefs.getPrefs(itemView.getContext());
            // Each flag is stored under a fixed prefix plus the match id; "WicketNotificationOn"
            // with id 42 gives "WicketNotificationOn42". A missing key reads as false.
            boolean isNotificationOnMatch = prefs.getBoolean("MatchWithIdNotificationOn" + liveScoresMobile.getMatchId(), false);
            boolean isNotificationOnToss = prefs.getBoolean("TossNotificationOn" + liveScoresMobile.getMatchId(), false);
            boolean isNotificationOnwicket = prefs.getBoolean("WicketNotificationOn" + liveScoresMobile.getMatchId(), false);
            boolean isNotificationOnboundary = prefs.getBoolean("BoundaryNotificationOn" + liveScoresMobile.getMatchId(), false);

            matchNotificationSwitch.setChecked(isNotificationOnMatch);
            tossnotificationSilentSwitch.setChecked(isNotificationOnToss);
            wicketnotificationSilentSwitch.setChecked(isNotificationOnwicket);
            boundarynotificationSilentSwitch.setChecked(isNotificationOnboundary);


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each switch runs the same steps: subscribe or unsubscribe the push topic made of its
        // FirebaseSubscriptionTopics prefix plus the match id, store the new state under its key,
        // track the click, and redraw the row's bell from all four stored flags.
        matchNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    if (isChecked) {
                        FirebaseMessaging.getInstance().subscribeToTopic(FirebaseSubscriptionTopics.getMatchUpdateWithId() + liveScoresMobile.getMatchId());


                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(FirebaseSubscriptionTopics.getMatchUpdateWithId() + liveScoresMobile.getMatchId());
                    }
                    // The flag is written right after the topic call is issued, without waiting
                    // for its result. The stored value is what the bell and the next opening of
                    // this sheet read.
                    SharedPrefs.getPrefs(itemView.getContext()).edit().putBoolean("MatchWithIdNotificationOn" + liveScoresMobile.getMatchId()
                            , isChecked).commit();

                    CIG_Application.getInstance().trackEvent(Constants.SeriesFixtures_MACTH_NOTIFICATION
                            , Constants.SeriesFixtures_UPCOMING_MATCHES_Notification_BUTTON_CLICK,
                            Constants.SeriesFixtures_UPCOMING_MATCHES_Notification_BUTTON_CLICK + " - matchId:" + liveScoresMobile.getMatchId());

                    if (isAnyNotificationEnabled(liveScoresMobile) == true) {
                        Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell_filled);
                        ((CIGAnimatedImageView) itemView.findViewById(R.id.notification)).setImageDrawable(btnDrawable);

                    } else {
                        Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell);
                        btnDrawable = btnDrawable.mutate();
                        btnDrawable.setColorFilter(itemView.getContext().getResources().getColor(R.color.bell_icon_tint), PorterDuff.Mode.SRC_IN);
                        ((CIGAnimatedImageView) itemView.findViewById(R.id.notification))
                                .setImageDrawable(btnDrawable);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        // Toss switch, with its own topic prefix and key; its row is hidden for live matches, and
        // isAnyNotificationEnabled ignores its flag then.
        tossnotificationSilentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    if (isChecked) {
                        FirebaseMessaging.getInstance().subscribeToTopic(FirebaseSubscriptionTopics.getMatchTossWithId() + liveScoresMobile.getMatchId());


                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(FirebaseSubscriptionTopics.getMatchTossWithId() + liveScoresMobile.getMatchId());

                    }

                    SharedPrefs.getPrefs(itemView.getContext()).edit().putBoolean("TossNotificationOn" + liveScoresMobile.getMatchId()
                            , isChecked).commit();


                    CIG_Application.getInstance().trackEvent(Constants.SeriesFixtures_MACTH_NOTIFICATION
                            , Constants.SeriesFixtures_UPCOMING_MATCHES_Notification_TOSS_BUTTON_CLICK,
                            Constants.SeriesFixtures_UPCOMING_MATCHES_Notification_TOSS_BUTTON_CLICK + " - matchId:" + liveScoresMobile.getMatchId());

                    if (isAnyNotificationEnabled(liveScoresMobile) == true) {
                        Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell_filled);
                        ((CIGAnimatedImageView) itemView.findViewById(R.id.notification)).setImageDrawable(btnDrawable);

                    } else {
                        Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell);
                        btnDrawable = btnDrawable.mutate();
                        btnDrawable.setColorFilter(itemView.getContext().getResources().getColor(R.color.bell_icon_tint), PorterDuff.Mode.SRC_IN);
                        ((CIGAnimatedImageView) itemView.findViewById(R.id.notification))
                                .setImageDrawable(btnDrawable);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Wicket switch: same steps as the match switch, with the wicket topic prefix and the
        // "WicketNotificationOn" key.
        wicketnotificationSilentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    if (isChecked) {
                        FirebaseMessaging.getInstance().subscribeToTopic(FirebaseSubscriptionTopics.getMatchWicketWithId() + liveScoresMobile.getMatchId());


                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(FirebaseSubscriptionTopics.getMatchWicketWithId() + liveScoresMobile.getMatchId());

                    }

                    SharedPrefs.getPrefs(itemView.getContext()).edit().putBoolean("WicketNotificationOn" + liveScoresMobile.getMatchId()
                            , isChecked).commit();

                    CIG_Application.getInstance().trackEvent(Constants.SeriesFixtures_MACTH_NOTIFICATION
                            , Constants.SeriesFixtures_UPCOMING_MATCHES_Notification_WICKET_BUTTON_CLICK,
                            Constants.SeriesFixtures_UPCOMING_MATCHES_Notification_WICKET_BUTTON_CLICK + " - matchId:" + liveScoresMobile.getMatchId());

                    if (isAnyNotificationEnabled(liveScoresMobile) == true) {
                        Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell_filled);
                        ((CIGAnimatedImageView) itemView.findViewById(R.id.notification)).setImageDrawable(btnDrawable);

                    } else {
                        Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell);
                        btnDrawable = btnDrawable.mutate();
                        btnDrawable.setColorFilter(itemView.getContext().getResources().getColor(R.color.bell_icon_tint), PorterDuff.Mode.SRC_IN);
                        ((CIGAnimatedImageView) itemView.findViewById(R.id.notification))
                                .setImageDrawable(btnDrawable);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Boundary switch: same steps as the match switch, with the boundaries topic prefix and
        // the "BoundaryNotificationOn" key.
        boundarynotificationSilentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    if (isChecked) {
                        FirebaseMessaging.getInstance().subscribeToTopic(FirebaseSubscriptionTopics.getMatchBoundariesWithId() + liveScoresMobile.getMatchId());


                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(FirebaseSubscriptionTopics.getMatchBoundariesWithId() + liveScoresMobile.getMatchId());

                    }

                    SharedPrefs.getPrefs(itemView.getContext()).edit().putBoolean("BoundaryNotificationOn" + liveScoresMobile.getMatchId()
                            , isChecked).commit();


                    CIG_Application.getInstance().trackEvent(Constants.SeriesFixtures_MACTH_NOTIFICATION
                            , Constants.SeriesFixtures_UPCOMING_MATCHES_Notification_BOUNDARY_BUTTON_CLICK,
                            Constants.SeriesFixtures_UPCOMING_MATCHES_Notification_BOUNDARY_BUTTON_CLICK + " - matchId:" + liveScoresMobile.getMatchId());

                    if (isAnyNotificationEnabled(liveScoresMobile) == true) {
                        Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell_filled);
                        ((CIGAnimatedImageView) itemView.findViewById(R.id.notification)).setImageDrawable(btnDrawable);

                    } else {
                        Drawable btnDrawable = itemView.getContext().getResources().getDrawable(R.drawable.notification_bell);
                        btnDrawable = btnDrawable.mutate();
                        btnDrawable.setColorFilter(itemView.getContext().getResources().getColor(R.color.bell_icon_tint), PorterDuff.Mode.SRC_IN);
                        ((CIGAnimatedImageView) itemView.findViewById(R.id.notification))
                                .setImageDrawable(btnDrawable);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * True when any of the four per-match flags is stored as on, with the toss flag skipped for
     * live matches. A failure while reading preferences falls through to false, which gives the
     * outline bell.
     */
    private boolean isAnyNotificationEnabled(ShortMatchModel liveScoresMobile) {

        try {
            SharedPreferences prefs = SharedPrefs.getPrefs(context);
            boolean isNotificationOnMatch = prefs.getBoolean("MatchWithIdNotificationOn" + liveScoresMobile.getMatchId(), false);
            boolean isNotificationOnToss = false;
            // toss notifications no longer count once the match is live
            if (liveScoresMobile.getMatchState() != Constants.Match_State_Live) {
                isNotificationOnToss = prefs.getBoolean("TossNotificationOn" + liveScoresMobile.getMatchId(), false);
            }
            boolean isNotificationOnwicket = prefs.getBoolean("WicketNotificationOn" + liveScoresMobile.getMatchId(), false);
            boolean isNotificationOnboundary = prefs.getBoolean("BoundaryNotificationOn" + liveScoresMobile.getMatchId(), false);

            // The first flag found on decides the result. A live match whose only flag on is toss
            // returns false, because the toss read was skipped.
            if (isNotificationOnMatch == true)
                return true;
            if (isNotificationOnToss == true)
                return true;
            if (isNotificationOnwicket == true)
                return true;
            if (isNotificationOnboundary == true)
                return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }
}
