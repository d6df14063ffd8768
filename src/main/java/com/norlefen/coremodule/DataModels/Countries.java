/*
 * Plain mutable holder. The no-argument constructor leaves all three fields empty, so getters
 * return empty strings and not null, unless null is stored.
 */
package com.norlefen.coremodule.DataModels;

/**
 * A country of the sign-in screen: display name, dialling code (digits) and ISO region code.
 */
public class Countries {
    private String name = "";
    private String countryCode = "";
    private String regionCode = "";

    public Countries() {
    }

    /**
     * Arguments are stored exactly as given, with no trimming or checks.
     */
    public Countries(String name, String countryCode, String regionCode) {
        this.name = name;
        this.countryCode = countryCode;
        this.regionCode = regionCode;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getRegionCode() { return regionCode; }
    public void setRegionCode(String regionCode) { this.regionCode = regionCode; }
}
