/*
 * Feeds a RecyclerView with the user's prediction history for one match and league, page by page.
 * loadHistory resets paging and asks for the first page. Binding a row six from the end asks for
 * the next page, unless one is already loading or the server has run dry. The success callback
 * clears the list for a first page and appends later ones, then advances the offset. Failures
 * retry after a delay with the same request code.
 */
package com.norlefen.cricingif.Fragments.prediction2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.ActiveLeague;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.DataModels.UserRecentPrediction;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.PositionListener;
import com.norlefen.cricingif.callbacks.PredictionUpdateListener;
import com.norlefen.cricingif.callbacks.RequestCallback;

import java.util.ArrayList;

import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import org.json.JSONArray;
import org.json.JSONObject;

public class PredictionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback {

    ArrayList<UserRecentPrediction> predictions = new ArrayList<>();
    /**
     * Server offset of the next page; it grows by 10 for each non-empty page, whatever that page's
     * length.
     */
    int offset = 0;
    /**
     * Turns false at the first empty page, which stops paging; only loadHistory sets it back.
     */
    boolean hasMore = true;
    boolean pageLoading = false; // a page is on its way: the next one is asked for after it
    private Activity activity = null;
    private ActiveLeague league = null;
    private int matchId = 0;
    /**
     * Told 2 after a first page if any rows exist, or 1 if there are none.
     */
    public PositionListener loadingListener = null;
    public PredictionUpdateListener itemClickListener = null;

    @Override
    public int getItemCount() {
        return predictions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void loadHistory(Activity activity, int matchId, ActiveLeague league) {
        this.activity = activity;
        this.league = league;
        this.matchId = matchId;

        // Old rows are not cleared here; they stay on screen until the first page arrives and
        // clears them.
        offset = 0;
        hasMore = true;
        notifyDataSetChanged();
        // 10002 loads the first page, 10003 the following ones
        requestHistory(10002);
    }

    /**
     * Needs activity and league from loadHistory; if building the body throws, the error is only
     * printed and pageLoading stays true.
     */
    private void requestHistory(int requestCode) {
        pageLoading = true;
        try {
            UserManger user = PrefsHelper.loadUser(activity);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", user.getUserId());
            jsonObject.put("matchId", matchId);
            jsonObject.put("leagueId", league.Id);
            jsonObject.put("offset", offset);

            Log.e("Prediction History", "Offset " + offset);

            StringEntity requestBody = new StringEntity(jsonObject.toString());
            requestBody.setContentType(new BasicHeader("Content-Type", "application/json"));

            ApiRequests.requestPredictionHistory(activity, this, requestCode, requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((PredictionHistoryViewHolder) viewHolder, i);
    }

    public void addPrediction(UserRecentPrediction recentPrediction) {
        predictions.add(0, recentPrediction);
        notifyDataSetChanged();
    }

    public void bindHolder(PredictionHistoryViewHolder viewHolder, int i) {
        final UserRecentPrediction prediction = predictions.get(i);
        viewHolder.playersInfoView.setText(prediction.getBowlerName() + " to " + prediction.getBatsmanName());
        viewHolder.overInfoView.setText(prediction.getOverNum() + "." + prediction.getBallNum() + " Ov");
        // -1 shows the spinner in place of points, 0 shows a red "0", and any other value shows it
        // with a trailing plus, for example "4+", in green.
        if (prediction.getPointsEarned() == -1) {
            viewHolder.loaderView.setVisibility(View.VISIBLE);
            viewHolder.pointsView.setVisibility(View.GONE);
            viewHolder.leagueInfoView.setText(league.title);
        } else if (prediction.getPointsEarned() == 0) {
            viewHolder.loaderView.setVisibility(View.GONE);
            viewHolder.pointsView.setVisibility(View.VISIBLE);
            viewHolder.pointsView.setText(prediction.getPointsEarned() + "");
            viewHolder.pointsView.setTextColor(Color.parseColor("#ffff4444"));
            viewHolder.leagueInfoView.setText(league.title);
        } else {
            viewHolder.loaderView.setVisibility(View.GONE);
            viewHolder.pointsView.setVisibility(View.VISIBLE);
            viewHolder.pointsView.setText(prediction.getPointsEarned() + "+");
            viewHolder.pointsView.setTextColor(Color.parseColor("#ff99cc00"));
            viewHolder.leagueInfoView.setText(league.title);
        }

        // Example: with 10 rows, binding row 4 asks for offset 10. The equality means lists
        // shorter than 6 rows never ask, and the flag stops repeats while scrolling.
        if (i == predictions.size() - 6 && hasMore && !pageLoading) {
            requestHistory(10003);
        }

        // Set on every bind, because holders are reused for other predictions.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onPredictionUpdated(prediction);
                }
            }
        });
    }

    public PredictionHistoryViewHolder createHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_prediction_history, viewGroup, false);
        return new PredictionHistoryViewHolder(view);
    }

    @Override
    public void onFailure(String errorMsg, final int requestCode) {
        // Waits 2 seconds, then asks again with the same code and the current offset; pageLoading
        // stays true meanwhile, so binding sends nothing more.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestHistory(requestCode);
            }
        }, 2000);
    }

    @Override
    public void onSuccess(String responseJson) {
    }

    @Override
    public void onSuccess(String responseJson, int requestCode) {
        if (requestCode == 10002
                || requestCode == 10003) {
            pageLoading = false;
            try {
                JSONArray jsonArray = new JSONArray(responseJson);

                if (requestCode == 10002
                        && loadingListener != null) {
                    // Rows already in the list count, because the check runs before they are
                    // cleared.
                    if (jsonArray.length() > 0 || predictions.size() != 0) {
                        loadingListener.onPositionChanged(2);
                    } else {
                        loadingListener.onPositionChanged(1);
                    }

                    predictions.clear();
                    offset = 0; // the list starts again from this page, also when an earlier first page came too
                }

                Gson jsonParser = new Gson();
                // Example: a first page of 10 moves the offset to 10; an empty page sets hasMore
                // to false. After that, no page moves the offset until loadHistory runs.
                if (jsonArray.length() > 0 && hasMore) {
                    offset += 10;
                } else {
                    hasMore = false;
                }

                for (int i = 0; i < jsonArray.length(); ++i) {
                    UserRecentPrediction recentPrediction = jsonParser.fromJson(jsonArray.getJSONObject(i).toString(), UserRecentPrediction.class);
                    predictions.add(recentPrediction);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a parse error, so any rows added before it still appear.
            notifyDataSetChanged();
        }
    }
}
