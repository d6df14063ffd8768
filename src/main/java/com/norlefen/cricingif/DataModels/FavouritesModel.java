/*
 * Mutable row model for a team or player in the follow lists and pickers. The fragments fill it
 * with an id, a display name and an image URL built from the team title or the player id. Its
 * defaults are -1 for the id, empty strings and unselected, so an unfilled model can be told apart
 * from a real one.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

/**
 * A team or player offered for following (id, names, image url, picked or not).
 */
public class FavouritesModel implements Serializable {
    int id = -1;
    String name = "";
    String fullName = "";
    String imageUrl = "";
    boolean selected = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
