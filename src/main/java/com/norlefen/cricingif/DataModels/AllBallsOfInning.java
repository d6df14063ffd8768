/*
 * Serializable record of one ball in an innings, holding over and ball numbers, score strings, a
 * prediction flag and extras flags. Each extras flag exists twice, as a short i-prefixed field and
 * an is-prefixed field. Only the is-prefixed one has a setter, and each extras getter reports true
 * if either is set. The string getters never return null.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

public class AllBallsOfInning implements Serializable {
    int Id;
    String OverNum = "";
    String BallNum = "";
    String Score = "";
    String MatchScore = "";

    /**
     * The only flag without a short-named twin; its getter reads it directly.
     */
    boolean isPredectedQ = false;


    /**
     * These short-named twins have no setters; within this class they are only read, as fallbacks
     * by the extras getters.
     */
    boolean iNB = false;
    boolean iW = false;
    boolean iFH = false;
    boolean iLB = false;
    boolean iB = false;

    boolean isNoBall = false;
    boolean isWide = false;
    boolean isFreeHit = false;
    boolean isLegBye = false;
    boolean isBye = false;

    BallsOfOver ballsOfOver;

    public String getBallNum() {
        // Null reads as "0", as OverNum does in getOverNum, while the score getters turn null into
        // empty text instead.
        return BallNum == null ? "0" : BallNum;
    }

    public BallsOfOver getBallsOfOver() {
        return ballsOfOver;
    }

    public int getId() {
        return Id;
    }

    public String getMatchScore() {
        return MatchScore == null ? "" : MatchScore;
    }

    public String getOverNum() {
        return OverNum == null ? "0" : OverNum;
    }

    public String getScore() {
        return Score == null ? "" : Score;
    }

    public boolean isBye() {
        // Equivalent to isBye || iB: isBye false and iB true returns true. The other extras
        // getters follow the same pattern with their own pair.
        return isBye ? isBye : iB;
    }

    public boolean isFreeHit() {
        return isFreeHit ? isFreeHit : iFH;
    }

    public boolean isLegBye() {
        return isLegBye ? isLegBye : iLB;
    }

    public boolean isNoBall() {
        return isNoBall ? isNoBall : iNB;
    }

    public boolean isPredectedQ() {
        return isPredectedQ;
    }

    public boolean isWide() {
        return isWide ? isWide : iW;
    }

    public void setBallNum(String ballNum) {
        BallNum = ballNum;
    }

    public void setBallsOfOver(BallsOfOver ballsOfOver) {
        this.ballsOfOver = ballsOfOver;
    }

    /**
     * Only isBye is written; setBye(false) leaves iB as it was, so isBye() can still return true.
     */
    public void setBye(boolean bye) {
        isBye = bye;
    }

    public void setFreeHit(boolean freeHit) {
        isFreeHit = freeHit;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLegBye(boolean legBye) {
        isLegBye = legBye;
    }

    public void setMatchScore(String matchScore) {
        MatchScore = matchScore;
    }

    public void setNoBall(boolean noBall) {
        isNoBall = noBall;
    }

    public void setOverNum(String overNum) {
        OverNum = overNum;
    }

    public void setPredectedQ(boolean predectedQ) {
        isPredectedQ = predectedQ;
    }

    public void setScore(String score) {
        Score = score;
    }

    public void setWide(boolean wide) {
        isWide = wide;
    }
}
