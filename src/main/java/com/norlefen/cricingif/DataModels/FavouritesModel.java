package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

/**
 * A team, league or player offered in the favourites pickers and the followed lists.
 */
public class FavouritesModel implements Serializable {
    private int id;
    private String name = "";
    private String imageUrl = "";
    private boolean selected = false;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
