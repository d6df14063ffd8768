package com.norlefen.cricingif.DataModels;

/**
 * One ball prediction of the user, as the prediction history lists it (Gson keys = field names).
 * pointsEarned is -1 while the ball is pending, 0 for a wrong answer and the points won otherwise.
 */
public class UserRecentPrediction {
    private String ballNum = "";
    private String overNum = "";
    private String batsmanName = "";
    private String bowlerName = "";
    private int pointsEarned = -1;
    private int selectedOption = 0;
    private String predictedScore = "0";
    private String correctPercent = "0";
    private String correctAnswer = "0";

    public String getBallNum() { return ballNum; }
    public void setBallNum(String ballNum) { this.ballNum = ballNum; }
    public String getOverNum() { return overNum; }
    public void setOverNum(String overNum) { this.overNum = overNum; }
    public String getBatsmanName() { return batsmanName; }
    public void setBatsmanName(String batsmanName) { this.batsmanName = batsmanName; }
    public String getBowlerName() { return bowlerName; }
    public void setBowlerName(String bowlerName) { this.bowlerName = bowlerName; }
    public int getPointsEarned() { return pointsEarned; }
    public void setPointsEarned(int pointsEarned) { this.pointsEarned = pointsEarned; }
    public int getSelectedOption() { return selectedOption; }
    public void setSelectedOption(int selectedOption) { this.selectedOption = selectedOption; }
    public String getPredictedScore() { return predictedScore; }
    public String getCorrectPercent() { return correctPercent; }
    public String getCorrectAnswer() { return correctAnswer; }
}
