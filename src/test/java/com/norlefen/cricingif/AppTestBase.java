package com.norlefen.cricingif;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.customviews.TapTargetHelper;
import com.norlefen.cricingif.stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a user would: the stand-in server in-process, then MainActivity. Replies are
 * held while the screen is built, so that they arrive after its first frame, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected StubServer server;

    @Before
    public void startApp() {
        server = StubServer.start();
        TapTargetHelper.getInstance().dismiss(); // a process-wide tip: a new start shows none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + getClass().getSimpleName());
        StubServer.hold(true);
        try {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            StubServer.hold(false);
        }
        activity = controller.get();
    }

    /** Runs the main looper, its clock following real time, until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long last = System.currentTimeMillis(), deadline = last + 15000;
        while (!condition.getAsBoolean()) {
            if (last > deadline) fail("timed out waiting for " + what + "; screen shows " + texts());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
        }
    }

    protected void waitForText(String text) {
        waitFor("\"" + text + "\"", () -> viewWithText(text) != null);
    }

    protected void openLink(String url) {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** The shown view whose text contains the given text, or null. */
    protected View viewWithText(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    protected List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
