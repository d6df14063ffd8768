/*
 * A package-private enabled flag, false until set from within this package.
 */
package com.norlefen.cricingif.Fragments.HomeScreen.adapter.models;

public class FlagHolder {
    boolean enabled = false;
}
