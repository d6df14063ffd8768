/*
 * Stores the NativeExpressAdView with id adView when the holder is created, so binding can use it
 * directly; the cast throws ClassCastException if the row's adView is a different view type.
 */
package com.norlefen.cricingif.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.NativeExpressAdView;
import com.norlefen.cricingif.R;

/**
 * Row holding a native ad (layout addmob_nativeadd_view); the adapter loads it on bind.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public NativeExpressAdView adView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        adView = (NativeExpressAdView) itemView.findViewById(R.id.adView);
    }
}
