/*
 * Three callbacks, each handing the implementer one raw String response.
 */
package com.norlefen.cricingif.callbacks;

public interface PredictionResultListener {
    void onLastPredictionResult(String response);
    void onNewPrediction(String response);
    void onLeaderboard(String response);
}
