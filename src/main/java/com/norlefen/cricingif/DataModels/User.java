/*
 * Plain account record with package-private fields and get/set pairs. userId starts at 0 and the
 * strings at "", but getters return null if null was set, with no fallback.
 */
package com.norlefen.cricingif.DataModels;

public class User {
    int userId;
    String fname = "";
    String email = "";
    boolean verified = false;
    String fbId = "";
    String googleId = "";

    public String getEmail() {
        return email;
    }
    public String getFbId() {
        return fbId;
    }
    public String getFname() {
        return fname;
    }
    public String getGoogleId() {
        return googleId;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }


}
