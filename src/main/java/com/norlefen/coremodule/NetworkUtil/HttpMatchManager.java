/*
 * Wraps one shared asynchronous HTTP client for the phone sign-in calls: checking a number,
 * updating it, signing in, fetching start-up data and the prediction profile, and registering the
 * push token. Every method builds the full address from BASE_URL and a path, hands form params or
 * a JSON body to the client, and returns at once. The reply becomes a call on the caller's
 * callback carrying the caller's id. That lets one callback object serve several requests and tell
 * them apart by id.
 */
package com.norlefen.coremodule.NetworkUtil;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.norlefen.coremodule.Interfaces.NetworkResponseCallBackWithIds;
import com.norlefen.cricingif.Constants.ApiConstants;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * The sign-in requests of the phone sign-in screen, sent to the app's backend
 * (ApiConstants.BASE_URL); each reply goes back to the caller with the caller's request id.
 */
public class HttpMatchManager {
    public static final String PHONE_EXISTS_PATH = "/api/User/PhoneExists";
    public static final String UPDATE_PHONE_PATH = "/api/User/UpdatePhone";
    public static final String SIGN_IN_PHONE_PATH = "/api/User/SignInWithPhone";
    public static final String REGISTER_TOKEN_PATH = "/api/User/RegisterToken";
    public static final String APP_START_PATH = "/api/User/AppStart";

    private static final HttpMatchManager instance = new HttpMatchManager();
    private final AsyncHttpClient client = new AsyncHttpClient();

    public static HttpMatchManager getInstance() {
        return instance;
    }

    /**
     * Package-private so other classes in this package can reuse it. The returned handler keeps
     * the callback and id, and drops the Throwable on failure.
     */
    static TextHttpResponseHandler handler(final NetworkResponseCallBackWithIds callback, final int id) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                callback.onSuccess(statusCode, headers, responseString, id);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure(statusCode, headers, responseString, id);
            }
        };
    }

    /** POST form phoneNumber; reply text contains "true" when the number is taken. */
    public void isPhoneNumberExist(NetworkResponseCallBackWithIds callback, int id, RequestParams params) {
        // RequestParams are sent as a URL-encoded form body, not as JSON.
        client.post(ApiConstants.BASE_URL + PHONE_EXISTS_PATH, params, handler(callback, id));
    }

    /** POST form countryCode, phoneNumber; reply {"m":true|false}. */
    public void updatePhoneNumber(NetworkResponseCallBackWithIds callback, int id, RequestParams params) {
        client.post(ApiConstants.BASE_URL + UPDATE_PHONE_PATH, params, handler(callback, id));
    }

    /** POST form countryCode, phoneNumber, deviceId, tempUserId; reply {"Value":{user}}. */
    public void signInWithPhoneNumber(NetworkResponseCallBackWithIds callback, int id, RequestParams params) {
        client.post(ApiConstants.BASE_URL + SIGN_IN_PHONE_PATH, params, handler(callback, id));
    }

    /** GET with param id = user id; reply: the user's data (keys of UserManger.bindDataWithUpdate). */
    public void getAppStart(NetworkResponseCallBackWithIds callback, int id, RequestParams params) {
        // For a GET the params go into the query string, so id 42 gives AppStart?id=42.
        client.get(ApiConstants.BASE_URL + APP_START_PATH, params, handler(callback, id));
    }

    /** The user's prediction profile: GET USER_DATA_PATH. */
    public void getPredictionProfile(NetworkResponseCallBackWithIds callback, String userId, int id) {
        // Replaces the USER_ID marker with the given text: userId "42" gives
        // /api/Prediction/Profile?userId=42 after the base address. A null userId makes replace
        // throw.
        client.get(ApiConstants.BASE_URL + ApiConstants.USER_DATA_PATH.replace("USER_ID", userId), handler(callback, id));
    }

    /** POST JSON {"userId","token","version"}. */
    public void registerFCMToken(Context context, NetworkResponseCallBackWithIds callback, int id, StringEntity entity) {
        // Unlike the form calls, this one passes a context and sends the entity as JSON.
        client.post(context, ApiConstants.BASE_URL + REGISTER_TOKEN_PATH, entity, "application/json", handler(callback, id));
    }
}
