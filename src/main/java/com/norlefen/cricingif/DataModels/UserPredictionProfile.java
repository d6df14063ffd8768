/*
 * Holds a user's prediction standing as public int counters plus a level name. Both direct field
 * access and the get/set pairs touch the same fields. The ints start at 0 and levelName at "". No
 * setter checks its input, so negative counts are stored as given.
 */
package com.norlefen.cricingif.DataModels;

public class UserPredictionProfile {
    public int experiencePoints = 0;
    public int accuracyPoints = 0;
    public int totalPredictionCount = 0;
    public int levelId = 0;
    public int pointsCount = 0;
    public String levelName = "";
    public int predictionCredits = 0;

    public int getAccuracyPoints() {
        return accuracyPoints;
    }

    public int getExperiencePoints() {
        return experiencePoints;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getPointsCount() {
        return pointsCount;
    }

    public int getPredictionCredits() {
        return predictionCredits;
    }

    public int getTotalPredictionCount() {
        return totalPredictionCount;
    }

    public void setAccuracyPoints(int accuracyPoints) {
        this.accuracyPoints = accuracyPoints;
    }

    public void setExperiencePoints(int experiencePoints) {
        this.experiencePoints = experiencePoints;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    /**
     * Null is accepted and getLevelName then returns null rather than the "" default.
     */
    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setPointsCount(int pointsCount) {
        this.pointsCount = pointsCount;
    }

    public void setPredictionCredits(int predictionCredits) {
        this.predictionCredits = predictionCredits;
    }

    public void setTotalPredictionCount(int totalPredictionCount) {
        this.totalPredictionCount = totalPredictionCount;
    }
}
