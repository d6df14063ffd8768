/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.norlefen.cricingif.callbacks;

public interface ActionListener {
    void onAction();
}
