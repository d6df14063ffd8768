package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

/**
 * The writer of an article (HomeNews.blogger).
 */
public class Blogger implements Serializable {
    int id = -1;
    String fName = "";
    String lName = "";

    public int getId() {
        return id;
    }

    public String getfName() {
        return fName;
    }

    public String getlName() {
        return lName;
    }
}
