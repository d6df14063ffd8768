/*
 * Robolectric tests of MainActivity that use the activity, controller, stub server and helpers
 * (click, waitFor, openLink) inherited from AppTestBase. Each test drives the app, then waits for
 * its asynchronous work and checks the saved user, started intents, fragments in containers, or
 * views. The expected values come from the stub server's data, such as 50 wicket points, six teams
 * and five credits per reward video.
 */
package com.norlefen.cricingif.Actvites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.FavouritesModel;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.Fragments.FollowedPlayerTeams.FragmentFollowedPlayers;
import com.norlefen.cricingif.Fragments.FollowedPlayerTeams.FragmentFollowedTeams;
import com.norlefen.cricingif.Fragments.HomeScreen.HomeFragment;
import com.norlefen.cricingif.Fragments.Settings.SettingsFragment;
import com.norlefen.cricingif.Fragments.allmatches.AllMatchesFragment;
import com.norlefen.cricingif.Fragments.article.ArticleDetailFragment;
import com.norlefen.cricingif.Fragments.blog.BlogFragment;
import com.norlefen.cricingif.Fragments.i.ScheduleFragment;
import com.norlefen.cricingif.Fragments.ranking.RankingFragment;
import com.norlefen.cricingif.Fragments.series.SeriesListFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.stubserver.StubServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** MainActivity's own jobs: the start-up chain, the side menu, the drawer header and the deep links. */
public class MainActivityJobsTest extends AppTestBase {

    /**
     * Loads the user again through PrefsHelper on every call, so a waitFor condition sees each new
     * save.
     */
    private UserManger saved() {
        return PrefsHelper.loadUser(activity);
    }

    /**
     * Fetches a URL with java.net and returns the body as UTF-8 text; try-with-resources closes
     * the stream even when reading fails.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * For this class it gives device-MainActivityJobsTest; it is appended to the device register
     * path to ask the stub for this device's user id.
     */
    private String device() {
        return "device-" + getClass().getSimpleName();
    }

