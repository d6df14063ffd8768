/*
 * Fills a countdown card for an upcoming match: bind sets the team nicknames and the match info,
 * loads both team logos with Glide, then hands the date and time to startCountdown. startCountdown
 * builds one date-time string and posts a runnable that first schedules its own next run one
 * second later and then redraws the days and the hh:mm:ss left. The holder's handler and runnable
 * are shared between calls, so rebinding a recycled holder cancels the old loop before starting a
 * new one. The loop ends once the match time has passed or the time cannot be parsed.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews.cards;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CountdownViewHolder extends RecyclerView.ViewHolder {

    TextView team1Name, team2Name, daysLeft, timeLeft, matchTitle;
    ImageView team1Logo, team2Logo;
    /**
     * Each holder has its own. Each startCountdown cancels this holder's runnable and replaces
     * both. Setting handler to null stops the loop, because run() does nothing and does not repost
     * when it is null.
     */
    public Handler handler;
    public Runnable countdownRunnable;

    public CountdownViewHolder(View view) {
        super(view);
        team1Name = view.findViewById(R.id.team1_name);
        matchTitle = view.findViewById(R.id.match_title);
        team2Name = view.findViewById(R.id.team2_name);
        timeLeft = view.findViewById(R.id.timeleft);
        daysLeft = view.findViewById(R.id.daysleft);
        team1Logo = view.findViewById(R.id.team1_logo);
        team2Logo = view.findViewById(R.id.team2_logo);

        // The cast needs the view to already carry RecyclerView.LayoutParams, as it does when
        // inflated against the RecyclerView parent; margins and padding are in pixels.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
        param.setMargins(0, 0, 0, 30);
        view.setPadding(20, 20, 15, 20);
    }

    public void bind(Activity context, ShortScorecard scorecard){
        team1Name.setText(scorecard.getsMatch().getTeam1Nick());
        team2Name.setText(scorecard.getsMatch().getTeam2Nick());

        matchTitle.setText(scorecard.getsMatch().getMatchInfo());

        // The logo URL is the prefix, the team title lowercased with its spaces removed (for
        // example "New Zealand" becomes "newzealand"), then the trimmed suffix.
        String team1Url = ApiConstants.LOGO_URL_PREFIX + scorecard.getsMatch().getTeam1Title().toLowerCase().
                replaceAll(" ", "") + ApiConstants.LOGO_URL_SUFFIX.trim(),
                team2Url = ApiConstants.LOGO_URL_PREFIX + scorecard.getsMatch().getTeam2Title().toLowerCase()
                        .replaceAll(" ", "") + ApiConstants.LOGO_URL_SUFFIX.trim();

        String team1LogoUrl = team1Url.replaceAll(" ", ""),
                team2LogoUrl = team2Url.replaceAll(" ", "");

        // Glide.with(Activity) ties each load to that activity's lifecycle.
        Glide.with(context).load(team1LogoUrl).into(team1Logo);
        Glide.with(context).load(team2LogoUrl).into(team2Logo);

        startCountdown(daysLeft, timeLeft, scorecard);
    }

    /**
     * bind passes this holder's own days and time views, so each redraw writes only to this card.
     */
    public void startCountdown(TextView daysLeft, TextView timeleft, ShortScorecard scorecard) {
        if (handler != null)
            handler.removeCallbacks(countdownRunnable);
        handler = new Handler();
        // A time with no "m" is assumed to be PM. For example, "7:30" becomes "7:30 PM".
        // matchDate is "MM/dd/yyyy HH:mm:ss": only its date part is joined with the time, as elsewhere.
        final String matchDateTime = scorecard.getsMatch().getMatchDate().split(" ")[0] +
                " " + (scorecard.getsMatch().getTime().contains("m") ? scorecard.getsMatch().getTime() :
                scorecard.getsMatch().getTime() + " PM");

        countdownRunnable = new Runnable() {
            public void run() {
                if (handler != null) {
                    // The next tick is queued before any work, so the removeCallbacks calls below
                    // cancel this pending post and stop the loop.
                    handler.postDelayed(this, 1000);
                    try {
                        // Locale.US lets the "AM"/"PM" marker parse; the match time is read as UTC
                        // and then compared with the device's current instant.
                        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date eventDate = formatter.parse(matchDateTime);

                        Date currentDate = new Date();
                        // A remaining time of exactly zero still draws "00:00:00" once before the
                        // loop stops.
                        if (!currentDate.after(eventDate)) {
                            long diff = eventDate.getTime() - currentDate.getTime();
                            // For example, 90,061,000 ms left gives 1 day, 1 hour, 1 minute and 1
                            // second, shown as "01 Day" and "01:01:01".
                            long days = diff / (24 * 60 * 60 * 1000);
                            diff -= days * (24 * 60 * 60 * 1000);
                            long hours = diff / (60 * 60 * 1000);
                            diff -= hours * (60 * 60 * 1000);
                            long minutes = diff / (60 * 1000);
                            diff -= minutes * (60 * 1000);
                            long seconds = diff / 1000;
                            // With under one full day left, the days view is removed from layout
                            // and only hh:mm:ss shows.
                            if(days==0){
                                daysLeft.setVisibility(View.GONE);
                            }else {
                                daysLeft.setVisibility(View.VISIBLE);
                                String daysLeftText = String.format("%02d", days) + (days > 1? " Days" : " Day");
                                daysLeft.setText(daysLeftText);
                            }
                            String timeLeftText = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);

                            timeleft.setText(timeLeftText);

                        } else {
                            // Once the match has started, both texts are cleared and the loop is
                            // cancelled.
                            daysLeft.setText("");
                            timeleft.setText("");
                            handler.removeCallbacks(countdownRunnable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the time fails to parse, the raw match date is shown in place of the
                        // days and the loop is cancelled.
                        daysLeft.setText(scorecard.getsMatch().getMatchDate());
                        timeleft.setText("");
                        handler.removeCallbacks(countdownRunnable);
                    }
                }
            }
        };

        handler.postDelayed(countdownRunnable, 0);

    }

}
