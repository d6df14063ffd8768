// Stand-in for the mukesh country picker (country-picker-android; not served here): Country.
package com.mukesh.countrypicker.models;

public class Country {
    private final String code;
    private final String name;
    private final int flag;

    public Country(String code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
