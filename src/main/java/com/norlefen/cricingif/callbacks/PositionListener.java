/*
 * Single-method callback that reports one integer position to its implementer.
 */
package com.norlefen.cricingif.callbacks;

public interface PositionListener {
    void onPositionChanged(int position);

}
