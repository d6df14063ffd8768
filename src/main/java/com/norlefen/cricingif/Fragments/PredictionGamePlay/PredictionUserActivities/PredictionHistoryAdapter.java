/*
 * Shows a user's recent predictions in a RecyclerView, with a single placeholder row when the list
 * is empty. loadData stores the context, match and league, resets paging and sends the first
 * request. The adapter is its own network callback: onSuccess parses the JSON array into the list,
 * caches a non-empty first page in SharedPrefs and moves currentOffSet on, and onFailure retries
 * the same call id after two seconds unless stopTasks is set. Binding the row six from the end
 * asks for the next page with call id 43. addSignleDataatTop and updatePredictionResult change
 * rows in place, and the latter also updates the stored prediction profile.
 */
package com.norlefen.cricingif.Fragments.PredictionGamePlay.PredictionUserActivities;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norlefen.coremodule.Application.CIG_Application;
import com.norlefen.coremodule.Constants.Constants;
import com.norlefen.coremodule.Constants.Custom_Log;
import com.norlefen.coremodule.Constants.SharedPrefs;
import com.norlefen.coremodule.DataModels.ActiveLeague;
import com.norlefen.coremodule.DataModels.CIGEmptyPlaceHolderModel;
import com.norlefen.coremodule.DataModels.UserManger;
import com.norlefen.coremodule.DataModels.UserPredictionProfile;
import com.norlefen.coremodule.DataModels.UserRecentPrediction;
import com.norlefen.coremodule.Database.UserDataManager;
import com.norlefen.coremodule.Interfaces.ChangePredictionAdapter;
import com.norlefen.coremodule.Interfaces.NetworkResponseCallBackWithIds;
import com.norlefen.coremodule.Interfaces.PredictionHistorySelectedCB;
import com.norlefen.coremodule.Interfaces.SetProgressBarCallBack;
import com.norlefen.coremodule.NetworkUtil.HttpMatchManager;
import com.norlefen.coremodule.customviews.CIGEmpyViewHolder;
import com.norlefen.cricingif.Fragments.PredictionGamePlay.Callbacks.PredictionResultCallback;
import com.norlefen.cricingif.R;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PredictionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetworkResponseCallBackWithIds {

    /**
     * The two view types: the placeholder used while the list is empty, and the prediction row.
     */
    final int EMPTY_VIEW_TYPE = 700;
    final int ACTIVITY_VIEW_TYPE = 701;

    int currentOffSet = 0; //requires to implement pagination in adapter its value is always multiple of 10
    boolean moreLoadingCheck = true;//requires to implement pagination in adapter; set to false once a call
    //fetches 0 records from server
    boolean pageLoading = false;//a page is on its way: the next one is asked for after it

    //Local Objects
    ArrayList<UserRecentPrediction> userRecentPredictions = new ArrayList<>();
    /**
     * Set only by loadData. It is used for resources, SharedPrefs and the user manager, so
     * loadData must run before rows bind or requests go out.
     */
    private Context context = null;
    private ActiveLeague activeLeague = null;
    /**
     * Sent as "m" only for call id 84, and used as the cache key for that match's first page.
     */
    private int matchId = 0;
    /**
     * Held weakly, so the adapter does not keep these listeners reachable. Each use checks get()
     * for null first.
     */
    public WeakReference<PredictionResultCallback> predictionResultCallback = null;
    public ChangePredictionAdapter changePredictionAdapter = null;
    public WeakReference<PredictionProfileUpdateCallBack> predictionProfileUpdateCallBack = null;
    public SetProgressBarCallBack setProgressBarCallBack = null;
    /**
     * When true, onFailure schedules no retry.
     */
    private boolean stopTasks = false;
    public PredictionHistorySelectedCB predictionHistorySelectedCB = null;
    CIGEmptyPlaceHolderModel cigEmptyPlaceHolderModel = new CIGEmptyPlaceHolderModel();
    /**
     * The id passed to loadData. It chooses the endpoint and the "m" field for every later page
     * request, including those sent with call id 43.
     */
    private int currentAdapterTypeCallId = 0;
    /**
     * Chooses which analytics category a row click is logged under.
     */
    public boolean isHomePrediction = false;


    public PredictionHistoryAdapter(){

    }


    /**
     * Inflates the placeholder layout for EMPTY_VIEW_TYPE and the prediction row layout for any
     * other type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_placeholder, parent, false);
            return new CIGEmpyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prediction_history, parent, false);
            return new PredictionHistoryViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (userRecentPredictions != null && userRecentPredictions.isEmpty()) {
            return EMPTY_VIEW_TYPE;
        } else {
            return ACTIVITY_VIEW_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CIGEmpyViewHolder) {
            CIGEmpyViewHolder holder = (CIGEmpyViewHolder) viewHolder;
            cigEmptyPlaceHolderModel.setMsg("No recent activity found");
            holder.updateViewMsg(cigEmptyPlaceHolderModel,-1);
        } else if (viewHolder instanceof PredictionHistoryViewHolder) {
            final PredictionHistoryViewHolder holder = (PredictionHistoryViewHolder) viewHolder;
            final UserRecentPrediction userRecentPrediction = userRecentPredictions.get(position);
            holder.playersInfo.setText(userRecentPrediction.getBowlerName() + " to " + userRecentPrediction.getBatsmanName());
            holder.overInfo.setText(userRecentPrediction.getOverNum() + "." + userRecentPrediction.getBallNum() + " Ov");
            // A pointsEarned of -1 marks a prediction that has not been settled: the loader shows,
            // the text holds the wager the user picked in green, and there is no win or loss
            // label.
            if (userRecentPrediction.getPointsEarned() == -1) {
                holder.weightLoader.setVisibility(View.VISIBLE);
                holder.pointsEarned.setVisibility(View.GONE);
                holder.pointsEarned.setVisibility(View.VISIBLE);
                holder.pointsEarned.setText(""+userRecentPrediction.getUserSlectedWager());
                holder.pointsEarned.setTextColor(Color.parseColor("#ff99cc00"));
                holder.winLoseStatus.setText("");
            } else if(userRecentPrediction.getPointsEarned() <= 0) {
              //handling the animation
                if(userRecentPrediction.isAnimate() && position == 0) {
                    // Only the row at position 0 animates, and only once. The first post waits
                    // until the row is laid out so the highlighter can take its height; the second
                    // post starts the animation after that layout request. isAnimate is cleared in
                    // both branches, so a rebind does not replay the animation.
                    holder.predictionActivityLL.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.highlighter.getLayoutParams().height = holder.predictionActivityLL.getHeight();
                            holder.highlighter.requestLayout();
                            holder.highlighter.post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.highlighter.setrowHighlighterColor("#b80000");
                                    holder.highlighter.startValueAnimation(userRecentPredictions.get(position).optionsSelectedInStrByScore());
                                }
                            });
                            userRecentPrediction.setAnimate(false);
                        }
                    });
                } else {
                    userRecentPrediction.setAnimate(false);
                }
                // Zero, or any negative value other than -1, counts as a loss and is shown as the
                // wager with a minus sign, in red.
                holder.weightLoader.setVisibility(View.GONE);
                holder.pointsEarned.setVisibility(View.VISIBLE);
                holder.pointsEarned.setText("-" + userRecentPrediction.getWager());
                holder.pointsEarned.setTextColor(Color.parseColor("#ffff4444"));
                holder.winLoseStatus.setTextColor(Color.parseColor("#ffff4444"));
                holder.winLoseStatus.setText("You Lost");
            } else {
                //handling the animation
                if(userRecentPrediction.isAnimate() && position == 0) {
                    holder.predictionActivityLL.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.highlighter.getLayoutParams().height = holder.predictionActivityLL.getHeight();
                            holder.highlighter.requestLayout();
                            holder.highlighter.post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.highlighter.setrowHighlighterColor("#aab540");
                                    holder.highlighter.startValueAnimation(userRecentPredictions.get(position).optionsSelectedInStrByScore());
                                }
                            });
                            userRecentPrediction.setAnimate(false);
                        }
                    });
                } else {
                    userRecentPrediction.setAnimate(false);
                }
                // A positive value counts as a win and is shown as the points earned with a plus
                // sign, in green.
                holder.weightLoader.setVisibility(View.GONE);
                holder.pointsEarned.setVisibility(View.VISIBLE);
                holder.pointsEarned.setText("+" + userRecentPrediction.getPointsEarned());
                holder.pointsEarned.setTextColor(Color.parseColor("#ff99cc00"));
                holder.winLoseStatus.setTextColor(Color.parseColor("#ff99cc00"));
                holder.winLoseStatus.setText("You Won");
            }

            // Any exception in this block is caught and printed, for example parseInt on a
            // non-numeric answer or a null answer, and the answer views keep whatever a previous
            // binding set.
            try {
                // A correct answer of "0", or none yet, shows only the user's own pick, in the
                // hollow green style.
                if(userRecentPrediction.getCorrectAnswer().equals("0") || userRecentPrediction.getCorrectAnswer().isEmpty())
                {
                    holder.correct_answer.setVisibility(View.VISIBLE);
                    holder.my_answer.setVisibility(View.GONE);
                    holder.correct_answer.setText(optionsToString(userRecentPrediction.getSelectedOption()));
                    holder.correct_answer.setBackground(context.getResources().getDrawable(R.drawable.rounded_hollow_green_button));
                    holder.correct_answer.setPadding(13,3,13,3);
                }
                else if(userRecentPrediction.getCorrectAnswer().equals(""+userRecentPrediction.getSelectedOption())){
                    if(!userRecentPrediction.getCorrectAnswer().isEmpty() && !userRecentPrediction.getCorrectAnswer().equals("0")) {
                        holder.correct_answer.setVisibility(View.VISIBLE);
                        holder.my_answer.setVisibility(View.GONE);
                        holder.correct_answer.setText(optionsToString(Integer.parseInt(userRecentPrediction.getCorrectAnswer())));
                        holder.correct_answer.setBackground(context.getResources().getDrawable(R.drawable.rounded_button));
                        holder.correct_answer.setPadding(13,3,13,3);
                    }
                }

                else {
                    // A settled answer that differs from the user's pick shows both: the correct
                    // answer in the filled style, and the user's pick beside it in white.
                    holder.correct_answer.setText(optionsToString(Integer.parseInt(userRecentPrediction.getCorrectAnswer())));
                    holder.correct_answer.setBackground(context.getResources().getDrawable(R.drawable.rounded_button));
                    holder.correct_answer.setPadding(13,3,13,3);
                    holder.correct_answer.setVisibility(View.VISIBLE);
                    holder.my_answer.setVisibility(View.VISIBLE);
                    holder.my_answer.setText(optionsToString(userRecentPrediction.getSelectedOption()));
                    holder.my_answer.setTextColor(0xffffffff);
                }}catch (Exception e){e.printStackTrace();}
            // Binding the sixth row from the end starts the next page, for example position 14 in
            // a list of 20. A list shorter than six rows never reaches this point. pageLoading
            // blocks a second request while one is pending, and moreLoadingCheck stops requests
            // after an empty page. Call id 43 only marks the reply as a follow-up page; the
            // endpoint still comes from currentAdapterTypeCallId.
            if (position == (userRecentPredictions.size() - 6)) {
                if (moreLoadingCheck && !pageLoading) {
                    if (setProgressBarCallBack != null) {
                        setProgressBarCallBack.setProgressBar(true);
                    }
                    // pagination call
                    httpRequestForData(43);
                }
            }

            // A click hands the row's prediction to the selection callback, if one is set, and
            // then logs an analytics event tagged with the user id and match id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (predictionHistorySelectedCB != null) {
                            predictionHistorySelectedCB.onShowPredictionSelection(userRecentPrediction);
                        }

                        if(isHomePrediction) {
                            try {
                                CIG_Application.getInstance().trackEvent(Constants.CAT_HOME_PREDICTION,
                                        Constants.CAT_HOME_PREDICTION_ACTIVITY_ITEM_CLICK,
                                        Constants.CAT_HOME_PREDICTION_ACTIVITY_ITEM_CLICK + " - uid: " + userRecentPrediction.getUserId() + " , matchId: " + userRecentPrediction.getMatchId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                CIG_Application.getInstance().trackEvent(Constants.MATCH_DETAIL_PREDICTION_SCREEN,
                                        Constants.MATCH_DETAIL_PREDICTION_SCREEN_ACTIVITY,
                                        Constants.MATCH_DETAIL_PREDICTION_SCREEN_ACTIVITY + " - uid: " + userRecentPrediction.getUserId() + " , matchId: " + userRecentPrediction.getMatchId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so that the placeholder row is shown.
        if (userRecentPredictions != null && userRecentPredictions.isEmpty()) {
            return 1;
        } else {
            return userRecentPredictions.size();
        }
    }

    /**
     * Starts the list over by resetting the offset and paging, then requests the first page with
     * the given id. onSuccess treats 42 and 84 as first pages. The old rows stay on screen until
     * the reply clears them. setProgressBarCallBack is called directly, so it must not be null.
     */
    public void loadData(Context context, int matchId, ActiveLeague activeLeague, SetProgressBarCallBack setProgressBarCallBack, int predictionAdapterType) {
        this.context = context;
        this.activeLeague = activeLeague;
        this.matchId = matchId;
        this.currentOffSet = 0;
        this.moreLoadingCheck = true;
        currentAdapterTypeCallId = predictionAdapterType;
        notifyDataSetChanged();
        httpRequestForData(predictionAdapterType);
        this.setProgressBarCallBack = setProgressBarCallBack;
        this.setProgressBarCallBack.setProgressBar(true);

    }

    private void httpRequestForData(int predictionAdapterType) {
        // pageLoading is set before anything can fail. If building the request throws, for example
        // because activeLeague is null, the exception is printed, pageLoading stays true, and
        // bound rows ask for no further pages until a reply resets it.
        pageLoading = true;
        try {
            UserManger userManger = UserDataManager.getInstance().getUserManager(context);
            JSONObject requestJson = new JSONObject();
            // The body carries the user id "u", the league "l" and the current offset "o", plus
            // the match "m" for call id 84.
            requestJson.put("u", userManger.getUserId());
            // 84: recent activities for a single match
            if (currentAdapterTypeCallId == 84)
                requestJson.put("m", matchId);
            requestJson.put("l", activeLeague.Id);
            requestJson.put("o", currentOffSet);
            Custom_Log.CustomLog("Prediction History", "Offset " + currentOffSet);
            final StringEntity requestBody = new StringEntity(requestJson.toString());
            requestBody.setContentType(new BasicHeader("Content-Type", "application/json"));
            // The endpoint is chosen by currentAdapterTypeCallId, not by the argument. The
            // argument is passed on as the call id that onSuccess and onFailure check.
            if (currentAdapterTypeCallId == 84)
                HttpMatchManager.getInstance().getUserRecentMatchPredictions(context, this, predictionAdapterType, requestBody);
            else {
                HttpMatchManager.getInstance().getUserRecentPredictions(context, this, predictionAdapterType, requestBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method is used for updating adapter data when user performs prediction
    public void addSignleDataatTop(UserRecentPrediction newUserRecentPrediction) {
        // The new row goes in at index 0 and only that insert is announced, so the existing rows
        // shift down without a full refresh.
        userRecentPredictions.add(0, newUserRecentPrediction);
        notifyItemInserted(0);
    }

    //method is used for updating the adapter data with the result of a prediction
    public void updatePredictionResult(UserRecentPrediction updatedPrediction) {
        // Finds the row whose GUID matches the result, scores it, and replaces it with the result
        // object. Any exception, such as a non-numeric wager, is printed, and the list is left as
        // it was at that point.
        try {
            int recentPointEarned = 0;
            for (int i = 0; i < userRecentPredictions.size(); i++) {
                UserRecentPrediction dbPrediction = userRecentPredictions.get(i);
                if (updatedPrediction.getGUID().equals(dbPrediction.getGUID())) {
                    UserManger userManger = UserDataManager.getInstance().getUserManager(context);
                    if (dbPrediction != null) {
                        // The score starts as the wager lost: a wager of "10" gives -10. A
                        // matching answer below replaces it with that option's increment times the
                        // wager, for example getIncrementBoundaryPoints() × 10 when option 3 is
                        // picked and "3" is the answer.
                        recentPointEarned = Integer.parseInt(dbPrediction.getWager()) * -1;
                        if (dbPrediction.getGUID().equalsIgnoreCase(updatedPrediction.getGUID())) {
                            // options: 1 dot ball, 2 runs, 3 boundary, 4 wicket
                            if (dbPrediction.getSelectedOption() == 1 &&
                                    dbPrediction.getSelectedOption() == Integer.parseInt(updatedPrediction.getCorrectAnswer().isEmpty() ? "-1" : updatedPrediction.getCorrectAnswer())) {
                                // An empty correct answer becomes -1, which matches no option, so
                                // the loss stands. A non-numeric answer makes parseInt throw
                                // before the profile or the list is touched.
                                recentPointEarned = userManger.getPredictionConstants().getIncrementDotBallPoints() * Integer.parseInt(dbPrediction.getWager());
                            } else if (dbPrediction.getSelectedOption() == 2 &&
                                    dbPrediction.getSelectedOption() == Integer.parseInt(updatedPrediction.getCorrectAnswer().isEmpty() ? "-1" : updatedPrediction.getCorrectAnswer())) {
                                recentPointEarned = userManger.getPredictionConstants().getIncrementRunsPoints() * Integer.parseInt(dbPrediction.getWager());
                            } else if (dbPrediction.getSelectedOption() == 3 &&
                                    dbPrediction.getSelectedOption() == Integer.parseInt(updatedPrediction.getCorrectAnswer().isEmpty() ? "-1" : updatedPrediction.getCorrectAnswer())) {
                                recentPointEarned = userManger.getPredictionConstants().getIncrementBoundaryPoints() * Integer.parseInt(dbPrediction.getWager());
                            } else if (dbPrediction.getSelectedOption() == 4 &&
                                    dbPrediction.getSelectedOption() == Integer.parseInt(updatedPrediction.getCorrectAnswer().isEmpty() ? "-1" : updatedPrediction.getCorrectAnswer())) {
                                recentPointEarned = userManger.getPredictionConstants().getIncrementWicketPoints() * Integer.parseInt(dbPrediction.getWager());
                            }
                        }
                        // Coins change only while the profile callback is live. The points count
                        // and experience below change either way.
                        if (predictionProfileUpdateCallBack != null && predictionProfileUpdateCallBack.get() != null) {
                            UserPredictionProfile profile = UserDataManager.getInstance().getUserManager(context).getUserPredictionProfile();
                            profile.setCoins(profile.getCoins() + recentPointEarned);
                            predictionProfileUpdateCallBack.get().updatePredictionProfile(profile);
                        }
                        //keeping the wager and selected option stored locally
                        updatedPrediction.setWager(dbPrediction.getWager());
                        updatedPrediction.setSelectedOption(dbPrediction.getSelectedOption());
                        //updating points earned by user
                        userManger.getUserPredictionProfile().setPointsCount(userManger.getUserPredictionProfile().getPointsCount() + recentPointEarned);
                        //updating exp points earned by user on per prediction basis
                        userManger.getUserPredictionProfile().setExperiencePoints((int)(userManger.getUserPredictionProfile().getExperiencePoints() + userManger.getPredictionConstants().getIncrementExperiencePoints()));
                        // Stores the changed manager back, so the new points and experience are
                        // kept.
                        UserDataManager.getInstance().setUserManger(userManger, context);
                    }
                    // The score becomes the row's pointsEarned, which onBindViewHolder uses to
                    // pick the pending, lost or won display.
                    updatedPrediction.setPointsEarned(recentPointEarned);
                    userRecentPredictions.set(i, updatedPrediction);
                    try {
                        // The whole list, including the settled row, is written to the same
                        // recent-prediction cache that onSuccess fills for call id 42.
                        String json = CIG_Application.getInstance().getGson().toJson(userRecentPredictions);
                        if (json != null && !json.isEmpty()) {
                            SharedPrefs.saveUserRecentPrediction(context, json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Marks the row to animate. onBindViewHolder plays the animation only when the
                    // row is at position 0.
                    updatedPrediction.setAnimate(true);
                    userRecentPredictions.set(i, updatedPrediction);
                    notifyItemChanged(i);
                    // Only the first row with a matching GUID is updated.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a runs string to an option number: "0" gives 1, "1" to "3" give 2, "4" to "8" give 3
     * (so "6" gives 3), and any other string, including an empty one, gives 4.
     */
    private int optionWithRuns(String predictedRuns) {
        if (predictedRuns.equalsIgnoreCase("0")) {
            return 1;
        } else if (predictedRuns.equalsIgnoreCase("1") || predictedRuns.equalsIgnoreCase("2") ||
                predictedRuns.equalsIgnoreCase("3")) {
            return 2;
        } else if (predictedRuns.equalsIgnoreCase("4") || predictedRuns.equalsIgnoreCase("6") ||
                predictedRuns.equalsIgnoreCase("5") || predictedRuns.equalsIgnoreCase("7") ||
                predictedRuns.equalsIgnoreCase("8")
                ) {
            return 3;
        }
        return 4;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, int CallID) {
        // Only replies for call ids 42, 84 and 43 are handled; any other id is ignored.
        if (CallID == 42 ||
                CallID == 84
                || CallID == 43) {
            pageLoading = false;
            try {
                JSONArray jsArr = new JSONArray(responseString);
                //setting up data for first request call
                if (CallID == 42 ||
                        CallID == 84) {
                    // Only a first-page reply tells changePredictionAdapter to switch, passing 1.
                    if (changePredictionAdapter != null)
                        changePredictionAdapter.changeAdapterPredictionProfile(1);
                    // Only a non-empty first page is cached. A match list is keyed by the match
                    // id, and the general list has its own key.
                    if (jsArr.length() >= 1 && CallID == 84) {
                        SharedPrefs.saveUserMatchRecentPrediction(context, responseString, "" + matchId);
                    } else if (jsArr.length() >= 1 && CallID == 42) {
                        SharedPrefs.saveUserRecentPrediction(context, responseString);
                    }
                    userRecentPredictions.clear();
                    currentOffSet = 0;//the list starts again from this page, also when an earlier first page came too
                }

                // Each non-empty page advances the offset by 10, so pages load at 0, 10, 20 and so
                // on. The first empty page stops paging until loadData starts the list again.
                if (jsArr.length() > 0 && moreLoadingCheck) {
                    currentOffSet += 10;
                } else {
                    moreLoadingCheck = false;
                }
                // Each array element is turned into a UserRecentPrediction through Gson and
                // appended, so follow-up pages add rows after the ones already loaded.
                for (int i = 0; i < jsArr.length(); i++) {
                    JSONObject jsTemp = jsArr.getJSONObject(i);
                    UserRecentPrediction userRecentPrediction = CIG_Application.getInstance().getGson().fromJson(jsTemp.toString(), UserRecentPrediction.class);
                    userRecentPredictions.add(userRecentPrediction);
                }
                // Passes the first row to the result callback. When the list is empty, get(0)
                // throws and the catch prints it. Hiding the progress bar and refreshing still
                // happen, because they sit outside the try.
                if (predictionResultCallback != null && predictionResultCallback.get() != null) {
                    predictionResultCallback.get().predictionResult(userRecentPredictions.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(setProgressBarCallBack != null) {
                setProgressBarCallBack.setProgressBar(false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, final int CallID) {
        // The progress bar is hidden even when a retry follows.
        if(setProgressBarCallBack != null) {
            setProgressBarCallBack.setProgressBar(false);
        }
        if(stopTasks) {
            return;
        }
        // new Handler() uses the calling thread's Looper, so this must run on a thread that has
        // one. Each failure schedules another attempt with the same call id after 2000 ms, and the
        // shown code puts no limit on the number of attempts.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                httpRequestForData(CallID);
            }
        },2000);
    }

    public boolean isStopTasks() {
        return stopTasks;
    }

    /**
     * Setting it to true stops onFailure from scheduling retries. A retry that is already posted
     * still runs.
     */
    public void setStopTasks(boolean stopTasks) {
        this.stopTasks = stopTasks;
    }

    /**
     * Empties the list and refreshes, which leaves the placeholder row. Offset and paging flags
     * are left as they are.
     */
    public void clear() {
        try {
            if(userRecentPredictions != null && !userRecentPredictions.isEmpty()) {
                userRecentPredictions.clear();
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<UserRecentPrediction> getUserRecentPredictionsList() {
        // ArrayList.clone is shallow: callers get their own list, but the UserRecentPrediction
        // objects are shared with the adapter.
        return (ArrayList<UserRecentPrediction>) userRecentPredictions.clone();
    }

    /**
     * A plain label for options 1 to 4, and "" for any other value.
     */
    private String highlighterOptionsToString(int option) {
        if (option == 1) {
            return "Dot";
        } else if (option == 2) {
            return "Runs";
        } else if (option == 3) {
            return "Boundary";
        } else if (option == 4) {
            return "Wicket";
        }
        return "";
    }

    /**
     * The lettered label shown on the answer chips. Option 0, or any value outside 1 to 4, gives
     * "".
     */
    private String optionsToString(int option) {
        if(option == 1) {
            return "a) Dot";
        } else if(option == 2) {
            return "b) Runs";
        } else if(option == 3) {
            return "c) Boundary";
        } else if(option == 4) {
            return "d) Wicket";
        }
        return "";
    }



}
