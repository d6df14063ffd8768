/*
 * Read-only author record holding an id and first and last names; the names start as empty strings
 * rather than null.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

/**
 * Author of an article (the "blogger" object of a HomeNews). Serializable because HomeNews is.
 */
public class Blogger implements Serializable {
    int id;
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
