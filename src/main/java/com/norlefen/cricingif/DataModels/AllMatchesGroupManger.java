/*
 * Groups LiveScoresMobile entries under a title, date and type; type defaults to 0.
 */
package com.norlefen.cricingif.DataModels;

import java.util.ArrayList;
import java.util.List;

public class AllMatchesGroupManger {
    public String title = "";
    public String date = "";
    public int type = 0;

    public List<LiveScoresMobile> liveScoresMobileList = new ArrayList<>();
}
