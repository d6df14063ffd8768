/*
 * Holds one player's batting and bowling figures with the team they belong to, all kept as
 * Strings, including ids, runs, balls and wickets. Being text, these values are not checked or
 * parsed here, so a caller wanting numbers must parse them and handle blank or null input itself.
 * SeriesStats holds lists of these and is itself Serializable, which this class supports by
 * implementing Serializable.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

public class PlayerStats implements Serializable{
    /**
     * No field has an initializer, so each getter returns null until its setter runs.
     */
    String Name;
    String Balls;
    String Id;
    String Runs;
    String TeamId;
    String TeamNick;
    String TeamName;
    String Wickets;
    String TeamPlayerId;

    public String getBalls() {
        return Balls;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getRuns() {
        return Runs;
    }

    public String getTeamId() {
        return TeamId;
    }

    public String getTeamName() {
        return TeamName;
    }

    public String getTeamNick() {
        return TeamNick;
    }

    public String getTeamPlayerId() {
        return TeamPlayerId;
    }

    public String getWickets() {
        return Wickets;
    }

    public void setBalls(String balls) {
        Balls = balls;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRuns(String runs) {
        Runs = runs;
    }

    public void setTeamId(String teamId) {
        TeamId = teamId;
    }

    public void setTeamName(String teamName) {
        TeamName = teamName;
    }

    public void setTeamNick(String teamNick) {
        TeamNick = teamNick;
    }

    public void setTeamPlayerId(String teamPlayerId) {
        TeamPlayerId = teamPlayerId;
    }

    public void setWickets(String wickets) {
        Wickets = wickets;
    }
}
