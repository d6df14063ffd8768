/*
 * Sends the two steps of the phone code check as JSON POSTs through one shared asynchronous
 * client. Each three-argument library reply becomes a call on the caller's callback, tagged with
 * the caller's id. The send step must come first, because its reply carries the service id that
 * the verify body needs. Both methods return at once, and the reply arrives later on the callback.
 */
package com.cricingif.fantasyleague.NetworkUtils;

import android.content.Context;

import com.cricingif.fantasyleague.Interfaces.NetworkResponseCallBackWithIdsFpl;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.norlefen.cricingif.Constants.ApiConstants;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * The one-time code of the phone sign-in, sent and checked by the app's backend
 * (ApiConstants.BASE_URL); each reply goes back with the caller's request id.
 */
public class HttpMatchManagerFpl {
    public static final String OTP_SEND_PATH = "/api/Otp/Send";
    public static final String OTP_VERIFY_PATH = "/api/Otp/Verify";

    /**
     * Created eagerly and held as the only instance, so every caller shares one client and its
     * settings.
     */
    private static final HttpMatchManagerFpl instance = new HttpMatchManagerFpl();
    private final AsyncHttpClient client = new AsyncHttpClient();

    public static HttpMatchManagerFpl getInstance() {
        return instance;
    }

    /** POST JSON {"phoneNumber"}; reply {"status": service id}. */
    public void postOTP_CIG(Context context, NetworkResponseCallBackWithIdsFpl callback, StringEntity entity, int id) {
        // The entity is sent as given, with a JSON content type. The context lets requests be
        // grouped by that context.
        client.post(context, ApiConstants.BASE_URL + OTP_SEND_PATH, entity, "application/json", handler(callback, id));
    }

    /** POST JSON {"phoneNumber","code","serviceId"}; reply {"status":"approved"} when the code is right. */
    public void postVerifyOTP_CIG(Context context, NetworkResponseCallBackWithIdsFpl callback, StringEntity entity, int id) {
        client.post(context, ApiConstants.BASE_URL + OTP_VERIFY_PATH, entity, "application/json", handler(callback, id));
    }

    private static TextHttpResponseHandler handler(final NetworkResponseCallBackWithIdsFpl callback, final int id) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                callback.onSuccess(statusCode, headers, responseString, id);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The Throwable is not passed on, so a failure reaches the caller only as a status
                // code and a reply string that may be null.
                callback.onFailure(statusCode, headers, responseString, id);
            }
        };
    }
}
