/*
 * Shows a sub-series list in a RecyclerView from one mixed list of SubSeries titles and Team rows.
 * getItemViewType maps SubSeries to 701 and Team to 702, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then casts the item at that position back to fill either the
 * title text or the team's logo and name. setItems stores the list together with a separate row
 * count that getItemCount reports.
 */
package com.norlefen.cricingif.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.SubSeries;
import com.norlefen.cricingif.DataModels.Team;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.customviews.CIGTextViewAutosize;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SubSeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Returned by getItemCount in place of items.size(). It is zero until setItems runs, and each
     * position below this count indexes items, so it must not exceed the list's size.
     */
    private int itemCount = 0;

    public SubSeriesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // An item of any other class stays at 0 and gets an empty holder, which onBindViewHolder
        // skips.
        int viewType = 0;
        if (items.get(position) instanceof SubSeries) {
            viewType = 701;
        } else if (items.get(position) instanceof Team) {
            viewType = 702;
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
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_series_squad_team, parent, false);
            viewHolder = new TeamViewHolder(v);
        } else {
            viewHolder = new EmptyViewHolder(new View(context));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 701) {
            SubSeriesTitleViewHolder holder = (SubSeriesTitleViewHolder) viewHolder;
            SubSeries sub = (SubSeries) items.get(position);
            holder.titleLabel.setText(sub.getTitle());
        } else if (viewHolder.getItemViewType() == 702) {
            TeamViewHolder holder = (TeamViewHolder) viewHolder;
            Team team = (Team) items.get(position);
            holder.bind(team);
        }
    }

    /**
     * Each call replaces the items held and the count; callers pass their whole list.
     */
    public void setItems(ArrayList<Object> items, int count) {
        this.itemCount = count;
        this.items.clear();
        // Element references are copied into this adapter's own list, so the caller can reuse or
        // change its list afterwards without affecting the rows.
        this.items.addAll(items);
    }

    class TeamViewHolder extends RecyclerView.ViewHolder {

        CircleImageView logo;
        CIGTextViewAutosize title;

        public TeamViewHolder(View itemView) {
            super(itemView);
            logo = (CircleImageView) itemView.findViewById(R.id.teamLogo);
            title = (CIGTextViewAutosize) itemView.findViewById(R.id.teamTitle);
        }

        public void bind(Team team) {
            // The logo address strips spaces from the team title, so "Sri Lanka" gives
            // TEAM_LOGO_URL + "SriLanka" + IMAGE_SUFFIX, while the label keeps the title
            // unchanged.
            String imageLink = ApiConstants.TEAM_LOGO_URL + team.getTitle().replaceAll(" ", "") + ApiConstants.IMAGE_SUFFIX;
            Log.i("POintsTable Image", imageLink);
            com.bumptech.glide.Glide.with(context).load(imageLink).into(logo);
            title.setText(team.getTitle());
        }
    }

    /**
     * Inflated from item_sub_series_title, the same layout and label id that PointsTableAdapter
     * uses for its sub-series title rows.
     */
    class SubSeriesTitleViewHolder extends RecyclerView.ViewHolder {


        public CIGTextViewAutosize titleLabel;

        public SubSeriesTitleViewHolder(View itemView) {
            super(itemView);
            titleLabel = (CIGTextViewAutosize) itemView.findViewById(R.id.textLabelSubSeries);
        }
    }


}
