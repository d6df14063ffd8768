/*
 * Lays out one innings scorecard as a single list: a batting header, one row per batsman, a
 * batting total, a bowling header, one row per bowler, a bowling total and an ad banner.
 * setInnings supplies the players, batsmen first, together with the two counts. getItemViewType
 * derives each row type from those counts, and onBindViewHolder maps a row position back to a
 * player index. Player rows use one layout for both roles, showing either batting figures with a
 * strike rate or bowling figures with an economy rate.
 */
package com.norlefen.cricingif.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.AllInnings;
import com.norlefen.cricingif.DataModels.InningPlayer;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.viewholders.AdBannerViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ScorecardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Batsmen come first, then bowlers. The list size is expected to equal batsmanCount +
     * bowlerCount, because the item count and the position arithmetic depend on both.
     */
    private ArrayList<InningPlayer> players = new ArrayList<>();
    private AllInnings allInnings;

    private int batsmanCount = 0;
    private int bowlerCount = 0;

    public ScorecardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {

        // The five extra rows are the two headers, the two totals and the ad. An empty player list
        // shows nothing, not even the headers. Eleven batsmen and five bowlers give 21 rows.
        return (players.size() > 0) ? players.size() + 5: 0;
    }


    @Override
    public int getItemViewType(int position) {

        // With 11 batsmen and 5 bowlers, position 0 is the batting header, 1 to 11 are batsmen, 12
        // is the batting total, 13 the bowling header, 14 to 18 bowlers, 19 the bowling total and
        // 20 the ad. Every position not matched here is a player row.
        if(position == 0) return 1; // heading for batsman

        if(position == (batsmanCount + 1)) return 2; // total score batsman

        if(position == (batsmanCount + 2)) return 3; // heading for bowler

        if(position == (batsmanCount + bowlerCount + 3)) return 4; //total score bowler

        if(position == (batsmanCount + bowlerCount + 4)) return 5; //Ad banner

        return 0;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if(viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_player_scorecard_row, parent, false);

            holder = new PlayerRowViewHolder(v);
        }else if(viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_scorecard_batsman, parent, false);
            holder = new BatsmanHeaderViewHolder(v);
        }else if(viewType == 2) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.total_on_score_card_row, parent, false);
            holder = new BattingTotalViewHolder(v);
        }else if(viewType == 4) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.total_on_score_card_row, parent, false);
            holder = new BowlingTotalViewHolder(v);
        }else if(viewType == 5) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.admob_banner, parent, false);

            holder = new AdBannerViewHolder(view);
        }else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_scorecard_bowler, parent, false);
            holder = new BowlerHeaderViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        if(viewType == 0) {
            // Batsman rows start one place after the header, so position p maps to player p-1.
            // Bowler rows are also offset by the batting total and the bowling header, so in the
            // 11-batsman example position 14 maps to index 11, the first bowler. Header rows need
            // no binding.
            if(position <= batsmanCount) ((PlayerRowViewHolder) holder).bind(context, players.get(position - 1));
            else((PlayerRowViewHolder) holder).bind(context,players.get(position - 3));
        }else if(viewType == 2) {
            ((BattingTotalViewHolder) holder).bindScore();
        }else if(viewType == 4) {
            ((BowlingTotalViewHolder) holder).bindOvers();
        }else if(viewType == 5) {
            ((AdBannerViewHolder)holder).adView.loadAd(new AdRequest.Builder().build());
        }


    }

    public class BowlingTotalViewHolder extends RecyclerView.ViewHolder {

        TextView oversText;

        public BowlingTotalViewHolder(View view) {
            super(view);

            oversText = (TextView)view.findViewById(R.id.totalscore);

        }

        /**
         * Reads the innings stored by setInnings. Rows only exist after setInnings, which sets the
         * players and the innings in the same call.
         */
        public void bindOvers() {
            oversText.setText(allInnings.getOvers());
        }

    }

    public class BattingTotalViewHolder extends RecyclerView.ViewHolder {

        TextView scoreText;

        public BattingTotalViewHolder(View view) {
            super(view);

            scoreText = (TextView)view.findViewById(R.id.totalscore);

        }

        public void bindScore() {
            scoreText.setText(allInnings.getScore());
        }
    }

    public class PlayerRowViewHolder extends RecyclerView.ViewHolder {

        public TextView name, howOut, runs, balls, fours, sixes, strikeRate;
        public CircleImageView photo;

        public PlayerRowViewHolder(View itemView) {
            super(itemView);

            name = (TextView)itemView.findViewById(R.id.team1p1);
            howOut = (TextView)itemView.findViewById(R.id.team1p1des);
            runs = (TextView)itemView.findViewById(R.id.team1p1runs);
            balls = (TextView)itemView.findViewById(R.id.team1p1bowls);
            fours = (TextView)itemView.findViewById(R.id.team1p1fours);
            sixes = (TextView)itemView.findViewById(R.id.team1p1six);
            strikeRate = (TextView)itemView.findViewById(R.id.team1p1strikerate);

            photo = (CircleImageView)itemView.findViewById(R.id.player_image);

            RecyclerView.LayoutParams  layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();

        }

        /**
         * Splits an overs string into whole overs and balls: "4.2" gives ["4","2"], "4" gives
         * ["4","0"] and an empty string gives ["0","0"]. The array argument is replaced, never
         * filled.
         */
        private String[] splitOvers(String[] overs, String over) {

            if(over.contains(".")) {
                overs = over.split("\\.");
            }else if(over.isEmpty()) {
                overs = new String[]{"0", "0"};
            }else {
                overs = new String[]{over, "0"};
            }
            return overs;
        }

        /**
         * Rounds half-up via the float's decimal string, so 133.33333 becomes 133.3 at one place.
         * NaN and infinity, such as from dividing by zero balls, return 0.
         */
        public float roundTo( float value, int decimalPoint ) {
            if ( Float.isNaN(value) || Float.isInfinite(value) ) return 0;

            try {
                return new BigDecimal( Float.toString(value) )
                        .setScale(decimalPoint, BigDecimal.ROUND_HALF_UP)
                        .floatValue();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return 0f;
        }


        public void bind(Context context, InningPlayer player) {

            try {
                if(player.isBatsman) {

                    // Batting rows show the dismissal text and fill the columns with runs, balls,
                    // fours and sixes. Each empty value is shown as "-".
                    Glide.with(context)
                            .load(ApiConstants.PLAYER_IMAGE_URL_PREFIX +
                                    player.getId()+
                                    ApiConstants.PLAYER_IMAGE_URL_SUFFIX).into(photo);
                    howOut.setText(player.getHowOut());
                    howOut.setVisibility(View.VISIBLE);

                    name.setText(player.getName().equalsIgnoreCase("") ? "-" : player.getName());
                    runs.setText(player.getRunsScored().equalsIgnoreCase("") ? "-" : player.getRunsScored());
                    balls.setText(player.getBallsFaced().equalsIgnoreCase("") ? "-" : player.getBallsFaced());
                    fours.setText(player.getFoursScored().equalsIgnoreCase("") ? "-" : player.getFoursScored());
                    sixes.setText(player.getSixesScored().equalsIgnoreCase("") ? "-" : player.getSixesScored());

                    // Runs per 100 balls: 45 off 30 gives 150.0. A blank or non-numeric value
                    // throws, and the outer catch ends the bind at this point with "-" as the rate.
                    float sr = (Float.parseFloat(player.getRunsScored()))/(Float.parseFloat(player.getBallsFaced()))*100;

                    strikeRate.setText(player.getSixesScored().equalsIgnoreCase("") ? "-" : player.getSixesScored());
                    strikeRate.setText(String.valueOf(roundTo(sr, 1)));

                }else {
                    Glide.with(context)
                            .load(ApiConstants.PLAYER_IMAGE_URL_PREFIX +
                                    player.getId()+
                                    ApiConstants.PLAYER_IMAGE_URL_SUFFIX).into(photo);
                    // Bowling rows hide the dismissal line and reuse the batting columns: runs
                    // shows overs, balls shows runs conceded, fours shows maidens and sixes shows
                    // wickets.
                    howOut.setVisibility(View.GONE);

                    name.setText(player.getName().equalsIgnoreCase("") ? "-" : player.getName());
                    runs.setText(player.getOvers().equalsIgnoreCase("") ? "-" : player.getOvers());
                    balls.setText(player.getRuns().equalsIgnoreCase("") ? "-" : player.getRuns());
                    fours.setText(player.getMaidens().equalsIgnoreCase("") ? "-" : player.getMaidens());
                    sixes.setText(player.getWickets().equalsIgnoreCase("") ? "-" : player.getWickets());

                    String inningOver = player.getOvers();

                    String[] overs = new String[2];

                    overs = splitOvers(overs, inningOver);

                    // Economy is runs per six balls. 4.2 overs is 26 balls, so 30 runs gives 30 /
                    // 26 * 6 = 6.923, shown as 6.92. Zero overs make the rate non-finite, and
                    // roundTo turns that into 0.
                    float totalBalls = Float.parseFloat(overs[0])*6;
                    totalBalls += Float.parseFloat(overs[1]);


                    float economyRate = (Float.parseFloat(player.getRuns()))/(totalBalls) * 6;

                    strikeRate.setText(String.valueOf(roundTo(economyRate, 2)));

                }
            }catch(Exception e) {
                // Any parse failure, such as an empty runs or overs value, ends the bind and shows
                // "-" in the rate column. Fields set before the failure keep their new values.
                e.printStackTrace();
                strikeRate.setText("-");
            }


        }

    }


    public class BatsmanHeaderViewHolder extends RecyclerView.ViewHolder {

        public BatsmanHeaderViewHolder(View view) {
            super(view);

        }
    }

    public class BowlerHeaderViewHolder extends RecyclerView.ViewHolder {

        public BowlerHeaderViewHolder(View view) {
            super(view);


        }

    }

    /**
     * Replaces the data and redraws the whole list. The list is a shallow copy of the argument, so
     * later changes to the caller's list are not seen. The counts must match how many batsmen and
     * bowlers the list holds, in that order.
     */
    public void setInnings(AllInnings allInnings, ArrayList<InningPlayer> players, int batsmanCount, int bowlerCount) {

        this.allInnings = allInnings;
        this.players.clear();
        this.players = (ArrayList<InningPlayer>) players.clone();
        this.batsmanCount = batsmanCount;
        this.bowlerCount = bowlerCount;

        this.notifyDataSetChanged();
    }



}
