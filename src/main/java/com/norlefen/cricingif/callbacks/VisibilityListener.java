/*
 * Single-method callback that passes one boolean state to its implementer.
 */
package com.norlefen.cricingif.callbacks;

public interface VisibilityListener {
    void onVisibilityChanged(boolean toggled);
}
