/*
 * Single-method callback that hands one OverBucket value to its implementer.
 */
package com.norlefen.cricingif.callbacks;

import com.norlefen.cricingif.Fragments.liveStrBallbBallFragments.cache.OverBucket;

public interface BallSelectionListener {
	void onBallSelected(OverBucket ball);
}
