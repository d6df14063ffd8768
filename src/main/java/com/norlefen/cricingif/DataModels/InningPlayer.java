/*
 * Holds one player's line in an innings, with batting figures (runs, balls, fours, sixes, strike
 * rate, dismissal) and bowling figures (overs, maidens, runs, wickets, economy), all kept as
 * strings. Count getters return "0" for null, while strike rate, economy and dismissal return "",
 * so only counts get a number-like default. isBatsman is a public field that is set and read
 * directly.
 */
package com.norlefen.cricingif.DataModels;

public class InningPlayer {
    public String getBallsFaced() {
        return ballsFaced == null ? "0" : ballsFaced;
    }

    public String getEcon() {
        return econ == null ? "" : econ;
    }

    public String getFoursScored() {
        return foursScored == null ? "0" : foursScored;
    }

    public String getHowOut() {
        return howOut == null ? "" : howOut;
    }

    public int getId() {
        return id;
    }

    public String getMaidens() {
        return maidens == null ? "0" : maidens;
    }

    /**
     * Keeps only the first and last space-separated words and stores the result back into name.
     * For example, "A B C" becomes "A C", and later calls also return "A C"; a one-word name is
     * unchanged. Unlike the other getters it has no null guard, so name must be non-null when this
     * is called.
     */
    public String getName() {
        String nameParts[] = name.split(" ");
        if (nameParts.length >= 2) {
            name = nameParts[0] + " " + nameParts[nameParts.length - 1];
        }

        return name;
    }


    public String getOvers() {
        return overs == null ? "0" : overs;
    }

    public String getRuns() {
        return runs == null ? "0" : runs;
    }

    public String getRunsScored() {
        return runsScored == null ? "0" : runsScored;
    }

    public String getSixesScored() {
        return sixesScored == null ? "0" : sixesScored;
    }

    public String getStrikeRate() {
        return strikeRate == null ? "" : strikeRate;
    }

    public String getWickets() {
        return wickets == null ? "0" : wickets;
    }

    public void setBallsFaced(String ballsFaced) {
        this.ballsFaced = ballsFaced;
    }

    public void setEcon(String econ) {
        this.econ = econ;
    }

    public void setFoursScored(String foursScored) {
        this.foursScored = foursScored;
    }

    public void setHowOut(String howOut) {
        this.howOut = howOut;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaidens(String maidens) {
        this.maidens = maidens;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public void setRunsScored(String runsScored) {
        this.runsScored = runsScored;
    }

    public void setSixesScored(String sixesScored) {
        this.sixesScored = sixesScored;
    }

    public void setStrikeRate(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public void setWickets(String wickets) {
        this.wickets = wickets;
    }

    int id = 0;
    /**
     * A Boolean object rather than a primitive, so it may also hold null if assigned that way.
     */
    public Boolean isBatsman = false;
    String name = "";
    String runsScored = "";
    String ballsFaced = "";
    String foursScored = "";
    String sixesScored = "";
    String strikeRate = "";
    String howOut = "";
    String overs = "";
    String maidens = "";
    String runs = "";
    String wickets = "";
    String econ = "";


}
