/*
 * Drives phone sign-in through the running activity and the StubServer. The private helpers reach
 * the phone screen from the drawer, choose a country in the bottom-sheet dialog, and type a number
 * before pressing send once the button's debounce has passed. The tests chain these helpers. They
 * then read the code the server recorded, switch an endpoint off or hold its replies, and check
 * toasts, button states and the login flag saved in preferences. Anything process-wide that a test
 * changes (an endpoint outage, held replies, the default locale) is put back in a finally block,
 * so the next test does not inherit it.
 */
package com.norlefen.cricingif.Fragments.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cricingif.fantasyleague.NetworkUtils.HttpMatchManagerFpl;
import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.Fragments.Logins.SignUpWithPhoneNumber;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.stubserver.StubServer;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhoneSignInTest extends AppTestBase {

    /**
     * Reads the saved login flag and not any view, so it shows what the app persisted. A key that
     * was never written counts as false.
     */
    private boolean loggedIn() {
        return PrefsHelper.getBoolean(activity, PrefsHelper.keyIsLogin, false);
    }

    /**
     * Each click needs the view that the previous step brings up, so every step waits for that
     * view first. The drawer is opened only once a device user with a positive id exists, which is
     * what the first wait checks.
     */
    private void openSignUp() {
        waitFor("a device user", () -> PrefsHelper.loadUser(activity).getUserId() > 0);
        click(R.id.menu_button);
        click(R.id.loginButtonInMenu);
        waitFor("the login screen", () -> activity.findViewById(R.id.loginWithPhone) != null);
        click(R.id.loginWithPhone);
        waitFor("the phone sign-in screen", () -> activity.findViewById(R.id.phone_number) != null);
    }

    /**
     * The sheet is whichever dialog Robolectric last saw shown. The matching text is found inside
     * its decor view, and its parent row receives the click. Waiting for the sheet to close makes
     * sure the chosen code has been applied before the caller asserts it.
     */
    private void pickCountry(String row) {
        click(R.id.flag_region_code);
        waitFor("the countries sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor(row, () -> find(sheet.getWindow().getDecorView(), row) != null);
        ((View) find(sheet.getWindow().getDecorView(), row).getParent()).performClick();
        waitFor("the sheet to close", () -> !sheet.isShowing());
    }

    /**
     * Fills the number field and then lets the looper run for about 400 ms of wall-clock time. A
     * second send that came right after the first would otherwise fall inside the button's
     * debounce window and be ignored.
     */
    private void send(String number) {
        ((EditText) activity.findViewById(R.id.phone_number)).setText(number);
        long until = System.currentTimeMillis() + 400; // past the button's 300 ms debounce
        waitFor("a moment", () -> System.currentTimeMillis() > until);
        click(R.id.send_code);
    }

    /** Drawer login over Settings -> phone sign-in: country, number checked, code sent and checked, user signed in. */
    @Test
    public void signsInWithPhoneNumber() {
        waitFor("a device user", () -> PrefsHelper.loadUser(activity).getUserId() > 0);
        click(R.id.menu_settings);
        waitForText("Account");
        // Here the login flow is opened over the Settings screen, so after sign-in the test can
        // check that the Settings list grew.
        openSignUp();
        pickCountry("India (+91)");
        assertEquals("+91", ((TextView) activity.findViewById(R.id.country_code)).getText().toString());
        // Five digits are rejected on the click itself, with no network round trip, which is why
        // the toast can be asserted straight away.
        send("12345");
        assertEquals("Please enter a valid phone number.", ShadowToast.getTextOfLatestToast());
        // The leading zero does not reach the server: "09876543210" under +91 is recorded as
        // "+919876543210", and that key is what the lastOtp lookup uses.
        send("09876543210");
        waitFor("the code", () -> server.lastOtp("+919876543210") != null);
        String code = server.lastOtp("+919876543210");
        // The code field only counts once its container is actually shown, not merely present in
        // the layout.
        waitFor("the code field", () -> activity.findViewById(R.id.pinWaitingLL).isShown());

        EditText pin = activity.findViewById(R.id.verification_code);
        StubServer.down(HttpMatchManagerFpl.OTP_VERIFY_PATH, true); // the code can't be checked just now
        try {
            pin.setText(code);
            // With verification down, the generic failure toast appears and the send button stays
            // visible, so the user can request a code again.
            waitFor("the failure told", () -> "Something went wrong, please try again later".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(activity.findViewById(R.id.send_code).isShown());
        } finally {
            StubServer.down(HttpMatchManagerFpl.OTP_VERIFY_PATH, false);
        }
        // Picks a wrong code that can never equal the real one. If the server's code is "12345" it
        // types "54321", otherwise it types "12345".
        pin.setText(code.equals("12345") ? "54321" : "12345");
        waitFor("refusal", () -> "Please enter valid verification code.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the saved login flag false.
        assertFalse(loggedIn());
        pin.setText(code);
        waitFor("sign-in", () -> viewWithText("Login successfully!") != null);
        assertTrue(loggedIn());
        UserManger user = PrefsHelper.loadUser(activity);
        // The stored profile after sign-in carries the first level's name, which the drawer check
        // below shows as "Level 1  Rookie".
        assertEquals("Rookie", user.getUserPredictionProfile().getLevelName());
        waitFor("login screen closed", () -> activity.findViewById(R.id.loginWithPhone) == null);
        RecyclerView settings = activity.findViewById(R.id.recycleView);
        // The Settings adapter reaches 11 items only after the sign-in has been applied to the
        // open screen.
        waitFor("the open Settings' Logout row", () -> settings.getAdapter().getItemCount() == 11);

        click(R.id.menu_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header).getVisibility());   // drawer header of a signed-in user
        assertEquals("@" + user.getUserId(), ((TextView) activity.findViewById(R.id.profile_user_name)).getText().toString());
        assertEquals("Level 1  Rookie", ((TextView) activity.findViewById(R.id.level)).getText().toString());
    }

    /** A code that can't be sent (the server's failure reply) leaves the number editable and offers "Resend Code". */
    @Test
    public void failedSendOffersResend() {
        // Reaches the phone screen straight from the drawer, without going through Settings.
        openSignUp();
        StubServer.hold(true); // the code request waits for its reply ...
        try {
            send("2015550123"); // the default country here is the United States
            // Walks the activity's fragments to get the live sign-up screen, so the test can
            // deliver the failure callback itself while the real reply is held back.
            SignUpWithPhoneNumber screen = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof SignUpWithPhoneNumber) screen = (SignUpWithPhoneNumber) f;
            screen.onFailure(500, null, "SMS not sent", 10054); // ... and a failure comes, as from a server that can't send it
        } finally {
            StubServer.hold(false);
        }
        // After the failure, the button is relabelled and enabled, the number can be edited again,
        // and the progress bar is hidden.
        assertEquals("Resend Code", ((TextView) activity.findViewById(R.id.send_code)).getText().toString());
        assertTrue(activity.findViewById(R.id.send_code).isEnabled());
        assertTrue(activity.findViewById(R.id.phone_number).isEnabled());
        assertFalse(activity.findViewById(R.id.progressBar_pn).isShown());
    }

    /** On a phone set to another language, Settings -> Account -> phone sign-in still finds the default country and the countries' codes. */
    @Test
    public void countryCodesInAnotherLanguage() {
        // The JVM default locale is saved, then set to Germany, whose code the screen is expected
        // to preselect as +49. The finally block restores it.
        Locale english = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            waitFor("a device user", () -> PrefsHelper.loadUser(activity).getUserId() > 0);
            click(R.id.menu_settings);
            waitForText("Account");
            ((View) viewWithText("Account").getParent()).performClick();
            waitFor("the login screen", () -> activity.findViewById(R.id.loginWithPhone) != null);
            click(R.id.loginWithPhone);
            waitFor("the phone sign-in screen", () -> activity.findViewById(R.id.phone_number) != null);
            assertEquals("+49", ((TextView) activity.findViewById(R.id.country_code)).getText().toString());
            pickCountry("India (+91)");
            assertEquals("+91", ((TextView) activity.findViewById(R.id.country_code)).getText().toString());
        } finally {
            Locale.setDefault(english);
        }
    }
}
