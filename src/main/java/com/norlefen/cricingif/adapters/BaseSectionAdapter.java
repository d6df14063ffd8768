/*
 * Holds one growing list of row objects of any type. addAll and addItems append to it and redraw
 * everything, while getItem and getItemCount read from it.
 */
package com.norlefen.cricingif.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List adapter for sectioned (sticky-header) lists: holds the rows, subclasses build and bind the
 * views. addAll reports a full data change, so observers such as the header cache hear of it.
 */
public abstract class BaseSectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Only ever appended to: nothing here removes or replaces rows, so a second load adds after
     * the existing ones.
     */
    private final ArrayList<Object> items = new ArrayList<>();

    public void addAll(Collection<?> newItems) {
        // ArrayList.addAll throws NullPointerException on a null collection.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** The same as addAll; ScheduleFragment calls it by this name. */
    public void addItems(Collection<?> newItems) {
        addAll(newItems);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
