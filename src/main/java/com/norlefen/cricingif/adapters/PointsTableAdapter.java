/*
 * Shows a standings list in a RecyclerView built from one mixed list of objects: SubSeries titles,
 * PoolTitle rows, a StandingsHeader row and one Points_Table row per team. getItemViewType maps
 * each object's class to a code from 701 to 704. onCreateViewHolder inflates the layout for that
 * code, and onBindViewHolder casts the item back to its class and fills the views. The list and
 * the row count are stored together by setItems, and the count shown is whatever setItems was last
 * given, not the list's size.
 */
package com.norlefen.cricingif.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.Points_Table;
import com.norlefen.cricingif.DataModels.SubSeries;
import com.norlefen.cricingif.Fragments.series2.PoolTitle;
import com.norlefen.cricingif.Fragments.series2.StandingsHeader;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.customviews.CIGTextViewAutosize;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PointsTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used by Glide in PointsTableViewHolder.bind and as the context of the bare View made for
     * unknown view types.
     */
    private Context context;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Returned by getItemCount in place of items.size(). It is zero until setItems runs, so no
     * rows show before then. Each row up to this count indexes items by position, so it must not
     * exceed the held list's size.
     */
    private int itemCount = 0;

    public PointsTableAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // An item of none of the four classes keeps view type 0, which onCreateViewHolder turns
        // into an empty holder and onBindViewHolder leaves unbound.
        int viewType = 0;
        if (items.get(position) instanceof SubSeries) {
            viewType = 701;
        } else if (items.get(position) instanceof PoolTitle) {
            viewType = 702;
        } else if (items.get(position) instanceof StandingsHeader) {
            viewType = 703;
        } else if (items.get(position) instanceof Points_Table) {
            viewType = 704;
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 701) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_series_title, parent, false);
            viewHolder = new SubSeriesTitleViewHolder(v);
        } else if (viewType == 702) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_series_pool_title, parent, false);
            viewHolder = new PoolTitleViewHolder(v);
        } else if (viewType == 703) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_series_pool_top_text, parent, false);
            viewHolder = new PoolTopTextViewHolder(v);
        } else if (viewType == 704) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_series_point_table, parent, false);
            viewHolder = new PointsTableViewHolder(v);
        } else {
            viewHolder = new EmptyViewHolder(new View(context));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Branches on the holder's view type, which getItemViewType set from the item's class at
        // this same position, so each cast below matches the holder made for that code.
        if (viewHolder.getItemViewType() == 701) {
            SubSeriesTitleViewHolder holder = (SubSeriesTitleViewHolder) viewHolder;
            SubSeries sub = (SubSeries) items.get(position);
            holder.titleLabel.setText(sub.getTitle());
        } else if (viewHolder.getItemViewType() == 702) {
            PoolTitleViewHolder holder = (PoolTitleViewHolder) viewHolder;
            PoolTitle pool = (PoolTitle) items.get(position);
            holder.titleLabel.setText(pool.title);
        } else if (viewHolder.getItemViewType() == 703) {
            // The header row needs no binding
        } else if (viewHolder.getItemViewType() == 704) {
            PointsTableViewHolder holder = (PointsTableViewHolder) viewHolder;
            Points_Table table = (Points_Table) items.get(position);
            // position % 2 stripes rows by absolute adapter position, counting titles and headers
            // too. A team row at position 4 gets 0 and a white background; one at position 5 gets
            // 1 and a transparent one.
            holder.bind(table, position % 2);
        }
    }

    /**
     * Each call replaces the items held and the count; callers pass their whole list.
     */
    public void setItems(ArrayList<Object> items, int count) {
        this.itemCount = count;
        // Clearing and then copying keeps this adapter's own list instance, so later changes to
        // the caller's list do not reach the rows.
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Holder for a SubSeries row; onBindViewHolder sets its label to the sub-series title.
     */
    class SubSeriesTitleViewHolder extends RecyclerView.ViewHolder {


        public CIGTextViewAutosize titleLabel;

        public SubSeriesTitleViewHolder(View itemView) {
            super(itemView);
            titleLabel = (CIGTextViewAutosize) itemView.findViewById(R.id.textLabelSubSeries);
        }
    }

    /**
     * Holder for a PoolTitle row; onBindViewHolder sets its label from the pool's title field.
     */
    class PoolTitleViewHolder extends RecyclerView.ViewHolder {

        public CIGTextViewAutosize titleLabel;

        public PoolTitleViewHolder(View itemView) {
            super(itemView);
            titleLabel = (CIGTextViewAutosize) itemView.findViewById(R.id.textLabelSubSeriesPool);
        }
    }

    class PointsTableViewHolder extends RecyclerView.ViewHolder {

        CircleImageView logo;
        CIGTextViewAutosize title;
        CIGTextViewAutosize playedMatches;
        CIGTextViewAutosize winMatches;
        CIGTextViewAutosize drawnMatches;
        CIGTextViewAutosize loseMatches;
        CIGTextViewAutosize totalPoints;

        public PointsTableViewHolder(View itemView) {
            super(itemView);
            logo = (CircleImageView) itemView.findViewById(R.id.teamLogo);
            title = (CIGTextViewAutosize) itemView.findViewById(R.id.teamTitle);
            playedMatches = (CIGTextViewAutosize) itemView.findViewById(R.id.playedMatches);
            winMatches = (CIGTextViewAutosize) itemView.findViewById(R.id.winMatches);
            drawnMatches = (CIGTextViewAutosize) itemView.findViewById(R.id.drawnMatches);
            loseMatches = (CIGTextViewAutosize) itemView.findViewById(R.id.loseMatches);
            totalPoints = (CIGTextViewAutosize) itemView.findViewById(R.id.totalPoints);
        }

        public void bind(Points_Table table, int index) {
            // Spaces are stripped from the team name to build the logo address, so "New Zealand"
            // gives TEAM_LOGO_URL + "NewZealand" + IMAGE_SUFFIX.
            String imageLink = ApiConstants.TEAM_LOGO_URL + table.getTeamName().replaceAll(" ", "") + ApiConstants.IMAGE_SUFFIX;
            Log.i("POintsTable Image", imageLink);
            com.bumptech.glide.Glide.with(context).load(imageLink).into(logo);
            // Color.WHITE is the ARGB int 0xFFFFFFFF (-1), which is opaque white.
            if (index == 0)
                itemView.setBackgroundColor(Color.WHITE);
            else
                itemView.setBackgroundColor(Color.TRANSPARENT);

            title.setText(table.getTeamNick());
            // Appending "" turns each value into its text form, so 3 becomes "3" and setText gets
            // a String.
            playedMatches.setText(table.getPlayed() + "");
            winMatches.setText(table.getWon() + "");
            drawnMatches.setText(table.getDraw() + "");
            loseMatches.setText(table.getLost() + "");
            totalPoints.setText(table.getPoints() + "");
        }
    }

    /**
     * Keeps no view references, since onBindViewHolder sets nothing on the header row.
     */
    class PoolTopTextViewHolder extends RecyclerView.ViewHolder {

        public PoolTopTextViewHolder(View v) {
            super(v);
        }
    }


}
