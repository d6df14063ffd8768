/*
 * Opens an article the way a user does and checks the article screen: the picture's proportions,
 * the header, the text page in a WebView, the tags, retries for a missing article, bookmarks
 * stored by the server, sharing, and links leading out of the app. openArticle has to run first in
 * most tests, because it fills the web, fav and picture fields those tests then read. The
 * WebView's client is driven by hand through its shadow, with onPageFinished and onReceivedError
 * called as the platform would call them. Server state comes from serverUser, and request counts
 * come from log lines under the "URL" tag.
 */
package com.norlefen.cricingif.Fragments.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.norlefen.cricingif.Fragments.JobsTestBase;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.R;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import me.gujun.android.taggroup.TagGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The article screen, opened as a user opens it: a tap on a news row of the home feed. */
public class ArticleJobsTest extends JobsTestBase {

    /**
     * Filled in by openArticle and null until it has run; shared by the tests in this class.
     */
    private WebView web;
    private View fav;
    private ImageView picture;

    private void openArticle() {
        View row = homeRow(102, "New Zealand hold their nerve in Wellington opener");
        picture = row.findViewById(R.id.article_image);
        // The row's picture has to be loaded before the tap, because the article screen receives
        // it as the image bytes that the first test reads back.
        waitFor("the row's picture", () -> picture.getDrawable() != null);
        row.performClick();
        waitForText("Ann Lee"); // the byline comes with the article's own reply
        web = activity.findViewById(R.id.twitterWebView);
        // fav is looked up inside the fragment in top_container, so it cannot be a view with the
        // same id somewhere else in the window.
        fav = activity.getSupportFragmentManager().findFragmentById(R.id.top_container).getView().findViewById(R.id.fav);
    }

    private String serverBookmarks() throws Exception {
        // The server's favArticles list as JSON text, for example "[42]" after one bookmark.
        return serverUser().getJSONArray("favArticles").toString();
    }