    /** The first started activity of this class among those started since the last call, or null. */
    private Intent started(Class<?> c) {
        // Every intent it looks at is used up, including the ones that don't match.
        // started(Object.class) matches no component, since no activity is java.lang.Object, so it
        // simply empties the queue.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as implicit ones, are skipped and used up as well.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
        }
        return null;
    }

    /**
     * Returns the fragment now in that container, or null when it is empty.
     */
    private Fragment in(int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** 10001 gives the device's user id, 10002 the user, 10003 the prediction profile, 10004 the constants. */
    @Test
    public void startupChainSavesUserProfileAndConstants() throws Exception {
        // The constants come from the last reply of the chain (10004), so once they are stored the
        // earlier replies have been stored too.
        waitFor("the prediction constants", () -> saved().getPredictionConstants().IncrementWicketPoints == 50);
        UserManger user = saved();
        // Asks the stub which user id it gives this device, so the test doesn't hard-code it.
        int deviceUser = new JSONObject(get(ApiConstants.BASE_URL + ApiConstants.DEVICE_REGISTER_PATH + device())).getInt("userId");
        assertEquals(deviceUser, user.getUserId());
        assertEquals("Guest", user.getFname());
        assertEquals("Rookie", user.getUserPredictionProfile().getLevelName());
    }

    /** Offline at the start, the chain fails; its retry 5 s later gets the user id once the network is back. */
    @Test
    public void startupChainRetriesAfterFailure() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself offline. The original NetworkInfo is kept
        // so the network can be restored later.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Once uptime passes 3000 ms, the first attempt at 2 s has run while offline, so the user
        // id is still 0.
        waitFor("the first attempt, 2 s after the start", () -> SystemClock.uptimeMillis() > 3000);
        assertEquals(0, saved().getUserId());
        shadowOf(cm).setActiveNetworkInfo(network);
        // This can only pass if the retry, not the first attempt, stores an id.
        waitFor("the retried user id", () -> saved().getUserId() != 0);
    }

    /** The device's user id request fails and the app is closed before its retry: the closed activity's retry doesn't run. */
    @Test
    public void closedAppStopsStartupRetry() {
        // The query string is cut off, so the stub fails the register path whatever device is
        // appended. If the path had no '?', indexOf would return -1 and substring would throw.
        String path = ApiConstants.DEVICE_REGISTER_PATH.substring(0, ApiConstants.DEVICE_REGISTER_PATH.indexOf('?'));
        StubServer.down(path, true);
        try {
            // The finally block brings the stub back up even when this wait fails, so later tests
            // see a working server.
            waitFor("the first attempt, 2 s after the start", () -> SystemClock.uptimeMillis() > 3000);
        } finally {
            StubServer.down(path, false);
        }
        // The activity is destroyed before its retry, which is due 5 s after the failed attempt.
        controller.pause().stop().destroy();
        // The deadline is fixed once before the wait. Six seconds from now is past the time the
        // retry would have run.
        long retried = SystemClock.uptimeMillis() + 6000;
        waitFor("the retry's time", () -> SystemClock.uptimeMillis() > retried);
        // Still 0 although the stub is up again, so no retry stored a user.
        assertEquals(0, saved().getUserId());
    }

    /** The first reply sends the push token and opens the team picker with every team not followed. */
    @Test
    public void firstRunSendsPushTokenAndOpensTeamPicker() {
        // Set only for this test; the finally block clears it so later tests don't see it.
        System.setProperty("firebase.token", "token-1");
        try {
            // A one-slot array lets the lambda hand back the intent it found, since a local
            // variable used in a lambda must be effectively final.
            Intent[] picker = new Intent[1];
            waitFor("the team picker", () -> (picker[0] = started(FavTeamsOnStart.class)) != null);
            ArrayList<FavouritesModel> teams = (ArrayList<FavouritesModel>) picker[0].getSerializableExtra("favouritesModelsTeams");
            assertEquals(6, teams.size());
            assertEquals("New Zealand", teams.get(0).getName());
            assertEquals(ApiConstants.teamImageBaseUrl + "newzealand.png", teams.get(0).getImageUrl());
            // The && checks the user id first, so pushTokens is never asked for user 0.
            waitFor("the push token", () -> saved().getUserId() != 0 && server.pushTokens(saved().getUserId()).contains("token-1"));
        } finally {
            System.clearProperty("firebase.token");
        }
    }

    /** A "LoginStatusBroadCast" reloads the prediction profile (10003), e.g. after credits were earned. */
    @Test
    public void loginStatusBroadcastReloadsProfile() throws Exception {
        waitFor("the start-up chain", () -> saved().getPredictionConstants().IncrementWicketPoints == 50);
        // Credits are read after the chain finishes, so the profile exists.
        int credits = saved().getUserPredictionProfile().getPredictionCredits();
        get(ApiConstants.BASE_URL + ApiConstants.REWARD_VIDEO_PATH.replace("{userId}", "" + saved().getUserId()));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("LoginStatusBroadCast"));
        // Expects exactly 5 more credits; for example, 20 before means 25 after.
        waitFor("the reloaded credits", () -> saved().getUserPredictionProfile().getPredictionCredits() == credits + 5);
    }

    /** Every side-menu item the code handles opens its screen; the web pages open in WebViewActivity. */
    @Test
    public void sideMenuOpensEachScreen() {
        // Each row holds a menu item id, the expected title (null when the title isn't checked)
        // and the fragment class; both menu_blog and blog lead to BlogFragment.
        Object[][] items = {
                {R.id.menu_ranking, "Rankings", RankingFragment.class},
                {R.id.menu_endmatchs, "Results", AllMatchesFragment.class},
                {R.id.menu_series, "Series", SeriesListFragment.class},
                {R.id.menu_schedule, "Upcoming Matches", ScheduleFragment.class},
                {R.id.menu_players, "Followed Players", FragmentFollowedPlayers.class},
                {R.id.menu_teams, "Followed Teams", FragmentFollowedTeams.class},
                {R.id.menu_settings, "Settings", SettingsFragment.class},
                {R.id.menu_blog, "Blogs", BlogFragment.class},
                {R.id.blog, "Blogs", BlogFragment.class},
                {R.id.menu_home, null, HomeFragment.class},
        };
        for (Object[] item : items) {
            // The drawer is opened again before each item is tapped.
            click(R.id.menu_button);
            click((Integer) item[0]);
            Class<?> screen = (Class<?>) item[2];
            // screen is a fresh local each round, so the lambda captures that round's class.
            waitFor(screen.getSimpleName(), () -> screen.isInstance(in(R.id.fragmentHolderFrameLayout)));
            if (item[1] != null) assertEquals(item[1], activity.screenTitle.getText().toString());
        }
        // Checked after the last item, menu_home, has been opened.
        assertEquals(View.VISIBLE, activity.appLogo.getVisibility());
        Object[][] pages = {
                {R.id.menu_about, R.string.about, ApiConstants.aboutUrl},
                {R.id.menu_feedback, R.string.feedback, ApiConstants.feedbackUrl},
                {R.id.menu_support, R.string.help, ApiConstants.feedbackUrl},
        };
        for (Object[] page : pages) {
            started(Object.class); // drops what was started before
            click((Integer) page[0]);
            Intent web = started(WebViewActivity.class);
            assertNotNull(web);
            assertEquals(activity.getString((Integer) page[1]), web.getStringExtra("header"));
            // Support opens the same feedback URL as Feedback, but under the help title.
            assertEquals(page[2], web.getStringExtra("URL"));
        }
    }

    /** The drawer header greets a guest, and shows a signed-in user's name, id, follows and level. */
    @Test
    public void drawerHeaderForGuestAndSignedInUser() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View sideNav = activity.findViewById(R.id.side_nav);
        click(R.id.menu_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_headerNotSignin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.header).getVisibility());
        // Closed without animation, so the next click opens the drawer again and the header is
        // shown anew.
        drawer.closeDrawer(sideNav, false); // swiped shut

        UserManger user = saved();
        user.setUserId(4321);
        user.setFname("Asha");
        user.addTeam(1);
        user.addPlayer(7);
        user.addPlayer(8);
        user.getUserPredictionProfile().setLevelId(2);
        user.getUserPredictionProfile().setLevelName("Amateur");
        user.getUserPredictionProfile().setExperiencePoints(145);
        PrefsHelper.saveUser(activity, user);
        // Both the saved user and the login flag are set before the drawer is reopened; the header
        // only switches after that click.
        PrefsHelper.saveBoolean(activity, PrefsHelper.keyIsLogin, true);
        click(R.id.menu_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_headerNotSignin).getVisibility());
        assertEquals("Asha", text(R.id.profile_name));
        // The user name shown is the user id with an @ in front.
        assertEquals("@4321", text(R.id.profile_user_name));
        assertEquals("1", text(R.id.team_count));
        assertEquals("2", text(R.id.player_count));
        assertEquals("Level 2  Amateur", text(R.id.level));
        assertEquals(45, ((SeekBar) activity.findViewById(R.id.seekbar_progress)).getProgress());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Tapping the profile picture opens the image chooser; the picked image is shown and stored, scaled to 640x480 at most. */
    @Test
    public void pickedProfilePictureIsStored() {
        // 1200x900 has the same 4:3 ratio as 640x480 (both divide by 1.875), so scaling to the
        // limit keeps the ratio and nothing is squashed.
        Bitmap picked = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        // Registers the PNG bytes as the content of uri, so the app can open it as the picked
        // image.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));

        click(R.id.profile_image1);
        // The tap starts an activity for result, and the chooser intent is taken from that
        // request.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Delivers uri as the chooser's OK result, just as a picker app would return it.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        activity.findViewById(R.id.profile_image1).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        Bitmap stored = saved().getUserBitmap();
        assertNotNull(stored);
        // A red pixel at the corner shows the stored bitmap came from the picked image.
        assertEquals(Color.RED, stored.getPixel(0, 0));
        assertEquals(640 + "x" + 480, stored.getWidth() + "x" + stored.getHeight()); // scaled, not squashed
    }

    /** On a phone with an accelerometer, the orientation listener that onCreate enables stops when the activity is destroyed. */
    @Test
    public void destroyStopsOrientationListener() {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer is added before a second activity is built, so that activity's
        // onCreate finds one.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // A new activity is built because the one from AppTestBase was created before the sensor
        // existed.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, sensors.getListeners().size());
        second.pause().stop().destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }

    /** A news link opens the article. */
    @Test
    public void newsLinkOpensArticle() {
        // The number 43 at the end of the news path picks the article whose headline the test then
        // waits for.
        openLink("https://www.scores.example/news/43");
        waitFor("the article", () -> in(R.id.top_container) instanceof ArticleDetailFragment);
        waitForText("South Africa's young pace attack turns heads");
    }

    /** A "closeStickyNotify" link cancels the sticky score notification (1001). */
    @Test
    public void closeStickyNotifyCancelsNotification() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 1001 first so there is something to cancel.
        nm.notify(1001, new Notification.Builder(activity, "score").setContentTitle("NZ 88/3").build());
        openLink("https://www.scores.example/closeStickyNotify");
        // Checked right after openLink with no wait, so the cancel must happen while the link is
        // being handled.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
