// Stand-in for the mukesh country picker (country-picker-android; not served here): CountryPicker, with
// the two members the program calls. getUserCountryInfo gives the SIM's country, else the default
// locale's; its flag is the drawable "flag_<iso code>" if the app has one, else the plain placeholder
// "countrypicker_flag".
package com.mukesh.countrypicker.fragments;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mukesh.countrypicker.models.Country;

import java.util.Locale;

public class CountryPicker {
    /**
     * dialogTitle is ignored here; the library's newInstance uses it as the picker dialog's title.
     */
    public static CountryPicker newInstance(String dialogTitle) {
        return new CountryPicker();
    }

    public Country getUserCountryInfo(Context context) {
        String iso = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) iso = tm.getSimCountryIso();
        if (iso == null || iso.isEmpty()) iso = Locale.getDefault().getCountry();
        if (iso == null || iso.isEmpty()) iso = "US";
        iso = iso.toUpperCase(Locale.ROOT);
        String pkg = context.getPackageName();
        int flag = context.getResources().getIdentifier("flag_" + iso.toLowerCase(Locale.ROOT), "drawable", pkg);
        if (flag == 0) flag = context.getResources().getIdentifier("countrypicker_flag", "drawable", pkg);
        return new Country(flag);
    }
}
