/*
 * Holds one sub-series record with package-private fields and get/set pairs. Ints default to 0 and
 * isactive to false.
 */
package com.norlefen.cricingif.DataModels;

public class SubSeries {
    int Id = 0;
    String Title = "";
    String Description = "";
    String StartingDate = "";
    boolean isactive = false;
    String ClosingComment = "";
    int MainSeries = 0;
    int matchType = 0;

    public String getClosingComment() {
        // Only null is turned into ""; an empty or blank comment is returned as stored.
        // Description, StartingDate and Title follow the same rule.
        return this.ClosingComment == null ? "" : ClosingComment;
    }

    public String getDescription() {
        return this.Description == null ? "" : Description;
    }

    public int getId() {
        return Id;
    }

    public int getMainSeries() {
        return MainSeries;
    }

    public int getMatchType() {
        return matchType;
    }

    public String getStartingDate() {
        return this.StartingDate == null ? "" : StartingDate;
    }

    public String getTitle() {
        return this.Title == null ? "" : Title;
    }

    /**
     * Named like the field itself rather than isActive, so callers must use isactive().
     */
    public boolean isactive() {
        return isactive;
    }

    public void setClosingComment(String newClosingComment) {
        this.ClosingComment = newClosingComment;
    }

    public void setDescription(String newDescription) {
        this.Description = newDescription;
    }

    public void setId(int newId) {
        this.Id = newId;
    }

    public void setIsactive(boolean newIsactive) {
        this.isactive = newIsactive;
    }

    public void setMainSeries(int newMainSeries) {
        this.MainSeries = newMainSeries;
    }

    public void setMatchType(int newMatchType) {
        this.matchType = newMatchType;
    }

    /**
     * StartingDate is kept as plain text; nothing here parses or checks its format.
     */
    public void setStartingDate(String newStartingDate) {
        this.StartingDate = newStartingDate;
    }

    public void setTitle(String newTitle) {
        this.Title = newTitle;
    }
}
