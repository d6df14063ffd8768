/*
 * Single-method callback passing one String value to its implementer.
 */
package com.norlefen.cricingif.callbacks;

public interface StringListener {
    void onStringReceived(String value);
}
