/*
 * Drives the settings list of the running activity as a user would and checks what each row does,
 * first for a guest and then for a signed-in user. Each test waits for the stored device user to
 * have a positive id and then opens settings from the side menu. row fetches the view for an
 * adapter position once it has been laid out, and tapAndNextActivity taps a row and returns the
 * activity that tap started, read from the activity's shadow. The item count tells the two cases
 * apart: ten rows for a guest, and eleven once the stored login flag is set, because only then is
 * Logout present.
 */
package com.norlefen.cricingif.Fragments.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norlefen.cricingif.Actvites.WebViewActivity;
import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class SettingsJobsTest extends AppTestBase {

    private void openSettings() {
        // The settings screen reads the stored user, so opening it before start-up has saved a
        // user with a server id would show a user with no id.
        waitFor("a device user", () -> PrefsHelper.loadUser(activity).getUserId() > 0);
        click(R.id.menu_settings);
        waitForText("Account");
    }

    /** The settings row at this position, scrolled into view. */
    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        list.scrollToPosition(position);
        // scrollToPosition only asks for a layout, so the holder for the position may not exist
        // yet; reading it at once could give null, so the lookup waits until the holder is there.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent tapAndNextActivity(int position) {
        row(position).performClick();
        // getNextStartedActivity removes the intent it returns, so each call gives the activity
        // started by this tap and not one from earlier, or null if the row started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A guest: Account opens the login screen, switches are saved, pages open, the version shows, no Logout. */
    @Test
    public void guestRows() {
        openSettings();
        // A guest has ten rows; the signed-in tests expect eleven, the extra one being Logout.
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.recycleView)).getAdapter().getItemCount());

        row(0).performClick();
        waitFor("the login screen", () -> activity.findViewById(R.id.loginWithPhone) != null);
        activity.findViewById(R.id.loginClose).performClick();
        // The login screen must be gone before row 1 is tapped, or that tap would land on a screen
        // that is still covered.
        waitFor("the login screen to close", () -> activity.findViewById(R.id.loginWithPhone) == null);

        row(1).performClick();
        waitFor("the switches", () -> activity.findViewById(R.id.notificationSwitch) != null);
        activity.findViewById(R.id.notificationSwitch).performClick();        // both start on
        activity.findViewById(R.id.notificationSilentSwitch).performClick();
        // The default passed to getBoolean is true, so a key that was never written also fails;
        // only a stored false passes, which shows the click really saved the switch.
        assertFalse(PrefsHelper.getPrefs(activity).getBoolean("NotificationOn", true));
        assertFalse(PrefsHelper.getPrefs(activity).getBoolean("NotificationSilent", true));
        activity.onBackPressed();
        waitFor("the switches to close", () -> activity.findViewById(R.id.notificationSwitch) == null);

        // The Rate row opens a view intent whose data ends with the store's details query for this
        // app's own package name.
        assertTrue(tapAndNextActivity(3).getData().toString().endsWith("details?id=" + activity.getPackageName()));
        Intent terms = tapAndNextActivity(4);
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(ApiConstants.policyUrl, terms.getStringExtra("URL"));
        // The web activity is built from the exact intent the row sent, so its header text and
        // loaded URL are what a user would see for that intent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        // The trailing space is part of the title text the screen sets.
        assertEquals("Terms & Conditions ", ((TextView) page.findViewById(R.id.webViewHeader)).getText().toString());
        assertEquals(ApiConstants.policyUrl, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(ApiConstants.infoUrl, tapAndNextActivity(8).getStringExtra("URL"));

        // Position 6 carries the version label, which must be visible here; the signed-in test
        // checks that the same label is hidden on the other rows.
        TextView version = row(6).findViewById(R.id.version);
        assertEquals("1.0v", version.getText().toString());
        assertTrue(version.isShown());
    }

    /** Signed in, scrolled to the end and back: every row still shows its own title and arrow, no Logout or version label. */
    @Test
    public void rowsKeepTheirLooksWhenScrolled() {
        // The login flag is stored before settings opens, so the list is built for a signed-in
        // user from the start.
        PrefsHelper.saveBoolean(activity, PrefsHelper.keyIsLogin, true);
        openSettings();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // The count may reach eleven only after the list first shows, so it is waited for instead
        // of asserted.
        waitFor("the Logout row", () -> list.getAdapter().getItemCount() == 11);
        // Titles are indexed by adapter position, trailing spaces included; position 2 is left out
        // of the loop below, and so is position 6 with its version label.
        String[] titles = {"Account ", "Notifications ", "ABOUT ", "Rate the APP ", "Terms & Conditions ", "DMCA Disclaimer "};
        // Forty steps of 40 px move the list 1600 px down and then back, so rows that scroll off
        // can be rebound to other positions; a row that kept another row's title, arrow or version
        // label would fail the checks below.
        for (int i = 0; i < 40; i++) list.scrollBy(0, 40); // a finger's drag to the end ...
        for (int i = 0; i < 40; i++) list.scrollBy(0, -40); // ... and back
        for (int position : new int[]{0, 1, 3, 4, 5}) {
            View row = row(position);
            assertTrue(row.findViewById(R.id.item).isShown());
            assertEquals(titles[position], ((TextView) row.findViewById(R.id.item)).getText().toString());
            assertTrue(row.findViewById(R.id.rightImage).isShown());
            assertFalse(row.findViewById(R.id.version).isShown());
        }
    }

    /** Signed in: Account opens the account screen; Logout, confirmed, signs out on the server and here. */
    @Test
    public void signedInAccountAndLogout() {
        waitFor("a device user", () -> PrefsHelper.loadUser(activity).getUserId() > 0);
        // The id is read before the login flag is set, so it is the device user's id that the
        // account screen must show.
        int userId = PrefsHelper.loadUser(activity).getUserId();
        PrefsHelper.saveBoolean(activity, PrefsHelper.keyIsLogin, true);
        openSettings();

        // The account screen is built from the intent that row 0 started, not from a new one.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, tapAndNextActivity(0)).setup().get();
        // The level label shows "@" followed by the user id, for example "@57" for user 57.
        assertEquals("@" + userId, ((TextView) account.findViewById(R.id.accountLevel)).getText().toString());

        // Position 10 is the last of the eleven rows, which is Logout.
        row(10).performClick();
        // The latest dialog is the confirmation that the Logout tap just opened.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The default is true here as well, so the wait ends only once a false has actually been
        // stored.
        waitFor("logout", () -> !PrefsHelper.getBoolean(activity, PrefsHelper.keyIsLogin, true));
        UserManger user = PrefsHelper.loadUser(activity);
        assertNotEquals(userId, user.getUserId());   // the server gave the device a new guest user
        // The same dialog object is expected to have turned into a success alert after logout.
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlerType());
        // The list drops back to the guest's ten rows once the user is signed out.
        waitFor("the Logout row to go", () -> ((RecyclerView) activity.findViewById(R.id.recycleView)).getAdapter().getItemCount() == 10);
    }
}
