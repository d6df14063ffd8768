/*
 * Single-method callback that passes one String message to its implementer.
 */
package com.norlefen.cricingif.callbacks;

public interface MessageListener {
    void onMessage(String message);
}
