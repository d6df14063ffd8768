/*
 * Hosts a ball-by-ball ViewPager for one match. When the match state is 1, it also offers to
 * follow the score in an ongoing notification. newInstance stores the scorecard, position,
 * auto-follow flag and source tag both in fields and in the arguments bundle. onCreate reads them
 * back from the bundle, so they survive recreation, with the scorecard round-tripped through Gson.
 * onActivityCreated builds the pager adapter from them. The Snackbar's FOLLOW action builds the
 * notification text, issues it and starts ScoreNotifyService.
 */
package com.norlefen.cricingif.Fragments.scorecard;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.Actvites.NotificationActivity;
import com.norlefen.cricingif.DataModels.ShortScorecard;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.BallByBallPagerAdapter;
import com.norlefen.cricingif.services.ScoreNotifyService;

public class ScoreNotifyFragment extends Fragment {

    private ShortScorecard scorecard;
    /**
     * Empty unless the arguments supply a tag.
     */
    private String sourceTag = "";
    /**
     * Handed to the pager adapter once, then reset to 0 in onActivityCreated.
     */
    private int position=0;
    private ViewPager pager;
    private boolean autoFollow=false;

    public static ScoreNotifyFragment newInstance(ShortScorecard scorecard, int position, boolean autoFollow,String sourceTag) {
        ScoreNotifyFragment fragment = new ScoreNotifyFragment();
        fragment.scorecard = scorecard;
        fragment.position = position;
        fragment.autoFollow=autoFollow;
        fragment.sourceTag = sourceTag;
        Bundle args = new Bundle();
        // Stored as a JSON string; onCreate parses it into a new ShortScorecard that replaces the
        // object set on the field above.
        args.putString(ARG_PARAM1, new Gson().toJson(scorecard));
        args.putInt(ARG_PARAM2, position);
        args.putBoolean(ARG_PARAM3,autoFollow);
        args.putString(ARG_PARAM4,sourceTag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onCreate must read each key with the same type that newInstance writes.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private void showNotification(ShortScorecard scorecard) {
        Intent notificationIntent = new Intent(getActivity(), MainActivity.class);
        // Brings an existing MainActivity to the top instead of stacking a new one. The content
        // intent stays valid for every tap.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction(Intent.ACTION_VIEW);
        notificationIntent.setData(Uri.parse("https://www.matchcenter.example/match/"+scorecard.getsMatch().getMatchId()));
        // The match URI is part of the intent's identity, so for the same match a later call
        // reuses the existing pending intent and updates its extras. FLAG_IMMUTABLE keeps the
        // receiver from filling in the intent.
        PendingIntent intent = PendingIntent.getActivity(getActivity(), 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Both stay empty if the block below throws before assigning them, and the notification is
        // then issued with blank text. A throw midway leaves finalString with the lines built so
        // far.
        String status = "";
        String finalString = "";

        try {

            // The batting side's innings, as the short score card marks it with "*": its second
            // innings once that has a score, else its first.
            boolean team1Bats = scorecard.getBattingTeam() == Integer.parseInt(scorecard.getsMatch().getTeam1Id());
            if (team1Bats && !scorecard.getsMatch().getTeam1Inns1Score().isEmpty()) {
                // For example, nick IND, score 245/3 and overs 40.2 give "IND 245/3 (40.2 ov)".
                status = scorecard.getsMatch().getTeam1Nick() + " " + scorecard.getsMatch().getTeam1Inns1Score() + " (" + scorecard.getsMatch().getTeam1Inns1Overs() + " ov)";
            }
            if (!team1Bats && !scorecard.getsMatch().getTeam2Inns1Score().isEmpty()) {
                status = scorecard.getsMatch().getTeam2Nick() + " " + scorecard.getsMatch().getTeam2Inns1Score() + " (" + scorecard.getsMatch().getTeam2Inns1Overs() + " ov)";
            }
            if (team1Bats && !scorecard.getsMatch().getTeam1Inns2Score().isEmpty()) {
                status = scorecard.getsMatch().getTeam1Nick() + " " + scorecard.getsMatch().getTeam1Inns2Score() + " (" + scorecard.getsMatch().getTeam1Inns2Overs() + " ov)";
            }
            if (!team1Bats && !scorecard.getsMatch().getTeam2Inns2Score().isEmpty()) {
                status = scorecard.getsMatch().getTeam2Nick() + " " + scorecard.getsMatch().getTeam2Inns2Score() + " (" + scorecard.getsMatch().getTeam2Inns2Overs() + " ov)";
            }
            finalString = status;
            finalString += "\n";
            // A name shows without its first word, and a single word shows itself: "A B C" gives
            // "B C".
            finalString += scorecard.getBatsman1Name().substring(scorecard.getBatsman1Name().indexOf(' ') + 1) + "\t" + scorecard.getBatsman1Runs() + "(" + scorecard.getBatsman1Balls() + ")\t|\t";
            finalString += scorecard.getBatsman2Name().substring(scorecard.getBatsman2Name().indexOf(' ') + 1) + "\t" + scorecard.getBatsman2Runs() + "(" + scorecard.getBatsman2Balls() + ")\n";
            // Bowler entries read wickets-runs(overs), such as 2-35(8.0). Each pair is separated
            // by tabs around a bar.
            finalString += scorecard.getBowler1Name().substring(scorecard.getBowler1Name().indexOf(' ') + 1) + "\t" + scorecard.getBowler1Wickets() + "-" + scorecard.getBowler1Runs() + "(" + scorecard.getBowler1Overs() + ")\t|\t";
            finalString += scorecard.getBowler2Name().substring(scorecard.getBowler2Name().indexOf(' ') + 1) + "\t" + scorecard.getBowler2Wickets() + "-" + scorecard.getBowler2Runs() + "(" + scorecard.getBowler2Overs() + ")";
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The number 1001 passed here equals the notification id used in notify below.
        PendingIntent closeIntent = NotificationActivity.createIntent(1001, getActivity());

        // The builder runs outside the try, so the notification is built and issued even when its
        // text could not be.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity())
                .setSmallIcon(R.mipmap.notification_ob)
                .setColor(getResources().getColor(R.color.appcolor))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.notificationicon))
                .setContentTitle(scorecard.getsMatch().getTeam1Title()+" vs " + scorecard.getsMatch().getTeam2Title())
                .setContentText(status)
                .setOngoing(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(finalString))
                .setSound(null)
                .setOnlyAlertOnce(true)
                .setPriority(1000)
                .addAction(R.drawable.ic_close_light, "Close Notification", closeIntent).setContentIntent(intent);


        // Posting with id 1001 again replaces an earlier notification with that id rather than
        // adding a second one.
        NotificationManager mNotificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotificationManager.notify(1001, mBuilder.build());


    }

    public ScoreNotifyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dragable_base, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pager = (ViewPager) getView().findViewById(R.id.baseDragerViewPager);
        // The adapter gets the stored position, then the field is reset to 0, so a later view
        // built by this same instance does not reuse it.
        BallByBallPagerAdapter adapter = new BallByBallPagerAdapter(getChildFragmentManager(), 1, scorecard, autoFollow,position,sourceTag);
        position=0;
        pager.setAdapter(adapter);
        if(scorecard!=null) {
            // The follow offer appears only when a scorecard exists and its match state is 1.
            if (scorecard.getsMatch().getMatchState() == 1) {
                Snackbar.make(getView(), "Follow this match in notification bar.", Snackbar.LENGTH_LONG)
                        .setAction("FOLLOW", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Snackbar.make(getView(), "Notification added.", Snackbar.LENGTH_SHORT).show();
                                // Tapping FOLLOW posts the notification at once, built from the
                                // scorecard held at tap time, and then starts ScoreNotifyService.
                                showNotification(scorecard);
                                Intent i = new Intent(getActivity(), ScoreNotifyService.class);
                                getActivity().startService(i);
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Overwrites the fields newInstance set with copies from the bundle, so a recreated
            // fragment gets the same values. With no arguments the fields keep their defaults:
            // null scorecard, position 0, autoFollow false and an empty tag.
            scorecard = new Gson().fromJson(getArguments().getString(ARG_PARAM1),ShortScorecard.class);
            position = getArguments().getInt(ARG_PARAM2);
            autoFollow=getArguments().getBoolean(ARG_PARAM3);
            sourceTag=getArguments().getString(ARG_PARAM4);
        }
    }
}
