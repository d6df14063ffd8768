/*
 * Lists series in a RecyclerView, mixing series rows with AdMob banner rows. Each SeriesDM is
 * shown with its description, its start date reformatted by formatDate, its title and a logo
 * loaded by Glide. Every other item becomes a banner that loads a fresh ad request each time it is
 * bound. The row count is the size of the list last passed to setItems.
 */
package com.norlefen.cricingif.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.AddMob_Banner;
import com.norlefen.cricingif.DataModels.SeriesDM;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.customviews.CIGTextView;
import com.norlefen.cricingif.customviews.CIGTextViewAutosize;
import com.norlefen.cricingif.viewholders.AdBannerViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Object> items = new ArrayList<>();

    public SeriesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items of any other type fall back to their position as view type
        int viewType = position;
        if (items.get(position) instanceof SeriesDM) {
            viewType = 101;
        } else if (items.get(position) instanceof AddMob_Banner) {
            viewType = 102;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Every code other than 101, including a position used as the view type, gets the banner
        // layout. This matches onBindViewHolder, which treats every non-SeriesDM item as a banner.
        if (viewType == 101) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_row, parent, false);
            viewHolder = new SeriesViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_banner, parent, false);
            viewHolder = new AdBannerViewHolder(v);
        }

        return viewHolder;
    }

    public String formatDate(String dateString) {

        // Every "T" becomes a space, so input shaped like yyyy-MM-ddThh:mm:ss matches
        // currentFormat. The output keeps only the two-digit day, the English short month name
        // (from Locale.US) and the year, so month 03 and day 05 give "05-Mar-" followed by the
        // year.
        dateString = dateString.replaceAll("T", " ");
        SimpleDateFormat currentFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
        SimpleDateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        Date date = null;
        String formattedDate = null;
        try {
            date = currentFormat.parse(dateString);
            formattedDate = newFormat.format(date);

        } catch (ParseException e) {
            // A string that does not fit the pattern prints its stack trace, and formattedDate
            // stays null, which is what gets returned.
            e.printStackTrace();
        }
        return formattedDate;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (items.get(position) instanceof SeriesDM) {
            SeriesDM series = (SeriesDM) items.get(position);
            SeriesViewHolder holder = (SeriesViewHolder) viewHolder;
            holder.type.setText(series.getDescription());
            holder.date.setText(formatDate(series.getStartingDate()));
            holder.title.setText(series.getTitle());
            // The logo address is SERIES_LOGO_URL + the series id + IMAGE_SUFFIX. The placeholder
            // image shows until Glide delivers the bitmap.
            com.bumptech.glide.Glide.with(context).load(ApiConstants.SERIES_LOGO_URL + series.getId() + ApiConstants.IMAGE_SUFFIX).asBitmap()
                    .placeholder(R.mipmap.placeholder).into(holder.logo);
        } else {
            AdBannerViewHolder holder = (AdBannerViewHolder) viewHolder;
            // A new AdRequest is built and loaded on every bind of a banner row, including when a
            // recycled banner holder is bound again.
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);

        }
    }

    public void setItems(ArrayList<Object> items) {
        // Clearing first makes each call replace the whole list. The element references are copied
        // into this adapter's own list one by one.
        this.items.clear();
        for (int i = 0; i < items.size(); i++) {
            this.items.add(items.get(i));

        }
    }

    class SeriesViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView logo;
        public CIGTextView type;
        public CIGTextView date;
        public CIGTextViewAutosize title;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            logo = (CircleImageView) itemView.findViewById(R.id.seriesLogo);
            type = (CIGTextView) itemView.findViewById(R.id.seriesType);
            date = (CIGTextView) itemView.findViewById(R.id.seriesDate);
            title = (CIGTextViewAutosize) itemView.findViewById(R.id.seriesTitle);
        }
    }


}
