/*
 * Callback pair: one method receives a UserRecentPrediction, the other takes no arguments.
 */
package com.norlefen.cricingif.callbacks;

import com.norlefen.cricingif.DataModels.UserRecentPrediction;

public interface UserPredictionListener {
    void onPredictionLoaded(UserRecentPrediction userPrediction);
    void onPredictionsCleared();
}
