/*
 * Reads and writes app settings and the current user in one private SharedPreferences file named
 * by prefsName. The user is kept as Gson JSON under AppUtils.keyUser: saveUser writes it, and
 * loadUser reads it back and never returns null. takeUserReply loads that same object, changes it
 * from a server reply and saves it again. Every write uses commit, so it completes on the calling
 * thread before the method returns.
 */
package com.norlefen.cricingif.Constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.norlefen.cricingif.DataModels.UserManger;

import org.json.JSONObject;

public class PrefsHelper {
    public static String keyResultsGuide = "RESULTS_GUIDE";
    public static String keyRegisterGuide = "REGISTER_GUIDE";
    public static String keyFilterGuide = "FILTER_GUIDE";
    public static String keyHomeGuide = "HOME_GUIDE";
    public static String keyFirstTime = "KEY_FIRST_TIME";
    public static String keyUserObj = "USER_OBJ";
    public static String keyAppLaunch = "KEY_APP_LAUNCH";
    public static String keyIsRatedOnStore = "KEY_IS_RATED_ON_STORE";
    public static String keyIsLogin = "KEY_IS_LOGIN";
    public static String keyPicture = "KEY_PICTURE";
    public static String keyTeamRanking = "KEY_TEAM_RANKING";
    public static String keyPlayerRanking = "KEY_PLAYER_RANKING";
    /**
     * All keys share this single file name; changing it makes every earlier stored value
     * unreachable.
     */
    private static String prefsName = "CIG";

    public static SharedPreferences getPrefs(Context application) {
        return application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void saveUser(Context context, UserManger user) {
        // A null user is ignored, leaving the stored user unchanged.
        if (user != null) {
            try {
                Gson parser = new Gson();

                String json = parser.toJson(user);

                getPrefs(context).edit().putString(AppUtils.keyUser, json).commit();
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
    }

    public static void removePreference(Context context, String key) {
        getPrefs(context).edit().remove(key).commit();
    }

    public static void saveString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // With a null context nothing is written.
        if (context != null) {
            SharedPreferences s = getPrefs(context);

            SharedPreferences.Editor e = s.edit();

            e.putBoolean(key, value).commit();
        }
    }

    public static UserManger loadUser(Context context) {
        try {
            Gson parser = new Gson();

            // An absent key yields the empty default, which Gson parses to null, so a first run
            // gets a fresh UserManger. Malformed JSON throws, is caught below and gives the same
            // result.
            UserManger user = parser.fromJson(getPrefs(context).getString(AppUtils.keyUser, ""), UserManger.class);

            if (user == null)
                return new UserManger();
            else
                return user;

        } catch (Exception x) {
            x.printStackTrace();
        }

        return new UserManger();
    }

    /**
     * A bookmark or follow reply (10001/10002 article, 10005/10006 team, 10007/10008 player): on
     * "Success" the stored user takes the change.
     */
    public static void takeUserReply(Context context, int id, String response) {
        try {
            JSONObject reply = new JSONObject(response);
            UserManger user = loadUser(context);
            // optString gives an empty string for a missing msg, and the match ignores case, so
            // "success" also counts.
            if (reply.optString("msg").equalsIgnoreCase("Success")) {
                // The ids are distinct, so at most one branch runs; e.g. id 10005 with
                // {"msg":"Success","teamId":7} calls addTeam(7).
                if (id == 10001) user.addBookmark(reply.getInt("articleId"));
                if (id == 10002) user.removeBookmark(reply.getInt("articleId"));
                if (id == 10005) user.addTeam(reply.getInt("teamId"));
                if (id == 10006) user.removeTeam(reply.getInt("teamId"));
                if (id == 10007) user.addPlayer(reply.getInt("playerId"));
                if (id == 10008) user.removePlayer(reply.getInt("playerId"));
            }
            // The user is saved even when msg is not Success or the id matches no branch, writing
            // back what was loaded. A missing id field makes getInt throw first, so nothing is
            // saved then.
            saveUser(context, user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // With a null context this returns true, whatever defaultValue is.
        if (context != null)
            return getPrefs(context).getBoolean(key, defaultValue);
        else
            return true;
    }
}
