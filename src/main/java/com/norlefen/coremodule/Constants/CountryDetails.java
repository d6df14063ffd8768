/*
 * A fixed, alphabetically ordered list of country names. getCountries hands out the same array
 * object, so a change made through it is seen by every later caller.
 */
package com.norlefen.coremodule.Constants;

/**
 * Countries offered by the phone sign-in screen (English display names).
 */
public class CountryDetails {
    public static String[] country = {"Afghanistan", "Australia", "Bangladesh", "Canada", "India", "Ireland",
            "Nepal", "Netherlands", "New Zealand", "Oman", "Pakistan", "South Africa", "Sri Lanka",
            "United Arab Emirates", "United Kingdom", "United States", "Zimbabwe"};

    public static String[] getCountries() {
        return country;
    }
}
