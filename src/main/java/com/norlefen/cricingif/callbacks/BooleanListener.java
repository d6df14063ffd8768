/*
 * Single-method callback that passes one boolean toggle state to its implementer.
 */
package com.norlefen.cricingif.callbacks;

public interface BooleanListener {
    void onToggled(boolean toggled);
}
