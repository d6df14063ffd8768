package com.norlefen.cricingif.Fragments.HomeScreen.adapter.models;

import com.norlefen.cricingif.DataModels.LiveScoresMobile;

import java.util.ArrayList;

/**
 * Holds the caller's list, not a copy.
 */
public class LiveScoresHolder {
    ArrayList<LiveScoresMobile> matches = new ArrayList<>();

    public ArrayList<LiveScoresMobile> getMatches() {
        return matches;
    }

    /**
     * Clears the old list first, so any list handed in or returned earlier is emptied.
     */
    public void setMatches(ArrayList<LiveScoresMobile> matches) {
        this.matches.clear();
        this.matches = matches;
    }
}
