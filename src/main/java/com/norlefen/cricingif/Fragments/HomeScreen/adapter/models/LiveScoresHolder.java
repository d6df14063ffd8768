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
     * Takes the given list in place of the old one, which is left as it was; a list handed in or
     * returned earlier keeps its matches.
     */
    public void setMatches(ArrayList<LiveScoresMobile> matches) {
        this.matches = matches;
    }
}
