/*
 * Boots the app under Robolectric for each test and gives subclasses ways to drive and read its
 * screen. startApp runs before every test. It starts the in-process server, replaces Glide,
 * dismisses the tip and gives the device an id per test class. It then builds MainActivity while
 * the server holds its replies. waitFor is the one loop every other wait builds on: it advances
 * the main looper by the real time that has passed, so timers and posted work run much as on a
 * device. The view helpers walk only the visible part of the window's view tree, so text in a
 * hidden branch never counts as shown.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.bookmarks.ScorePusher;
import com.norlefen.cricingif.customviews.TapTargetHelper;
import com.norlefen.cricingif.stubserver.StubServer;
import com.pusher.client.Pusher;
import com.pusher.client.channel.Channel;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as a user would: the stand-in server in-process, then MainActivity. Replies are
 * held while the screen is built, so that they arrive after its first frame, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Set by startApp, and openLink delivers new intents through it; a subclass that recreates the
     * activity must take activity from it again.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected StubServer server;
    /**
     * Static, so one pool serves the resize and disk-cache work of every test's Glide, while the
     * Glide itself is new in each test.
     */
    private static final ExecutorService GLIDE_THREADS = Executors.newCachedThreadPool();

    @Before
    public void startApp() throws ReflectiveOperationException {
        server = StubServer.start();
        freshGlide();
        TapTargetHelper.getInstance().dismiss(); // a process-wide tip: a new start shows none
        // Each test class gets its own ANDROID_ID, for example device-StartTest for StartTest.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + getClass().getSimpleName());
        // The finally clears the hold even when setup throws, so a failed start does not leave the
        // server holding replies for the next test.
        StubServer.hold(true);
        try {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            StubServer.hold(false);
        }
        activity = controller.get();
    }

    /**
     * A new Glide, as a new process has. Glide is static: a load whose result was posted just before the last
     * test's main looper was reset stays unfinished in the old one, and every later load of that picture waits on it.
     */
    private static void freshGlide() throws ReflectiveOperationException {
        // tearDown is reached by reflection with setAccessible; being static, it is invoked on
        // null.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // startApp calls this before building the activity, so the new Glide is in place before
        // the app loads its first picture.
        Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication()).setResizeService(GLIDE_THREADS).setDiskCacheService(GLIDE_THREADS));
    }

    /** Runs the main looper, its clock following real time, until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The deadline is fifteen seconds of wall time. It is checked against the previous loop
        // time before each sleep, so a condition already true costs no sleep and no looper step.
        long last = System.currentTimeMillis(), deadline = last + 15000;
        while (!condition.getAsBoolean()) {
            if (last > deadline) fail("timed out waiting for " + what + "; screen shows " + texts());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            // The looper clock moves by the wall time that passed, at least 1 ms. For example,
            // after a 12 ms pass it idles 12 ms, so delays the app posts come due at about their
            // real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
        }
    }

    /** Waits until the app's push client has subscribed this channel: an event published before that reaches nobody. */
    protected void waitForChannel(String name) {
        waitFor("the push channel " + name, () -> {
            // The push client is read from ScorePusher's private field pusher; until the client
            // exists the field is null and the wait goes on.
            Pusher pusher = ReflectionHelpers.getField(ScorePusher.getInstance(), "pusher");
            Channel channel = pusher == null ? null : pusher.getChannel(name);
            return channel != null && channel.isSubscribed();
        });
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
        // Only visible TextViews with non-empty text are kept; this list is what a timeout message
        // reports.
        for (View v : views(activity.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().length() > 0))
            out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The first view under v whose text contains the text, or null. */
    protected static View find(View v, String text) {
        // The match is a substring test on the text as a string, so "88/3" finds a view showing
        // "88/3 (8.3)".
        List<View> found = views(v, f -> f instanceof TextView && ((TextView) f).getText().toString().contains(text));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The views under v, v first, in drawing order, that pass the test; hidden (not VISIBLE) branches are left out. */
    protected static List<View> views(View v, Predicate<View> test) {
        List<View> out = new ArrayList<>();
        // A view that is not VISIBLE drops itself and its whole subtree, even children that are
        // VISIBLE themselves.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (test.test(v)) out.add(v);
        // Depth-first, with each parent before its children and the children in index order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), test));
        return out;
    }
}
