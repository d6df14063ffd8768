/*
 * Gson-mapped record. A fresh instance holds user id 0 and an empty token, which is what
 * SharedPrefs returns before anything is saved.
 */
package com.norlefen.coremodule.DataModels;

/**
 * The user id and push token last sent to the server.
 */
public class SendGCMTokenServerDM {
    private int userId;
    private String gcmToken = "";

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getGcmToken() { return gcmToken; }
    public void setGcmToken(String gcmToken) { this.gcmToken = gcmToken; }
}
