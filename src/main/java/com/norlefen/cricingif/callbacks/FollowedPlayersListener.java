/*
 * Callback pair: one method takes no arguments, the other a boolean flag.
 */
package com.norlefen.cricingif.callbacks;

public interface FollowedPlayersListener {
    void loadAddMoreTeamsFragment();
    void refreshListWithFollowedPlayers(boolean isFollowingUpdate);
}
