/*
 * Holds one poll attached to a match: a title, the match text and id, vote counts for each team, a
 * total, an active flag and an array of users, all set and read through plain accessors. Nothing
 * here derives totalVotes from team1Votes and team2Votes, so whoever sets the counts must keep the
 * three consistent.
 */
package com.norlefen.cricingif.DataModels;

public class MatchPoll {
    int id;
    String title = "";
    String Match = "";
    int team1Votes;
    int team2Votes;
    int totalVotes;
    boolean isActive;
    int matchId;
    String[] match_poll_user;
    public int getId() {
        return id;
    }


    /**
     * Returns an empty string instead of null, so after setMatch(null) this gives "" rather than
     * null; getTitle does the same for the title.
     */
    public String getMatch() {
        return Match==null?"":Match;
    }


    public int getMatchId() {
        return matchId;
    }


    /**
     * Returns the stored array itself, so a caller that changes an element changes this poll.
     */
    public String[] getMatch_poll_user() {
        return match_poll_user;
    }


    public int getTeam1Votes() {
        return team1Votes;
    }


    public int getTeam2Votes() {
        return team2Votes;
    }


    public String getTitle() {
        return title==null?"":title;
    }


    public int getTotalVotes() {
        return totalVotes;
    }


    public boolean isActive() {
        return isActive;
    }


    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }


    public void setId(int id) {
        this.id = id;
    }


    public void setMatch(String match) {
        Match = match;
    }


    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }


    public void setMatch_poll_user(String[] match_poll_user) {
        this.match_poll_user = match_poll_user;
    }


    public void setTeam1Votes(int team1Votes) {
        this.team1Votes = team1Votes;
    }


    public void setTeam2Votes(int team2Votes) {
        this.team2Votes = team2Votes;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setTotalVotes(int totalVotes) {
        this.totalVotes = totalVotes;
    }
}
