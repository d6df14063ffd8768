/*
 * Holds one ball prediction: its place in the match as over and ball numbers, the batsman and
 * bowler, the option picked and the points earned. It also carries the predicted score, the
 * percentage correct and the correct answer, all as text.
 */
package com.norlefen.cricingif.DataModels;

/**
 * One answered ball question. pointsEarned is -1 while the ball is pending, 0 when wrong.
 */
public class UserRecentPrediction {
    String ballNum = "";
    String overNum = "";
    String batsmanName = "";
    String bowlerName = "";
    /**
     * Starts at -1, so a prediction whose result is never set reads as pending rather than wrong.
     */
    int pointsEarned = -1;
    /**
     * Stays 0 until an option is stored.
     */
    int selectedOption = 0;
    /**
     * These three fields have no setters, so once built they change only through direct field
     * access within this package.
     */
    String predictedScore = "";
    String correctPercent = "";
    String correctAnswer = "";

    public String getBallNum() {
        return ballNum;
    }

    public void setBallNum(String ballNum) {
        this.ballNum = ballNum;
    }

    public String getOverNum() {
        return overNum;
    }

    public void setOverNum(String overNum) {
        this.overNum = overNum;
    }

    public String getBatsmanName() {
        return batsmanName;
    }

    public void setBatsmanName(String batsmanName) {
        this.batsmanName = batsmanName;
    }

    public String getBowlerName() {
        return bowlerName;
    }

    public void setBowlerName(String bowlerName) {
        this.bowlerName = bowlerName;
    }

    public int getPointsEarned() {
        return pointsEarned;
    }

    public void setPointsEarned(int pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    public int getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(int selectedOption) {
        this.selectedOption = selectedOption;
    }

    public String getPredictedScore() {
        return predictedScore;
    }

    public String getCorrectPercent() {
        return correctPercent;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }
}
