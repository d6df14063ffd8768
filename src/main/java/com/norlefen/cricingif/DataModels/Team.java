/*
 * Serializable team record. Id is -1 until set, and the getters return fields exactly as stored,
 * so a null title or nickname set here comes back as null.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

public class Team implements Serializable {
    int Id = -1;
    String Title = "";
    String Nickname = "";
    boolean isFollowed = false;
    int subSeriesID = 0;

    public int getId() {
        return Id;
    }

    public String getNickname() {
        return Nickname;
    }

    public int getSubSeriesID() {
        return subSeriesID;
    }

    public String getTitle() {
        return Title;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    /**
     * Only changes the local isFollowed flag; no followed-id list is touched here.
     */
    public void setFollowed(boolean newFollowed) {
        this.isFollowed = newFollowed;
    }

    public void setId(int newId) {
        this.Id = newId;
    }

    public void setNickname(String newNickname) {
        this.Nickname = newNickname;
    }

    public void setSubSeriesID(int newSubSeriesID) {
        this.subSeriesID = newSubSeriesID;
    }

    public void setTitle(String newTitle) {
        this.Title = newTitle;
    }

}