    private void waitForServerBookmarks(String expected) {
        waitFor("server bookmarks " + expected, () -> {
            try {
                return serverBookmarks().equals(expected);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** A picture of the page that fails to load (not the page itself). */
    private static final WebResourceRequest PICTURE = new WebResourceRequest() {
        public Uri getUrl() { return Uri.parse(ApiConstants.baseUrl + "/Images/missing.png"); }
        // Not for the main frame: the request stands for a picture inside a page that did load,
        // not for the page itself.
        public boolean isForMainFrame() { return false; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };

    private static final WebResourceError NOT_FOUND = new WebResourceError() {
        // The error code is the platform's file-not-found code, passed together with the request
        // above.
        public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
        public CharSequence getDescription() { return "not found"; }
    };

    /** How many times the article screen has asked the server for this article. */
    private static long articleRequests(int id) {
        // The filter uses endsWith, so for id 9 a request ending "id=99" is not counted, because
        // its last characters differ from "id=9".
        return ShadowLog.getLogsForTag("URL").stream().filter(l -> l.msg.endsWith("/api/GetArticle/Get?id=" + id)).count();
    }

    /**
     * The row's picture in its own proportions, header from the article's reply, the page of its text, its tags; a
     * picture of the page that fails has the page loaded again, and the tags stay one row.
     */
    @Test
    public void showsTheArticleTextAndTags() {
        openArticle();
        // The picture reaches the article screen as bytes under the "IMAGE" argument and is
        // decoded here to compare its shape.
        byte[] png = activity.getSupportFragmentManager().findFragmentById(R.id.top_container).getArguments().getByteArray("IMAGE");
        Bitmap passed = BitmapFactory.decodeByteArray(png, 0, png.length);
        float shown = (float) picture.getDrawable().getIntrinsicWidth() / picture.getDrawable().getIntrinsicHeight();
        // The width-to-height ratios must agree within 0.05, so the picture may be scaled but not
        // stretched.
        assertEquals(shown, (float) passed.getWidth() / passed.getHeight(), 0.05f);
        assertTrue(viewWithText("New Zealand hold their nerve in Wellington opener") != null);
        assertEquals(ApiConstants.baseUrl + "/m/news/42", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page load is finished by hand, as the platform would do, so the tags are then
        // expected to appear.
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        waitForText("Tri-Nation");

        View progress = activity.getSupportFragmentManager().findFragmentById(R.id.top_container).getView().findViewById(R.id.progressBar);
        // A failing picture of the page is reported to the client; the spinner showing again is
        // the sign that the page is being loaded again.
        client.onReceivedError(web, PICTURE, NOT_FOUND);
        waitFor("the page loaded again", () -> progress.getVisibility() == View.VISIBLE);
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // After the second finish there must still be exactly one TagGroup, so reloading the page
        // does not add another row of tags.
        assertEquals(1, views(activity.getWindow().getDecorView(), v -> v instanceof TagGroup).size());
    }

    /**
     * An article the server doesn't have is asked for again every 4 s while its screen is open, and no more once the
     * user went back; opened again and left open, it is asked for four times more, then the spinner goes.
     */
    @Test
    public void aMissingArticleIsAskedForAgainOnlyWhileItsScreenIsOpen() {
        // Article 999 is one the server doesn't have, so every request for it fails and is
        // retried.
        openLink("https://www.scores.example/news/999");
        // At least two requests: the first one and at least one retry.
        waitFor("the article asked for again", () -> articleRequests(999) >= 2);
        activity.onBackPressed();
        waitFor("the article screen closed", () -> !(activity.getSupportFragmentManager().findFragmentById(R.id.top_container) instanceof ArticleDetailFragment));
        // The count and the clock are noted at the moment of leaving, so any later request would
        // raise the count.
        long asked = articleRequests(999), back = SystemClock.uptimeMillis();
        // 9000 ms is more than two four-second retry periods.
        waitFor("two retry periods", () -> SystemClock.uptimeMillis() > back + 9000);
        assertEquals(asked, articleRequests(999));

        openLink("https://www.scores.example/news/999");
        waitFor("the article screen", () -> activity.getSupportFragmentManager().findFragmentById(R.id.top_container) instanceof ArticleDetailFragment);
        View progress = activity.getSupportFragmentManager().findFragmentById(R.id.top_container).getView().findViewById(R.id.progressBar);
        waitFor("the spinner gone", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the retries' clock runs fast
            // Five more requests on reopening: the first one plus four retries, after which the
            // screen gives up and hides the spinner.
            return articleRequests(999) >= asked + 5 && progress.getVisibility() == View.GONE;
        });
        long gaveUp = SystemClock.uptimeMillis();
        waitFor("five retry periods", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return SystemClock.uptimeMillis() > gaveUp + 20000;
        });
        // Twenty more seconds, five retry periods, pass without a sixth request, so the retries
        // really stopped.
        assertEquals(asked + 5, articleRequests(999));
    }

    @Test
    public void bookmarkAndUnBookmarkAreStoredByTheServer() {
        // Bookmarks are stored under the user's server id, so the test waits for one before
        // opening the article.
        waitFor("the server's user id", () -> PrefsHelper.loadUser(activity).getUserId() > 0);
        openArticle();
        fav.performClick();
        // The first tap makes the server hold [42], and the stored user's list must contain 42 as
        // well.
        waitForServerBookmarks("[42]");
        assertTrue(PrefsHelper.loadUser(activity).followedBookmarksArrayList.contains(42));
        fav.performClick();
        // A second tap on the same button removes the bookmark on the server and locally.
        waitForServerBookmarks("[]");
        assertTrue(PrefsHelper.loadUser(activity).followedBookmarksArrayList.isEmpty());
    }

    @Test
    public void shareOffersTheArticleLinkInAChooser() {
        openArticle();
        click(R.id.shareButton);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared link is built from ApiConstants.BASE_URL, a different constant from the
        // baseUrl used for the page, followed by the article path for id 42.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(ApiConstants.BASE_URL + "/news/42/"));
    }

    @Test
    public void aLinkInTheTextOpensOutsideTheApp() {
        openArticle();
        // The client returns true for a link in the text, so the WebView doesn't load it; a view
        // intent for the same link is started instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.icc-cricket.example/rankings"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.icc-cricket.example/rankings", view.getDataString());
    }

    /** The related-news strip of a match's overview opens the article tapped. */
    @Test
    public void relatedNewsOpensItsArticle() {
        openLink("https://www.scores.example/match/104");
        waitForText("Pitch Report");
        View overview = viewWithText("Pitch Report");
        while (!(overview instanceof RecyclerView)) overview = (View) overview.getParent();
        // The loop above climbs from the "Pitch Report" text to the RecyclerView that holds the
        // overview's cards.
        RecyclerView cards = (RecyclerView) overview;
        waitFor("the related news", () -> {
            // Each try scrolls to the last card, because the related-news card is only bound once
            // it is near the screen and the item count may still grow.
            cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
            return viewWithText("Related News") != null;
        });
        View card = find(cards, "New Zealand hold their nerve in Wellington opener");
        while (card.getId() != R.id.relatedNewsView) card = (View) card.getParent();
        card.performClick();
        waitFor("the article", () -> activity.getSupportFragmentManager().findFragmentById(R.id.top_container) instanceof ArticleDetailFragment);
        waitForText("Ann Lee");
    }
}
