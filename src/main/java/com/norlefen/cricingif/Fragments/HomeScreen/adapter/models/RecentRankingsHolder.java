/*
 * Carries a Ranking list, which HomeFragment uses for team rankings; setRankings keeps the list it
 * is given, not a copy, and HomeFragment passes it clones.
 */
package com.norlefen.cricingif.Fragments.HomeScreen.adapter.models;

import com.norlefen.cricingif.DataModels.Ranking;

import java.util.ArrayList;

public class RecentRankingsHolder {

    ArrayList<Ranking> rankings = new ArrayList<>();


    public ArrayList<Ranking> getRankings() {
        return rankings;
    }

    public void setRankings(ArrayList<Ranking> rankings) {
        this.rankings = rankings;
    }

}
