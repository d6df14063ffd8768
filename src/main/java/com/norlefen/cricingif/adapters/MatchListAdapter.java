/*
 * Feeds a RecyclerView with a mixed list of match records and ad slots, turning each
 * LiveScoresMobile into a card and every other object into a native ad row. getItemViewType uses
 * the match state as the view type and 4 for ads. onCreateViewHolder inflates a scheduled card for
 * type 2, an ad for 4 and an ended-match card for anything else, and onBindViewHolder makes the
 * same choice when it casts the holder. Both inner holders fill in the team names, flag images
 * from a URL built from the team title, the innings scores and a countdown or status text, using
 * the adapter's shared context for Glide and colours.
 */
package com.norlefen.cricingif.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.widget.Snackbar;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.LiveScoresMobile;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.viewholders.NativeAdViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds matches and ad placeholders in display order. Any element that is not a
     * LiveScoresMobile is treated as an ad slot, and only setItems replaces the contents.
     */
    private ArrayList<Object> items = new ArrayList<>();

    /**
     * Used by both inner holders for Glide requests, and by the ended-match card to resolve theme
     * colours.
     */
    private Context context;

    public MatchListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The match state doubles as the view type, so match states must stay distinct from the ad
        // type 4 for the two kinds of row to inflate different layouts.
        if (items.get(position) instanceof LiveScoresMobile) {

            return ((LiveScoresMobile) items.get(position)).getMatchState();
        }

        // Any non-match object is shown as a native ad, whatever its class.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Only 4 and 2 get their own layouts. Every other value, including match states 0 and 1,
        // falls through to the ended-match card.
        if (viewType == 4) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.addmob_nativeadd_view, parent, false);


            holder = new NativeAdViewHolder(view);

        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.schedule_match_card, parent, false);

            holder = new ScheduledMatchViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.end_match_card, parent, false);

            holder = new EndedMatchViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The casts here must mirror onCreateViewHolder: state 2 was given a
        // ScheduledMatchViewHolder and every other match state an EndedMatchViewHolder. Changing
        // one branch without the other causes a ClassCastException.
        if (items.get(position) instanceof LiveScoresMobile) {

            LiveScoresMobile match = (LiveScoresMobile) items.get(position);
            if (match.getMatchState() == 2)
                ((ScheduledMatchViewHolder) holder).bind(match);
            else
                ((EndedMatchViewHolder) holder).bind(match);
        } else {
            NativeAdViewHolder nativeHolder = (NativeAdViewHolder) holder;

            // A fresh ad request is built and loaded each time the ad row is bound, including when
            // a recycled holder scrolls back into view.
            AdRequest adRequest = new AdRequest.Builder().build();
            nativeHolder.adView.loadAd(adRequest);

        }

    }

    /**
     * Copies the given elements into the adapter's own list instead of keeping the caller's
     * reference, so later changes to the argument are not seen. No observer is notified here, so
     * the caller has to call a notify method afterwards for the list to redraw.
     */
    public void setItems(ArrayList<Object> items) {
        this.items.clear();
        this.items.addAll(items);
    }


    /**
     * Card for matches in state 2. Besides the scores it shows a video icon and a countdown to a
     * start time that is parsed as UTC.
     */
    class ScheduledMatchViewHolder extends RecyclerView.ViewHolder {

        TextView matchInfo, matchTimeStatus, matchStatus, team1Title, team1Score1, team1Score2, team2Title, team2Score1, team2Score2;
        ImageView team1Flag, team2Flag, liveImage;
        CheckBox notification;

        public ScheduledMatchViewHolder(View itemView) {
            super(itemView);

            matchInfo = (TextView) itemView.findViewById(R.id.matchInfoAndLocation);

            matchTimeStatus = (TextView) itemView.findViewById(R.id.matchTimeStatusTV);

            matchStatus = (TextView) itemView.findViewById(R.id.matchStatusTV);

            team1Title = (TextView) itemView.findViewById(R.id.team1TitleTV);
            team1Score1 = (TextView) itemView.findViewById(R.id.team1Score1TV);
            team1Score2 = (TextView) itemView.findViewById(R.id.team1Score2TV);

            team2Title = (TextView) itemView.findViewById(R.id.team2TitleTV);
            team2Score1 = (TextView) itemView.findViewById(R.id.team2Score1TV);
            team2Score2 = (TextView) itemView.findViewById(R.id.team2Score2TV);

            team1Flag = (ImageView) itemView.findViewById(R.id.team1Flag);
            team2Flag = (ImageView) itemView.findViewById(R.id.team2Flag);

            liveImage = (ImageView) itemView.findViewById(R.id.isliveImage);

            notification = (CheckBox) itemView.findViewById(R.id.notification);

            // Toggling the box only shows a long Snackbar anchored to it. The checked state is not
            // stored anywhere in this adapter.
            notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Snackbar snack;

                    if (isChecked) {
                        snack = Snackbar.make(notification, "Notification on", Snackbar.LENGTH_LONG);
                        snack.show();
                    } else {
                        snack = Snackbar.make(notification, "Notification off", Snackbar.LENGTH_LONG);
                        snack.show();
                    }

                }
            });
        }

        public void bind(LiveScoresMobile match) {

            // The info text is bolded over its full length before the location is appended to the
            // same view.
            SpannableString info = new SpannableString(match.getMatchInfo());
            info.setSpan(new StyleSpan(Typeface.BOLD), 0, info.length(), 0);

            matchInfo.setText(info);

            // A pk of 0 selects the no-video icon, and any other value selects the live-stream
            // icon.
            liveImage.setImageResource(match.getPk() == 0 ? R.drawable.no_video : R.drawable.live_stream);

            // An empty location adds nothing, so no bare " / " separator appears.
            if (!match.getMatchLocation().isEmpty()) matchInfo.append(" / " + match.getMatchLocation());

            if (match.getMatchState() != 0)
                matchStatus.setText(match.getMatchInfo());

            team1Title.setText(match.getTeam1Nick());
            team2Title.setText(match.getTeam2Nick());

            // The flag file name is the team title with spaces removed, lowercased and followed by
            // ".png". For example, "New Zealand" loads FLAG_IMAGE_URL_PREFIX + "newzealand.png".
            Glide.with(context)
                    .load(ApiConstants.FLAG_IMAGE_URL_PREFIX +
                            match.getTeam1Title().replaceAll(" ", "").toLowerCase() + ".png").into(team1Flag);
            Glide.with(context)
                    .load(ApiConstants.FLAG_IMAGE_URL_PREFIX +
                            match.getTeam2Title().replaceAll(" ", "").toLowerCase() + ".png").into(team2Flag);

            // With no second-innings score, the first innings goes in the main slot and the second
            // slot is hidden. Once a second innings exists, it takes the main slot and the first
            // innings moves to the now visible second slot. A score "245/8" with overs "50" shows
            // as "245/8 (50)". Every branch sets both slots, so a recycled view keeps no old text.
            if (match.getTeam1Inns2Score().isEmpty()) {
                if (match.getTeam1Inns1Score().isEmpty()) {
                    team1Score1.setText("");
                    team1Score2.setText("");
                    team1Score2.setVisibility(View.GONE);
                } else {
                    team1Score1.setText(match.getTeam1Inns1Score() + " (" + match.getTeam1Inns1Overs() + ")");
                    team1Score2.setText("");
                    team1Score2.setVisibility(View.GONE);
                }
            } else {
                team1Score2.setVisibility(View.VISIBLE);
                team1Score2.setText(match.getTeam1Inns1Score() + " (" + match.getTeam1Inns1Overs() + ")");
                team1Score1.setText(match.getTeam1Inns2Score() + " (" + match.getTeam1Inns2Overs() + ")");
            }

            // The same slot rule as for team 1, applied to team 2's innings.
            if (match.getTeam2Inns2Score().isEmpty()) {
                if (match.getTeam2Inns1Score().isEmpty()) {
                    team2Score1.setText("");
                    team2Score2.setText("");
                    team2Score2.setVisibility(View.GONE);
                } else {
                    team2Score1.setText(match.getTeam2Inns1Score() + " (" + match.getTeam2Inns1Overs() + ")");
                    team2Score2.setText("");
                    team2Score2.setVisibility(View.GONE);
                }
            } else {
                team2Score2.setVisibility(View.VISIBLE);
                team2Score2.setText(match.getTeam2Inns1Score() + " (" + match.getTeam2Inns1Overs() + ")");
                team2Score1.setText(match.getTeam2Inns2Score() + " (" + match.getTeam2Inns2Overs() + ")");
            }

            // Only the first space-separated token of the match date is kept and joined with the
            // time, so the parsed string is a date followed by a time in "h:mm a" form.
            if (match.getMatchState() == 2) {
                String matchdate = match.getMatchDate();
                String[] dateInfo = matchdate.split(" ");
                String timeText;
                // A time that already contains a lowercase "m", as in "7:30 pm", is used as is. An
                // empty time becomes "00:00 PM", and any other value gets " PM" appended, so
                // "7:30" becomes "7:30 PM".
                if (match.getTime().contains("m")) {
                    timeText = match.getTime();
                } else if (match.getTime().equalsIgnoreCase("")) {
                    timeText = "00:00 PM";
                } else
                    timeText = match.getTime() + " PM";

                matchdate = dateInfo[0] + " " + timeText;
                DateFormat format = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
                // The combined date and time are read as UTC, and the countdown compares that
                // instant with the device clock.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date;

                String timestatus = "";

                try {
                    date = format.parse(matchdate);

                    Date now = new Date();


                    long diff = date.getTime() - now.getTime();

                    // Each unit is the whole difference truncated toward zero, not a remainder. A
                    // start 90 minutes ahead gives days 0, hours 1 and mins 90, and for a start in
                    // the past every value is zero or negative.
                    int days = (int) (diff / (1000 * 60 * 60 * 24));
                    int hours = (int) (diff / (1000 * 60 * 60));
                    int mins = (int) (diff / (1000 * 60));
                    int ss = (int) (diff / (1000));


                    // Whole days take priority over whole hours, so a start 90 minutes ahead shows
                    // "1 hours remaining".
                    if (days > 0) {
                        timestatus = days + " Days remaining";
                    } else if (hours > 0) {
                        if (days > 0) {
                            hours = hours / (days * 24);
                            timestatus = hours + " hours remaining";
                        } else {
                            timestatus = hours + " hours remaining";
                        }
                    }

                    // Under one hour away, the text switches to minutes, so 30 minutes ahead shows
                    // "30 minutes remaining". Less than a minute ahead, or any time already past,
                    // shows "Match will be live in a moment".
                    if (hours <= 0) {
                        if (mins <= 0)
                            timestatus = "Match will be live in a moment";
                        else
                            timestatus = mins + " minutes remaining";
                    }


                    matchTimeStatus.setText(timestatus);

                    System.out.println(matchdate);
                    System.out.println(date);
                } catch (ParseException e) {

                    // If the date or time does not match the pattern, matchTimeStatus is left with
                    // whatever text it already had.
                    e.printStackTrace();
                }

            } else if (match.getMatchState() == 1) {
                matchTimeStatus.setText("LIVE");
            } else if (match.getMatchState() == 0) {
                matchTimeStatus.setText("FINISHED");
                matchStatus.setText(match.getClosingComment());
            }
        }

    }


    /**
     * Card for every match state other than 2. It also handles the live state, where it colours
     * the status text.
     */
    class EndedMatchViewHolder extends RecyclerView.ViewHolder {

        TextView matchInfo, matchTimeStatus, matchStatus, team1Title, team1Score1, team1Score2, team2Title, team2Score1, team2Score2;
        ImageView team1Flag, team2Flag;
        LinearLayout parentLayout;



        public EndedMatchViewHolder(View itemView) {
            super(itemView);

            matchInfo = (TextView) itemView.findViewById(R.id.matchInfoAndLocation);

            parentLayout = (LinearLayout) itemView.findViewById(R.id.parentMatchView);


            matchTimeStatus = (TextView) itemView.findViewById(R.id.matchTimeStatusTV);

            matchStatus = (TextView) itemView.findViewById(R.id.matchStatusTV);

            team1Title = (TextView) itemView.findViewById(R.id.team1TitleTV);
            team1Score1 = (TextView) itemView.findViewById(R.id.team1Score1TV);
            team1Score2 = (TextView) itemView.findViewById(R.id.team1Score2TV);

            team2Title = (TextView) itemView.findViewById(R.id.team2TitleTV);
            team2Score1 = (TextView) itemView.findViewById(R.id.team2Score1TV);
            team2Score2 = (TextView) itemView.findViewById(R.id.team2Score2TV);

            team1Flag = (ImageView) itemView.findViewById(R.id.team1Flag);
            team2Flag = (ImageView) itemView.findViewById(R.id.team2Flag);
        }

        public void bind(LiveScoresMobile match) {
            // The bound match is stored as the layout's tag, so code holding only the view can get
            // back to it.
            parentLayout.setTag(match);
            // Unlike the scheduled card, the heading here is the series title rather than the
            // match info.
            SpannableString info = new SpannableString(match.getSeriesTitle());
            info.setSpan(new StyleSpan(Typeface.BOLD), 0, info.length(), 0);

            matchInfo.setText(info);

            if (!match.getMatchLocation().isEmpty()) matchInfo.append(" / " + match.getMatchLocation());

            if (match.getMatchState() != 0)
                matchStatus.setText("");

            team1Title.setText(match.getTeam1Nick());
            team2Title.setText(match.getTeam2Nick());

            Glide.with(context)
                    .load(ApiConstants.FLAG_IMAGE_URL_PREFIX +
                            match.getTeam1Title().replaceAll(" ", "").toLowerCase() + ".png").into(team1Flag);
            Glide.with(context)
                    .load(ApiConstants.FLAG_IMAGE_URL_PREFIX +
                            match.getTeam2Title().replaceAll(" ", "").toLowerCase() + ".png").into(team2Flag);

            if (match.getTeam1Inns2Score().isEmpty()) {
                if (match.getTeam1Inns1Score().isEmpty()) {
                    team1Score1.setText("");
                    team1Score2.setText("");
                    team1Score2.setVisibility(View.GONE);
                } else {
                    team1Score1.setText(match.getTeam1Inns1Score() + " (" + match.getTeam1Inns1Overs() + ")");
                    team1Score2.setText("");
                    team1Score2.setVisibility(View.GONE);
                }
            } else {
                team1Score2.setVisibility(View.VISIBLE);
                team1Score2.setText(match.getTeam1Inns1Score() + " (" + match.getTeam1Inns1Overs() + ")");
                team1Score1.setText(match.getTeam1Inns2Score() + " (" + match.getTeam1Inns2Overs() + ")");
            }

            if (match.getTeam2Inns2Score().isEmpty()) {
                if (match.getTeam2Inns1Score().isEmpty()) {
                    team2Score1.setText("");
                    team2Score2.setText("");
                    team2Score2.setVisibility(View.GONE);
                } else {
                    team2Score1.setText(match.getTeam2Inns1Score() + " (" + match.getTeam2Inns1Overs() + ")");
                    team2Score2.setText("");
                    team2Score2.setVisibility(View.GONE);
                }
            } else {
                team2Score2.setVisibility(View.VISIBLE);
                team2Score2.setText(match.getTeam2Inns1Score() + " (" + match.getTeam2Inns1Overs() + ")");
                team2Score1.setText(match.getTeam2Inns2Score() + " (" + match.getTeam2Inns2Overs() + ")");
            }

            if (match.getMatchState() == 2) {
                String matchdate = match.getMatchDate();

                // This card parses the full match date with a 24-hour time and seconds. No time
                // zone is set, so the device's default zone applies rather than UTC.
                DateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

                Date date;

                String timestatus = "";

                try {
                    date = format.parse(matchdate);

                    Date now = new Date();


                    long diff = date.getTime() - now.getTime();

                    // The units are computed with the same truncation toward zero as in the
                    // scheduled card.
                    int days = (int) (diff / (1000 * 60 * 60 * 24));
                    int hours = (int) (diff / (1000 * 60 * 60));
                    int mins = (int) (diff / (1000 * 60));
                    int ss = (int) (diff / (1000));


                    if (days > 0) {
                        timestatus = days + " Days remaining";
                    } else if (hours > 0) {
                        if (days > 0) {
                            hours = hours / (days * 24);
                            timestatus = hours + " hours remaining";
                        } else {
                            timestatus = hours + " hours remaining";
                        }
                    }

                    // hours is below zero only when the start is at least an hour past. mins is
                    // then at most -60, which gives "Match will be live in a moment". A start 30
                    // minutes ahead leaves hours at 0 and timestatus empty.
                    if (hours < 0) {
                        if (mins <= 0)
                            timestatus = "Match will be live in a moment";
                        else
                            timestatus = mins + " minutes remaining";
                    }


                    matchTimeStatus.setText(timestatus);

                    System.out.println(matchdate);
                    System.out.println(date);
                } catch (ParseException e) {

                    e.printStackTrace();
                }

            } else if (match.getMatchState() == 1) {
                matchTimeStatus.setText("LIVE");
                // The theme-aware getColor is available from API 23 (M), and older versions use
                // the single-argument resource lookup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    matchTimeStatus.setTextColor(context.getResources().getColor(R.color.logo_green_cig, context.getTheme()));
                else
                    matchTimeStatus.setTextColor(context.getResources().getColor(R.color.logo_green_cig));

            } else if (match.getMatchState() == 0) {
                // Finished matches show the closing comment as their status line.
                matchTimeStatus.setText("FINISHED");
                matchStatus.setText(match.getClosingComment());
            }
        }

    }
}
