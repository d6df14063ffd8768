/*
 * Follows and un-follows teams and players through the app's own screens and checks both the
 * stored user, read through PrefsHelper.loadUser, and the user the stub server holds, fetched over
 * HTTP from the app-start path. Views are found by their exact text, and a row is taken to be the
 * parent of that text view. Failed requests come from setting the shadow active network to null.
 * For two un-follows in flight, one reply is left waiting in the main queue while StubServer.hold
 * delays the other, so the replies arrive in a chosen order. Most tests first wait for the
 * start-up requests to fill the user's prediction profile.
 */
package com.norlefen.cricingif.Fragments.favourite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.norlefen.coremodule.NetworkUtil.HttpMatchManager;
import com.norlefen.cricingif.Actvites.FavTeamsOnStart;
import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.stubserver.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class FavouritesTest extends AppTestBase {

    private UserManger user() {
        // The user is loaded again on each call, so every check sees what is stored at that
        // moment.
        return PrefsHelper.loadUser(activity);
    }

    /** The user as the server holds it. */
    private JsonObject serverUser() throws Exception {
        // The request carries the stored user's id, so it reads the same user that the app saved.
        try (InputStream in = new URL(ApiConstants.BASE_URL + HttpMatchManager.APP_START_PATH + "?id=" + user().getUserId()).openStream()) {
            // With "\\A" as the delimiter the Scanner returns the whole reply as a single token,
            // which is then parsed as one JSON object.
            return JsonParser.parseString(new Scanner(in).useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    private String local() {
        // The spaces are removed so a list printed as "[4, 3]" becomes "[4,3]" and can be compared
        // with the server's JSON text.
        return user().followedTeamArrayList.toString().replace(" ", "");
    }

    /** The grid item or list row under root that shows exactly this text, or null. */
    private static View row(View root, String text) {
        List<View> found = views(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        // The first match wins; with no match the result is null rather than an exception.
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    /** Taps the grid item or list row that shows this text. */
    private void tap(View root, String text) {
        // The grid or list may fill in later, so the tap waits for the row and then looks it up
        // again.
        waitFor(text, () -> row(root, text) != null);
        row(root, text).performClick();
    }

    private void unfollow(String name) {
        View row = row(activity.getWindow().getDecorView(), name);
        row.findViewById(R.id.closeButton).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The dialog is closed by hand, so the next getLatestDialog gives the next confirmation
        // and not this one.
        dialog.dismiss();
        // The row's text disappearing shows that the un-follow's reply has been handled.
        waitFor(name + " to go", () -> viewWithText(name) == null);
    }

    /** Taps the row's un-follow button and confirms, leaving the reply to come. */
    private void confirmUnfollow(String name) {
        // Unlike unfollow, this doesn't wait for the row to go, so a second un-follow can start
        // while the first one's reply is still on its way.
        row(activity.getWindow().getDecorView(), name).findViewById(R.id.closeButton).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        dialog.dismiss();
    }

    /** Waits without running the main looper: a reply that comes meanwhile waits in its queue. */
    private static void replyQueued() throws InterruptedException {
        // One second of real time passes on the test thread.
        Thread.sleep(1000);
    }

    private void network(boolean on, NetworkInfo network) {
        // A null active network makes the app see no connection; passing true puts back the
        // network that was kept.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? network : null);
    }

    private NetworkInfo network() {
        return ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * Un-follow offline: the user is told it failed and the team stays. Two un-follows in flight, the first reply
     * moving the second's row up: both teams go, here and on the server.
     */
    @Test
    public void unfollowTeamsFailedAndInFlight() throws Exception {
        startWithDeviceUser();
        UserManger user = user();
        user.addTeam(3);
        user.addTeam(4);
        // Teams 3 and 4 are saved locally before the screen opens, so both show as rows.
        PrefsHelper.saveUser(activity, user);
        click(R.id.menu_teams);
        waitForText("India");
        waitForText("Pakistan");

        NetworkInfo network = network();
        network(false, network);
        confirmUnfollow("Pakistan");
        assertEquals("Un-follow failed, please try again", ShadowToast.getTextOfLatestToast());
        // Team 3, the Pakistan row, is still stored after the failed un-follow.
        assertTrue(user().followedTeamArrayList.contains(3));
        network(true, network);

        confirmUnfollow("Pakistan"); // the first row
        // The reply to the Pakistan un-follow arrives meanwhile and waits in the main queue.
        replyQueued();
        // The hold is switched on before the second un-follow and released in finally, so a failed
        // wait cannot leave later requests held.
        StubServer.hold(true);
        try {
            confirmUnfollow("India");
            // Pakistan's reply is handled while India's is held; removing Pakistan's row moves
            // India's row up before India's reply arrives.
            waitFor("Pakistan's reply", () -> !user().followedTeamArrayList.contains(3));
        } finally {
            StubServer.hold(false);
        }
        waitFor("India's reply", () -> !user().followedTeamArrayList.contains(4));
        waitFor("the rows to go", () -> viewWithText("India") == null && viewWithText("Pakistan") == null);
        JsonArray followed = serverUser().getAsJsonArray("favTeams");
        // The server's list must hold neither team 3 nor team 4.
        assertFalse(followed.contains(new JsonPrimitive(3)) || followed.contains(new JsonPrimitive(4)));
    }

    /** The same for players: offline the user is told and the player stays; two in flight both go. */
    @Test
    public void unfollowPlayersFailedAndInFlight() throws Exception {
        startWithDeviceUser();
        UserManger user = user();
        user.addPlayer(140);
        user.addPlayer(141);
        PrefsHelper.saveUser(activity, user);
        click(R.id.menu_players);
        waitForText("Rafe Gill");
        waitForText("Wyn Desai");

        NetworkInfo network = network();
        network(false, network);
        confirmUnfollow("Rafe Gill");
        assertEquals("Un-follow failed, please try again", ShadowToast.getTextOfLatestToast());
        // Player 140, the Rafe Gill row, is still stored after the failed un-follow.
        assertTrue(user().followedPlayersArrayList.contains(140));
        network(true, network);

        confirmUnfollow("Rafe Gill"); // the first row
        replyQueued();
        // The hold is switched on before the second un-follow and released in finally, so a failed
        // wait cannot leave later requests held.
        StubServer.hold(true);
        try {
            confirmUnfollow("Wyn Desai");
            // Rafe Gill's reply is handled while Wyn Desai's is held; removing the first row moves
            // the second one up before its reply arrives.
            waitFor("Rafe Gill's reply", () -> !user().followedPlayersArrayList.contains(140));
        } finally {
            StubServer.hold(false);
        }
        waitFor("Wyn Desai's reply", () -> !user().followedPlayersArrayList.contains(141));
        waitFor("the rows to go", () -> viewWithText("Rafe Gill") == null && viewWithText("Wyn Desai") == null);
    }

    private void startWithDeviceUser() {
        // The level name stays empty until the start-up replies have filled in the user's
        // prediction profile.
        waitFor("the start-up requests", () -> !user().getUserPredictionProfile().getLevelName().isEmpty());
    }

    /** Followed players: Add More -> team -> squad -> player, saved here and on the server; un-follow. */
    @Test
    public void followsAndUnfollowsPlayers() throws Exception {
        startWithDeviceUser();
        click(R.id.menu_players);
        waitForText("Add More Players");
        // The wait runs 1500 ms of wall time before the picker is opened.
        long until = System.currentTimeMillis() + 1500; // the teams for the picker arrive meanwhile
        waitFor("the teams", () -> System.currentTimeMillis() > until);
        viewWithText("Add More Players").performClick();
        waitForText("Who is your Favourite Player?");
        View root = activity.getWindow().getDecorView();
        tap(root, "India");
        NetworkInfo network = network();
        network(false, network); // the squad can't be loaded: the grid is open again for another choice
        activity.findViewById(R.id.done).performClick();
        // After the squad fails to load, the team grid is enabled again so the user can choose
        // once more.
        assertTrue(activity.findViewById(R.id.grid_view).isEnabled());
        network(true, network);
        // Back online, a second Done loads the squad of the chosen team.
        activity.findViewById(R.id.done).performClick();
        tap(root, "Rafe Gill");
        assertEquals("Done", ((TextView) activity.findViewById(R.id.done)).getText().toString());
        activity.findViewById(R.id.done).performClick();
        // The button reading "Next" again marks that the players have been saved.
        waitFor("players saved", () -> "Next".equals(((TextView) activity.findViewById(R.id.done)).getText().toString()));
        // The server now holds player 140 among the followed players.
        assertEquals("[140]", serverUser().get("favPlayers").toString());
        // Closing the picker goes back to the followed players, where the new player must now
        // show.
        activity.findViewById(R.id.cancel_action).performClick();

        waitForText("Rafe Gill");
        assertTrue(user().followedPlayersArrayList.contains(140));
        unfollow("Rafe Gill");
        waitFor("the local un-follow", () -> !user().followedPlayersArrayList.contains(140));
        assertEquals("[]", serverUser().get("favPlayers").toString());
    }

    /** Followed teams: Add More Teams picks teams, saved; un-following one is saved here and on the server. */
    @Test
    public void followsAndUnfollowsTeams() throws Exception {
        startWithDeviceUser();
        click(R.id.menu_teams);
        waitForText("Add More Teams");
        long until = System.currentTimeMillis() + 1500;
        waitFor("the teams", () -> System.currentTimeMillis() > until);
        viewWithText("Add More Teams").performClick();
        waitForText("Who is your Favourite Team?");
        View root = activity.getWindow().getDecorView();
        tap(root, "India");
        tap(root, "Pakistan");
        activity.findViewById(R.id.done).performClick();
        // The grid disappearing marks the picker as closed after Done.
        waitFor("the picker to close", () -> activity.findViewById(R.id.grid_view) == null);
        // India is team 4 and Pakistan is team 3 in this data.
        assertTrue(user().followedTeamArrayList.contains(4) && user().followedTeamArrayList.contains(3));
        // The stored list and the server's list must match as text, including their order.
        assertEquals(local(), serverUser().get("favTeams").toString());

        waitForText("Pakistan");
        unfollow("India");
        waitFor("the local un-follow", () -> !user().followedTeamArrayList.contains(4));
        assertTrue(user().followedTeamArrayList.contains(3));
        assertEquals(local(), serverUser().get("favTeams").toString());
    }

    /** First run: the team picker opens after the start-up requests; picked teams are saved. */
    @Test
    public void firstRunTeamPicker() throws Exception {
        // On first run the team picker is started as its own activity once the start-up requests
        // are done.
        waitFor("the team picker", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavTeamsOnStart.class.getName(), intent.getComponent().getClassName());
        FavTeamsOnStart picker = Robolectric.buildActivity(FavTeamsOnStart.class, intent).setup().get();
        View root = picker.getWindow().getDecorView();
        tap(root, "New Zealand");
        picker.findViewById(R.id.done).performClick();
        // The picker finishing after Done is the point at which the picked teams are expected to
        // be saved.
        waitFor("the picker to finish", picker::isFinishing);
        // New Zealand is team 1, and the stored list must match the server's list as text.
        assertTrue(user().followedTeamArrayList.contains(1));
        assertEquals(local(), serverUser().get("favTeams").toString());
    }
}
