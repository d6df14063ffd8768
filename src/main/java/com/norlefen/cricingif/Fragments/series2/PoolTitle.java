/*
 * Row item carrying a pool's name in a standings list with several pools.
 */
package com.norlefen.cricingif.Fragments.series2;

public class PoolTitle {
    public String title = "";
}
