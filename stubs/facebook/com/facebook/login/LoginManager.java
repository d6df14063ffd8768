// Stand-in for the Facebook SDK login (com.facebook.android:facebook-login; not served here). No Facebook
// session exists here, so logging out has nothing to clear.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
    }
}
