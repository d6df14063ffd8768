/*
 * Holds a compact, serializable live scorecard: two batting slots, two bowling slots, innings ids,
 * chase figures, a news-flash line, two string lists and a linked LiveScoresMobile. Setters store
 * values without checks. Getters clean values on the way out: stat getters swap missing values for
 * "0.0", name getters turn null into "", and the overs getters return "0.0" unless the text parses
 * as a float. Each getter reads only its own field, so no call order matters.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShortScorecard implements Serializable{
    /**
     * Not initialised, so it reads 0 until setBattingTeam is called.
     */
    int battingTeam;
    /**
     * -1 until setInnsId runs, so callers can tell an unset innings from a real id.
     */
    int innsId = -1;
    List<String> allInns = new ArrayList<>();
    String batsman1Runs = "";
    String batsman1Name = "";
    String batsman1Balls = "";
    String batsman14s = "";
    String batsman16s = "";
    String batsman1Sr = "";
    /**
     * Not initialised, but a Java boolean field defaults to false, the same start value the other
     * three flags set explicitly; all four are stored and returned with no checks.
     */
    boolean b1f;
    boolean b2f = false;
    String batsman2Runs = "";
    String batsman2Name = "";
    String batsman2Balls = "";
    String batsman24s = "";
    String batsman26s = "";
    String batsman2Sr = "";
    boolean b1b = false;
    String bowler1Name = "";
    String bowler1Overs = "";
    String bowler1Maidens = "";
    String bowler1Runs = "";
    String bowler1Wickets = "";
    String bowlers1Econ = "";
    boolean b2b = false;
    String bowler2Name = "";
    String bowler2Overs = "";
    String bowler2Maidens = "";
    String bowler2Runs = "";
    String bowler2Wickets = "";
    String bowler21Econ = "";
    String runsRequired = "";
    String fromOvers = "";
    String newsFlash = "";
    /**
     * sct and sst start as empty lists, so their getters return a list rather than null until a
     * setter passes null.
     */
    List<String> sct = new ArrayList<>();
    List<String> sst = new ArrayList<>();

    /**
     * Null until setsMatch is called; getsMatch passes that null straight through.
     */
    LiveScoresMobile sMatch;

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this scorecard.
     */
    public List<String> getAllInns() {
        return allInns;
    }

    /**
     * In effect only StringUtils.isBlank decides here, because every blank value is also caught by
     * the second test. For example, "   " and null give "0.0", while "4" comes back as "4".
     */
    public String getBatsman14s() {
        // Returns the stored value only when StringUtils.isNotEmpty accepts it and StringUtils.isBlank does not; otherwise "0.0".
        // The other counter getters use this same test and fallback, including plain counts such
        // as balls, fours and wickets.
        return StringUtils.isNotEmpty(this.batsman14s) && !StringUtils.isBlank(this.batsman14s)?this.batsman14s:"0.0";
    }

    public String getBatsman16s() {
        return StringUtils.isNotEmpty(this.batsman16s) && !StringUtils.isBlank(this.batsman16s)?this.batsman16s:"0.0";
    }

    public String getBatsman1Balls() {
        return StringUtils.isNotEmpty(this.batsman1Balls) && !StringUtils.isBlank(this.batsman1Balls)?this.batsman1Balls:"0.0";
    }

    /**
     * Only null is replaced by "". Empty or whitespace-only names come back as stored, unlike the
     * stat getters.
     */
    public String getBatsman1Name() {
        return this.batsman1Name == null ? "" : this.batsman1Name;
    }

    public String getBatsman1Runs() {
        return StringUtils.isNotEmpty(this.batsman1Runs) && !StringUtils.isBlank(this.batsman1Runs)?this.batsman1Runs:"0.0";
    }

    public String getBatsman1Sr() {
        // Inverted test: "0.0" comes back only when StringUtils.isNotEmpty rejects the value and
        // StringUtils.isBlank accepts it (null or ""); in every other case the stored field is
        // returned as is. getBatsman2Sr and getRunsRequired follow the same rule.
        return !StringUtils.isNotEmpty(this.batsman1Sr) && StringUtils.isBlank(this.batsman1Sr)?"0.0":this.batsman1Sr;
    }

    public String getBatsman24s() {
        return StringUtils.isNotEmpty(this.batsman24s) && !StringUtils.isBlank(this.batsman24s)?this.batsman24s:"0.0";
    }

    public String getBatsman26s() {
        return StringUtils.isNotEmpty(this.batsman26s) && !StringUtils.isBlank(this.batsman26s)?this.batsman26s:"0.0";
    }

    public String getBatsman2Balls() {
        return StringUtils.isNotEmpty(this.batsman2Balls) && !StringUtils.isBlank(this.batsman2Balls)?this.batsman2Balls:"0.0";
    }

    public String getBatsman2Name() {
        return this.batsman2Name == null ? "" : this.batsman2Name;
    }

    public String getBatsman2Runs() {
        return StringUtils.isNotEmpty(this.batsman2Runs) && !StringUtils.isBlank(this.batsman2Runs)?this.batsman2Runs:"0.0";
    }

    /**
     * Worked case: "  " is returned unchanged, while null or "" gives "0.0".
     */
    public String getBatsman2Sr() {
        return !StringUtils.isNotEmpty(this.batsman2Sr) && StringUtils.isBlank(this.batsman2Sr)?"0.0":this.batsman2Sr;
    }

    public int getBattingTeam() {
        return this.battingTeam;
    }

    public String getBowler1Maidens() {
        return StringUtils.isNotEmpty(this.bowler1Maidens) && !StringUtils.isBlank(this.bowler1Maidens)?this.bowler1Maidens:"0.0";
    }

    public String getBowler1Name() {
        return this.bowler1Name == null ? "" : this.bowler1Name;
    }

    /**
     * Null or "" skips parsing and gives "0.0". Any other text must pass Float.parseFloat. For
     * example, "4.3" comes back as "4.3", while "abc" or "  " throws NumberFormatException and
     * gives "0.0".
     */
    public String getBowler1Overs() {
        String bowler1OversStr = "0.0";
        if(this.bowler1Overs != null && !this.bowler1Overs.isEmpty()) {
            try {
                // only accept values that parse as a number
                Float.parseFloat(this.bowler1Overs);
                // The stored text is returned, not the parsed float, so a form such as "4.30" is
                // kept as written.
                bowler1OversStr = this.bowler1Overs;
            }catch(Exception ex) {
                // The failure is only printed. The caller gets "0.0" and cannot tell bad input
                // from a missing value.
                ex.printStackTrace();
                bowler1OversStr = "0.0";
            }
            return bowler1OversStr;
        } else {
            return bowler1OversStr;
        }
    }

    public String getBowler1Runs() {
        return StringUtils.isNotEmpty(this.bowler1Runs) && !StringUtils.isBlank(this.bowler1Runs)?this.bowler1Runs:"0.0";
    }

    public String getBowler1Wickets() {
        return StringUtils.isNotEmpty(this.bowler1Wickets) && !StringUtils.isBlank(this.bowler1Wickets)?this.bowler1Wickets:"0.0";
    }

    public String getBowler21Econ() {
        return StringUtils.isNotEmpty(this.bowler21Econ) && !StringUtils.isBlank(this.bowler21Econ)?this.bowler21Econ:"0.0";
    }

    public String getBowler2Maidens() {
        return StringUtils.isNotEmpty(this.bowler2Maidens) && !StringUtils.isBlank(this.bowler2Maidens)?this.bowler2Maidens:"0.0";
    }

    public String getBowler2Name() {
        return this.bowler2Name == null ? "" : this.bowler2Name;
    }

    /**
     * Applies the same null, empty and parse rules as getBowler1Overs, but to bowler2Overs.
     */
    public String getBowler2Overs() {
        String bowler2OversStr = "0.0";
        if(this.bowler2Overs != null && !this.bowler2Overs.isEmpty()) {
            try {
                // only accept values that parse as a number
                Float.parseFloat(this.bowler2Overs);
                bowler2OversStr = this.bowler2Overs;
            }catch(Exception ex) {
                ex.printStackTrace();
                bowler2OversStr = "0.0";
            }
            return bowler2OversStr;
        } else {
            return bowler2OversStr;
        }
    }

    public String getBowler2Runs() {
        return StringUtils.isNotEmpty(this.bowler2Runs) && !StringUtils.isBlank(this.bowler2Runs)?this.bowler2Runs:"0.0";
    }

    public String getBowler2Wickets() {
        return StringUtils.isNotEmpty(this.bowler2Wickets) && !StringUtils.isBlank(this.bowler2Wickets)?this.bowler2Wickets:"0.0";
    }

    public String getBowlers1Econ() {
        return StringUtils.isNotEmpty(this.bowlers1Econ) && !StringUtils.isBlank(this.bowlers1Econ)?this.bowlers1Econ:"0.0";
    }

    public String getFromOvers() {
        // Here "0.0" would need a value that StringUtils.isNotEmpty and StringUtils.isBlank both
        // reject, and none is, so the stored string is always returned unchanged.
        return !StringUtils.isNotEmpty(this.fromOvers) && !StringUtils.isBlank(this.fromOvers)?"0.0":this.fromOvers;
    }

    public int getInnsId() {
        return this.innsId;
    }

    public String getNewsFlash() {
        return newsFlash;
    }

    public String getRunsRequired() {
        return !StringUtils.isNotEmpty(this.runsRequired) && StringUtils.isBlank(this.runsRequired)?"0.0":this.runsRequired;
    }

    /**
     * Hands back the live list; changes made by the caller show up in this object.
     */
    public List<String> getSct() {
        return this.sct;
    }

    public List<String> getSst() {
        return this.sst;
    }

    public LiveScoresMobile getsMatch() {
        return this.sMatch;
    }

    public boolean isB1b() {
        return b1b;
    }

    public boolean isB1f() {
        return b1f;
    }

    public boolean isB2b() {
        return b2b;
    }

    public boolean isB2f() {
        return b2f;
    }

    /**
     * Stores the caller's list reference as is. Passing null makes getAllInns return null.
     */
    public void setAllInns(List<String> newAllInns) {
        this.allInns = newAllInns;
    }

    public void setB1b(boolean newB1b) {
        this.b1b = newB1b;
    }

    public void setB1f(boolean newB1f) {
        this.b1f = newB1f;
    }

    public void setB2b(boolean newB2b) {
        this.b2b = newB2b;
    }

    public void setB2f(boolean newB2f) {
        this.b2f = newB2f;
    }

    /**
     * None of the stat setters validate; null, blank or non-numeric text is stored and is only
     * replaced by the matching getter.
     */
    public void setBatsman14s(String newBatsman14s) {
        this.batsman14s = newBatsman14s;
    }

    public void setBatsman16s(String newBatsman16s) {
        this.batsman16s = newBatsman16s;
    }

    public void setBatsman1Balls(String newBatsman1Balls) {
        this.batsman1Balls = newBatsman1Balls;
    }

    /**
     * Null is accepted here; getBatsman1Name maps it to "" on read.
     */
    public void setBatsman1Name(String newBatsman1Name) {
        this.batsman1Name = newBatsman1Name;
    }

    public void setBatsman1Runs(String newBatsman1Runs) {
        this.batsman1Runs = newBatsman1Runs;
    }

    public void setBatsman1Sr(String newBatsman1SR) {
        this.batsman1Sr = newBatsman1SR;
    }

    public void setBatsman24s(String newBatsman24s) {
        this.batsman24s = newBatsman24s;
    }

    public void setBatsman26s(String newBatsman26s) {
        this.batsman26s = newBatsman26s;
    }

    public void setBatsman2Balls(String newBatsman2Balls) {
        this.batsman2Balls = newBatsman2Balls;
    }

    public void setBatsman2Name(String newBatsman2Name) {
        this.batsman2Name = newBatsman2Name;
    }

    public void setBatsman2Runs(String newBatsman2Runs) {
        this.batsman2Runs = newBatsman2Runs;
    }

    public void setBatsman2Sr(String newBatsman2SR) {
        this.batsman2Sr = newBatsman2SR;
    }

    public void setBattingTeam(int newBattingTeam) {
        this.battingTeam = newBattingTeam;
    }

    public void setBowler1Maidens(String newBowler1Maidens) {
        this.bowler1Maidens = newBowler1Maidens;
    }

    public void setBowler1Name(String newBowler1Name) {
        this.bowler1Name = newBowler1Name;
    }

    /**
     * Unparseable text is accepted here; getBowler1Overs reports it as "0.0".
     */
    public void setBowler1Overs(String newBowler1Overs) {
        this.bowler1Overs = newBowler1Overs;
    }

    public void setBowler1Runs(String newBowler1Runs) {
        this.bowler1Runs = newBowler1Runs;
    }

    public void setBowler1Wickets(String newBowler1Wickets) {
        this.bowler1Wickets = newBowler1Wickets;
    }

    public void setBowler21Econ(String newBowler21Econ) {
        this.bowler21Econ = newBowler21Econ;
    }

    public void setBowler2Maidens(String newBowler2Maidens) {
        this.bowler2Maidens = newBowler2Maidens;
    }

    public void setBowler2Name(String newBowler2Name) {
        this.bowler2Name = newBowler2Name;
    }

    public void setBowler2Overs(String newBowler2Overs) {
        this.bowler2Overs = newBowler2Overs;
    }

    public void setBowler2Runs(String newBowler2Runs) {
        this.bowler2Runs = newBowler2Runs;
    }

    public void setBowler2Wickets(String newBowler2Wickets) {
        this.bowler2Wickets = newBowler2Wickets;
    }

    public void setBowlers1Econ(String newBowlersEcon) {
        this.bowlers1Econ = newBowlersEcon;
    }

    /**
     * getFromOvers never substitutes a value, so whatever is stored here, null included, is
     * returned unchanged.
     */
    public void setFromOvers(String newFromOvers) {
        this.fromOvers = newFromOvers;
    }

    public void setInnsId(int newInnsId) {
        this.innsId = newInnsId;
    }

    /**
     * getNewsFlash has no fallback, so a null stored here is returned as null.
     */
    public void setNewsFlash(String newsFlash) {
        this.newsFlash = newsFlash;
    }

    public void setRunsRequired(String newRunsRequired) {
        this.runsRequired = newRunsRequired;
    }

    public void setSct(List<String> newSct) {
        this.sct = newSct;
    }

    public void setSst(List<String> newSst) {
        this.sst = newSst;
    }

    public void setsMatch(LiveScoresMobile newSMatch) {
        this.sMatch = newSMatch;
    }
}
