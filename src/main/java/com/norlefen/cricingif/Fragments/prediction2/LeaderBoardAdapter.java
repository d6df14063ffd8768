/*
 * Fills a RecyclerView with one match's prediction leaderboard. loadLeaderBoard keeps the activity
 * and match id, then asks the server. The reply is parsed by Gson into a list that is replaced as
 * a whole, and the list is redrawn. A failed request tries again after a delay with the same
 * values. Each row shows name, level, points, rank, accuracy and a profile picture loaded by
 * Glide.
 */
package com.norlefen.cricingif.Fragments.prediction2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.PredictionLeaderBoard;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.RequestCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

public class LeaderBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback {

    ArrayList<PredictionLeaderBoard> leaderBoards = new ArrayList<>();
    /**
     * Set only by loadLeaderBoard and used by Glide and by retries, so rows must not be bound
     * before that call.
     */
    private Context context = null;
    private int matchId = 0;

    @Override
    public int getItemCount() {
        return leaderBoards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void loadLeaderBoard(Activity activity, int matchId) {
        try {
            this.context = activity;
            this.matchId = matchId;
            ApiRequests.fetchLeaderBoard(activity, this, matchId, 10002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((LeaderBoardViewHolder) viewHolder, i);
    }

    public void setLeaderBoards(ArrayList<PredictionLeaderBoard> leaderBoards) {
        this.leaderBoards.clear();
        this.leaderBoards.addAll(leaderBoards);
        notifyDataSetChanged();
    }

    public void bindHolder(LeaderBoardViewHolder viewHolder, int i) {
        PredictionLeaderBoard board = leaderBoards.get(i);
        viewHolder.memberNameView.setText(board.getuName());
        viewHolder.memberLevelView.setText("Level " + board.getlId());
        viewHolder.memberPointsView.setText(board.getPc() + "");
        // Ranks are shown from 2 for positions 1 onward; the first row shows a fixed glyph instead
        // of a number.
        if (i != 0) {
            viewHolder.positionView.setText((i + 1) + "");
        } else {
            viewHolder.positionView.setText("\uf091");
        }

        try {
            // Example: ap 7 of tp 9 gives 77.777…, which formats to "77.78" and shows "Accuracy :
            // 77.78%"; tp 0 gives "0", which shows "0.0%".
            float accuracy = board.getTp() == 0 ? 0f : (board.getAp() * 100f) / board.getTp();
            // the dot is read back by Float.valueOf, whatever the device's locale
            DecimalFormat decimalFormat = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
            accuracy = Float.valueOf(decimalFormat.format(accuracy));
            viewHolder.accuracyView.setText("Accuracy : " + accuracy + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The picture address is built from the user id alone, under the API base URL.
        Glide.with(context).load(ApiConstants.BASE_URL
                + "/Images/UserImages/" + board.getuId() + ".png").into(viewHolder.profilePicView);

    }

    public LeaderBoardViewHolder createHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_prediction_leaderboard, viewGroup, false);
        return new LeaderBoardViewHolder(view);
    }

    @Override
    public void onFailure(String errorMsg, int requestCode) {
        // Retries the same match every 4 seconds after each failure, with no limit; Handler()
        // binds to the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiRequests.fetchLeaderBoard(context, LeaderBoardAdapter.this, matchId, 10002);
            }
        }, 4000);
    }

    @Override
    public void onSuccess(String responseJson) {

    }

    @Override
    public void onSuccess(String responseJson, int requestCode) {
        if (requestCode == 10002) {
            try {
                // Cleared before parsing: if an item fails, the rows before it stay, and the list
                // is redrawn anyway.
                leaderBoards.clear();
                Gson jsonParser = new Gson();
                JSONArray jsonArray = new JSONArray(responseJson);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    PredictionLeaderBoard leaderBoard = jsonParser.fromJson(jsonArray.getJSONObject(i).toString(), PredictionLeaderBoard.class);
                    leaderBoards.add(leaderBoard);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            notifyDataSetChanged();
        }
    }
}
