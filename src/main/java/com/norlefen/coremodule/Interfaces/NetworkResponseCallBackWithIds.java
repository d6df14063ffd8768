/*
 * Callback pair for core-module requests. HttpMatchManager calls one of the two methods per
 * request, with the id given when the request was made.
 */
package com.norlefen.coremodule.Interfaces;

import cz.msebera.android.httpclient.Header;

/**
 * Reply of a HttpMatchManager request; id is the request id the caller gave.
 */
public interface NetworkResponseCallBackWithIds {
    void onSuccess(int statusCode, Header[] headers, String responseString, int id);

    void onFailure(int statusCode, Header[] headers, String responseString, int id);
}
