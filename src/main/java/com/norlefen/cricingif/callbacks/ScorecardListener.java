/*
 * Single-method callback that hands one ShortScorecard value to its implementer.
 */
package com.norlefen.cricingif.callbacks;

import com.norlefen.cricingif.DataModels.ShortScorecard;

public interface ScorecardListener {
    void onScorecardLoaded(ShortScorecard shortScorecard);
}
