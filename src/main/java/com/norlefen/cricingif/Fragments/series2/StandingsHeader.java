/*
 * Empty marker row placed before each pool's points table rows.
 */
package com.norlefen.cricingif.Fragments.series2;

public class StandingsHeader {
    public StandingsHeader() {

    }
}
