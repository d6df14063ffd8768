/*
 * Holds one series' id, title and type as Strings together with its top batsmen and top bowlers as
 * lists of PlayerStats. It is Serializable, and both ArrayList and PlayerStats are too, so the
 * lists are written out with it.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;
import java.util.ArrayList;

public class SeriesStats implements Serializable{
    String Id;
    String Title;
    String SeriesType;


    public String getId() {
        return Id;
    }

    public String getSeriesType() {
        return SeriesType;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Both lists start null and the setters keep the caller's list, so later changes to that list
     * show here.
     */
    ArrayList<PlayerStats> TopBatsmen;
    ArrayList<PlayerStats> TopBowlers;

    public ArrayList<PlayerStats> getTopBatsmen() {
        return TopBatsmen;
    }

    public ArrayList<PlayerStats> getTopBowlers() {
        return TopBowlers;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setSeriesType(String seriesType) {
        SeriesType = seriesType;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTopBatsmen(ArrayList<PlayerStats> topBatsmen) {
        TopBatsmen = topBatsmen;
    }

    public void setTopBowlers(ArrayList<PlayerStats> topBowlers) {
        TopBowlers = topBowlers;
    }
}
