/*
 * Returns only the flag folder address. Its value is fixed once ApiConstants.BASE_URL has been
 * read, and the shared instance holds no state.
 */
package com.norlefen.coremodule.Constants;

import com.norlefen.cricingif.Constants.ApiConstants;

/**
 * Image addresses of the sign-in screen on the app's backend.
 */
public class CigUrls {
    private static final CigUrls instance = new CigUrls();

    public static CigUrls getInstance() {
        return instance;
    }

    /** Country flags by lower-case ISO region code: base + "pk.png". */
    public String getUserCountryFlag() {
        return ApiConstants.BASE_URL + "/Images/CountryFlags/";
    }
}
