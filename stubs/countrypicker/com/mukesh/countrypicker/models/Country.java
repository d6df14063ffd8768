// Stand-in for the mukesh country picker (country-picker-android; not served here): Country.
package com.mukesh.countrypicker.models;

/**
 * Holds only the flag, unlike the library's Country.
 */
public class Country {
    private final int flag;

    public Country(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
