/*
 * Holds one group's display data, meaning a name, image URL and comment, together with its list of
 * player stats. Each getter returns the field exactly as stored.
 */
package com.norlefen.cricingif.Fragments.playerstats;

import com.norlefen.cricingif.DataModels.PlayerStats;

import java.util.ArrayList;

public class PlayerGroupInfo {


    String name;

    String imageUrl;

    String comment;

    ArrayList<PlayerStats> players;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen through
     * getPlayers.
     */
    public void setPlayers(ArrayList<PlayerStats> players) {
        this.players = players;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<PlayerStats> getPlayers() {
        return players;
    }
}
