/*
 * Bean for a group with name, image, type and comment, holding a list of ChildInfo entries. The
 * string getters return "" for null, and type starts at -1.
 */
package com.norlefen.cricingif.DataModels;

import java.util.ArrayList;

public class GroupInfo {
    private String name = "";
    private String image = "";
    private int type = -1;
    private String comment = "";
    private ArrayList<ChildInfo> list = new ArrayList<ChildInfo>();

    public String getComment() {
        return comment == null ? "" : comment;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Returns the stored list itself, so adding to it changes this group. It is null only after
     * setProductList(null).
     */
    public ArrayList<ChildInfo> getProductList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductList(ArrayList<ChildInfo> productList) {
        this.list = productList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
