/*
 * Binds each FavouritesModel to an item_favourite cell whose look follows the model's own selected
 * flag, so the state lives in the item objects passed in. A tap flips that flag (clearing all the
 * others first in selection mode), redraws the grid, then reports to the listener if one is set.
 * setItems and setSelectionMode only change what later binds and taps use; they do not redraw.
 */
package com.norlefen.cricingif.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlefen.cricingif.DataModels.FavouritesModel;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.LoadingListener;

import java.util.ArrayList;

/**
 * Grid of teams or players for FavouriteTeamPlayerFragment. In selection mode one item is chosen
 * (listener.setPageLoaded(id, chosen), setLoading(chosen)); otherwise each tap follows or
 * un-follows the item (listener.setPageFailed(id, followed)).
 */
public class FavouriteTeamAdapter extends BaseAdapter {
    /**
     * May stay null; taps still change the selection, but nothing is reported.
     */
    public LoadingListener listener = null;
    private final Context context;
    private ArrayList<FavouritesModel> items;
    private boolean selectionMode;

    public FavouriteTeamAdapter(Context context, ArrayList<FavouritesModel> items, boolean selectionMode) {
        this.context = context;
        this.items = items;
        this.selectionMode = selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setItems(ArrayList<FavouritesModel> items) {
        // Kept by reference, and shown only once the caller calls notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the adapter was built or given a null list.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_favourite, parent, false);
        final FavouritesModel item = items.get(position);
        ((TextView) view.findViewById(R.id.favName)).setText(item.getName());
        Glide.with(context).load(item.getImageUrl()).into((ImageView) view.findViewById(R.id.favImage));
        view.setActivated(item.isSelected());
        view.setAlpha(item.isSelected() ? 1f : 0.6f);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the others are cleared. In selection mode, tapping the item already
                // chosen gives false, so afterwards nothing is chosen.
                boolean chosen = !item.isSelected();
                if (selectionMode) {
                    // Clears every item, this one included, so at most one stays selected.
                    for (FavouritesModel other : items) other.setSelected(false);
                }
                item.setSelected(chosen);
                notifyDataSetChanged();
                if (listener == null) return;
                if (selectionMode) {
                    // chosen tells the listener whether an item is now picked (true) or the pick
                    // was cleared (false).
                    listener.setPageLoaded(item.getId(), chosen);
                    listener.setLoading(chosen);
                } else {
                    listener.setPageFailed(item.getId(), chosen);
                }
            }
        });
        return view;
    }
}
