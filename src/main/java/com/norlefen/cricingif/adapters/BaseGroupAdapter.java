/*
 * Keeps the GroupInfo list for group adapters and answers getItemCount and getItem from it.
 * setItems swaps in a whole new list and redraws every row.
 */
package com.norlefen.cricingif.adapters;

import android.support.v7.widget.RecyclerView;

import com.norlefen.cricingif.DataModels.GroupInfo;

import java.util.ArrayList;

/**
 * Adapter over a list of GroupInfo rows, one row per group. Subclasses create and bind the views.
 */
public abstract class BaseGroupAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ArrayList<GroupInfo> items = new ArrayList<>();

    public void setItems(ArrayList<GroupInfo> items) {
        // The caller's list is kept, not copied, so later changes to it show up on the next bind.
        this.items = items;
        notifyDataSetChanged();
    }

    public GroupInfo getItem(int position) {
        return items.get(position);
    }

    public void remove(GroupInfo item) {
        // Removes the first element equal to item but notifies nothing; the caller must notify the
        // adapter so the rows match the list.
        items.remove(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
