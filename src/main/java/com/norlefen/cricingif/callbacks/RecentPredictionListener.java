/*
 * Single-method callback passing one UserRecentPrediction value to its implementer.
 */
package com.norlefen.cricingif.callbacks;

import com.norlefen.cricingif.DataModels.UserRecentPrediction;

public interface RecentPredictionListener {
    void onRecentPrediction(UserRecentPrediction recentPrediction);
}
