/*
 * Decides once, in the constructor, whether clips and streams are available for a country code.
 * Each flag is true when its list contains that code or the entry "INT". No setters exist, so the
 * flags stay fixed after construction.
 */
package com.norlefen.cricingif.DataModels;

import java.util.List;

public class StreamAndClipsRightsModel {
    private boolean isClipsAvailable = false;
    private boolean isStreamAvailable = false;

    public boolean isClipsAvailable() {
        return isClipsAvailable;
    }
    public boolean isStreamAvailable() {

        return isStreamAvailable;
    }


    public StreamAndClipsRightsModel(List<String> clipsCountryCodes, List<String> streamsCountryCodes, String countryCode) {

        // For example, clips ["IN","INT"] with "US" gives true through "INT". contains uses
        // equals, so the match is exact and case-sensitive.
        if(clipsCountryCodes.contains(countryCode) || clipsCountryCodes.contains("INT"))
            isClipsAvailable = true;
        else
            isClipsAvailable = false;

        if(streamsCountryCodes.contains(countryCode) || streamsCountryCodes.contains("INT"))
            isStreamAvailable = true;
        else
            isStreamAvailable = false;

    }
}
