/*
 * Describes one series with public fields for id, title, description, starting and closing dates,
 * creator, admin and active flag, plus three String arrays, and accessors that mirror those
 * fields. Because the fields are public, callers can bypass the setters entirely. The title,
 * description and date getters replace null with an empty string, while getAdmin returns null as
 * is.
 */
package com.norlefen.cricingif.DataModels;

public class SeriesDM {
   public int Id = -1;
    public String Title = "";
    public String Description = "";
    public String StartingDate = "";
    public int createdBy = -1;
    public String ClosingDate = "";
    public String Admin = "";
    public boolean isactive = false;

    /**
     * Returns the stored array, not a copy, so writes to its elements change this object; the
     * other array getters behave the same, and the setters keep the caller's array.
     */
    public String[] getArticle_series() {
        return article_series;
    }

    public void setArticle_series(String[] article_series) {
        this.article_series = article_series;
    }

    /**
     * Each array starts with two empty strings, so indexes 0 and 1 are readable before any setter
     * runs.
     */
    public String[] article_series = {"", ""};
    public String[] series = {"", ""};
    public String[] mainseries_territories = {"", ""};

    public String getAdmin() {
        return Admin;
    }

    public String[] getSeries() {
        return series;
    }

    public void setSeries(String[] series) {
        this.series = series;
    }

    public String[] getMainseries_territories() {
        return mainseries_territories;
    }

    public void setMainseries_territories(String[] mainseries_territories) {
        this.mainseries_territories = mainseries_territories;
    }

    public String getClosingDate() {
        return ClosingDate==null?"":ClosingDate;
    }


    public int getCreatedBy() {
        return createdBy;
    }


    public String getDescription() {
        return Description==null?"":Description;
    }


    public int getId() {
        return Id;
    }


    public String getStartingDate() {
        return StartingDate==null?"":StartingDate;
    }


    public String getTitle() {
        return Title==null?"":Title;
    }


    public boolean isactive() {
        return isactive;
    }


    public void setAdmin(String admin) {
        Admin = admin;
    }


    public void setClosingDate(String closingDate) {
        ClosingDate = closingDate;
    }


    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }


    public void setDescription(String description) {
        Description = description;
    }


    public void setId(int id) {
        Id = id;
    }

    public void setIsactive(boolean isactive) {
        this.isactive = isactive;
    }


    public void setStartingDate(String startingDate) {
        StartingDate = startingDate;
    }


    public void setTitle(String title) {
        Title = title;
    }



}
