/*
 * Holds one squad player of a sub-series. Its string getters turn null into "" so callers need no
 * null checks; Id starts at 0 and isActive at false.
 */
package com.norlefen.cricingif.DataModels;

public class SubSeriesSquadPlayer {
    int Id = 0;
    String FullName = "";
    boolean isActive = false;
    String Name = "";
    String MajorTeams = "";
    String description = "";

    /**
     * Null becomes ""; an empty or whitespace value is returned unchanged. The other string
     * getters here use the same rule.
     */
    public String getDescription() {
        return this.description == null ? "" : description;
    }

    public String getFullName() {
        return this.FullName == null ? "" : FullName;
    }

    public int getId() {
        return Id;
    }

    public String getMajorTeams() {
        return this.MajorTeams == null ? "" : MajorTeams;
    }

    public String getName() {
        return this.Name == null ? "" : Name;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Takes the name setActive, not setIsActive, while the getter is isActive.
     */
    public void setActive(boolean newActive) {
        this.isActive = newActive;
    }

    public void setDescription(String newDescription) {
        this.description = newDescription;
    }

    public void setFullName(String newFullName) {
        this.FullName = newFullName;
    }

    public void setId(int newId) {
        this.Id = newId;
    }

    /**
     * MajorTeams is one string stored as given; nothing here splits or checks it.
     */
    public void setMajorTeams(String newMajorTeams) {
        this.MajorTeams = newMajorTeams;
    }

    public void setName(String newName) {
        this.Name = newName;
    }
}
