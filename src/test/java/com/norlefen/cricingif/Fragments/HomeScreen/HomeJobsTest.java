/*
 * Drives the home feed of a started app. Rows are reached through homeRow by view type, and the
 * tests check what a tap, a rebind or the logo does. The picture test compares colours: each
 * server picture is one colour, so the first pixel of a shown bitmap tells which article's picture
 * a row holds. That test holds one picture at the server and scrolls until the row waiting for it
 * is rebound to another article. It then releases the picture and checks that three more seconds
 * of looper time leave the row's picture unchanged.
 */
package com.norlefen.cricingif.Fragments.HomeScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.HomeNews;
import com.norlefen.cricingif.Fragments.JobsTestBase;
import com.norlefen.cricingif.Fragments.article.ArticleDetailFragment;
import com.norlefen.cricingif.Fragments.login.LoginFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.stubserver.StubServer;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

/** The home feed's jobs, from MainActivity's home screen as a user meets them. */
public class HomeJobsTest extends JobsTestBase {

    private RecyclerView list() {
        return activity.findViewById(R.id.homeRecyclerView);
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.top_container);
    }

    @Test
    public void tappingANewsRowOpensTheArticle() {
        homeRow(102, "New Zealand hold their nerve in Wellington opener").performClick();
        waitFor("the article screen", () -> top() instanceof ArticleDetailFragment);
        // The article chosen in the row reaches the article screen as the string argument
        // articleId.
        assertEquals("42", top().getArguments().getString("articleId"));
    }

    /** The colour of the server's picture for this article (each picture is one colour), in the rows' RGB_565. */
    private static int serverColour(int articleId) throws Exception {
        BitmapFactory.Options rgb565 = new BitmapFactory.Options();
        // Decoding in the rows' config makes the pixel ints directly comparable; in another config
        // the same colour could come out as a different int.
        rgb565.inPreferredConfig = Bitmap.Config.RGB_565;
        // The URL is the ApiConstants prefix and suffix around the article id, read straight from
        // the server.
        try (InputStream in = new URL(ApiConstants.imageUrlPrefix + articleId + ApiConstants.imageUrlSuffix).openStream()) {
            return BitmapFactory.decodeStream(in, null, rgb565).getPixel(0, 0);
        }
    }

    private static int shownColour(ImageView picture) {
        // Gives 0 while the view holds no bitmap, for example while nothing or another kind of
        // drawable is set.
        return picture.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    /** A news row scrolled away before its picture came, and bound to another article, keeps that article's picture. */
    @Test
    public void aNewsRowBoundAgainKeepsItsOwnArticlesPicture() throws Exception {
        // hold takes a URL path, here the path of article 53's picture.
        String late = new URL(ApiConstants.imageUrlPrefix + 53 + ApiConstants.imageUrlSuffix).getPath();
        StubServer.hold(late, true); // this picture is slow to come
        ImageView picture;
        int own;
        try {
            View row = homeRow(102, "Fitness tests before the Champions T20 Cup");
            TextView title = row.findViewById(R.id.article_title);
            picture = row.findViewById(R.id.article_image);
            RecyclerView list = list();
            int[] next = {0};
            waitFor("the row bound to another article", () -> {
                // Done once the row shows a title other than the one found and is still attached.
                // Until then each call scrolls to the next position, wrapping modulo the item
                // count, so the list keeps recycling rows.
                if (!title.getText().toString().startsWith("Fitness tests") && row.getParent() != null) return true;
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
                return false;
            });
            // The picture's tag is the HomeNews now bound to the row, so own is the colour of the
            // new article's picture.
            own = serverColour(((HomeNews) picture.getTag()).getId());
            waitFor("its own picture", () -> shownColour(picture) == own);
        } finally {
            StubServer.hold(late, false); // the slow picture comes now
        }
        long t = SystemClock.uptimeMillis();
        // Three seconds of looper time give the released picture time to arrive and be delivered,
        // so the assert below would catch it landing in this row.
        waitFor("a moment", () -> SystemClock.uptimeMillis() > t + 3000);
        assertEquals(own, shownColour(picture));
    }

    @Test
    public void signUpCardOpensLogin() {
        waitForText("Signup Now");
        View card = homeRow(105, "Signup Now");
        TextView close = card.findViewById(R.id.removeView);
        // hasGlyph fails when the card's font cannot draw the close icon's text.
        assertTrue("the icon font draws the close glyph", close.getPaint().hasGlyph(close.getText().toString()));
        card.findViewById(R.id.enter_action).performClick();
        waitFor("the login screen", () -> top() instanceof LoginFragment);
    }

    @Test
    public void tweetRowShowsTheAccountsNewestTweet() {
        homeRow(106, "New Zealand win by 12 runs! A late burst with the ball seals the opener.");
    }

    @Test
    public void logoScrollsTheFeedToTop() {
        RecyclerView list = list();
        homeRow(104, "Top Test Teams");
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // Reaching a row of type 104 has scrolled the feed, so the first visible position is past
        // 0 before the logo is tapped.
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        click(R.id.appLogo);
        waitFor("the top of the feed", () -> lm.findFirstVisibleItemPosition() == 0);
    }
}
