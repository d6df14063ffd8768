/*
 * Wraps a given View as a RecyclerView row holder, with no fields or binding of its own.
 */
package com.norlefen.cricingif.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for rows that show nothing (an empty View).
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
