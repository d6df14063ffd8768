/*
 * Shows a list of countries in a RecyclerView, where each row displays the country name with its
 * dialing code and a flag image loaded from a URL, and reports a tapped row to a callback. The
 * list starts empty and is replaced as a whole by setCountriesList. onBindViewHolder passes the
 * position to the holder, which reads the matching entry itself.
 */
package com.norlefen.cricingif.Fragments.Logins.Adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norlefen.coremodule.Constants.CigUrls;
import com.norlefen.coremodule.Constants.CountryDetails;
import com.norlefen.coremodule.DataModels.Countries;
import com.norlefen.cricingif.Fragments.HomeScreen.Utils.CigDraweeBuilder;
import com.norlefen.cricingif.Fragments.Logins.Callbacks.CountryAdapterCallback;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.customviews.CIGTextView;

import java.util.ArrayList;

public class CountriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String[] countries = CountryDetails.country;
    /**
     * Starts as an empty list rather than null, so getItemCount returns 0 until a list is
     * supplied.
     */
    private ArrayList<Countries> countriesList=new ArrayList<>();
    /**
     * Public and may stay null; taps are then ignored.
     */
    public CountryAdapterCallback countryAdapterCallback;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.country_list_item,viewGroup,false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((CountryViewHolder) viewHolder).updateView(position);
    }

    @Override
    public int getItemCount() {
        return countriesList.size();
    }


    public class CountryViewHolder extends RecyclerView.ViewHolder{
        CIGTextView country_name;
        SimpleDraweeView countryFlg;
        public CountryViewHolder(View view) {
            super(view);
            country_name=view.findViewById(R.id.country_name);
            countryFlg=view.findViewById(R.id.countryFlg);
        }

        public void updateView(final int position) {
            try {
                // Builds the label from the name and dialing code, so name "India" with code "91"
                // shows "India (+91)".
                country_name.setText(countriesList.get(position).getName()+" (+"+countriesList.get(position).getCountryCode()+")");
                // The flag URL is the base URL plus the lowercased region code and ".png", so "IN"
                // gives base + "in.png". An exception here is caught below, leaving the name set
                // but the flag unbound.
                Uri uri = Uri.parse(CigUrls.getInstance().getUserCountryFlag()+countriesList.get(position).getRegionCode().toLowerCase()+".png");
                countryFlg.setController(new CigDraweeBuilder().imagecontroller(uri,countryFlg));
                // The listener is replaced on every bind because holders are recycled, and it uses
                // the position captured at bind time.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (countryAdapterCallback != null) {
                                countryAdapterCallback.countrySelected(countriesList.get(position));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setCountriesList(ArrayList<Countries> countriesList) {
        // Keeps the given list itself and does not notify the adapter, so the caller must trigger
        // a refresh.
        this.countriesList = countriesList;
    }
}
