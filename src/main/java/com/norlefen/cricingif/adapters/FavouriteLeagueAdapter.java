/*
 * Builds each cell from item_favourite with the item's name and a Glide-loaded image. A cell
 * counts as chosen when its id is in the fragment's selectedIds list. A tap edits that list and
 * redraws the grid, so the selection lives only in the fragment's list, not in the items.
 */
package com.norlefen.cricingif.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlefen.cricingif.DataModels.FavouritesModel;
import com.norlefen.cricingif.Fragments.favourite.FavouriteLeagueFragment;
import com.norlefen.cricingif.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of leagues, teams or players for FavouriteLeagueFragment. Taps keep the fragment's
 * selectedIds up to date: several ids when multiple is true, at most one otherwise.
 */
public class FavouriteLeagueAdapter extends BaseAdapter {
    private final FavouriteLeagueFragment fragment;
    private final List<FavouritesModel> items;
    private final boolean multiple;

    public FavouriteLeagueAdapter(FavouriteLeagueFragment fragment, List<FavouritesModel> items, boolean multiple) {
        this.fragment = fragment;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.items = items != null ? items : new ArrayList<FavouritesModel>();
        this.multiple = multiple;
        // Creates the shared list when it is missing, so getView can call contains on it.
        if (fragment.selectedIds == null) fragment.selectedIds = new ArrayList<>();
    }

    @Override
    public int getCount() {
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
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite, parent, false);
        final FavouritesModel item = items.get(position);
        ((TextView) view.findViewById(R.id.favName)).setText(item.getName());
        Glide.with(parent.getContext()).load(item.getImageUrl()).into((ImageView) view.findViewById(R.id.favImage));
        // chosen is captured when the cell is bound. The tap handler can rely on it because every
        // tap calls notifyDataSetChanged, which binds the cell again.
        final boolean chosen = fragment.selectedIds.contains(item.getId());
        view.setActivated(chosen);
        // Cells that are not chosen are drawn at 60% opacity.
        view.setAlpha(chosen ? 1f : 0.6f);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen) {
                    // Integer.valueOf makes this call remove(Object), dropping the id itself
                    // rather than the entry at that index. For example, with [5, 3] and id 3,
                    // remove(int 3) would throw.
                    fragment.selectedIds.remove(Integer.valueOf(item.getId()));
                } else {
                    // With single choice the list is cleared first, so [4] followed by a tap on 9
                    // becomes [9].
                    if (!multiple) fragment.selectedIds.clear();
                    fragment.selectedIds.add(item.getId());
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
