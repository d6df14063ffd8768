/*
 * Declares a single callback that takes one boolean, which whoever ends the sign-in flow passes
 * when it reports back.
 */
package com.cricingif.fantasyleague.Interfaces;

/**
 * Told after a sign-in that was started to create a fantasy team.
 */
public interface CreateTeamAfterLogin {
    void createTeamAfterLogin(boolean loggedIn);
}
