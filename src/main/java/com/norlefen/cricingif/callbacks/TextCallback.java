/*
 * Two-method callback, each method passing one String: a primary text and a secondary text.
 */
package com.norlefen.cricingif.callbacks;

public interface TextCallback {
    void onPrimaryText(String text);
    void onSecondaryText(String text);
}
