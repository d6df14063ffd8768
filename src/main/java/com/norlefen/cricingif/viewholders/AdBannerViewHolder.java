/*
 * Finds the AdView with id adView once, when the holder is created, so the adapter can use the
 * field on every bind instead of searching the row again.
 */
package com.norlefen.cricingif.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.norlefen.cricingif.R;

/**
 * Row holding a banner ad (layout admob_banner); the adapter loads it on bind.
 */
public class AdBannerViewHolder extends RecyclerView.ViewHolder {
    public AdView adView;

    public AdBannerViewHolder(View itemView) {
        super(itemView);
        adView = (AdView) itemView.findViewById(R.id.adView);
    }
}
