/*
 * Plain league record; Id starts at 1, other fields empty or false.
 */
package com.norlefen.cricingif.DataModels;

public class ActiveLeague {
    public int Id=1;
    public String title="";
    public String startDate="";
    public String endDate="";

    public boolean isActive=false;
}
