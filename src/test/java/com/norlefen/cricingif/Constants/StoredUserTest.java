/*
 * Checks the user record without starting the app. Two tests drive bindDataWithUpdate with JSON
 * shaped like the server's user. One saves and loads through PrefsHelper, using the Robolectric
 * application's preferences. Together they fix the merge rules: absent or null keys leave fields
 * as they were, followed lists only grow, and a bad entry ends the merge at that key.
 */
package com.norlefen.cricingif.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norlefen.cricingif.DataModels.UserManger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The saved user: merging the server's record (UserManger.bindDataWithUpdate) and keeping it in
 * the preferences (PrefsHelper).
 */
@RunWith(RobolectricTestRunner.class)
public class StoredUserTest {

    @Test
    public void bindKeepsValuesForMissingOrNullKeysAndOnlyAddsFollowedIds() throws Exception {
        UserManger user = new UserManger();
        user.setFname("Ann");
        user.setEmail("ann@example.org");
        user.addTeam(3);
        // fname is null, so the name set above stays. favTeams [3,5], with 3 already followed,
        // must give [3,5], not [3,3,5].
        user.bindDataWithUpdate(new JSONObject(
                "{\"userId\":42,\"fname\":null,\"verified\":true,\"favTeams\":[3,5],\"favPlayers\":[8]}"));
        assertEquals(42, user.getUserId());
        assertEquals("Ann", user.getFname());
        assertEquals("ann@example.org", user.getEmail());
        assertTrue(user.isVerified());
        assertEquals(Arrays.asList(3, 5), user.followedTeamArrayList);
        assertEquals(Arrays.asList(8), user.followedPlayersArrayList);

        // An empty favTeams removes nothing; a merge only ever adds follows.
        user.bindDataWithUpdate(new JSONObject("{\"favTeams\":[]}"));
        assertEquals(Arrays.asList(3, 5), user.followedTeamArrayList);
    }

    @Test
    public void bindStopsAtABadKeyAndKeepsWhatCameBefore() throws Exception {
        UserManger user = new UserManger();
        // The test expects keys to be taken in order: favArticles is bound, then favTeams takes 2
        // and stops at "x", so favPlayers after it is never read.
        user.bindDataWithUpdate(new JSONObject(
                "{\"userId\":7,\"favArticles\":[1],\"favTeams\":[2,\"x\"],\"favPlayers\":[9]}"));
        assertEquals(7, user.getUserId());
        assertEquals(Arrays.asList(1), user.followedBookmarksArrayList);
        assertEquals(Arrays.asList(2), user.followedTeamArrayList);
        assertTrue(user.followedPlayersArrayList.isEmpty());
    }

    @Test
    public void savedUserComesBackAndAFreshStoreGivesANewUser() {
        Context context = RuntimeEnvironment.getApplication();
        // A store with no saved user still gives a user, whose id is 0.
        assertEquals(0, PrefsHelper.loadUser(context).getUserId());

        UserManger user = new UserManger();
        user.setUserId(42);
        user.setFname("Ann");
        user.addPlayer(8);
        user.addBookmark(100);
        // The prediction profile is saved with the user, so its credits must come back too.
        user.getUserPredictionProfile().predictionCredits = 17;
        PrefsHelper.saveUser(context, user);

        UserManger loaded = PrefsHelper.loadUser(context);
        assertEquals(42, loaded.getUserId());
        assertEquals("Ann", loaded.getFname());
        assertEquals(Arrays.asList(8), loaded.followedPlayersArrayList);
        assertEquals(Arrays.asList(100), loaded.followedBookmarksArrayList);
        assertEquals(17, loaded.getUserPredictionProfile().predictionCredits);

        // Saving after a removal has to replace the stored list, not merge with it; otherwise
        // player 8 would come back.
        loaded.removePlayer(8);
        PrefsHelper.saveUser(context, loaded);
        assertTrue(PrefsHelper.loadUser(context).followedPlayersArrayList.isEmpty());
    }
}
