/*
 * Two overloads report whether sign-in succeeded; the second also says whether it ended as a
 * guest.
 */
package com.norlefen.cricingif.Fragments.Logins;

/**
 * How the phone sign-in screen tells the login screen that it is done.
 */
public interface LoginFragmentCallbacks {
    void closeFragment(boolean isLoggedIn);

    void closeFragment(boolean isLoggedIn, boolean isGuest);
}
