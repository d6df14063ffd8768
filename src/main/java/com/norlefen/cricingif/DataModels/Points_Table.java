/*
 * Holds one team's standing in a pool: played, won, lost, drawn, points, and the team's id, name
 * and nick, all ints starting at 0.
 */
package com.norlefen.cricingif.DataModels;

public class Points_Table {
    int id=0;
    int draw=0;
    int teamId=0;
    int poolId=0;
    int won=0;
    int lost=0;
    int played=0;
    int points=0;
    String teamNick = "";
    String teamName = "";
    /**
     * With no setters and package-private fields, values arrive only by field access within this
     * package or by reflection; the name getters map null to "".
     */
    public int getDraw() {
        return draw;
    }
    public int getId() {
        return id;
    }
    public int getLost() {
        return lost;
    }
    public int getPoints() {
        return points;
    }
    public int getPlayed() {
        return played;
    }
    public int getPoolId() {
        return poolId;
    }
    public int getTeamId() {
        return teamId;
    }
    public String getTeamName() {
        return teamName==null?"":teamName;
    }
    public String getTeamNick() {
        return teamNick==null?"":teamNick;
    }
    public int getWon() {
        return won;
    }

}
