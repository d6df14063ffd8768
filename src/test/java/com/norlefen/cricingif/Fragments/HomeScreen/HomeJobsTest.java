package com.norlefen.cricingif.Fragments.HomeScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlefen.cricingif.Fragments.JobsTestBase;
import com.norlefen.cricingif.Fragments.article.ArticleDetailFragment;
import com.norlefen.cricingif.Fragments.login.LoginFragment;
import com.norlefen.cricingif.R;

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
        assertEquals("42", top().getArguments().getString("articleId"));
    }

    @Test
    public void signUpCardOpensLogin() {
        waitForText("Signup Now");
        View card = homeRow(105, "Signup Now");
        TextView close = card.findViewById(R.id.removeView);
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
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        click(R.id.appLogo);
        waitFor("the top of the feed", () -> lm.findFirstVisibleItemPosition() == 0);
    }
}
