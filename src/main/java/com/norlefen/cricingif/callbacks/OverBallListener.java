/*
 * Callback pair: one method receives a BallsOfOver value, the other an over index and a ball
 * index.
 */
package com.norlefen.cricingif.callbacks;

import com.norlefen.cricingif.DataModels.BallsOfOver;

public interface OverBallListener {
	void pingForNextOver(BallsOfOver ballsOfOver);
	void animateCurrentOverBall(int currentOverPosition, int currentBallPosition);
}
