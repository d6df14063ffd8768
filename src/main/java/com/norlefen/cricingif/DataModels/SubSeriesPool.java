/*
 * Read-only view of one sub-series pool. There are no setters and the fields are package-private,
 * so only code in this package can write them.
 */
package com.norlefen.cricingif.DataModels;

public class SubSeriesPool {
    int id = 0;
    int seriesId = 0;
    String title = "";
    int totalMatches = 0;
    boolean isActive = false;
    int order = 0;
    Points_Table[] PointsTable = null;

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Null until assigned. The array itself is returned, so edits to it change this pool.
     */
    public Points_Table[] getPointsTable() {
        return PointsTable;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getTitle() {
        return this.title == null ? "" : title;
    }

    public int getTotalMatches() {
        return totalMatches;
    }

    public boolean isActive() {
        return isActive;
    }
}
