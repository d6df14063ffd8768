/*
 * Pair of callbacks for the fantasy backend requests. HttpMatchManagerFpl calls one of them per
 * request and passes the request id on unchanged.
 */
package com.cricingif.fantasyleague.Interfaces;

import cz.msebera.android.httpclient.Header;

/**
 * Reply of a HttpMatchManagerFpl request; id is the request id the caller gave.
 */
public interface NetworkResponseCallBackWithIdsFpl {
    void onSuccess(int statusCode, Header[] headers, String responseString, int id);

    void onFailure(int statusCode, Header[] headers, String responseString, int id);
}
