/*
 * Renders MainActivity under Robolectric, with StubServer answering its requests, so the screen
 * can be inspected rather than asserted on. Replies are held while the activity is set up. After
 * that, idle advances the main looper in step with the wall clock, so delayed start-up work and
 * network replies both take place. After an optional deep link or click and an optional scroll,
 * the decor view is drawn into a bitmap and saved as PNG, and its non-blank texts are printed.
 */
package com.norlefen.cricingif;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs MainActivity against the stand-in server, optionally opens a deep link
 * (-Dopen=https://www.scores.example/match/1) or a side-menu item by its view id
 * (-Dopen=menu_ranking), scrolls the list shown to row N if -Dscroll=N is given, writes
 * target/screen.png and prints the texts shown.
 * Not part of the default test run: mvn -q test -Dtest=StartApp -Dopen=...
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // Gives every run the same ANDROID_ID, so whatever the app derives from the device id
        // stays the same between runs.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start-app");
        // Set before buildActivity, so the activity is inflated for that screen size and density.
        RuntimeEnvironment.setQualifiers("w411dp-h891dp-xxhdpi");
        StubServer.hold(true); // replies come after the first frame, as on a phone
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StubServer.hold(false);
        MainActivity activity = controller.get();
        idle(4000); // the start-up requests begin 2 s after the start

        String open = System.getProperty("open", "").trim();
        // A value with a scheme separator goes to the running activity as a new VIEW intent. Any
        // other non-empty value is taken as a view id name. An empty value opens nothing.
        if (open.contains("://")) {
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(open)));
        } else if (!open.isEmpty()) {
            int id = activity.getResources().getIdentifier(open, "id", activity.getPackageName());
            // getIdentifier answers 0 for an unknown name, so this fails with the name rather than
            // on a null view.
            if (id == 0) throw new IllegalArgumentException("no view id " + open);
            activity.findViewById(id).performClick();
        }
        // -Dwait overrides the 3000 ms settle time; Long.getLong falls back to it when the
        // property is unset or not a number.
        idle(Long.getLong("wait", 3000));

        View root = activity.getWindow().getDecorView();
        if (System.getProperty("scroll") != null) { // twice: a row may fill in once it is shown
            // Every shown, vertically scrollable RecyclerView is scrolled to the same row.
            for (View v : AppTestBase.views(root, v -> v instanceof RecyclerView && v.isShown()
                    && ((RecyclerView) v).getLayoutManager().canScrollVertically()))
                for (int i = 0; i < 2; i++) {
                    ((RecyclerView) v).scrollToPosition(Integer.getInteger("scroll"));
                    idle(1000);
                }
        }
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
        for (View v : AppTestBase.views(root, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0))
            System.out.println(((TextView) v).getText());
    }

    /** Runs the main looper, its clock following real time, until the deadline (network replies arrive meanwhile). */
    private static void idle(long millis) throws InterruptedException {
        // Each pass sleeps about 10 ms and then advances the looper clock by the time that really
        // passed. With millis 4000, that is roughly 400 passes, and a task posted 2 s ahead runs
        // about 2 s in, while background threads deliver replies in between.
        long last = System.currentTimeMillis(), deadline = last + millis;
        while (last < deadline) {
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }
}
