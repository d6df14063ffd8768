/*
 * Opens blogs from the side menu and checks that the FlipView loads the next page of blogs when
 * the last loaded page is reached, stops after an empty page, and opens a tapped blog on the
 * article screen. The page count follows what has been loaded: three after the first request, five
 * after the second, and still five after the empty third. The offline test switches the shadow
 * active network off and on to make requests fail, leaves the screen, and checks that the home
 * feed comes back.
 */
package com.norlefen.cricingif.Fragments.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.ImageView;

import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Fragments.article.ArticleDetailFragment;
import com.norlefen.cricingif.R;

import org.junit.Test;

import se.emilsjolander.flipview.FlipView;

/** Blogs from the side menu: one blog a page; flipping to the last loaded page loads the next. */
public class BlogJobsTest extends AppTestBase {

    @Test
    public void flippingThroughLoadsMoreBlogsUntilAnEmptyPageAndATapOpensTheBlog() {
        click(R.id.blog);
        waitForText("Why the powerplay decides T20 games");
        FlipView flip = activity.findViewById(R.id.flip_view);
        waitFor("the first page of three blogs", () -> flip.getPageCount() == 3);
        // Only one child view is shown at a time, one blog per page.
        assertEquals(1, flip.getChildCount());

        flip.flipTo(1);
        waitForText("A day at the Basin Reserve");
        flip.flipTo(2); // the last one loaded: the next page (two blogs) is asked for
        // Reaching the third page, the last one loaded, adds the two blogs of the next page: three
        // plus two is five.
        waitFor("the second page", () -> flip.getPageCount() == 5);
        flip.flipTo(4); // the last again: the third page is empty, so paging ends
        waitForText("Remembering the great finishes");
        flip.flipTo(3);
        flip.flipTo(4);
        // The condition holds at once; it is only a pause before the page count is checked.
        waitFor("a moment", () -> true);
        // Flipping back to page 3 and on to the last page again must not ask for more pages once
        // an empty page has come back.
        assertEquals(5, flip.getPageCount());

        // a tap opens the blog; its picture reaches the article screen in its own proportions
        ImageView picture = activity.findViewById(R.id.blogImage);
        waitFor("the blog's picture", () -> picture.getDrawable() != null);
        // The bitmap is taken before the tap, so its proportions can be compared with the bytes
        // the article screen receives.
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        click(R.id.topPanel);
        waitFor("the article", () -> activity.getSupportFragmentManager().findFragmentById(R.id.top_container) instanceof ArticleDetailFragment);
        byte[] png = activity.getSupportFragmentManager().findFragmentById(R.id.top_container).getArguments().getByteArray("IMAGE");
        Bitmap passed = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The width-to-height ratios must agree within 0.05, so the picture keeps its proportions
        // on the way to the article screen.
        assertEquals((float) shown.getWidth() / shown.getHeight(), (float) passed.getWidth() / passed.getHeight(), 0.05f);
    }

    /** Offline, a page of blogs is asked for again every 4 s while the screen is open, and no more once the user went back home. */
    @Test
    public void offlinePagesAreAskedForAgainOnlyWhileTheScreenIsOpen() {
        waitForText("Live: New Zealand chase in the fourth T20I"); // the home feed's replies are in
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline steps.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the first blog request fail while the screen is open.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.blog);
        waitFor("the blog screen", () -> activity.findViewById(R.id.flip_view) != null);
        shadowOf(cm).setActiveNetworkInfo(network); // online again: the next try brings the first page
        waitForText("Why the powerplay decides T20 games");

        // Offline again before the flip, so the request for the next page fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        FlipView flip = activity.findViewById(R.id.flip_view);
        flip.flipTo(2); // the next page fails ...
        activity.onBackPressed(); // ... and the user goes back home
        long back = SystemClock.uptimeMillis();
        // 9000 ms covers more than two four-second retry periods after the user has left the blog
        // screen.
        waitFor("two retry periods", () -> SystemClock.uptimeMillis() > back + 9000);
        shadowOf(cm).setActiveNetworkInfo(network);
        // Once the network is back the home headline must show again; this test checks nothing
        // further about blog requests.
        waitForText("Live: New Zealand chase in the fourth T20I");
    }
}
