/*
 * Sends HTTP GET and POST requests and turns each reply into a callback carrying the body as a
 * UTF-8 string, using a new AsyncHttpClient for every call. Each public method first bumps and
 * logs the shared requestCount, then checks the network; when offline it reports failure at once
 * with an empty string and sends nothing. A successful reply goes to the success callback.
 * Transport errors, non-success HTTP replies and decoding errors all reach the failure callback
 * with an empty string, so callers cannot tell them apart. The RequestCallback methods hand the
 * caller's errorCode back unchanged on every path.
 */
package com.norlefen.cricingif.bookmarks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.AppUtils;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.callbacks.TextCallback;

import java.io.UnsupportedEncodingException;

/**
 * Summary: Main class to fetch data from webservice
 */
public class ApiClient {

    public static int requestId = 99001;
    public static Dialog progressDialog = null;

    /**
     * A running total of calls shared by all five request methods, used only for the log line. It
     * is incremented before the network check, so requests turned away while offline are counted
     * too.
     */
    static int requestCount = 0;

    /**
     * Plain-text GET whose reply goes to a TextCallback instead of a RequestCallback. The decoded
     * body goes to onPrimaryText. Being offline, a failed request or a decoding error all go to
     * onSecondaryText with an empty string, so there is no errorCode to tell several calls apart.
     */
    public static void fetchJson(final Activity activity, final TextCallback callback, final String urlPath) {
        requestCount++;
        ApiConstants.log("Url Requests", "---> "+requestCount);
        // When offline the callback runs on the caller's thread before fetchJson returns, not
        // later from the HTTP library. Callers must therefore be ready for an immediate reply.
        if (!AppUtils.isNetworkAvailable(activity)) {
            callback.onSecondaryText("");
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();

        ApiConstants.log(activity.getLocalClassName(), urlPath);

        // The timeout is in milliseconds, so this is 35 seconds. It must be set on every call
        // because each request builds its own client.
        client.setTimeout(35000);
        client.get(urlPath, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try
                {
                    byte[] temp;
                    // A null body becomes an empty array, so the callback receives "" instead of a
                    // NullPointerException from the String constructor.
                    if (response == null)
                        temp = "".getBytes();
                    else
                        temp = response;
                    // The bytes are always decoded as UTF-8, whatever charset the response headers
                    // declare.
                    String responseString = new String(temp, "UTF-8");
                    callback.onPrimaryText(responseString);
                } catch (UnsupportedEncodingException e)
                {
                    // A decoding error is reported the same way as a network failure: an empty
                    // string.
                    e.printStackTrace();
                    callback.onSecondaryText("");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
                // The status code, error body and exception are all discarded, so a timeout and a
                // server error look the same to the callback.
                callback.onSecondaryText("");
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * POSTs a prepared StringEntity as a JSON body. The errorCode is never sent to the server; it
     * is only echoed back through onSuccess or onFailure so the caller can match the reply to its
     * request.
     */
    public static void postEntity(final Activity activity, final RequestCallback callback, String urlPath,
                                  final int errorCode, StringEntity jsonRequestBody) {
        requestCount++;
        ApiConstants.log("Url Requests", "---> "+requestCount);
        if (!AppUtils.isNetworkAvailable(activity)) {
            callback.onFailure("", errorCode);
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();

        ApiConstants.log(activity.getLocalClassName(), urlPath);

        client.setTimeout(35000);
        // This overload sets the Content-Type to application/json and takes the activity as its
        // Context, unlike the form post in postParams.
        client.post(activity, urlPath, jsonRequestBody, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try
                {
                    byte[] temp;
                    if (response == null)
                        temp = "".getBytes();
                    else
                        temp = response;
                    String responseString = new String(temp, "UTF-8");
                    callback.onSuccess(responseString, errorCode);
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    callback.onFailure("", errorCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
                callback.onFailure("", errorCode);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * POSTs RequestParams, which the library encodes itself, instead of a ready-made JSON body.
     * The null-body and failure handling match postEntity.
     */
    public static void postParams(final Activity activity, final RequestCallback callback, String urlPath,
                                  final int errorCode, RequestParams requestParams) {
        requestCount++;
        ApiConstants.log("Url Requests", "---> "+requestCount);
        if (!AppUtils.isNetworkAvailable(activity)) {
            callback.onFailure("", errorCode);
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();

        ApiConstants.log(activity.getLocalClassName(), urlPath);

        client.setTimeout(35000);
        client.post(urlPath, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try
                {
                    byte[] temp;
                    if (response == null)
                        temp = "".getBytes();
                    else
                        temp = response;
                    String responseString = new String(temp, "UTF-8");
                    callback.onSuccess(responseString, errorCode);
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    callback.onFailure("", errorCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
                callback.onFailure("", errorCode);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Like postEntity's reply handling, but a GET that needs only a Context, so it can be called
     * where no Activity exists.
     */
    public static void getJson(final Context context, final RequestCallback callback, String urlPath, final int errorCode) {
        requestCount++;
        ApiConstants.log("Url Requests", "---> "+requestCount);
        if (!AppUtils.isNetworkAvailable(context)) {
            callback.onFailure("", errorCode);
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();

        // A fixed log tag is used because a plain Context has no getLocalClassName, unlike the
        // Activity in fetchJson.
        ApiConstants.log("CustomLog", urlPath);

        client.setTimeout(35000);
        client.get(urlPath, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try
                {
                    byte[] temp;
                    if (response == null)
                        temp = "".getBytes();
                    else
                        temp = response;
                    String responseString = new String(temp, "UTF-8");
                    callback.onSuccess(responseString, errorCode);
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    callback.onFailure("", errorCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
                callback.onFailure("", errorCode);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Behaves like getJson except for one case. A 204 reply is turned into onSuccess("") before
     * the body is looked at, so callers get an empty success instead of depending on how the
     * library fills the body for that status.
     */
    public static void getJsonAllowEmpty(final Context context, final RequestCallback callback, String urlPath, final int errorCode) {
        requestCount++;
        ApiConstants.log("Url Requests", "---> "+requestCount);
        if (!AppUtils.isNetworkAvailable(context)) {
            callback.onFailure("", errorCode);
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();

        ApiConstants.log("CustomLog", urlPath);

        client.setTimeout(35000);
        client.get(urlPath, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // 204 (no content) is reported as an empty success
                if (statusCode == 204){
                    // The response array is not read on this path at all.
                    callback.onSuccess("", errorCode);
                }else {
                    try
                    {
                        byte[] temp;
                        if (response == null)
                            temp = "".getBytes();
                        else
                            temp = response;
                        String responseString = new String(temp, "UTF-8");
                        callback.onSuccess(responseString, errorCode);
                    } catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                        callback.onFailure("", errorCode);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
                callback.onFailure("", errorCode);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
