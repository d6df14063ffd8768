/*
 * Single-method listener that hands the chosen Countries object to whoever implements it.
 */
package com.norlefen.cricingif.Fragments.Logins.Callbacks;

import com.norlefen.coremodule.DataModels.Countries;

/**
 * A country picked in the countries list.
 */
public interface CountryAdapterCallback {
    void countrySelected(Countries country);
}
