/*
 * Scorecard of a match: team titles and ids, a match id and a list of AllInnings. The team getters
 * return "" for null, while getAllInns returns the list as stored.
 */
package com.norlefen.cricingif.DataModels;

import java.util.List;

public class FullScoreCard {
    String team1Title = "";

    public List<AllInnings> getAllInns() {
        return allInns;
    }

    public int getMatchId() {
        return matchId;
    }

    public String getTeam1Id() {
        return team1Id == null ? "" : team1Id;
    }

    public String getTeam1Title() {
        return team1Title == null ? "" : team1Title;
    }

    public String getTeam2Id() {
        return team2Id == null ? "" : team2Id;
    }

    public String getTeam2Title() {
        return team2Title == null ? "" : team2Title;
    }

    public void setAllInns(List<AllInnings> allInns) {
        this.allInns = allInns;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    /**
     * pk can be set here, but this class offers no getter for it.
     */
    public void setPk(int pk) {
        this.pk = pk;
    }

    public void setTeam1Id(String team1Id) {
        this.team1Id = team1Id;
    }

    public void setTeam1Title(String team1Title) {
        this.team1Title = team1Title;
    }

    public void setTeam2Id(String team2Id) {
        this.team2Id = team2Id;
    }

    public void setTeam2Title(String team2Title) {
        this.team2Title = team2Title;
    }

    String team2Title = "";
    String team1Id = "";
    String team2Id = "";
    int pk = -1;
    /**
     * Null until setAllInns is called, so callers iterating getAllInns must check for null.
     */
    List<AllInnings> allInns;
    int PKStream = 0;
    /**
     * Starts at -1 until setMatchId is called.
     */
    int matchId = -1;


}
