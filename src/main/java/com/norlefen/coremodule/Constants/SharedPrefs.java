/*
 * Stores one push-token record as JSON text under a single key, written and read back with Gson.
 * Saving replaces the record stored earlier.
 */
package com.norlefen.coremodule.Constants;

import android.content.Context;

import com.google.gson.Gson;
import com.norlefen.coremodule.DataModels.SendGCMTokenServerDM;
import com.norlefen.cricingif.Constants.PrefsHelper;

/**
 * The push token last registered with the server, kept in the app's preferences.
 */
public class SharedPrefs {
    private static final String KEY_GCM_TOKEN_SERVER = "KEY_GCM_TOKEN_SERVER";

    /** An empty record (user 0) until one was saved. */
    public static SendGCMTokenServerDM getSendGCMTokenServerDM(Context context) {
        String json = PrefsHelper.getPrefs(context).getString(KEY_GCM_TOKEN_SERVER, null);
        // A missing key yields a fresh default record instead of null, so callers can compare user
        // id and token without a null check.
        return json == null ? new SendGCMTokenServerDM() : new Gson().fromJson(json, SendGCMTokenServerDM.class);
    }

    public static void saveSendGCMTokenServerDM(SendGCMTokenServerDM token, Context context) {
        PrefsHelper.saveString(context, KEY_GCM_TOKEN_SERVER, new Gson().toJson(token));
    }
}
