/*
 * Carries the descriptive details of one match: report, toss, umpires and referee, pitch and
 * weather readings, an MOTM string with a linked Player, and the match id and text. It is
 * Serializable, and since Player is Serializable too, the linked Player is written out along with
 * it. All String fields start as empty strings and both ids start at -1, which stay until the
 * matching setter runs.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

public class OverView implements Serializable{

    int id=-1;
    String matchReport="";
    String toss="";
    String umpires="";
    String referee="";
    String pitch="";
    String weather="";
    String humidity="";
    String temperature="";
    int matchId=-1;
    String MOTM="";
    String Match="";
    /**
     * Shares its name with its type Player; in expressions such as setPlayer the name resolves to
     * this field, which stays null until setPlayer is called.
     */
    Player Player;
    /**
     * These getters pass null through unchanged: a value set to null by a setter comes back as
     * null, not as an empty string.
     */
    public String getHumidity() {
        return humidity;
    }

    public int getId() {
        return id;
    }

    public String getMOTM() {
        return MOTM;
    }

    public String getMatch() {
        return Match;
    }

    public int getMatchId() {
        return matchId;
    }

    public String getMatchReport() {
        return matchReport;
    }

    public String getPitch() {
        return pitch;
    }

    public Player getPlayer() {
        return Player;
    }

    public String getReferee() {
        return referee;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getToss() {
        return toss;
    }

    public String getUmpires() {
        return umpires;
    }

    public String getWeather() {
        return weather;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMOTM(String MOTM) {
        this.MOTM = MOTM;
    }

    public void setMatch(String match) {
        Match = match;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setMatchReport(String matchReport) {
        this.matchReport = matchReport;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    public void setPlayer(Player player) {
        Player = player;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setToss(String toss) {
        this.toss = toss;
    }

    public void setUmpires(String umpires) {
        this.umpires = umpires;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

}
