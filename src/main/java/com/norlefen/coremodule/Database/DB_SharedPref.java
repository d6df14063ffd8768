/*
 * Reads the default locale on every call and ignores the context. A locale with no country gives
 * an empty string, and en_PK gives Pakistan.
 */
package com.norlefen.coremodule.Database;

import android.content.Context;

import java.util.Locale;

/**
 * The user's country for the sign-in screen: the device's country, by its English display name.
 */
public class DB_SharedPref {
    private static final DB_SharedPref instance = new DB_SharedPref();

    public static DB_SharedPref getInstance() {
        return instance;
    }

    public String getCountryName(Context context) {
        return Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
    }
}
